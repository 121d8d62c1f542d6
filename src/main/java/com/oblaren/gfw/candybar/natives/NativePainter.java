/*
 * Wraps a native painter that is addressed by an int handle kept in mNativePainter. init asks the
 * native side for a new handle, destroying any earlier one, and marks the wrapper as initialised.
 * Every other public operation except isValid first runs checkNotReleasedLocked and then passes
 * the handle, with its arguments, to the matching native method. destory frees the native painter
 * and clears both the handle and the flag, so callers must run init again before drawing.
 */
package com.oblaren.gfw.candybar.natives;

public class NativePainter {
	
	/**
	 * Handle returned by nInit; zero means no native painter is held.
	 */
	private int mNativePainter;
	/**
	 * Set by init and cleared by destory; together with the handle it decides whether
	 * checkNotReleasedLocked throws.
	 */
	private boolean mIsInit;
	 
	/**
	 * Throws only when init has run and the handle is zero; before any init, or after destory has
	 * cleared mIsInit, the check passes.
	 */
	private void checkNotReleasedLocked() {
		if (mIsInit && mNativePainter == 0) {
			throw new IllegalStateException("Painter has already been released.");
		}
	}
	
	private native void nCreate(int nativePainter);
	private native void nDestory(int nativePainter);
	private native void nDown(int nativePainter, float x, float y);
	private native void nMove(int nativePainter, float x, float y);
	private native void nUp(int nativePainter, float x, float y);
	private native void nRender(int nativePainter);
	private native void nResize(int nativePainter, int w ,int h);
	private native void nReset(int nativePainter);
	private native void nSetPaintColor(int nativePainter, int paintColor);
	private native void nSetMaxWidth(int nativePainter, int width);
	private native void nSetMinWidth(int nativePainter, int width);
	private native void nSetStrokeWidth(int nativeHWPainter, int width);
	private native void nSetSpeedStep(int nativeHWPainter, int speedStep);
	private native void nSetEableFading(int nativeHWPainter, boolean enable);
	private native int nInit(int paintColor, int maxWidth, int minWidth, int maxSpeed, 
			int strokeWidth, int speedStep, boolean enableFading);
	private native void nFinishHW(int nativePainter);

	public void create() {
		checkNotReleasedLocked();
		nCreate(mNativePainter);
	}
	
	/**
	 * Clearing the flag and the handle after nDestory makes isValid return false without reaching
	 * native code.
	 */
	public void destory() {
		checkNotReleasedLocked();
		nDestory(mNativePainter);
		mIsInit = false;
		mNativePainter = 0;
	}	
	
	public void finishHW() {
		checkNotReleasedLocked();
		nFinishHW(mNativePainter);
	}
	
	public void down(float x, float y) {
		checkNotReleasedLocked();
		nDown(mNativePainter, x, y);
	}
	
	/**
	 * An existing native painter is destroyed first, so repeated init calls replace the handle
	 * instead of leaking the old one. Because mIsInit is set before the check, the check throws if
	 * nInit returned zero.
	 */
	public void init(int paintColor, int maxWidth, int minWidth, int maxSpeed,
			int strokeWidth, int speedStep, boolean enableFading) {
		if (mNativePainter != 0) {
			nDestory(mNativePainter);
		}
		mNativePainter = nInit(paintColor, maxWidth, minWidth, maxSpeed, 
				strokeWidth, speedStep, enableFading);
		mIsInit = true;
		checkNotReleasedLocked();
	}
	
	/**
	 * Returns false without a native call when init has not run or the handle is zero; otherwise
	 * the native side decides.
	 */
	public boolean isValid() {
		if (!mIsInit || mNativePainter == 0) {
			return false;
		}
		return nIsValid(mNativePainter);
	}
	
	public void move(float x, float y) {
		checkNotReleasedLocked();
		nMove(mNativePainter, x, y);
	}
	
	public void render() {
		checkNotReleasedLocked();
		nRender(mNativePainter);
	}
	
	public void resize(int w, int h) {
		checkNotReleasedLocked();
		nResize(mNativePainter, w ,h);
	}
	
	public void reset() {
		checkNotReleasedLocked();
		nReset(mNativePainter);
	}
	
	public void setPaintColor(int paintColor) {
		checkNotReleasedLocked();
		nSetPaintColor(mNativePainter, paintColor);
	}
	
	public void setMaxWidth(int width) {
		checkNotReleasedLocked();
		nSetMaxWidth(mNativePainter, width);
	}
	
	public void setMinWidth(int width) {
		checkNotReleasedLocked();
		nSetMinWidth(mNativePainter, width);
	}
	
	public void setStrokeWidth(int width) {
		checkNotReleasedLocked();
		nSetStrokeWidth(mNativePainter, width);
	}

	public void setSpeedStep(int speedStep) {
		checkNotReleasedLocked();
		nSetSpeedStep(mNativePainter, speedStep);
	}

	public void setEableFading(boolean enableFading) {
		checkNotReleasedLocked();
		nSetEableFading(mNativePainter, enableFading);
	}
	
	public void up(float x, float y) {
		checkNotReleasedLocked();
		nUp(mNativePainter, x, y);
	}
	
	private native boolean nIsValid(int nativePainter);
}
