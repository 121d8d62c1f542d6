/*
 * Attached to each move's x slide. When it ends, the animated view leaves the screen's
 * pendingViews so it becomes movable again; start, repeat and cancel are ignored.
 */
package com.oblaren.launchersupport.screen;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

class DragRemoveListener implements Animator.AnimatorListener {

	final AnimatedCellCallback owner;

	DragRemoveListener(AnimatedCellCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		ObjectAnimator temp = (ObjectAnimator) animation;
		owner.screen.pendingViews.remove(temp.getTarget());
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
