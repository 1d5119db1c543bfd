/*
 * Backs a multi-select spinner over a shared list of categories whose first entry works as a
 * select-all switch. The collapsed spinner always shows a fixed label, while each dropdown row is
 * a checkbox bound to one category's enabled flag. A click flips flags directly on the shared
 * list, recounts checkedCount, calls the fragment's updateTypeFilter, then notifies the adapter so
 * every row and the label redraw. checkedCount counts enabled entries after the first, and getView
 * compares it with size minus one to decide how to style the label.
 */
package com.galtetro.babil.adapter;

import android.app.Activity;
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
import com.galtetro.babil.backup.Category;
import com.galtetro.babil.login.PresentationFragment;

import java.util.List;

public class SelectAllSpinnerAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so enabled flags changed here are visible to whoever else holds the same
     * list.
     */
    private List<Category> items;
    private String label;
    /**
     * Number of enabled entries from index 1 onward; it equals items.size() - 1 exactly when
     * everything past the select-all entry is on.
     */
    private int checkedCount;

    private final PresentationFragment fragment;

    public SelectAllSpinnerAdapter(Activity context, PresentationFragment fragment, List<Category> items, String label){
        super();
        this.context = context;
        this.fragment = fragment;
        this.items = items;
        this.label = label;
        // Starts the count as if every entry after the first were enabled, without reading their
        // flags; five items give 4, so the label first renders plain.
        this.checkedCount = items.size() -1;
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(final int position, View v, ViewGroup parent){
        View view;
        DropDownHolder holder;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (v == null){
            view = inflater.inflate(R.layout.item_spinner_data_checkbox, parent, false);
            holder = new DropDownHolder();
            holder.position = position;
            holder.checkBox = view.findViewById(R.id.chk_status);
            view.setTag(holder);

        }else{
            view = v;
            holder = (DropDownHolder)view.getTag();
        }

        holder.checkBox.setText(items.get(position).getName());
        // Checked state always comes from the category, so a recycled checkbox never keeps the
        // previous row's tick.
        holder.checkBox.setChecked(items.get(position).isEnabled());
        // The listener is replaced on every bind because it captures this call's position; a
        // recycled row would otherwise toggle the entry it showed before.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first entry toggles every entry at once
                if(position == 0){
                    // The first entry's flag is read before the loop overwrites it; if it was on,
                    // all entries turn off and the count becomes 0, otherwise all turn on and the
                    // count becomes size - 1.
                    boolean state = items.get(0).isEnabled();
                    for (int i=0; i<items.size(); i++){
                        items.get(i).setEnabled(!state);
                    }
                    checkedCount = state ? 0 : items.size() - 1;
                }else{
                    items.get(position).setEnabled(!items.get(position).isEnabled());
                    // Recounts from scratch, skipping index 0, instead of adjusting by one.
                    checkedCount = 0;
                    for (int i=1; i<items.size(); i++){
                        if(items.get(i).isEnabled()){
                            checkedCount++;
                        }
                    }
                    // Keeps the select-all entry in step: with five items, four checked ticks it,
                    // and unchecking any one leaves three and clears it.
                    if (checkedCount == items.size()-1){
                        items.get(0).setEnabled(true);
                    }else{
                        items.get(0).setEnabled(false);
                    }
                }
                // Runs only after the flags and checkedCount are final for this click.
                fragment.updateTypeFilter();
                // Makes the spinner rebuild its rows and the collapsed label, so the label styling
                // follows the new count.
                SelectAllSpinnerAdapter.this.notifyDataSetChanged();
            }
        });

        holder.position = position;
        return view;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; the passed-in view is not reused.
        View rowView = inflater.inflate(R.layout.item_spinner_data_shower, parent, false);
        AppCompatTextView nameView = rowView.findViewById(R.id.txt_data_shower_name);
        AppCompatImageView arrowView = rowView.findViewById(R.id.img_data_shower_arrow);
        nameView.setText(label);
        arrowView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);

        // Underline and bold the label while a filter is active
        if(checkedCount == items.size()-1){
            nameView.setPaintFlags(nameView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            nameView.setTypeface(nameView.getTypeface(), Typeface.NORMAL);
        }else{
            nameView.setPaintFlags(nameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
        }
        return rowView;
    }

    private class DropDownHolder {
        int position;
        AppCompatCheckBox checkBox;
    }
}
