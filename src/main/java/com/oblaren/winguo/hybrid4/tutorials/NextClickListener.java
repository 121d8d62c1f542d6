/*
 * Handles taps on the done button. Only on the last pager page, and only once, it reports
 * onFinished to the callback and destroys the controller.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.view.View;
import android.widget.ImageView;

class NextClickListener implements View.OnClickListener {
	final TutorialController controller;
	
	NextClickListener(TutorialController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View view) {
		if (!this.controller.finishClicked && view instanceof ImageView) {
			int currentItem = this.controller.viewPager.getCurrentItem();
			// With pageCount 3, only item 2 counts; a tap on an earlier page is ignored.
			if (currentItem != (this.controller.pageCount - 1)) return;
			
			if (this.controller.active) {
				// Set before the callback runs, so a repeated tap cannot report finishing twice.
				this.controller.finishClicked = true;
				if (this.controller.callback != null) {
					this.controller.callback.onFinished();
				}
				this.controller.destroy();
			}
		}
	}
}
