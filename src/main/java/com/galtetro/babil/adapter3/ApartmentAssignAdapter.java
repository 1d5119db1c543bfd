/*
 * Builds grid tiles for a list of Book entries, each showing the name, a colored background and a
 * status icon. The look comes from two sources checked in order: the Book's own selected flag
 * gives purple with a done icon, an id found in assignedIds gives green with a done icon, and
 * anything else gives gray with a close icon. setAssignedIds and setApartments swap in new data
 * and call notifyDataSetChanged so the grid rebinds. Each inflated tile keeps its child views in a
 * holder stored as the view tag, so recycled tiles skip the findViewById lookups.
 */
package com.galtetro.babil.adapter3;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.Book;

import java.util.ArrayList;
import java.util.List;

public class ApartmentAssignAdapter extends BaseAdapter {

    private Context context;
    private List<Book> apartments;
    /**
     * Ids are checked with contains on each bind, which is a linear scan per tile. The list is
     * held by reference, so edits the caller makes to it show up on the next rebind.
     */
    private List<Long> assignedIds;

    public ApartmentAssignAdapter(Context context,
                                  List<Book> apartments,
                                  List<Long> assignedIds) {
        this.context = context;
        this.apartments = apartments;
        this.assignedIds = assignedIds;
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
        return apartments.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ApartmentViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_grid_assign_apartment, parent, false);
            holder = new ApartmentViewHolder();

            holder.position = position;
            holder.holderLayout = convertView.findViewById(R.id.rl_apartment_holder);
            holder.nameView = convertView.findViewById(R.id.txt_apartment_name);
            holder.statusIcon = convertView.findViewById(R.id.img_apartment_status);

            convertView.setTag(holder);
        } else {
            holder = (ApartmentViewHolder) convertView.getTag();
        }

        final Book apartment = apartments.get(position);

        holder.nameView.setText(apartment.getName());

        // Selection is tested before the assigned ids, so a tile that is both selected and
        // assigned shows purple, not green.
        if (apartment.isSelected()) {
            holder.holderLayout.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_purple));
            holder.statusIcon.setImageResource(R.drawable.ic_done);
        } else {
            if (assignedIds.contains(apartments.get(position).getId())) {
                holder.holderLayout.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_green));
                holder.statusIcon.setImageResource(R.drawable.ic_done);
            } else {
                holder.holderLayout.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_gray));
                holder.statusIcon.setImageResource(R.drawable.ic_close_black);
            }
        }

        holder.position = position;

        return convertView;
    }

    public void setAssignedIds(List<Long> assignedIds) {
        this.assignedIds = assignedIds;
        notifyDataSetChanged();
    }

    public void setApartments(List<Book> apartments) {
        // The entries are copied into a new list owned by the adapter, so adding or removing items
        // in the caller's list later does not change getCount until the next call.
        this.apartments = new ArrayList<>();
        this.apartments.addAll(apartments);
        notifyDataSetChanged();
    }

    private class ApartmentViewHolder {
        int position;
        RelativeLayout holderLayout;
        AppCompatTextView nameView;
        AppCompatImageView statusIcon;
    }

}
