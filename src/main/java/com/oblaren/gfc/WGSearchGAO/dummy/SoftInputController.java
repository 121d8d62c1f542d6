/*
 * Ties an input host's view and connection to a WGDummyIMRootView. attach must run before show,
 * hide or destroy: it stores the root and host, registers the size listener and fetches the host's
 * view. show binds the editor connection and asks the root to display the view. hide finishes
 * input and asks the root to hide it, and destroy hides and then drops every reference.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

import android.view.View;
import android.view.inputmethod.InputConnection;

import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.FrameworkBase;

public final class SoftInputController {
	private FrameworkBase inputHost = null;
	private View inputView = null;
	private WGDummyIMRootView rootView = null;
	/**
	 * Overwritten by each show's flags and handed to the root as its soft input mode; the root
	 * measures the container only for 2 and pins it in layout only for 1.
	 */
	private int inputMode = 2;
	private int orientation = WGDummyIMRootView.VERTICAL;
	private EnvSizeChangedListener sizeListener = new EnvSizeChangeHandler(
			this);

	public final void show(InputConnection editor, int flags) {
		if (rootView != null && !rootView.isShowing()) {
			inputMode = flags;
			rootView.setOrientation(orientation);
			inputHost.bindConnection(editor);
			rootView.showInputView(inputView, inputMode);
		}
	}

	public final void attach(WGDummyIMRootView root, FrameworkBase host) {
		assert (root != null);
		assert (host != null);
		rootView = root;
		rootView.setEnvSizeChangedListener(sizeListener);
		inputHost = host;
		inputView = inputHost.getView();
		resetOrientation();
	}

	public final void destroy() {
		hide();
		rootView.setEnvSizeChangedListener(null);
		rootView = null;
		inputView = null;
		inputHost = null;
	}

	void onLayoutChanged() {
		int height = rootView.getHeight() - rootView.getPaddingTop()
				- rootView.getPaddingBottom();
		int width = rootView.getWidth() - rootView.getPaddingLeft()
				- rootView.getPaddingRight();
		switch (orientation) {
		case WGDummyIMRootView.HORIZONTAL:
			break;
		case WGDummyIMRootView.VERTICAL:
			break;
		}
	}

	void resetOrientation() {
		orientation = WGDummyIMRootView.VERTICAL;
	}

	public final void hide() {
		if (rootView != null && rootView.isShowing()) {
			inputHost.finishInput();
			rootView.hideInputView();
		}
	}
}
