/*
 * Attached only to the last move's y slide in a batch, so the screen's startAnimators runs once
 * after that slide ends; other events are ignored.
 */
package com.oblaren.launchersupport.screen;

import com.nineoldandroids.animation.Animator;

class RelayoutEndListener implements Animator.AnimatorListener {

	final AnimatedCellCallback owner;

	RelayoutEndListener(AnimatedCellCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.screen.startAnimators();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
