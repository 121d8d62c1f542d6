/*
 * Tells the panel's callback pro sort was chosen; skipped without a callback.
 */
package com.oblaren.winguo.hybrid4.quickpanel;

class ProSortTask implements Runnable {
	final QuickPanel panel;

	ProSortTask(QuickPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		if (panel.callback != null) panel.callback.onProSortSelected();
	}
}
