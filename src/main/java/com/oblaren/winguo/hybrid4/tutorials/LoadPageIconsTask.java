/*
 * Worker task, one per pager page, that loads that page's drawable from each of the first three
 * image sets and posts each one to the matching image view of the page. It holds the controller
 * lock while reading and does nothing once destroy has marked the controller destroyed.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class LoadPageIconsTask implements Runnable {
	final TutorialController controller;
	final int index;
	final Activity activity;
	final ImageView iconOne;
	final ImageView iconTwo;
	final ImageView iconThree;
	
	LoadPageIconsTask(TutorialController controller, int index, Activity activity,
					  ImageView iconOne, ImageView iconTwo, ImageView iconThree) {
		this.controller = controller;
		this.index = index;
		this.activity = activity;
		this.iconOne = iconOne;
		this.iconTwo = iconTwo;
		this.iconThree = iconThree;
	}
	
	@Override
	public void run() {
		synchronized (this.controller.lock) {
			if (this.controller.destroyed) return;
			
			// The page index picks the same position in each set, so page 2 gets the third
			// drawable of sets one, two and three.
			Drawable imgOne = this.controller.imageSetOne.getDrawable(index, activity);
			Drawable imgTwo = this.controller.imageSetTwo.getDrawable(index, activity);
			Drawable imgThr = this.controller.imageSetThree.getDrawable(index, activity);
			
            // The views are updated later by SetImageTask on the serial queue, not on this worker
            // thread.
            this.controller.postImage(iconOne, imgOne);
            this.controller.postImage(iconTwo, imgTwo);
            this.controller.postImage(iconThree, imgThr);
		}
	}
}
