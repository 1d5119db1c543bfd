/*
 * Lists History events as striped rows, each with a tinted type icon, an event name and a time
 * string. setEvents copies the given entries into a new ArrayList before notifying, so adding or
 * removing entries in the caller's list has no effect on the rows until setEvents is called again.
 */
package com.galtetro.babil.adapter;

import android.content.Context;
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
import com.galtetro.babil.login.SettingsFragment;
import com.galtetro.babil.model.History;

import java.util.ArrayList;
import java.util.List;

public class MqttHistoryAdapter extends BaseAdapter {

    class MqttHistoryHolder {

        int position;

        LinearLayout holder;

        AppCompatImageView iconView;

        AppCompatTextView eventView;
        AppCompatTextView timeView;
    }

    private Context context;
    private SettingsFragment fragment;
    private List<History> events;

    public MqttHistoryAdapter(Context context, SettingsFragment fragment, List<History> events) {

        this.context = context;
        this.fragment = fragment;
        this.events = events;
    }

    @Override
    public int getCount() { return events.size(); }

    @Override
    public Object getItem(int position) { return events.get(position); }

    /**
     * Every row reports id 0, so ids do not tell events apart.
     */
    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MqttHistoryHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_mqtt_history, parent, false);

            holder = new MqttHistoryHolder();

            holder.position = position;

            holder.holder = convertView.findViewById(R.id.ly_mqtt_history_holder);

            holder.iconView = convertView.findViewById(R.id.img_mqtt_event_type);
            holder.eventView = convertView.findViewById(R.id.txt_mqtt_event);
            holder.timeView = convertView.findViewById(R.id.txt_mqtt_time);

            convertView.setTag(holder);

        } else {

            holder = (MqttHistoryHolder) convertView.getTag();
        }

        History event = events.get(position);

        // Icon and tint both come from the event; SRC_IN makes the tint replace the icon's own
        // colors while keeping its shape.
        holder.iconView.setImageResource(event.getDrawableId());
        // event.getColorId() is a color resource id resolved here, not a raw color value.
        holder.iconView.setColorFilter(ContextCompat.getColor(context, event.getColorId()), PorterDuff.Mode.SRC_IN);
        holder.eventView.setText(event.getEventName());
        holder.timeView.setText(event.getEventTime());

        // Odd positions get the dark stripe and even positions the light one. Both branches set a
        // color because a recycled row still carries the stripe of its previous position.
        if (position % 2 == 1) {

            holder.holder.setBackgroundColor(ContextCompat.getColor(context, R.color.color_line_dark));

        } else {

            holder.holder.setBackgroundColor(ContextCompat.getColor(context, R.color.color_line_light));
        }

        holder.position = position;

        return convertView;
    }

    public void setEvents(List<History> events) {

        // Only the element references are copied; the History objects themselves stay shared with
        // the caller.
        this.events = new ArrayList<>();
        this.events.addAll(events);

        notifyDataSetChanged();
    }
}
