/*
 * Interpolator that rises fast and settles slowly, computing (t - 1)^5 + 1.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out interpolator.
 */
final class QuintEaseOutInterpolator implements Interpolator {
	
    @Override
    public float getInterpolation(float input) {
		float res;
    	// At t = 0.5 this gives (-0.5)^5 + 1 = 0.96875; inputs 0 and 1 map to 0 and 1.
    	input = input - 1;
    	
        res = input * (input * input * input * input) + 1;
        
        return res;
    }
}
