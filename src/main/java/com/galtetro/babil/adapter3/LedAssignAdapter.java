/*
 * Shows LEDs as tiles labeled with their number and lets the user pick unbound ones for
 * assignment. Each tile's background reflects its state: green when bound to an apartment, blue
 * when selected, gray otherwise. Tapping an unbound tile flips its selection, tells the owning
 * MatchChannelFragment through sendLedAssignment and redraws the grid, while bound tiles ignore
 * taps. setLeds swaps in a copy of a new LED list.
 */
package com.galtetro.babil.adapter3;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.Led;
import com.galtetro.babil.channel.MatchChannelFragment;

import java.util.ArrayList;
import java.util.List;

public class LedAssignAdapter extends BaseAdapter {

    private Context context;
    private MatchChannelFragment fragment;
    /**
     * This starts as the caller's own list; setLeds later replaces it with a list owned by the
     * adapter.
     */
    private List<Led> leds;

    public LedAssignAdapter(Context context,
                                  MatchChannelFragment fragment,
                                  List<Led> leds) {
        this.context = context;
        this.fragment = fragment;
        this.leds = leds;
    }

    @Override
    public int getCount() {
        return leds.size();
    }

    @Override
    public Object getItem(int position) {
        return leds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return leds.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final LedViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_assign_led, parent, false);
            holder = new LedViewHolder();

            holder.position = position;
            holder.holderLayout = convertView.findViewById(R.id.ly_led_holder);
            holder.idView = convertView.findViewById(R.id.txt_led_id);

            convertView.setTag(holder);
        } else {
            holder = (LedViewHolder) convertView.getTag();
        }

        final Led led = leds.get(position);

        // An apartment id other than 0 counts as bound, and this state wins over selection.
        if (led.getApartmentId() != 0) {
            holder.holderLayout.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_green));
        } else if (led.isSelected()) {
            holder.holderLayout.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_blue));
        } else {
            holder.holderLayout.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_gray));
        }

        holder.idView.setText(String.valueOf(led.getNumber()));

        // The listener is set again on each bind and captures the Led at this position, so a
        // recycled tile toggles the LED it currently shows.
        holder.holderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only LEDs not yet bound to an apartment can be toggled
                if (led.getApartmentId() == 0) {
                    // The selection is flipped before sendLedAssignment runs, so anything read
                    // from this Led during that call already sees the new value.
                    led.setSelected(!led.isSelected());
                    fragment.sendLedAssignment();
                    // Redrawing turns the tile blue, or back to gray, from the flag just set.
                    notifyDataSetChanged();
                }
            }
        });

        holder.position = position;

        return convertView;
    }

    public void setLeds(List<Led> leds) {
        // The new entries are copied into a fresh list, so the caller's list and this one can
        // change size independently. The Led objects themselves are shared between the two lists.
        this.leds = new ArrayList<>();
        this.leds.addAll(leds);
        notifyDataSetChanged();
    }

    private class LedViewHolder {
        int position;
        LinearLayout holderLayout;
        AppCompatTextView idView;
    }

}
