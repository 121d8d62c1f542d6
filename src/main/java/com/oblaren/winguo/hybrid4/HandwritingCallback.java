/*
 * Records handwriting strokes as a text trace and hands it to the search bar. It also supplies the
 * touch region, root view group and detector that the touch layer asks for. Down and move events
 * append "[x,y]" points to one shared buffer, and up appends a stroke end marker. onClickConfirmed
 * then either sends the prefix plus the buffer to the search bar or cancels, and empties the
 * buffer in both cases. The prefix comes from the latest updateRegion call, so a trace sent before
 * any such call has an empty prefix.
 */
package com.oblaren.winguo.hybrid4;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.oblaren.gfw.candybar.touch.ListScrollDetector;
import com.oblaren.gfw.candybar.touch.ScrollDetector;
import com.oblaren.gfw.candybar.touch.TouchDetector;
import com.oblaren.gfw.candybar.touch.TouchTarget;
import com.oblaren.launchersupport.widget.innerwidget.InnerWidgetHostView2;
import com.oblaren.winguo.hybrid4.analytics.Analytics;

class HandwritingCallback implements TouchTarget {

	final Launcher launcher;

	/**
	 * Holds point tokens across strokes until onClickConfirmed clears it. For example, one down at
	 * (10,20) followed by an up gives "[10,20][-1,0]".
	 */
	private StringBuilder actionBuffer;
	private String prefix;

	HandwritingCallback(Launcher host) {
		launcher = host;
		actionBuffer = new StringBuilder();
		prefix = "";
	}

	@Override
	public void updateRegion(int x, int y, int l, int r, int w, int h) {
		if (launcher.mIsDestroyed) {
			return;
		}

		// Only width and height are used, each halved with integer division: w=101, h=50 gives
		// "(50,25)".
		prefix = "(" + String.valueOf(w / 2) + "," + String.valueOf(h / 2)
				+ ")";
	}

	@Override
	public void onTouchDown(int x, int y, Object object) {
		if (launcher.mIsDestroyed) {
			return;
		}

		actionBuffer.append("[" + String.valueOf(x) + ","
				+ String.valueOf(y) + "]");
	}

	@Override
	public void onTouchMove(int x, int y, Object object) {
		if (launcher.mIsDestroyed) {
			return;
		}

		actionBuffer.append("[" + String.valueOf(x) + ","
				+ String.valueOf(y) + "]");
	}

	@Override
	public boolean isWidgetAllowed(String pkgName) {
		if (pkgName.startsWith("com.oblaren.winguo.xface")) {
			return true;
		}

		return false;
	}

	@Override
	public void onTouchUp(int x, int y, Object object) {
		if (launcher.mIsDestroyed) {
			return;
		}

		actionBuffer.append("[-1,0]");
	}

	@Override
	public ViewGroup getRootGroup() {
		if (launcher.mIsDestroyed || launcher.searchBar == null) {
			return null;
		}

		// A non-null search bar is required here even though only the workspace's current screen
		// is returned.
		return launcher.workspace.getCurrentScreen();
	}

	@Override
	public View getTargetView() {
		if (launcher.mIsDestroyed) {
			return null;
		}

		return null;
	}

	@Override
	public Rect getTouchRegion() {
		if (launcher.mIsDestroyed || launcher.searchBar == null
				|| !launcher.searchBar.isShown()) {
			return null;
		}

		return launcher.searchBar.getListBounds();
	}

	@Override
	public TouchDetector getDetector() {
		// Without a visible search bar, a plain scroll detector is returned. Otherwise a
		// list-aware detector bound to the search bar's list view at creation time is returned.
		// Each detector is created once and cached on the launcher, so later calls reuse it.
		if (launcher.searchBar == null || !launcher.searchBar.isShown()) {
			if (launcher.candybarTask == null) {
				launcher.candybarTask = new ScrollDetector(launcher
						.getApplicationContext());
			}

			return launcher.candybarTask;
		}

		if (launcher.candybarHelper == null) {
			launcher.candybarHelper = new ListScrollDetector(launcher
					.getApplicationContext(), launcher.searchBar
					.getListView());
		}

		return launcher.candybarHelper;
	}

	@Override
	public void onReset() {
		// The warning dialog is posted through the launcher's serial bus rather than shown inline.
		launcher.mRBus.postSerial(new WarningDialogTask(this));
	}

	@Override
	public void onFirstTouch() {
		// DO NOTHING
	}

	@Override
	public void onClickFinished() {
		// DO NOTHING
	}

	@Override
	public boolean isPassThrough() {
		return launcher.workspaceContainer != null ? launcher.workspaceContainer.isInEditMode() : false;
	}

	@Override
	public void onClickConfirmed(Object arg) {
		if (launcher.mIsDestroyed || launcher.searchBar == null) {
			return;
		}

		// A null or false argument sends the trace. When the else branch is reached, arg is
		// non-null and true, so a true argument cancels the pending search.
		if (arg == null || !(Boolean) arg) {
			if (!launcher.searchBar.isShown()) {
				// Analytics are recorded only when the search bar was hidden before this confirm.
				Analytics.trackSearchHandwriting(launcher);
			}
			// Ends the whole trace with "[-1,-1]" after the per-stroke "[-1,0]" markers.
			actionBuffer.append("[-1,-1]");
			launcher.searchBar.showWithText(prefix + actionBuffer.toString());
		} else if (arg != null || !(Boolean) arg) {
			launcher.searchBar.cancelPending();
		}
		// Runs on every path past the guard, so each confirm starts the next trace empty. The
		// prefix is kept.
		actionBuffer.setLength(0);
	}

	@Override
	public boolean isTouchTarget(View view) {
		// Only inner widget host views can be touch targets, and only when they report handwriting
		// support.
		if (view instanceof InnerWidgetHostView2) {
			final InnerWidgetHostView2 hostView = (InnerWidgetHostView2) view;
			return hostView.supportHandwritting();
		}
		return false;
	}

}
