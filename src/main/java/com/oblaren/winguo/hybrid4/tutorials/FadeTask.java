/*
 * Runs on the serial queue once loading is done. It either finishes the tutorial at once, or it
 * disables paging and starts the background fade-out, whose end later calls finishTutorial.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.view.animation.AlphaAnimation;

class FadeTask implements Runnable {
	final TutorialController controller;
	final boolean visible;
	
	FadeTask(TutorialController controller, boolean visible) {
		this.controller = controller;
		this.visible = visible;
	}
	
	@Override
	public void run() {
		// True when loadBackground found no background drawable (scheduleFade passes !loaded), so
		// there is nothing to fade.
		if (this.visible) {
			this.controller.finishTutorial();
		}
		else {
			// Paging stays off until finishTutorial enables it again after the fade.
			if (this.controller.viewPager != null) {
				this.controller.viewPager.setEnabled(false);
			}
			if (this.controller.backgroundImage != null && this.controller.active) {
				AlphaAnimation animation = this.controller.createFadeOut();
				this.controller.backgroundImage.startAnimation(animation);
			}
		}
	}
}
