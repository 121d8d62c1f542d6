package com.oblaren.gfc.WGSearchGAO.dummy;

import android.view.View;
import android.view.animation.Animation;

/**
 * Counterpart of HideAnimationListener: once the slide in ends, the container stays shown.
 */
class ShowAnimationListener implements Animation.AnimationListener {
	final WGDummyIMRootView rootView;

	ShowAnimationListener(WGDummyIMRootView rootView) {
		this.rootView = rootView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Set at the end, so the container stays shown after the slide in; start and repeat need
		// nothing.
		rootView.container.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
