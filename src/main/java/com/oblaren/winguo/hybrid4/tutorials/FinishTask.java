/*
 * Serial-queue task that calls finishTutorial on the controller, reached through the fade listener
 * that queued it.
 */
package com.oblaren.winguo.hybrid4.tutorials;

class FinishTask implements Runnable {
	final FadeAnimationListener listener;
	
	FinishTask(FadeAnimationListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		this.listener.controller.finishTutorial();
	}
}
