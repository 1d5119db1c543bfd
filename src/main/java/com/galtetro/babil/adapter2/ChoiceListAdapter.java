/*
 * Lists Tag entries by name with alternating row backgrounds. getView recycles rows through a
 * holder kept in each view's tag, so the name view and row layout are looked up once per inflated
 * row. getItemId returns the tag's own id so list clicks map to records, not positions.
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
import com.galtetro.babil.backup.Tag;

import java.util.List;

public class ChoiceListAdapter extends BaseAdapter {
    private Context context;
    private List<Tag> items;

    public ChoiceListAdapter(Context context, List<Tag> items){
        super();
        this.context = context;
        // Kept by reference; list changes appear after notifyDataSetChanged.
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
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent){
        View view;
        ItemHolder holder;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null view means nothing can be reused, so a row is inflated and its children cached in
        // a new holder.
        if (v == null){
            view = inflater.inflate(R.layout.item_data, parent, false);
            holder = new ItemHolder();
            holder.position = position;
            holder.rowLayout = view.findViewById(R.id.ly_data_holder);
            holder.nameView = view.findViewById(R.id.txt_data_name);
            view.setTag(holder);
        }else{
            view = v;
            holder = (ItemHolder)view.getTag();
        }
        // Rewritten on every bind, since a recycled row still shows its previous name;
        // String.valueOf turns whatever getName returns into text.
        holder.nameView.setText(String.valueOf(items.get(position).getName()));

        // Odd positions get the dark selector and even the light one, so rows read light, dark,
        // light from position 0; both branches set a drawable so recycled rows take the right
        // shade.
        if(position % 2 == 1) {
            holder.rowLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.item_selector_dark));
        }else{
            holder.rowLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.item_selector_light));
        }

        holder.position = position;
        return view;
    }

    private class ItemHolder {
        int position;
        LinearLayout rowLayout;
        AppCompatTextView nameView;
    }
}
