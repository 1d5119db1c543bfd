/*
 * Supplies Tag names to a spinner. getDropDownView builds the dropdown entries and reuses recycled
 * rows through a holder stored in the view tag, while getView builds the closed face. The closed
 * face is inflated fresh on every call and shows the name in white beside a light gray tinted
 * arrow.
 */
package com.galtetro.babil.adapter3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.Tag;

import java.util.List;

public class ItemSpinnerAdapter extends BaseAdapter {

    private final Activity activity;
    private List<Tag> items;

    public ItemSpinnerAdapter(Activity activity, List<Tag> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the Tag ids rather than from the position.
        return items.get(position).getId();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_spinner_data, parent, false);
            holder = new SpinnerViewHolder();

            holder.position = position;
            holder.nameView = convertView.findViewById(R.id.txt_data_name);

            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        // The text is set on every bind, so a recycled row always shows the name for its current
        // position.
        holder.nameView.setText(items.get(position).getName());

        holder.position = position;

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; a new face layout is inflated each time the spinner asks for
        // one.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_spinner_data_shower, parent, false);

        AppCompatTextView dataName = convertView.findViewById(R.id.txt_data_shower_name);
        AppCompatImageView dataArrow = convertView.findViewById(R.id.img_data_shower_arrow);

        dataName.setText(items.get(position).getName());
        dataName.setTextColor(Color.WHITE);

        // SRC_IN recolors the arrow to light gray while keeping its shape.
        dataArrow.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);

        return convertView;
    }

    private class SpinnerViewHolder {
        int position;
        AppCompatTextView nameView;
    }

}
