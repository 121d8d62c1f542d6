package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.ctie.CtieHost;

/**
 * Attaches the host's widget (the tiles page) to the workspace and hands it back; null leaves the
 * holder empty.
 */
class PendingWidgetCapture implements Runnable {
	final LoadTask owner;
	final ThemeHolder result;

	PendingWidgetCapture(LoadTask owner, ThemeHolder holder) {
		this.owner = owner;
		this.result = holder;
	}

	public final void run() {
		CtieHost widget = owner.launcher.host.getWidgetInfo();

		if (widget != null) {
			owner.launcher.host.attachCtieHost(widget);
			result.theme = widget;
		}
	}
}
