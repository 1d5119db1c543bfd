/*
 * Shows a list of filename strings as rows alternating between dark and light selector
 * backgrounds, reusing recycled rows through a holder kept in each row's tag.
 */
package com.galtetro.babil.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.galtetro.babil.R;

import java.util.List;

public class RestoreFileAdapter extends BaseAdapter {

    class RestoreFileHolder {

        int position;

        LinearLayout holder;
        AppCompatTextView nameView;
    }

    private Context context;
    private List<String> filenames;

    public RestoreFileAdapter(Context context, List<String> filenames) {

        this.context = context;
        this.filenames = filenames;
    }

    @Override
    public int getCount() { return filenames.size(); }

    @Override
    public Object getItem(int position) { return filenames.get(position); }

    /**
     * All rows share id 0, so only the position or getItem identifies a file.
     */
    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RestoreFileHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_restore_file, parent, false);

            holder = new RestoreFileHolder();

            holder.position = position;
            holder.holder = convertView.findViewById(R.id.ly_restore_file_holder);
            holder.nameView = convertView.findViewById(R.id.txt_restore_filename);

            convertView.setTag(holder);

        } else {

            holder = (RestoreFileHolder) convertView.getTag();
        }

        holder.nameView.setText(filenames.get(position));

        // Positions 1, 3, 5 use the dark selector and 0, 2, 4 the light one; each bind sets one of
        // them because a recycled row may still carry the other.
        if (position % 2 == 1) {

            holder.holder.setBackground(ContextCompat.getDrawable(context, R.drawable.item_selector_dark));

        } else {

            holder.holder.setBackground(ContextCompat.getDrawable(context, R.drawable.item_selector_light));
        }

        holder.position = position;

        return convertView;
    }
}
