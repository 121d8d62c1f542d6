/*
 * Tells the panel's callback combine sort was chosen; does nothing without a callback.
 */
package com.oblaren.winguo.hybrid4.quickpanel;

class CombineSortTask implements Runnable {
	final QuickPanel panel;

	CombineSortTask(QuickPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.callback != null) panel.callback.onCombineSortSelected();
	}
}
