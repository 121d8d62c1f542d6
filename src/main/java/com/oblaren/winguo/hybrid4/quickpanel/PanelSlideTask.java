package com.oblaren.winguo.hybrid4.quickpanel;

/**
 * Steps the panel toward fully expanded or collapsed, reposting itself until done
 */
class PanelSlideTask implements Runnable {
	//////////////////////////////////////////////////////////////////////////////
	// Member Variables
	// //////////////////////////////////////////////////////////////////////////
	/** Flag bits expanded slide */
	boolean expanding;
	/** Runs when the slide finishes */
	Runnable endAction;

	final QuickPanel panel;

	PanelSlideTask(QuickPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		int top = panel.slidingView.getTop();
		int deltaY = 0;
		boolean isLeaving = false;
		int height = panel.topItemsView.getHeight();
		// The step per frame is 1.5 × touchSlop, e.g. slop 16 gives 24 px.
		int agilityFactor = (int) (panel.touchSlop * 1.5);
		if (expanding) {
			if (top == 0) {
				isLeaving = false;
			} else {
				deltaY = agilityFactor;
				// The last step is clamped to land on 0, e.g. top -10 gives delta 10.
				if ((top + deltaY) >= 0) {
					deltaY -= (top + deltaY);
					isLeaving = false;
				} else {
					isLeaving = true;
				}
			}
		} else {
			deltaY = -agilityFactor;
			int flop = Math.abs(top);
			if (flop == height) {
				isLeaving = false;
				deltaY = 0;
			} else {
				if ((flop + agilityFactor) >= height) {
					isLeaving = false;
					deltaY = -(height - flop);
				} else {
					isLeaving = true;
				}
			}
		}
		if (isLeaving) {
			panel.onMove(deltaY);
			panel.post(this);
		} else {
			// The final step goes through moveByDelta, so landing on 0 or -height runs endAction
			// via expand or collapse.
			// A panel already slid fully up has no step left to land with, so it closes here.
			if (deltaY == 0 && !expanding) panel.collapse(endAction);
			else panel.moveByDelta(deltaY, endAction);
			endAction = null;
			panel.slideRunnable = null;
		}
	}
}
