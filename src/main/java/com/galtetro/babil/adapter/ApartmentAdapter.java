/*
 * Binds a list of Book entries to grid cells and reuses recycled cells through a holder stored in
 * each cell's tag. Each bind writes four text fields, then colors the cell from the entry's
 * selected flag and status, reading the palette strings from SettingsStore every time. Taps on a
 * cell's icons go to the PresentationFragment with the row position and, for the status icon, the
 * entry's id. setApartments swaps the backing list and asks the list view to redraw.
 */
package com.galtetro.babil.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.galtetro.babil.R;
import com.galtetro.babil.SettingsStore;
import com.galtetro.babil.backup.Book;
import com.galtetro.babil.login.PresentationFragment;

import java.util.List;

public class ApartmentAdapter extends BaseAdapter {

    /**
     * Caches a cell's child views so a recycled cell skips findViewById; it is stored as the
     * cell's tag and read back on reuse.
     */
    private class ApartmentHolder {

        int         position;

        RelativeLayout  holder;

        AppCompatTextView
                    nameView,
                blockView,
                floorView,
                typeView;

        AppCompatImageView
                statusIcon,
                infoIcon;

        View        colorShower;

    }

    private Context context;
    private PresentationFragment fragment;
    private List<Book> apartments;

    public ApartmentAdapter(Context context, PresentationFragment fragment, List<Book> apartments) {

        this.context = context;
        this.fragment = fragment;
        this.apartments = apartments;
    }

    @Override
    public int getCount() { return apartments.size(); }

    @Override
    public Object getItem(int position) { return apartments.get(position); }

    /**
     * Uses the Book's own id rather than the position, so an entry keeps its id wherever it sits
     * in the list.
     */
    @Override
    public long getItemId(int position) { return apartments.get(position).getId(); }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ApartmentHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_grid_apartment, parent, false);

            holder = new ApartmentHolder();

            holder.position = position;
            holder.holder = convertView.findViewById(R.id.rl_apartment_holder);
            holder.nameView = convertView.findViewById(R.id.txt_apartment_name);
            holder.blockView = convertView.findViewById(R.id.txt_block_name);
            holder.floorView = convertView.findViewById(R.id.txt_floor_name);
            holder.typeView = convertView.findViewById(R.id.txt_apartment_type);
            holder.statusIcon = convertView.findViewById(R.id.img_apartment_status);
            holder.infoIcon = convertView.findViewById(R.id.img_apartment_info);

            holder.colorShower = convertView.findViewById(R.id.view_color_shower);

            convertView.setTag(holder);

        } else {

            holder = (ApartmentHolder) convertView.getTag();
        }

        // Every field below is rewritten on each bind, because a recycled cell still shows the
        // previous entry's text, colors and visibility.
        final Book apartment = apartments.get(position);

        holder.nameView.setText(apartment.getName());
        holder.blockView.setText(apartment.getBlockName());
        holder.floorView.setText(apartment.getFloorName());
        holder.typeView.setText(apartment.getApartmentTypeName());

        // Both backgrounds are mutated, so each cell keeps its own color; the layouts must supply
        // GradientDrawable backgrounds or these casts throw.
        GradientDrawable triangle = (GradientDrawable) holder.colorShower.getBackground().mutate();
        GradientDrawable square = (GradientDrawable) holder.holder.getBackground().mutate();

        // A selected entry hides the corner view and fills the whole cell with its status color.
        // An unselected one fills the cell with the off color and shows the status color only in
        // the corner view, so an unselected SOLD entry gets an off-colored square with a
        // sold-colored triangle.
        if (apartment.isSelected()) {

            holder.colorShower.setVisibility(View.GONE);

            switch (apartment.getStatus()) {

                case SALE:
                    // Color.parseColor throws IllegalArgumentException when a string is not a
                    // recognized color format, so every color SettingsStore returns must parse.
                    square.setColor(Color.parseColor(SettingsStore.getSaleColor(context)));
                    holder.holder.setAlpha(0.75f);
                    break;
                case RESERVATION:
                    square.setColor(Color.parseColor(SettingsStore.getReservationColor(context)));
                    holder.holder.setAlpha(0.75f);
                    break;
                case SOLD:
                    square.setColor(Color.parseColor(SettingsStore.getSoldColor(context)));
                    holder.holder.setAlpha(0.75f);
                    break;
                case CLOSED:
                    square.setColor(Color.parseColor(SettingsStore.getClosedColor(context)));
                    holder.holder.setAlpha(0.75f);
                    break;
            }

        } else {

            square.setColor(Color.parseColor(SettingsStore.getOffColor(context)));
            holder.holder.setAlpha(0.75f);

            holder.colorShower.setVisibility(View.VISIBLE);

            switch (apartment.getStatus()) {

                case SALE:
                    triangle.setColor(Color.parseColor(SettingsStore.getSaleColor(context)));
                    break;
                case RESERVATION:
                    triangle.setColor(Color.parseColor(SettingsStore.getReservationColor(context)));
                    break;
                case SOLD:
                    triangle.setColor(Color.parseColor(SettingsStore.getSoldColor(context)));
                    break;
                case CLOSED:
                    triangle.setColor(Color.parseColor(SettingsStore.getClosedColor(context)));
                    break;
            }
        }

        final ApartmentHolder finalHolder = holder;

        // Listeners are replaced on every bind so a recycled cell's icons act on the current
        // position and entry. A tap and a long press on the status icon make the same fragment
        // call with the cell's root layout.
        holder.statusIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                fragment.apartmentOnLongClick(finalHolder.holder, position, apartment.getId());
            }
        });

        holder.statusIcon.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                fragment.apartmentOnLongClick(finalHolder.holder, position, apartment.getId());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        holder.infoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                fragment.showApartmentInfo(position);
            }
        });

        // Records the row this cell now shows, since the holder may have been built for another
        // row.
        holder.position = position;

        return convertView;
    }

    /**
     * Replaces the list by reference and notifies observers so visible cells rebind from it.
     */
    public void setApartments(List<Book> apartments) {

        this.apartments = apartments;

        notifyDataSetChanged();
    }
}
