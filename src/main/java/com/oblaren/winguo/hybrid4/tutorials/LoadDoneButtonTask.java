/*
 * Worker task that reads two drawables from the fifth image set, builds a normal/pressed selector
 * from them, and hands it to postImage, so the done button gets its image on the serial queue.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

class LoadDoneButtonTask implements Runnable {
	final TutorialController controller;
	final Activity activity;
	
	LoadDoneButtonTask(TutorialController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		synchronized (this.controller.lock) {
			// Once destroy has set destroyed under this same lock, nothing is read or posted.
			if (this.controller.destroyed) return;
			
			// Index 0 is the normal state and index 1 the pressed one; resolveVariant only accepts
			// a variant when this set's load returned 2.
			Drawable button = this.controller.imageSetFive.getDrawable(0, this.activity);
			Drawable pBtn = this.controller.imageSetFive.getDrawable(1, this.activity);
			StateListDrawable selector = this.controller.createButtonSelector(button, pBtn);
			
			this.controller.postImage(this.controller.nextButton, selector);
		}
	}
}
