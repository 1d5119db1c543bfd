/*
 * Lists Book records as rows showing block, floor, apartment type, type and name, with alternating
 * row backgrounds. getView recycles rows through a holder kept in each view's tag, so the five
 * text views are looked up only once per inflated row and then refilled for whichever position the
 * row now shows. getItemId returns each book's own id, which lets list clicks be resolved to
 * records rather than positions.
 */
package com.galtetro.babil.adapter2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.Book;

import java.util.List;

public class ApartmentListAdapter extends BaseAdapter {
    private Context context;
    private List<Book> items;

    public ApartmentListAdapter(Context context, List<Book> items){
        super();
        this.context = context;
        // Kept by reference; adding or removing books shows up once the adapter is notified.
        this.items = items;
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
    public long getItemId(int position) {
        // Reports the record id rather than the position, so callers receive a stable identifier
        // for the clicked book.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent){
        View view;
        ApartmentHolder holder;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null view means no row is available for reuse, so one is inflated and its child views
        // are cached in a new holder.
        if (v == null){
            view = inflater.inflate(R.layout.item_list_apartment, parent, false);
            holder = new ApartmentHolder();
            holder.position = position;
            holder.rowLayout = view.findViewById(R.id.ly_data_holder);
            holder.blockView = view.findViewById(R.id.txt_block_name);
            holder.floorView = view.findViewById(R.id.txt_floor_name);
            holder.apartmentView = view.findViewById(R.id.txt_apartment_name);
            holder.apartmentTypeView = view.findViewById(R.id.txt_apartment_type);
            holder.typeView = view.findViewById(R.id.txt_type);
            view.setTag(holder);
        }else{
            view = v;
            holder = (ApartmentHolder)view.getTag();
        }
        // All five fields are rewritten on every bind, since a recycled row still holds the texts
        // of the book it showed before.
        Book apartment = items.get(position);
        holder.blockView.setText(apartment.getBlockName());
        holder.floorView.setText(apartment.getFloorName());
        holder.apartmentTypeView.setText(apartment.getApartmentTypeName());
        holder.typeView.setText(apartment.getTypeName());
        holder.apartmentView.setText(apartment.getName());

        // Odd positions get the dark selector and even ones the light selector, so position 0 is
        // light, 1 dark, 2 light; both branches set a drawable so a recycled row never keeps the
        // wrong shade.
        if(position % 2 == 1) {
            holder.rowLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.item_selector_dark));
        }else{
            holder.rowLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.item_selector_light));
        }

        holder.position = position;
        return view;
    }

    private class ApartmentHolder {
        int position;
        LinearLayout rowLayout;
        AppCompatTextView blockView;
        AppCompatTextView floorView;
        AppCompatTextView apartmentView;
        AppCompatTextView apartmentTypeView;
        AppCompatTextView typeView;
    }

}
