/*
 * Fluent builder for a pulse on a view: create() returns a fresh builder, the setters override
 * duration, repeat mode and repeat count in any order, and start() throws unless setView was
 * called first.
 */
package com.galtetro.babil;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class PulseAnimationBuilder {
    private View view;
    /**
     * In milliseconds, as passed to ObjectAnimator.setDuration.
     */
    private int duration = 310;
    private int repeatMode = ObjectAnimator.RESTART;
    private int repeatCount = ObjectAnimator.INFINITE;

    public PulseAnimationBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public static PulseAnimationBuilder create() {
        return new PulseAnimationBuilder();
    }

    /**
     * Returns the running animator, so that the owner of the view can cancel an endless pulse.
     */
    public ObjectAnimator start() {
        if (view == null)
            throw new NullPointerException("View cant be null!");
        // With a single value, each axis animates from the view's current scale to 1.4; in RESTART
        // mode every repeat jumps back to the start value instead of reversing.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.4f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.4f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        objectAnimator.setDuration(duration);
        objectAnimator.setRepeatMode(repeatMode);
        objectAnimator.setRepeatCount(repeatCount);
        objectAnimator.start();
        return objectAnimator;
    }

    public PulseAnimationBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public PulseAnimationBuilder setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public PulseAnimationBuilder setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }
}
