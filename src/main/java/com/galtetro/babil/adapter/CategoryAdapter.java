/*
 * Feeds a filter list that mixes section headers with toggleable block and floor rows, picking the
 * row kind from the runtime class of each Message.BaseMessage. Headers show text only; toggle rows
 * show a blue checked style or a gray unchecked style from the item's visibility flag. Tapping a
 * toggle row sends the fragment a filter type, the item's current visibility and an index computed
 * from the row position, then redraws the list. That index subtracts one row for block entries and
 * blockCount plus two rows for floor entries, so the order of the list is part of the contract.
 */
package com.galtetro.babil.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.galtetro.babil.R;
import com.galtetro.babil.login.PresentationFragment;
import com.galtetro.babil.model.Message;
import com.galtetro.babil.type.FilterType;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private class CategoryHolder {

        int position;

        LinearLayout holder;
        AppCompatTextView titleView;
        AppCompatImageView checkIcon;
    }

    private Context context;
    private PresentationFragment fragment;

    private List<Message.BaseMessage> items;
    /**
     * Offset used only when turning a floor row position into the index passed to the fragment.
     */
    private int blockCount;

    public CategoryAdapter(Context context, PresentationFragment fragment, List<Message.BaseMessage> items, int blockCount) {

        this.context = context;
        this.fragment = fragment;

        this.items = items;
        this.blockCount = blockCount;
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    /**
     * Must equal the number of distinct values getItemViewType returns (0, 1, 2), so the list view
     * hands back only a view inflated for the same kind.
     */
    @Override
    public int getViewTypeCount() { return 3; }

    @Override
    public int getItemViewType(int position) {

        // TextMessage maps to header kind 0 and SentMessage to block kind 1; any other subclass
        // gets floor kind 2, where getView casts it to ReceivedMessage.
        if (getItem(position) instanceof Message.TextMessage) {

            return 0;

        } else if (getItem(position) instanceof Message.SentMessage) {

            return 1;

        } else {

            return 2;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CategoryHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new CategoryHolder();
            holder.position = position;

            // Headers use item_header with txt_title; both toggle kinds share item_category, so
            // kinds 1 and 2 differ only in how they are bound.
            if (getItemViewType(position) == 0) {

                convertView = inflater.inflate(R.layout.item_header, parent, false);
                holder.holder = convertView.findViewById(R.id.ly_category_holder);
                holder.titleView = convertView.findViewById(R.id.txt_title);
                holder.checkIcon = convertView.findViewById(R.id.img_category_select);

            } else {

                convertView = inflater.inflate(R.layout.item_category, parent, false);
                holder.holder = convertView.findViewById(R.id.ly_category_holder);
                holder.titleView = convertView.findViewById(R.id.txt_category_name);
                holder.checkIcon = convertView.findViewById(R.id.img_category_select);
            }

            convertView.setTag(holder);

        } else {

            holder = (CategoryHolder) convertView.getTag();
        }

        // This binding runs for new and recycled views alike, so each toggle row resets its
        // background, icon and text color for its current state.
        if (getItemViewType(position) == 0) {

            Message.TextMessage item = (Message.TextMessage) getItem(position);

            holder.titleView.setText(item.getText());

        } else if (getItemViewType(position) == 1) {

            final Message.SentMessage item = (Message.SentMessage) getItem(position);

            holder.titleView.setText(item.getText());

            if (item.isVisible()) {

                holder.holder.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_blue));
                holder.checkIcon.setImageResource(R.drawable.ic_check_box);
                holder.titleView.setTextColor(Color.WHITE);

            } else {

                holder.holder.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_gray));
                holder.checkIcon.setImageResource(R.drawable.ic_check_box_empty);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.my_dark_gray));
            }

            holder.holder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The all-blocks row sends index 0; any other block row sends its position
                    // minus one, so the row at position 3 sends 2.
                    if (item.getFilterType() == FilterType.BLOCK_ALL) {

                        fragment.toggleCategoryFilter(FilterType.BLOCK_ALL, item.isVisible(), 0);

                    } else {

                        fragment.toggleCategoryFilter(FilterType.BLOCK, item.isVisible(), position - 1);
                    }

                    // Rebinds every row so the styles show whatever visibility the fragment has
                    // set on the items.
                    notifyDataSetChanged();
                }
            });

        } else {

            final Message.ReceivedMessage item = (Message.ReceivedMessage) getItem(position);

            holder.titleView.setText(item.getText());

            if (item.isVisible()) {

                holder.holder.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_blue));
                holder.checkIcon.setImageResource(R.drawable.ic_check_box);
                holder.titleView.setTextColor(Color.WHITE);

            } else {

                holder.holder.setBackground(context.getResources().getDrawable(R.drawable.design_layout_rectangle_gray));
                holder.checkIcon.setImageResource(R.drawable.ic_check_box_empty);
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.my_dark_gray));
            }

            holder.holder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The all-floors row sends index 0; any other floor row subtracts two rows and
                    // blockCount, so with blockCount 4 the row at position 9 sends 9 - 2 - 4 = 3.
                    if (item.getFilterType() == FilterType.FLOOR_ALL) {

                        fragment.toggleCategoryFilter(FilterType.FLOOR_ALL, item.isVisible(), 0);

                    } else {

                        fragment.toggleCategoryFilter(FilterType.FLOOR, item.isVisible(), position - 2 - blockCount);
                    }

                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }
}
