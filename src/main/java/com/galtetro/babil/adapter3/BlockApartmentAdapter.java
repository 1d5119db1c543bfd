package com.galtetro.babil.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.Order;

import java.util.List;

/**
 * List adapter that shows one row per block, with a line of text for each item listing its
 * quantity and extra ids.
 */
public class BlockApartmentAdapter extends BaseAdapter {

    private Context context;
    private List<Order> blocks;

    public BlockApartmentAdapter(Context context, List<Order> blocks) {
        this.context = context;
        this.blocks = blocks;
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public Object getItem(int position) {
        return blocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the block ids.
        return blocks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BlockViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_apartment_assign, parent, false);
            holder = new BlockViewHolder();

            holder.position = position;
            holder.holderLayout = (LinearLayout) convertView.findViewById(R.id.ly_apartment_holder);
            holder.blockNameView = (AppCompatTextView) convertView.findViewById(R.id.txt_block_name);
            holder.apartmentNameView = (AppCompatTextView) convertView.findViewById(R.id.txt_apartment_name);
            holder.channelsView = (AppCompatTextView) convertView.findViewById(R.id.txt_apartment_channels);
            holder.ledsLayout = (LinearLayout) convertView.findViewById(R.id.ly_apartment_leds);

            // The holder is stored on the view so a recycled row can skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (BlockViewHolder) convertView.getTag();
        }

        Order block = blocks.get(position);

        holder.blockNameView.setText(block.getNote());
        holder.apartmentNameView.setText(block.getCustomerName());

        // Quantities are joined with ", ". For quantities 3 and 5 this gives "3, 5, " before
        // trimming.
        StringBuilder channelBuilder = new StringBuilder();
        for (int i = 0; i < block.getItems().size(); i++) {
            channelBuilder.append(block.getItems().get(i).getQuantity());
            channelBuilder.append(", ");
        }

        // Drop the trailing ", " separator
        String channelList = channelBuilder.toString();
        // A length greater than 1 means at least one entry was written. Trimming 2 chars then
        // turns "3, 5, " into "3, 5". With no items the text stays empty.
        if (channelList.length() > 1) {
            channelList = channelList.substring(0, channelList.length() - 2);
        }
        holder.channelsView.setText(channelList);

        // A recycled row still holds the text views of its previous block, so they are cleared
        // before new ones are added.
        holder.ledsLayout.removeAllViews();

        for (int i = 0; i < block.getItems().size(); i++) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            AppCompatTextView textView = new AppCompatTextView(context);

            // For quantity 12 this gives "12 : ". All of it is light gray, and only the "12" is
            // underlined.
            SpannableString spannableLeds = new SpannableString(String.valueOf(block.getItems().get(i).getQuantity()) + " : ");
            spannableLeds.setSpan(
                    new ForegroundColorSpan(Color.LTGRAY),
                    0, String.valueOf(block.getItems().get(i).getQuantity() + " : ").length(),
                    0);
            spannableLeds.setSpan(
                    new UnderlineSpan(),
                    0, String.valueOf(block.getItems().get(i).getQuantity()).length(),
                    0);

            StringBuilder ledBuilder = new StringBuilder();
            for (int j = 0; j < block.getItems().get(i).getExtraIds().size(); j++) {
                ledBuilder.append(block.getItems().get(i).getExtraIds().get(j));
                ledBuilder.append(", ");
            }

            String leds = ledBuilder.toString();
            // The same trimming as the quantities. Extra ids 4 and 9 give "4, 9".
            if (leds.length() > 1) {
                leds = leds.substring(0, leds.length() - 2);
            }

            SpannableString spannableChannels = new SpannableString(leds);
            spannableChannels.setSpan(
                    new ForegroundColorSpan(Color.WHITE),
                    0, leds.length(),
                    0);

            spannableStringBuilder.append(spannableLeds);
            spannableStringBuilder.append(spannableChannels);

            textView.setText(spannableStringBuilder);
            // Size unit 2 is TypedValue.COMPLEX_UNIT_SP, so the integer resource is read as an sp
            // size.
            textView.setTextSize(2, context.getResources().getInteger(R.integer.int_list_item_text_size_not_sp));
            holder.ledsLayout.addView(textView);
        }

        // Odd rows get the dark selector and even rows the light one, which gives alternating
        // stripes.
        if (position % 2 == 1) {
            holder.holderLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.item_selector_dark));
        } else {
            holder.holderLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.item_selector_light));
        }
        holder.position = position;

        return convertView;
    }

    private class BlockViewHolder {
        int position;
        LinearLayout holderLayout;
        AppCompatTextView blockNameView;
        AppCompatTextView apartmentNameView;
        AppCompatTextView channelsView;
        LinearLayout ledsLayout;
    }

}
