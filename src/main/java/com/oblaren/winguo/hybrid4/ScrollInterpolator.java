package com.oblaren.winguo.hybrid4;

import android.view.animation.Interpolator;

/**
 * Page scrolling that starts fast and settles gently (a quintic ease-out).
 */
final class ScrollInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        // This maps 0 to 0 and 1 to 1. At t = 0.5 it gives 0.96875, so most of the scroll is done
        // in the first half.
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
