/*
 * Builds its views anew on each show from the items added so far: a horizontal or vertical track
 * with one padded entry per item, and above it an arrow in the track's background colour, the
 * whole placed below the anchor. The colours set beforehand are read only when show builds the
 * views, while the listener and dismissOnSelect are read when an entry is clicked.
 * setBackgroundColor takes a colour resource and resolves it at once, whereas setTextColor and
 * setIconColor take colour values as they are.
 */
package com.galtetro.babil.widgets.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A popup of tooltip items below an anchor, with an arrow pointing at it. The orientation given
 * to the constructor lays the items out (LinearLayout.HORIZONTAL or VERTICAL).
 */
public class QuickActionMenu extends TooltipPopup {

    public enum MenuAnimation {
        GROW_FROM_CENTER
    }

    public interface OnQuickActionSelectedListener {
        void onQuickActionSelected(TooltipItem item);
    }

    private final int orientation;
    /**
     * Items are kept across shows; addItems only appends, so an item added twice shows as two
     * entries.
     */
    private final List<TooltipItem> items = new ArrayList<>();
    /**
     * Used for both the track and the arrow, so the arrow matches the menu body.
     */
    private int backgroundColor = Color.DKGRAY;
    private int textColor = Color.WHITE;
    private int iconColor = Color.WHITE;
    private boolean dismissOnSelect = true;
    private OnQuickActionSelectedListener listener;

    public QuickActionMenu(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
    }

    /**
     * @param colorRes Colour resource of the menu and its arrow
     */
    public void setBackgroundColor(int colorRes) {
        backgroundColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public void setDismissOnSelect(boolean dismissOnSelect) {
        this.dismissOnSelect = dismissOnSelect;
    }

    public void addItems(TooltipItem... newItems) {
        Collections.addAll(items, newItems);
    }

    public void setAnimation(MenuAnimation animation) {
        // GROW_FROM_CENTER is the only value, and the popup gets the platform dialog animation
        // style.
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    public void setOnQuickActionSelectedListener(OnQuickActionSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        Context context = getContext();
        // 8 dp converted to pixels. At density 2.0 this is 16 px, used as the entry padding and,
        // times 3 and 2, as the arrow size.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);

        LinearLayout track = new LinearLayout(context);
        track.setOrientation(orientation);
        track.setBackgroundColor(backgroundColor);
        for (final TooltipItem item : items) {
            LinearLayout entry = new LinearLayout(context);
            entry.setGravity(Gravity.CENTER_VERTICAL);
            entry.setPadding(padding, padding, padding, padding);

            // The icon takes the item's drawable, tinted with iconColor, over the item's own
            // colour. Color.parseColor throws IllegalArgumentException when the colour string
            // cannot be parsed, so show fails at that item.
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.getIcon(context));
            // SRC_IN keeps the icon's shape but paints its visible pixels in iconColor.
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            // The item's own colour marks the entry behind its icon.
            icon.setBackgroundColor(Color.parseColor(item.getColor()));
            entry.addView(icon);

            TextView text = new TextView(context);
            text.setText(item.getText());
            text.setTextColor(textColor);
            text.setPadding(padding, 0, padding, 0);
            entry.addView(text);

            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onQuickActionSelected(item);
                    // The listener runs before the popup is dismissed. With dismissOnSelect false
                    // the popup stays open for further choices.
                    if (dismissOnSelect) dismiss();
                }
            });
            track.addView(entry);
        }

        ImageView arrow = new ImageView(context);
        arrow.setImageDrawable(new ArrowDrawable(1, backgroundColor, 0, backgroundColor));
        // The arrow is 3 by 2 paddings, for example 48 by 32 px at density 2.0, and is centred
        // across the content.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(padding * 3, padding * 2);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        arrow.setLayoutParams(arrowParams);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The arrow comes first in the vertical content, so it sits on top of the track, toward
        // the anchor the popup drops below.
        content.addView(arrow);
        content.addView(track);

        setContentView(content);
        super.show();
        // showAsDropDown places the popup below the anchor's bottom edge, which is where the arrow
        // points up at it.
        popupWindow.showAsDropDown(anchor);
    }

}
