/*
 * Lists each channel (Seat) with its number, its LED count and a light icon that shows whether the
 * lights are on and toggles them. Tapping the icon hands a text command to the owning
 * AddChannelFragment through sendWithDelay. It then flips the channel's light flag locally and
 * calls notifyDataSetChanged, so the icon is redrawn from the new flag. Rows alternate dark and
 * light backgrounds by position, and recycled rows reuse their child views through a holder kept
 * in the view tag.
 */
package com.galtetro.babil.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.Seat;
import com.galtetro.babil.channel.AddChannelFragment;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    private Context context;
    /**
     * The fragment only receives the light commands; the adapter does not send anything itself.
     */
    private AddChannelFragment fragment;
    private List<Seat> channels;

    public ChannelAdapter(Context context, AddChannelFragment fragment, List<Seat> channels) {
        this.context = context;
        this.fragment = fragment;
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
        return channels.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChannelViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_channel, parent, false);
            holder = new ChannelViewHolder();

            holder.position = position;
            holder.holderLayout = convertView.findViewById(R.id.ll_data_holder);
            holder.numberView = convertView.findViewById(R.id.tv_channel_number);
            holder.nameView = convertView.findViewById(R.id.tv_channel_name);
            holder.lightIcon = convertView.findViewById(R.id.iv_lights);

            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        final Seat channel = channels.get(position);

        holder.numberView.setText(String.valueOf(channel.getChannelNo()));
        // The second text view shows the LED count rather than a name, for example "8" for a
        // channel with eight LEDs.
        holder.nameView.setText(String.valueOf(channel.getLedCount()));
        // White light icon when the light is on, gray off icon when it is off.
        if (channel.isLightOn()) {
            holder.lightIcon.setImageResource(R.drawable.ic_light);
            holder.lightIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            holder.lightIcon.setImageResource(R.drawable.ic_lights_turned_off);
            holder.lightIcon.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
        }

        // A new listener is set on every bind and captures this position's channel. A recycled row
        // therefore acts on the channel it currently shows, not on the one it was first inflated
        // for.
        holder.lightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Command "3,<channel>,<level>": 0 turns the lights off, 7 turns them on
                if (channel.isLightOn()) {
                    fragment.sendWithDelay("3," + channel.getChannelNo() + ",0");
                } else {
                    fragment.sendWithDelay("3," + channel.getChannelNo() + ",7");
                }
                // The command level is chosen from the old flag value before the flag is flipped,
                // so a channel that is on sends level 0 and then reads as off.
                channel.setLightOn(!channel.isLightOn());
                notifyDataSetChanged();
            }
        });

        // Odd positions are dark and even positions light. Setting the background on each bind
        // overrides whatever a recycled row had before.
        if (position % 2 == 1) {
            holder.holderLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.item_selector_dark));
        } else {
            holder.holderLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.item_selector_light));
        }

        holder.position = position;

        return convertView;
    }

    private class ChannelViewHolder {
        int position;
        LinearLayout holderLayout;
        AppCompatTextView numberView;
        AppCompatTextView nameView;
        AppCompatImageView lightIcon;
    }

}
