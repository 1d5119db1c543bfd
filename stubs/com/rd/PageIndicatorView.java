package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the PageIndicatorView library (not served by any registry reached here): the app
 * only inflates it beside a pager and calls none of its members.
 */
public class PageIndicatorView extends View {

    /**
     * Unlike the library, draws no dots.
     */
    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
