/*
 * Polls every 15 ms while the SlideCheckBox thumb lies between its bounds, keeping the box locked
 * and redrawn. At or past the left bound it sets unchecked, at or past the right bound it sets
 * checked, then notifies the listener, unlocks and stops reposting. A set bypassed flag ends the
 * loop at once.
 */
package com.oblaren.winguo.hybrid4.weather;

class PositionSettler implements Runnable {
	final SlideCheckBox checkBox;
	
	PositionSettler(SlideCheckBox checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public void run() {
		if (this.checkBox.bypassed) {
			// do nothing
		} else {
			if (checkBox.thumbRect.left <= checkBox.leftBound) {
				checkBox.checked = false;
				if (checkBox.checkChangeListener != null) {
					checkBox.checkChangeListener.onCheckedChanged(checkBox, checkBox.checked);
				}
				checkBox.locked = false;
				checkBox.postInvalidate();
			} else if (checkBox.thumbRect.left >= checkBox.rightBound) {
				checkBox.checked = true;
				if (checkBox.checkChangeListener != null) {
					checkBox.checkChangeListener.onCheckedChanged(checkBox, checkBox.checked);
				}
				checkBox.locked = false;
				checkBox.postInvalidate();
			} else {
				checkBox.locked = true;
				checkBox.invalidate();
				checkBox.postDelayed(this, 15);
			}
		}
	}
}
