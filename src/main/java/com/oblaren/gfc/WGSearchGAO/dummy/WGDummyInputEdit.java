/*
 * EditText whose system keyboard handling depends on suppressIme. While it is false, the field
 * takes TYPE_NULL input, is text-selectable on API 11 and later, and hides the system keyboard
 * after every touch and key release. While it is true, the inflated input type and multi-line mode
 * are restored. The framework-created InputConnection is kept for other code to use.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.oblaren.gfc.base.util.DeviceInfo;

public class WGDummyInputEdit extends EditText {
	private Bitmap lineBitmap;
	private InputConnection inputConnection;
	private boolean drawLine = false;
	private boolean drawAllLines = false;
	private boolean suppressIme = false;
	private float lineWidth = Float.MAX_VALUE;
	private Paint linePaint;
	private final int defaultInputType;
	private Rect clipBounds = new Rect();
	
	public WGDummyInputEdit(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0x800000FF);
		linePaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1));
		// Captured before setSuppressIme overwrites the input type, so the inflated type can be
		// restored later.
		defaultInputType = getInputType();
		setSuppressIme(suppressIme);
		hideIme();
	}

	public final boolean isSuppressIme() {
		return suppressIme;
	}

	public final void hideIme() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public final void showIme() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	}

	public InputConnection getInputConnection() {
		return inputConnection;
	}

	public final void setSuppressIme(boolean suppressIme) {
		this.suppressIme = suppressIme;
		if (this.suppressIme) {
			setInputType(defaultInputType);
			setRawInputType(defaultInputType);
			setSingleLine(false);
		} else {
			setInputType(EditorInfo.TYPE_NULL);
			if (DeviceInfo.sdkVersion >= 11) {
				setRawInputType(InputType.TYPE_CLASS_TEXT);
				setTextIsSelectable(true);
			}
		}
		setFocusable(true);
		requestFocus();
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Long-press is allowed only while suppressIme is false; otherwise it is disabled and the
		// keyboard is also hidden on attach.
		if (!suppressIme) {
			setLongClickable(true);
		} else {
			setLongClickable(false);
			hideIme();
		}
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Null until the framework requests a connection; replaced on each request.
		inputConnection = super.onCreateInputConnection(outAttrs);
		return inputConnection;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = super.onKeyUp(keyCode, event);
		if (!suppressIme)
			hideIme();
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		if (!suppressIme)
			hideIme();
		return result;
	}

	public final void setIsDrawAllLine(boolean enable) {
		drawAllLines = enable;
		// Disabling recycles the line bitmap unless it is already recycled.
		if (!drawAllLines) {
			if (lineBitmap != null) {
				if (!lineBitmap.isRecycled())
					lineBitmap.recycle();
			}
		}
	}

	public final void setIsDrawLine(boolean enable) {
		drawLine = enable;
	}
}
