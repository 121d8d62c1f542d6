/*
 * Mirrors the rational ease curve as 1 - f(1 - t), turning its fast start into a slow start; with
 * tension 0.35, input 0.5 gives about 0.21.
 */
package com.oblaren.winguo.hybrid4;

import android.view.animation.Interpolator;

/**
 * A modified version of rational ease interpolator.
 */
class EaseInTensionInterpolator implements Interpolator {

    private RationalEaseInterpolator baseInterpolator;

    public EaseInTensionInterpolator(float tension) {
        baseInterpolator = new RationalEaseInterpolator(tension);
    }

    @Override
    public float getInterpolation(float input) {
        return 1 - baseInterpolator.getInterpolation(1 - input);
    }
}
