/*
 * Worker task started by the controller's constructor. While the controller is active, it loads
 * the background, resolves the page count, then queues the fade step and the page setup, in that
 * order.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.app.Activity;

class LoadTutorialTask implements Runnable {
	final TutorialController controller;
	final Activity activity;
	
	LoadTutorialTask(TutorialController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (this.controller.active) {
			boolean loaded = this.controller.loadBackground(this.activity);
			this.controller.pageCount = this.controller.resolveVariant(this.activity);
			// A failed background load makes FadeTask finish at once instead of fading.
			this.controller.scheduleFade(!loaded);
			this.controller.scheduleShowPages(this.activity);
		}
	}
}
