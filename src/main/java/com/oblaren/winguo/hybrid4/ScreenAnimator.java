/*
 * Animates a view's translationX, translationY, scaleX and scaleY from their values at the moment
 * the animation starts to targets set beforehand, by running a plain 0-to-1 float animation and
 * interpolating each property in its own update callback. Targets are set through chained calls
 * before the animator is started. Only the properties given a target are written, so the others
 * keep whatever other code sets on them.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Moves and scales one screen view (or thumbnail) from where it stands to the targets set, as one
 * animator that an AnimatorSet can play with others.
 */
public final class ScreenAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    /**
     * Start values are captured in onAnimationStart, not in the constructor, so a delayed or
     * reused animator starts from wherever the view is when it actually plays.
     */
    private final float[] from = new float[4];
    private final float[] to = new float[4];
    /**
     * Marks which slot got a target (0 translationX, 1 translationY, 2 scaleX, 3 scaleY); unmarked
     * slots are computed in onAnimationUpdate but never applied.
     */
    private final boolean[] set = new boolean[4];

    public ScreenAnimator(View view) {
        this.view = view;
        setFloatValues(0f, 1f);
        addUpdateListener(this);
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                from[0] = ViewHelper.getTranslationX(ScreenAnimator.this.view);
                from[1] = ViewHelper.getTranslationY(ScreenAnimator.this.view);
                from[2] = ViewHelper.getScaleX(ScreenAnimator.this.view);
                from[3] = ViewHelper.getScaleY(ScreenAnimator.this.view);
            }
        });
    }

    private ScreenAnimator target(int index, float value) {
        to[index] = value;
        set[index] = true;
        return this;
    }

    public ScreenAnimator translationX(float value) {
        return target(0, value);
    }

    public ScreenAnimator translationY(float value) {
        return target(1, value);
    }

    public ScreenAnimator scaleX(float value) {
        return target(2, value);
    }

    public ScreenAnimator scaleY(float value) {
        return target(3, value);
    }

    /**
     * Overridden only to return ScreenAnimator, so setDuration can sit in the middle of a chain of
     * target calls.
     */
    @Override
    public ScreenAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        float[] values = new float[4];
        for (int i = 0; i < 4; i++) {
            // Linear blend of the captured start and the target: from 0 to 100 at fraction 0.25
            // gives 25.
            values[i] = from[i] + (to[i] - from[i]) * fraction;
        }
        if (set[0]) ViewHelper.setTranslationX(view, values[0]);
        if (set[1]) ViewHelper.setTranslationY(view, values[1]);
        if (set[2]) ViewHelper.setScaleX(view, values[2]);
        if (set[3]) ViewHelper.setScaleY(view, values[3]);
    }
}
