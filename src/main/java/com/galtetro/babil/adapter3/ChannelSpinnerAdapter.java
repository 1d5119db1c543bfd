/*
 * Supplies channel numbers to a spinner in two forms. getDropDownView builds the list entries and
 * recycles rows through a holder in the view tag, while getView builds the closed spinner face.
 * The closed face is inflated anew on every call, with white text and a light gray tinted arrow.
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
import com.galtetro.babil.backup.Seat;

import java.util.List;

/**
 * Spinner adapter for channels. Each channel is labeled by its number, both in the dropdown
 * and in the closed view.
 */
public class ChannelSpinnerAdapter extends BaseAdapter {

    /**
     * The activity is the source of the layout inflater in both view methods.
     */
    private final Activity activity;
    private List<Seat> channels;

    public ChannelSpinnerAdapter(Activity activity, List<Seat> channels) {
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the Seat ids, not from the position.
        return channels.get(position).getId();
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

        // The int channel number is converted with String.valueOf, because setText with a bare
        // int would be read as a string resource id.
        holder.nameView.setText(String.valueOf(channels.get(position).getChannelNo()));

        holder.position = position;

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh layout is inflated on each call, so nothing carries
        // over from an earlier face.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_spinner_data_shower, parent, false);

        AppCompatTextView dataName = convertView.findViewById(R.id.txt_data_shower_name);
        AppCompatImageView dataArrow = convertView.findViewById(R.id.img_data_shower_arrow);

        // The same String.valueOf conversion is used here as in the dropdown, for the same reason.
        dataName.setText(String.valueOf(channels.get(position).getChannelNo()));
        dataName.setTextColor(Color.WHITE);

        // SRC_IN keeps the arrow's shape and replaces its color with light gray.
        dataArrow.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);

        return convertView;
    }

    private class SpinnerViewHolder {
        int position;
        AppCompatTextView nameView;
    }

}
