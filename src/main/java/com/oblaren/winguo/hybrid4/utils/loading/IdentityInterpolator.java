/*
 * Linear timing: returns the animation's elapsed fraction unchanged, and keeps a reference to the
 * builder that created it.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.view.animation.Interpolator;

class IdentityInterpolator implements Interpolator {
	final LoadingAnimationBuilder owner;

	IdentityInterpolator(LoadingAnimationBuilder owner) {
		this.owner = owner;
	}

	@Override
	public float getInterpolation(float input) {
		return input;
	}
}
