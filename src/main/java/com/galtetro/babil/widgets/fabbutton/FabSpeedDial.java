/*
 * Lays out, top to bottom, a hidden column of item rows and a main floating button that shows or
 * hides that column. The constructor reads the main icon and an optional menu resource from the
 * layout attributes, inflates that menu into a FabMenuBuilder and builds one row per menu item, a
 * label followed by a mini button. setMenu swaps the menu and rebuilds the rows. Pressing an
 * item's button calls the listener with that button, its label and the item id, then hides the
 * column; the listener is read at click time, so it may be set after the rows exist.
 */
package com.galtetro.babil.widgets.fabbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.view.SupportMenuInflater;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtetro.babil.R;

/**
 * A main floating action button that opens its menu as one mini button with a label per item.
 * The menu comes from the layout's fabMenu resource or from setMenu.
 */
public class FabSpeedDial extends LinearLayout {

    public interface OnFabItemClickListener {
        void onFabItemClick(FloatingActionButton fab, TextView label, int itemId);
    }

    /**
     * Column of item rows. It shows above the main button because it is added to this vertical
     * layout first.
     */
    private final LinearLayout itemsLayout;
    private FabMenuBuilder menu;
    private OnFabItemClickListener listener;

    public FabSpeedDial(Context context) {
        this(context, null);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        itemsLayout.setGravity(Gravity.END);
        itemsLayout.setVisibility(GONE);
        addView(itemsLayout);

        FloatingActionButton mainFab = new FloatingActionButton(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        // Without the fabDrawable attribute the main button shows ic_add_data.
        mainFab.setImageResource(a.getResourceId(R.styleable.FabSpeedDial_fabDrawable, R.drawable.ic_add_data));
        // 0 means the layout gave no fabMenu attribute, so the menu stays empty until setMenu is
        // called.
        int menuRes = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        a.recycle();
        mainFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button both opens and closes the column, so a second press hides it
                // again.
                itemsLayout.setVisibility(itemsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(mainFab);

        menu = new FabMenuBuilder(context);
        if (menuRes != 0) new SupportMenuInflater(context).inflate(menuRes, menu);
        buildItems();
    }

    public void setMenu(FabMenuBuilder menu) {
        this.menu = menu;
        buildItems();
    }

    public void setOnFabItemClickListener(OnFabItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The item views are built once per menu, so a tint set on an item's button stays while the
     * menu is closed and opened again.
     */
    private void buildItems() {
        // Old rows are cleared first, so a later call from setMenu replaces the rows instead of
        // adding a second set.
        itemsLayout.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);

            final TextView label = new TextView(getContext());
            label.setText(item.getTitle());
            // setPadding takes pixels, so this padding does not scale with screen density.
            label.setPadding(16, 8, 16, 8);
            label.setBackgroundResource(R.color.color_line_light);
            row.addView(label);

            final FloatingActionButton fab = new FloatingActionButton(getContext());
            fab.setSize(FloatingActionButton.SIZE_MINI);
            fab.setImageDrawable(item.getIcon());
            fab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, the click still closes the column.
                    if (listener != null) listener.onFabItemClick(fab, label, item.getItemId());
                    itemsLayout.setVisibility(GONE);
                }
            });
            row.addView(fab);
            itemsLayout.addView(row);
        }
    }

}
