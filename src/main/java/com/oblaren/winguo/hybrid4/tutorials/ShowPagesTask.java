package com.oblaren.winguo.hybrid4.tutorials;

import android.app.Activity;
import android.graphics.Color;

/**
 * Runs only when resolveVariant found pages. Otherwise the fade path alone ends the tutorial.
 */
class ShowPagesTask implements Runnable {
	final TutorialController controller;
	final Activity activity;
	
	ShowPagesTask(TutorialController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (controller.pageCount > 0) {
			if (controller.background != null) {
				controller.background.setBackgroundColor(Color.WHITE);
			}
			controller.setupPager(this.activity);
			controller.scheduleDoneButton(this.activity);
			// A single page is already the last one, so it shows the done button at once.
			if (controller.pageCount == 1) {
				controller.showNextButton(this.activity);
			} else {
				controller.updateIndicators(this.activity, 0);
			}
		}
	}
}
