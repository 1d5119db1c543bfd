/*
 * Backs a multi-select spinner of Notification items in which item 0 toggles every entry and the
 * others toggle one at a time. Check box clicks in the drop-down update the shared enabled flags
 * and selectedCount, then ask the PresentationFragment to refresh its status filter and redraw.
 * The closed spinner shows one title, plain when every entry after item 0 is enabled and bold
 * underlined otherwise.
 */
package com.galtetro.babil.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtetro.babil.R;
import com.galtetro.babil.login.PresentationFragment;
import com.galtetro.babil.model.Notification;

import java.util.List;

public class OptionSpinnerAdapter extends BaseAdapter {

    private class OptionSpinnerHolder {

        int position;

        AppCompatCheckBox
                checkBox;
    }

    private final Context context;
    private final PresentationFragment fragment;

    private List<Notification> items;
    /**
     * Enabled entries not counting item 0; initialized to size - 1 as if every entry were enabled.
     */
    private int selectedCount;

    private String title;

    public OptionSpinnerAdapter(Context context, PresentationFragment fragment, List<Notification> items, String title) {

        this.context = context;
        this.fragment = fragment;

        this.items = items;
        this.title = title;

        this.selectedCount = items.size() - 1;
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        OptionSpinnerHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_spinner_data_checkbox, parent, false);

            holder = new OptionSpinnerHolder();

            holder.position = position;
            holder.checkBox = convertView.findViewById(R.id.chk_status);

            convertView.setTag(holder);

        } else {

            holder = (OptionSpinnerHolder) convertView.getTag();
        }

        holder.checkBox.setText(items.get(position).getTitle());
        holder.checkBox.setChecked(items.get(position).isEnabled());
        // Set again on every bind so a recycled row's check box acts on the entry now at this
        // position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Item 0 selects or clears all items
                if (position == 0) {

                    // The select-all flag decides the outcome: on turns everything off with a
                    // count of 0, off turns everything on with a count of size - 1.
                    boolean allEnabled = items.get(0).isEnabled();

                    for (int i=0; i<items.size(); i++) {

                        items.get(i).setEnabled(!allEnabled);
                    }

                    selectedCount = allEnabled ? 0 : items.size() - 1;

                } else {

                    items.get(position).setEnabled(!items.get(position).isEnabled());

                    // Recounts entries 1 to size - 1 from scratch, then sets item 0 only when all
                    // of them are on. With entries all, X, Y and Y turned off, the count is 1
                    // against a needed 2, so item 0 is cleared.
                    selectedCount = 0;

                    for (int i=1; i<items.size(); i++) {

                        if (items.get(i).isEnabled()) {

                            selectedCount ++;
                        }
                    }

                    if (selectedCount == items.size() - 1) {

                        items.get(0).setEnabled(true);

                    } else {

                        items.get(0).setEnabled(false);
                    }
                }

                // Called after the flags are updated so the fragment filters on the new selection;
                // the redraw that follows also refreshes the closed title style.
                fragment.updateStatusFilter();
                notifyDataSetChanged();
            }
        });

        holder.position = position;

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on each call, so the flag and typeface changes below never
        // build on a previous call's result.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_spinner_data_shower, parent, false);

        AppCompatTextView titleText = convertView.findViewById(R.id.txt_data_shower_name);
        AppCompatImageView arrowIcon = convertView.findViewById(R.id.img_data_shower_arrow);

        titleText.setText(title);

        arrowIcon.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);

        // The style follows the comparison alone; an empty list gives -1 on both sides and renders
        // plain.
        if (selectedCount == items.size() - 1) {

            titleText.setPaintFlags(titleText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            titleText.setTypeface(titleText.getTypeface(), Typeface.NORMAL);

        } else {

            titleText.setPaintFlags(titleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        }

        return convertView;
    }
}
