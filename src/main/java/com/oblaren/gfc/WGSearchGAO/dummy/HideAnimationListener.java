/*
 * Finishes a hide slide: when the out animation ends, the input view is removed from the container
 * and the container is set GONE so it takes no layout space.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final WGDummyIMRootView rootView;
	HideAnimationListener(WGDummyIMRootView rootView) {
		this.rootView = rootView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		rootView.container.removeView(rootView.getSoftInputView());
		rootView.container.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
