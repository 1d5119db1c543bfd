/*
 * Draws a tooltip arrow as two stacked filled triangles. The outer triangle fills the bounds in
 * the outer colour, and the inner triangle, inset on each slanted side and at the apex, is painted
 * over it in the inner colour, which leaves a border-coloured rim. Both paths are rebuilt whenever
 * the bounds change, and draw builds them lazily if it runs first.
 */
package com.galtetro.babil.widgets.tooltip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

final class ArrowDrawable extends ColorDrawable {

    /**
     * outerPaint is created as a copy of innerPaint, so it also gets anti-aliasing. Each paint
     * then receives its own colour in the constructor.
     */
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            outerPaint = new Paint(innerPaint);
    /**
     * inset is the gap in pixels between the inner and outer triangles at the base corners and the
     * apex. The base of both triangles sits on the same edge.
     */
    private final int direction, inset;
    private Path innerPath, outerPath;

    ArrowDrawable(int direction, int innerColor, int inset, int outerColor) {
        this.direction = direction;
        this.inset = inset;
        innerPaint.setColor(innerColor);
        outerPaint.setColor(outerColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        buildInnerPath(bounds);
        buildOuterPath(bounds);
    }

    // direction 1: arrow points up, direction 2: arrow points down
    private synchronized void buildInnerPath(Rect bounds) {
        // Only 1 and 2 add points, so any other direction leaves both paths empty and nothing is
        // drawn. Example for direction 1 with 20x10 bounds and inset 2: the inner triangle is
        // (2,10), (10,2), (18,10) and the outer is (0,10), (10,0), (20,10).
        innerPath = new Path();
        switch(direction) {
            case 1:
                innerPath.moveTo(inset, bounds.height());
                innerPath.lineTo(bounds.width() / 2, inset);
                innerPath.lineTo(bounds.width() - inset, bounds.height());
                break;
            case 2:
                innerPath.moveTo(inset, 0);
                innerPath.lineTo(bounds.width() / 2, bounds.height() - inset);
                innerPath.lineTo(bounds.width() - inset, 0);
                break;
        }
        innerPath.close();
    }

    private synchronized void buildOuterPath(Rect bounds) {
        outerPath = new Path();
        switch(direction) {
            case 1:
                outerPath.moveTo(0, bounds.height());
                outerPath.lineTo(bounds.width() / 2, 0);
                outerPath.lineTo(bounds.width(), bounds.height());
                break;
            case 2:
                outerPath.moveTo(0, 0);
                outerPath.lineTo(bounds.width() / 2, bounds.height());
                outerPath.lineTo(bounds.width(), 0);
                break;
        }
        outerPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        // Covers a draw that happens before onBoundsChange has ever run. Both paths are built
        // together, so checking innerPath alone is enough.
        if (innerPath == null) {
            buildInnerPath(getBounds());
            buildOuterPath(getBounds());
        }

        // The outer triangle is drawn first so that the inner one covers its middle and leaves
        // only the rim showing.
        canvas.drawPath(outerPath, outerPaint);
        canvas.drawPath(innerPath, innerPaint);
    }

    /**
     * Only the inner paint changes, so the rim keeps the outer colour given to the constructor.
     * The same holds for setColorFilter below.
     */
    @Override
    public void setColor(int color) {
        innerPaint.setColor(color);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        innerPaint.setColorFilter(filter);
    }

    /**
     * The result depends only on the inner paint. Any colour filter makes it TRANSLUCENT.
     * Otherwise the top byte of the colour decides it: for example, 0x80FFFFFF gives alpha 128,
     * which is TRANSLUCENT.
     */
    @Override
    public int getOpacity() {
        if (innerPaint.getColorFilter() != null) {
            return PixelFormat.TRANSLUCENT;
        }

        int alpha = innerPaint.getColor() >>> 24;
        if (alpha == 0) {
            return PixelFormat.TRANSPARENT;
        } else if (alpha == 255) {
            return PixelFormat.OPAQUE;
        }

        return PixelFormat.TRANSLUCENT;
    }
}
