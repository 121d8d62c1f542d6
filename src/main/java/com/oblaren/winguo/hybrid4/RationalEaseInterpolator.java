/*
 * Computes t(k+1)/(k+t) with tension k, so 0 maps to 0 and 1 to 1; k 0.35 with input 0.5 gives
 * about 0.79.
 */
package com.oblaren.winguo.hybrid4;

import android.view.animation.Interpolator;

class RationalEaseInterpolator implements Interpolator {
    private float tension;

    public RationalEaseInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float getInterpolation(float input) {
        return (1 - tension / (tension + input)) / (1 - tension / (tension + 1));
    }
}
