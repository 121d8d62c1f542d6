/*
 * Serial-queue task, queued by postImage, that sets a drawable on an image view while the
 * controller is still active.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class SetImageTask implements Runnable {
	final TutorialController controller;
	final ImageView image;
	final Drawable drawable;
	
	SetImageTask(TutorialController controller, ImageView image, Drawable drawable) {
		this.controller = controller;
		this.image = image;
		this.drawable = drawable;
	}
	
	@Override
	public void run() {
		// Images that finish loading after destroy leave the released views untouched.
		if (this.controller.active) {
			this.image.setImageDrawable(this.drawable);
		}
	}
}
