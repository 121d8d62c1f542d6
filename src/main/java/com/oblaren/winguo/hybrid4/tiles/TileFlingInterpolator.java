package com.oblaren.winguo.hybrid4.tiles;

import android.view.animation.Interpolator;

/**
 * The tiles' fling and bounce: fast at first and settling exponentially; a larger lambda (a
 * faster fling) settles sooner.
 */
final class TileFlingInterpolator implements Interpolator {
    private final float lambda;
    private final float end;

    TileFlingInterpolator(float lambda) {
        // Floored at 0.1 and scaled by 5, so the rate is never below 0.5.
        this.lambda = Math.max(lambda, 0.1f) * 5.0f;
        end = 1.0f - (float) Math.exp(-this.lambda);
    }

    @Override
    public float getInterpolation(float t) {
        // Dividing by end makes t = 1 give exactly 1. Example: lambda 1 gives rate 5 and end about
        // 0.9933; t = 0.2 gives about 0.636.
        return (1.0f - (float) Math.exp(-lambda * t)) / end;
    }
}
