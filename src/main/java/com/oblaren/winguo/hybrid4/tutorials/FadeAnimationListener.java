/*
 * When the background fade-out built by createFadeOut ends, queues a FinishTask on the serial
 * queue, so the controller's finishTutorial runs as a queued task and not inside the animation
 * callback.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.view.animation.Animation;

import com.oblaren.gfc.task.TaskExecutor;

class FadeAnimationListener implements Animation.AnimationListener {
	final TutorialController controller;
	
	FadeAnimationListener(TutorialController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		TaskExecutor te = TaskExecutor.peekInstance();
		te.enqueueSerial(new FinishTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
