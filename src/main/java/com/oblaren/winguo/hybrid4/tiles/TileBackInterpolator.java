/*
 * Easing curve that, for positive tension, dips slightly below 0 at the start and overshoots 1
 * near the end before settling at 1.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.animation.Interpolator;

public class TileBackInterpolator implements Interpolator {
    private final float tension;

    public TileBackInterpolator(float tension) {
        this.tension = tension * 1.5f;
    }

    private static float easeInBack(float v, float tension) {
        return v * v * ((tension + 1) * v - tension);
    }

    private static float easeOutBack(float v, float tension) {
        return v * v * ((tension + 1) * v + tension);
    }

    @Override
    public float getInterpolation(float v) {
        // Both branches give 0.1 at v = 0.1, and v = 1 gives 0.9 × 1.1111112 ≈ 1.0. The first
        // branch uses 4.5 times the constructor tension and the second uses the tension as passed.
        return (v < 0.1f)?
                0.1f * easeInBack(v * 10.0f, tension * 3.0f):
                0.9f * (1.1111112f + easeOutBack((v * 1.1111112f - 1.1111112f), tension / 1.5f));
    }
}
