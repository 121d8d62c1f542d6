/*
 * Owns a full-screen overlay popup that takes no input. Its content is a surface view wired to a
 * touch interceptor and a target. show() posts a delayed message that HandwritingHandler turns
 * into showOrUpdate, and stop() dismisses the popup. destroy() dismisses it, tears down the
 * surface and drops its references, after which every method that calls checkNotDestroyed throws.
 * pause and resume are forwarded to the interceptor, which must be a TouchDispatcher.
 */
package com.oblaren.gfw.candybar.touch;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

import com.oblaren.gfw.candybar.external.ExternalCandybar;
import com.oblaren.gfw.candybar.external.GBHWSurfaceView;
import com.oblaren.gfw.candybar.external.OverlayPopup;

final public class HandwritingSupport {
	//----------------------------------------------------------------
	// Handler (惰性显示)
	//----------------------------------------------------------------
	private Handler handler = new HandwritingHandler(this);

	static final int MSG_SHOW = 0;
	//----------------------------------------------------------------
	// Fields
	//----------------------------------------------------------------
	private Activity activity;
	private OverlayPopup popup;
	private ExternalCandybar touchInterceptor;
	private boolean destroyed = false;
	//----------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------
	public HandwritingSupport(Activity activity,
			ExternalCandybar touchInterceptor, TouchTarget target) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		this.activity = activity;
		this.touchInterceptor = touchInterceptor;
		GBHWSurfaceView surfaceView = new GBHWSurfaceView(this.activity, touchInterceptor, target);
		// Sized to the display's full pixel width and height.
		popup = new OverlayPopup(surfaceView, dm.widthPixels, dm.heightPixels);
		popup.setBackgroundDrawable(null);
		popup.setClippingEnabled(false);
		// Not touchable and not focusable, so the popup neither takes input nor steals focus from
		// the activity.
		popup.setTouchable(false);
		popup.setFocusable(false);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		popup.setLayoutInScreenEnabled(true);
	}

	//----------------------------------------------------------------
	// State check (监测是否已释放资源，避免异常状态下操作)
	//----------------------------------------------------------------
	private void checkNotDestroyed() {
		if (destroyed) {
			throw new RuntimeException("can not use destroyed GBDesktopHandwritingSupport");
		}
	}

	//----------------------------------------------------------------
	// Overlay
	//----------------------------------------------------------------
	final void showOrUpdate() {
		// Checked again here because the message can run after destroy(), when popup is null.
		if (destroyed) return;
		if (popup.isShowing()) {
			popup.update();
		} else {
			// The first display places the popup at the origin; later calls only refresh it.
			popup.showAtOffset(0, 0);
		}
	}
	//----------------------------------------------------------------
	// Public API
	//----------------------------------------------------------------
	public final void destroy() {
		// stop() runs before destroyed is set, so its check passes. A second destroy() throws from
		// stop().
		stop();
		if (popup != null) {
			final View content = popup.getContentView();
			if (content != null) {
				// The cast relies on the content being the surface view passed in the constructor.
				GBHWSurfaceView surfaceView = (GBHWSurfaceView) content;
				surfaceView.destroy();
			}
			popup.setContentView(null);
		}
		activity = null;
		popup = null;
		touchInterceptor = null;
		destroyed = true;
		// Drops any deferred show that is still queued.
		handler.removeMessages(MSG_SHOW);
	}

	public final void forceLayout() {
		checkNotDestroyed();
		if (popup != null) {
			popup.updateFlags(true);
		}
	}

	public final void refreshSurface() {
		checkNotDestroyed();
		if (popup != null) {
			View view = popup.getContentView();
			if (view != null) {
				((GBHWSurfaceView) view).refreshVisibility();
			}
		}
	}

	public final void pause() {
		checkNotDestroyed();
		// The cast throws ClassCastException if the interceptor is some other ExternalCandybar
		// implementation.
		if (popup != null && touchInterceptor != null) {
			((TouchDispatcher) touchInterceptor).pause();
		}
	}

	public final void resume() {
		checkNotDestroyed();
		if (popup != null && touchInterceptor != null) {
			((TouchDispatcher) touchInterceptor).resume();
		}
	}

	/**
	 * Not guarded by checkNotDestroyed. After destroy() popup is null, so the call does nothing.
	 */
	public final void show() {
		if (popup != null && !popup.isShowing()) {
			// Repeated calls before the 250 ms delay ends queue several messages. Each is
			// harmless, because showOrUpdate only updates a popup that is already showing.
			handler.sendMessageDelayed(Message.obtain(handler, MSG_SHOW), 250);
		}
	}

	public final void stop() {
		checkNotDestroyed();
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
