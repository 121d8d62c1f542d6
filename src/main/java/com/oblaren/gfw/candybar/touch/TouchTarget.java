/*
 * Hooks and hints the dispatcher needs from whatever owns the target: hit-test geometry and
 * filters, an optional detector, the session and click lifecycle, and touch coordinates.
 */
package com.oblaren.gfw.candybar.touch;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public interface TouchTarget {
	/* detection */
	TouchDetector getDetector();

	/* dispatch hints */
	boolean isPassThrough();
	boolean isTouchTarget(View v);
	/**
	 * Checked first. When it is null the dispatcher falls back to getTargetView, then to
	 * getRootGroup.
	 */
	Rect getTouchRegion();
	ViewGroup getRootGroup();
	View getTargetView();
	boolean isWidgetAllowed(String pkg);

	/* lifecycle */
	void onFirstTouch();
	void onClickFinished();
	void onReset();
	void onClickConfirmed(Object extra);

	/* touch input */
	void onTouchDown(int x, int y, Object extra);
	void onTouchMove(int x, int y, Object extra);
	void onTouchUp(int x, int y, Object extra);

	/* geometry update */
	void updateRegion(int left, int top, int right, int bottom, 
			int width, int height);
}
