/*
 * Forwards panel events to the launcher. Widget and inner app selections add items to the screen,
 * and edit start and finish pause and resume handwriting support when it exists. Panel show, panel
 * hide and drag start each call a single launcher method.
 */
package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.app.innerapp.InnerAppInfo;
import com.oblaren.launchersupport.widget.WidgetInfo;

@SuppressWarnings("rawtypes")
class WidgetAppListener implements PanelCallback {

	final Launcher launcher;

	WidgetAppListener(Launcher host) {
		launcher = host;
	}

	@Override
	public void onWidgetSelected(WidgetInfo info) {
		launcher.addWidgetToScreen(info);
	}

	@Override
	public void onAppSelected(InnerAppInfo info) {
		// Add Inner App icon to screen
		launcher.addInnerAppToScreen(info);
	}

	@Override
	public void onEditStarted() {
		// =>HandwritingSupport.pause()
		if (launcher.handwritingSupport != null) {
			// A null handwriting support is skipped, so editing still proceeds without it.
			launcher.handwritingSupport.pause();
		}
	}

	@Override
	public void onEditFinished() {
		// =>HandwritingSupport.resume()
		if (launcher.handwritingSupport != null) {
			launcher.handwritingSupport.resume();
		}
	}

	@Override
	public void onPanelShown() {
		launcher.addWidgetFromPicker();
	}

	@Override
	public void onPanelHidden() {
		launcher.addFolderToScreen();
	}

	@Override
	public void onDragStarted() {
		// Both search arguments are passed as null.
		launcher.startSearch(null, null);
	}

}
