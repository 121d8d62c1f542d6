/*
 * Computes 1 + (t - 1)^5, since y is multiplied by its own fourth power; input 0.5 gives 0.96875.
 */
package com.oblaren.winguo.hybrid4;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float y = input;
        y -= 1;
        y *= y * y * y * y;
        y += 1;
        return y;
    }
}
