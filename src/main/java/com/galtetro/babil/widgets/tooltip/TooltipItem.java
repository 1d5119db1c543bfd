/*
 * Holds one tooltip entry: an id, optional text, an optional icon resource that is loaded lazily,
 * and a colour string. Two items are equal exactly when their ids match.
 */
package com.galtetro.babil.widgets.tooltip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;

public class TooltipItem {

    private String text;
    /**
     * -1 marks no icon. hasIcon only accepts positive resource ids.
     */
    private int iconRes = -1;
    private Drawable icon;
    private String color = "#FFFFFF";
    private int id = -1;
    private boolean selected;
    private boolean highlighted;

    public TooltipItem(int id, String text, int iconRes, String color) {
        this.id = id;
        this.text = text;
        this.iconRes = iconRes;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(text);
    }

    public boolean hasIcon() {
        return iconRes > 0 || icon != null;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * The drawable is loaded on the first call and cached, so later calls ignore their context.
     * Callers should check hasIcon first, since iconRes may be -1.
     */
    public Drawable getIcon(Context context) {
        if (icon == null) {
            icon = AppCompatResources.getDrawable(context, iconRes);
        }

        return icon;
    }

    public String getColor() {
        return color;
    }

    /**
     * Only id is compared, so items with different text or colour but the same id are equal.
     * hashCode returns the id to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TooltipItem item = (TooltipItem) o;

        return id == item.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
