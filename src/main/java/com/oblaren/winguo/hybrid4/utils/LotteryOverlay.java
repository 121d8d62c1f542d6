/*
 * Tears down an overlay view attached to the window manager. It removes the view, clears the close
 * button's background, recycles the background bitmap and clears the lottery update flag. The null
 * check on overlayView makes repeated close calls do nothing.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oblaren.gfc.sdk.VersionChecker;

public class LotteryOverlay {

	private RelativeLayout overlayView;

	private CloseButtonView closeButton;

	private BitmapDrawable background;

	private WindowManager windowManager;

	public void close() {
		if (overlayView != null) {
			windowManager.removeView(overlayView);
			// Because this is nulled, a second close returns without touching the window manager
			// again.
			overlayView = null;

			if (closeButton != null) {
				closeButton.setBackgroundDrawable(null);
				closeButton = null;
			}

			if (background != null) {
				Bitmap bitmap = background.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					// The overlay was removed above, so nothing on screen should draw this bitmap
					// anymore.
					bitmap.recycle();
				}
			}

			VersionChecker checker = VersionChecker.peekInstance();
			checker.clearUpdateFlag("lottery");
		}
	}
}
