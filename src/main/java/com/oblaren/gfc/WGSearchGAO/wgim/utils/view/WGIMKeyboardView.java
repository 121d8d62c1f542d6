/*
 * Keyboard view that paints keys into an off-screen bitmap the size of the display, over an
 * optional background, and copies that bitmap to the screen in onDraw. A CellLayout supplies the
 * keys, hit testing and measured size. When the base class reports a changed key, only that key's
 * rectangle in the bitmap is cleared and redrawn. Clicks and long clicks go to the listeners, with
 * each button cast to KeyItem.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;

public class WGIMKeyboardView extends WGIMButtonContainerView {

	private Bitmap buffer;
	private Canvas bufferCanvas;

	private DrawableLoader bgDrawable = null;

	private CellLayout keyboardLayout = null;
	
	private KeyListener onKeyClickedListener = null;
	private KeyFilter onKeyLongClickedListener = null;
	
	public WGIMKeyboardView(Context context) {
		super(context);
		
		try {
			final DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// If creation fails, out of memory included, there is no buffer: redraws are skipped
			// and onDraw draws nothing.
			buffer = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			
		} catch (Exception e) {
			buffer = null;
			
		} catch (OutOfMemoryError e) {
			buffer = null;
		}
		
		if (buffer != null) {
			bufferCanvas = new Canvas(buffer);
		} else {
			bufferCanvas = null;
		}
	}
	
	private final boolean hasBuffer() {
		return buffer != null && bufferCanvas != null;
	}
	
	private final void redrawLayout() {
		if (!hasBuffer()) {
			return;
		}
		
		assert bufferCanvas != null;
		
		final Canvas canvas = bufferCanvas;
		// REPLACE drops the one-key clip left by redrawButton, which would otherwise limit this
		// clear to that key.
		canvas.clipRect(0.f, 0.f,
				(keyboardLayout != null ? keyboardLayout.getWidth() : getWidth()),
				(keyboardLayout != null ? keyboardLayout.getHeight() : getHeight()),
				Region.Op.REPLACE);
		// CLEAR leaves transparent pixels, so old keys do not show through.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		if (keyboardLayout != null) {
			keyboardLayout.draw(canvas);
		}
	}
	
	private final void redrawButton(StatefulSkinView button) {
		if (!hasBuffer()) {
			return;
		}
		
		assert bufferCanvas != null;
		
		final Canvas canvas = bufferCanvas;

		// Clipping to the key keeps the neighbouring keys' pixels intact.
		canvas.clipRect(button.getBounds(), Region.Op.REPLACE);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		button.draw(canvas);
	}
	
	public final void setKeyboardLayout(CellLayout layout, boolean redraw) {
		// Setting the same layout again is ignored and the buffer is left untouched.
		if (keyboardLayout == layout) return;
		
		keyboardLayout = layout;
		// Only the buffer is repainted here; the screen follows after requestRedraw, hence the
		// flag.
		redrawLayout();

		if (redraw) {
			requestRedraw();
		}
	}
	
	@Override
	protected final void onButtonClicked(StatefulSkinView button) {
		if (onKeyClickedListener != null) {
			onKeyClickedListener.onKeyPressed((KeyItem)button);
		}
	}
	
	@Override
	protected boolean onButtonLongClicked(StatefulSkinView button) {
		// Without a listener this returns false, which in state 7 makes the base class post a
		// delayed release.
		return (onKeyLongClickedListener != null ? onKeyLongClickedListener.acceptsKey((KeyItem)button) : false);
	}
	
	@Override
	protected void onButtonChanged(StatefulSkinView button) {
		redrawButton(button);
	}
	
	public final CellLayout getKeyboardLayout() {
		return keyboardLayout;
	}
	
	/**
	 * Requests layout, so a new layout size is measured, and a redraw of the buffer.
	 */
	public final void requestRedraw() {
		requestLayout();
		invalidate();
	}
	
	@Override
	protected final StatefulSkinView findButtonAt(int x, int y) {
		return (keyboardLayout == null ? null : keyboardLayout.getCellAt(x, y));
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		if (!hasBuffer()) {
			return;
		}
		
		if (bgDrawable != null) {
			final Drawable drawable = bgDrawable.getDrawable();
			if (drawable != null) {
				// The background goes first so the key bitmap lands on top.
				drawable.setBounds(0, 0, getWidth(), getHeight());
				drawable.draw(canvas);
			}
		}
		
		canvas.drawBitmap(buffer, 0.f, 0.f, null);
	}
	
	@Override
	protected final void onMeasure(int wSpec, int hSpec) {
		if (keyboardLayout == null) {
			setMeasuredDimension(0, 0);
		} else {
			setMeasuredDimension(keyboardLayout.getWidth(), keyboardLayout.getHeight());
		}
	}

	public final void setBgDrawable(DrawableLoader _loader) {
		bgDrawable = null;
		bgDrawable = _loader;
	}

	public final void setOnKeyClickedListener(KeyListener listener) {
		onKeyClickedListener = listener;
	}
	
	public final void setOnKeyLongClickedListener(KeyFilter listener) {
		onKeyLongClickedListener = listener;
	}
	
	public final void trash() {
		// Clearing the canvas first makes hasBuffer false, so later redraws and onDraw stop before
		// touching the recycled bitmap.
		bufferCanvas = null;
		
		if (buffer != null) {
			if (!buffer.isRecycled()) {
				buffer.recycle();
			}
			
			buffer = null;
		}
		
		innerDestroy();
	}
	
}
