/*
 * Passes the input through a slow-starting tension curve, then through Android's decelerate curve
 * 1 - (1 - x)^6; input 0.5 becomes about 0.21, then about 0.75.
 */
package com.oblaren.winguo.hybrid4;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A combination of {@link EaseInTensionInterpolator} and {@link DecelerateInterpolator}.
 */
class SmoothDecelerateInterpolator implements Interpolator {

    private final EaseInTensionInterpolator overshootInterpolator =
            new EaseInTensionInterpolator(0.35f);
    private final DecelerateInterpolator decelerateInterpolator =
            new DecelerateInterpolator(3.0f);

    @Override
    public float getInterpolation(float input) {
        // The decelerate step acts on the already eased value, not on the raw input.
        float interpolation = overshootInterpolator.getInterpolation(input);
        return decelerateInterpolator.getInterpolation(interpolation);
    }
}
