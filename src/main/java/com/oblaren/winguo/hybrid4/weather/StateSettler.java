/*
 * Polls every 15 ms until endSide matches the direction of travel, 1 when movingToChecked and 0
 * otherwise, then commits movingToChecked as checked, notifies the listener and unlocks. Until
 * then it keeps the box locked and redraws; bypassed ends the loop.
 */
package com.oblaren.winguo.hybrid4.weather;

class StateSettler implements Runnable {
	final SlideCheckBox checkBox;
	
	StateSettler(SlideCheckBox checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public void run() {
		if (this.checkBox.bypassed) {
			// do nothing
		} else {
			if ((this.checkBox.movingToChecked && this.checkBox.endSide == 1 ) || (!this.checkBox.movingToChecked && this.checkBox.endSide == 0)) {
				this.checkBox.checked = this.checkBox.movingToChecked;
				if (this.checkBox.checkChangeListener != null) {
					this.checkBox.checkChangeListener.onCheckedChanged(this.checkBox, this.checkBox.checked);
				}
				this.checkBox.locked = false;
				this.checkBox.postInvalidate();
			} else {
				this.checkBox.locked = true;
				this.checkBox.invalidate();
				this.checkBox.postDelayed(this, 15);
			}
		}
	}
}
