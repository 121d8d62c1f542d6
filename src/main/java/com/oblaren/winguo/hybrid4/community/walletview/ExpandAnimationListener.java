/*
 * Completes a row collapse started by WalletFragment.animateExpand: when the target state is 1,
 * the detail view is set to GONE once the slide ends, so it stops taking layout space. For state 0
 * nothing is done here.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.view.View;
import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
	final WalletFragment owner;
	final int expandState;
	final View targetView;

	ExpandAnimationListener(WalletFragment owner, int expandState, View targetView) {
		this.owner = owner;
		this.expandState = expandState;
		this.targetView = targetView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (expandState == 1) {
			targetView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
