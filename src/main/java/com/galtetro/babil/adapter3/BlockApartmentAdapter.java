/*
 * Builds one row per Order with its block name, its apartment name and its channel numbers joined
 * by commas. Beneath them it adds one styled text line per channel, pairing the channel number
 * with its LED numbers. The LED lines are rebuilt from scratch on every bind: the layout is
 * emptied, then a new text view is created and added for each channel. Rows alternate between dark
 * and light backgrounds by position. The list is held by reference and not copied, and no setter
 * replaces it.
 */
package com.galtetro.babil.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.Order;

import java.util.List;

/**
 * List adapter that shows one row per apartment, with a line of text for each channel listing its
 * number and LED numbers.
 */
public class BlockApartmentAdapter extends BaseAdapter {

    private Context context;
    private List<Order> apartments;

    public BlockApartmentAdapter(Context context, List<Order> apartments) {
        this.context = context;
        this.apartments = apartments;
    }

    @Override
    public int getCount() {
        return apartments.size();
    }

    @Override
    public Object getItem(int position) {
        return apartments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the apartment ids.
        return apartments.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BlockViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_apartment_assign, parent, false);
            holder = new BlockViewHolder();

            holder.position = position;
            holder.holderLayout = convertView.findViewById(R.id.ly_apartment_holder);
            holder.blockNameView = convertView.findViewById(R.id.txt_block_name);
            holder.apartmentNameView = convertView.findViewById(R.id.txt_apartment_name);
            holder.channelsView = convertView.findViewById(R.id.txt_apartment_channels);
            holder.ledsLayout = convertView.findViewById(R.id.ly_apartment_leds);

            convertView.setTag(holder);
        } else {
            holder = (BlockViewHolder) convertView.getTag();
        }

        Order apartment = apartments.get(position);

        holder.blockNameView.setText(apartment.getBlockName());
        holder.apartmentNameView.setText(apartment.getApartmentName());

        // Channel numbers are joined with ", ". For channels 3 and 5 this gives "3, 5, " before
        // trimming.
        StringBuilder channelBuilder = new StringBuilder();
        for (int i = 0; i < apartment.getChannels().size(); i++) {
            channelBuilder.append(apartment.getChannels().get(i).getChannelNo());
            channelBuilder.append(", ");
        }

        // Drop the trailing ", " separator
        String channelList = channelBuilder.toString();
        // The length check protects an Order with no channels: the builder is then empty, and
        // substring(0, -2) on it would throw StringIndexOutOfBoundsException. A non-empty result
        // always ends in the two-character separator, so cutting two characters removes exactly
        // that.
        if (channelList.length() > 1) {
            channelList = channelList.substring(0, channelList.length() - 2);
        }
        holder.channelsView.setText(channelList);

        // A recycled row still holds the text views of its previous apartment, so they are cleared
        // before new ones are added.
        holder.ledsLayout.removeAllViews();

        // One line is built per channel, in list order. A channel 12 with LEDs 4 and 9 ends up as
        // "12 : 4, 9", with "12 : " in light gray and "4, 9" in white.
        for (int i = 0; i < apartment.getChannels().size(); i++) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            AppCompatTextView textView = new AppCompatTextView(context);

            // For channel 12 this gives "12 : ". All of it is light gray, and only the "12" is
            // underlined.
            SpannableString spannableChannel = new SpannableString(String.valueOf(apartment.getChannels().get(i).getChannelNo()) + " : ");
            // The end index is the length of the number plus " : ", which is the length of the
            // whole spannable text, so the gray span covers every character.
            spannableChannel.setSpan(
                    new ForegroundColorSpan(Color.LTGRAY),
                    0, String.valueOf(apartment.getChannels().get(i).getChannelNo() + " : ").length(),
                    0);
            // The underline ends at the length of the number alone, which leaves the " : "
            // separator plain.
            spannableChannel.setSpan(
                    new UnderlineSpan(),
                    0, String.valueOf(apartment.getChannels().get(i).getChannelNo()).length(),
                    0);

            StringBuilder ledBuilder = new StringBuilder();
            for (int j = 0; j < apartment.getChannels().get(i).getLedNumbers().size(); j++) {
                ledBuilder.append(apartment.getChannels().get(i).getLedNumbers().get(j));
                ledBuilder.append(", ");
            }

            String leds = ledBuilder.toString();
            // The same trimming as the channel numbers. LED numbers 4 and 9 give "4, 9".
            if (leds.length() > 1) {
                leds = leds.substring(0, leds.length() - 2);
            }

            // The white LED numbers stand out against the gray channel prefix. With no LEDs the
            // text is empty and the span covers zero characters.
            SpannableString spannableLeds = new SpannableString(leds);
            spannableLeds.setSpan(
                    new ForegroundColorSpan(Color.WHITE),
                    0, leds.length(),
                    0);

            spannableStringBuilder.append(spannableChannel);
            spannableStringBuilder.append(spannableLeds);

            textView.setText(spannableStringBuilder);
            // The integer resource is passed as a size in sp units, so it scales with the user's
            // font setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources().getInteger(R.integer.int_list_item_text_size_not_sp));
            holder.ledsLayout.addView(textView);
        }

        // Odd positions get the dark selector and even ones the light, so position 0 is light, 1
        // is dark, 2 is light and so on. Both branches set a drawable, so a recycled row never
        // keeps its old background.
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
