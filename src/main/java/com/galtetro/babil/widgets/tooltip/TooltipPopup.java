/*
 * Wraps a PopupWindow for tooltips. setContentView must be called before show, which otherwise
 * throws. show applies the size, touch, focus and elevation settings but does not place the window
 * on screen. The window is exposed package-wide through popupWindow so callers can position it.
 */
package com.galtetro.babil.widgets.tooltip;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

class TooltipPopup {

    PopupWindow popupWindow;
    private View contentView;
    private Context context;

    TooltipPopup(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        // A touch outside the popup dismisses it, and a button press triggers the touched view's
        // click. Returning false for every other event leaves them to the popup's normal handling.
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_BUTTON_PRESS) {
                    view.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    Context getContext() {
        return context;
    }

    void show() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        // A transparent background lets only the content view's own drawing show around the
        // wrap-content bounds.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // With focusable set, the popup takes key input while it is shown. With outsideTouchable
        // set, it receives ACTION_OUTSIDE, which the interceptor uses to dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        applyElevation();
    }

    /**
     * setElevation only exists from API 21, so older versions skip it and get no shadow. The value
     * 10 is in pixels.
     */
    @TargetApi(21)
    private void applyElevation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10);
        }
    }

    /**
     * The view is stored so show can check it and apply it again, and it is also set on the window
     * right away.
     */
    void setContentView(View contentView) {
        this.contentView = contentView;
        popupWindow.setContentView(contentView);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
