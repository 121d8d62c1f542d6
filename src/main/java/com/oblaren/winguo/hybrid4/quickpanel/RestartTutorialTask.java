package com.oblaren.winguo.hybrid4.quickpanel;

import com.oblaren.winguo.hybrid4.R;

class RestartTutorialTask implements Runnable {
	final QuickPanel panel;

	RestartTutorialTask(QuickPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		// Collapsing then showing puts the panel, visible, at its closed offset, from where the
		// tutorial pulls it down.
		panel.hide();
		panel.show();
		panel.setBackgroundColor(panel.getResources().getColor(R.color.quick_panel_translucent));
		if (panel.tutorialOverlay != null) {
			panel.tutorialOverlay.start();
		}
	}
}
