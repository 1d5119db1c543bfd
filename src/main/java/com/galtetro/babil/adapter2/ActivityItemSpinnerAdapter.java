/*
 * Feeds a spinner from a list of Publisher entries, leaving out the last one. getDropDownView
 * shows each name in a recycled row found through a holder stored in the view's tag, and getView
 * builds a fresh collapsed view showing the selected entry's name. getItemId reports the
 * publisher's own id rather than the row position.
 */
package com.galtetro.babil.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtetro.babil.R;
import com.galtetro.babil.backup.Publisher;

import java.util.List;

public class ActivityItemSpinnerAdapter extends BaseAdapter {
    private final Activity activity;
    private List<Publisher> items;

    public ActivityItemSpinnerAdapter(Activity activity, List<Publisher> items){
        super();
        this.activity = activity;
        // Kept by reference, so later changes to the list appear after notifyDataSetChanged.
        this.items = items;
    }

    // The last entry is not offered in the spinner
    @Override
    public int getCount(){
        // With four publishers, only positions 0 to 2 are shown, so the last publisher can never
        // be selected.
        return items.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the entries, so a selected id stays tied to the publisher even if the list
        // order changes.
        return items.get(i).getId();
    }

    @Override
    public View getDropDownView(final int position, View v, ViewGroup parent){
        View view;
        SpinnerHolder holder;
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (v == null){
            view = inflater.inflate(R.layout.item_spinner_data, parent, false);
            holder = new SpinnerHolder();
            holder.position = position;
            holder.textView = view.findViewById(R.id.txt_data_name);
            view.setTag(holder);
        }else{
            view = v;
            holder = (SpinnerHolder)view.getTag();
        }
        // Text is set on every bind because a recycled row still shows its previous name.
        holder.textView.setText(this.items.get(position).getName());
        holder.position = position;
        return view;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The collapsed view is inflated anew on each call and ignores the passed-in view.
        View rowView = inflater.inflate(R.layout.item_spinner_data_shower, parent, false);
        AppCompatTextView nameView = rowView.findViewById(R.id.txt_data_shower_name);
        nameView.setText(items.get(position).getName());
        return rowView;
    }

    private class SpinnerHolder {
        int position;
        AppCompatTextView textView;
    }
}
