package com.fujiyuu75.sequent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Sequent library (not served by any registry reached here), under the names
 * the app calls: a(layout) starts a builder, b(ms) sets the start offset, c(ms) the delay between
 * two children, a(ms) each child's duration, a(direction) and a(context, animation) the order and
 * the animation, and a() animates the layout's children in turn.
 */
public class Sequent {

    private final ViewGroup layout;
    private int startOffset;
    private int delay;
    private int duration;
    private Animation animation = Animation.FADE_IN_UP;

    private Sequent(ViewGroup layout) {
        this.layout = layout;
    }

    public static Sequent a(ViewGroup layout) {
        return new Sequent(layout);
    }

    public Sequent b(int startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    public Sequent c(int delay) {
        this.delay = delay;
        return this;
    }

    public Sequent a(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Ignored here: children always run in index order, whereas the library can also run them
     * backward.
     */
    public Sequent a(Direction direction) {
        return this;
    }

    public Sequent a(Context context, Animation animation) {
        this.animation = animation;
        return this;
    }

    public Sequent a() {
        float shift = animation == Animation.FADE_IN_UP ? 40f : -40f;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setAlpha(0f);
            child.setTranslationY(shift);
            child.animate().alpha(1f).translationY(0f)
                    .setStartDelay(startOffset + (long) i * delay).setDuration(duration).start();
        }
        return this;
    }

}
