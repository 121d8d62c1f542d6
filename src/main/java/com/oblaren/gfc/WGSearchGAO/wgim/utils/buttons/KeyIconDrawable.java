/*
 * Draws a drawable chosen by the button state, stretched to the item's bounds. Measures itself
 * from the first drawable's intrinsic size, scaled down to the offered space with its aspect ratio
 * kept. A missing drawable, a non-positive intrinsic size or a non-positive limit measures 0x0.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.buttons;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;

public class KeyIconDrawable extends BaseButton {
		
	private DrawableSource drawableSource = null;
	
	/**
	 * -1 means no cap; a value of zero or more limits the offered height only when it is smaller.
	 */
	private int maxHeight = -1;
	
	public KeyIconDrawable(DrawableSource _drawable) {
		setDrawableSource(_drawable);
	}
	
	public KeyIconDrawable(KeyIconDrawable src) {
		super(src);
		
		setDrawableSource(src.getDrawableSource());
		setMaxHeight(src.getMaxHeight());
	}

	@Override
	protected void drawContent(Canvas canvas, int state) {
		if (drawableSource != null) {
			final Drawable drawable = drawableSource.getDrawable(state);
			
			if (drawable != null) {
				drawable.setBounds(0, 0, getWidth(), getHeight());
				
				// Bounds start at 0,0, so the canvas is moved to the item's corner for the draw
				// and moved back for whatever draws next on it.
				canvas.translate(getLeft(), getTop());
				drawable.draw(canvas);
				canvas.translate(0-getLeft(), 0-getTop());
			}
		}
	}

	public final void setMaxHeight(int height) {
		maxHeight = height;
	}

	public final void setDrawableSource(DrawableSource _source) {
		assert _source != null;
		drawableSource = _source;
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	
	@Override
	public final BaseButton copy() {
		return new KeyIconDrawable(this);
	}
	
	public final DrawableSource getDrawableSource() {
		return drawableSource;
	}
	
	public final int getMaxHeight() {
		return maxHeight;
	}
	
	@Override
	protected final void onMeasure(int maxWidth, int maxHeight) {
		int realWidth = 0;
		int realHeight = 0;
		
		if (maxWidth <= 0) {
			setMeasuredDimension(0, 0);
			return;
		}
		if (maxHeight <= 0) {
			setMeasuredDimension(0, 0);
			return;
		}
		
		// 处理宽高
		if (drawableSource == null) {
			setMeasuredDimension(0, 0);
			return;
		}
		
		final Drawable drawable = drawableSource.getFirstDrawable();
		
		if (drawable == null) {
			setMeasuredDimension(0, 0);
			return;
		}
		
		final int originalWidh = drawable.getIntrinsicWidth();
		final int originalHeight = drawable.getIntrinsicHeight();
		
		if (originalWidh <= 0) {
			setMeasuredDimension(0, 0);
			return;
		}
		if (originalHeight <= 0) {
			setMeasuredDimension(0, 0);
			return;
		}

		if (this.maxHeight >= 0 && this.maxHeight < maxHeight) {
			maxHeight = this.maxHeight;
		}

		if (originalWidh <= maxWidth && originalHeight <= maxHeight) {
			realWidth = originalWidh;
			realHeight = originalHeight;
			
		} else if (originalWidh <= maxWidth || originalHeight <= maxHeight) {
			// Only one side is too large, so it is set to its limit: a 200x100 icon with width
			// limit 150 becomes 150x75.
			if (originalWidh > maxWidth) {
				realWidth = maxWidth;
				realHeight = maxWidth * originalHeight / originalWidh;
			} else {
				realHeight = maxHeight;
				realWidth = maxHeight * originalWidh / originalHeight;
			}

		} else {
			// Both sides are too large, so the tighter ratio wins, compared by cross-multiplying
			// in long to avoid int overflow. 400x200 in 100x80 gives 20000 <= 32000, so the result
			// is 100x50.
			if ((long) maxWidth * originalHeight <= (long) maxHeight * originalWidh) {
				realWidth = maxWidth;
				realHeight = maxWidth * originalHeight / originalWidh;
			} else {
				realHeight = maxHeight;
				realWidth = maxHeight * originalWidh / originalHeight;
			}
		}
		
		setMeasuredDimension(realWidth, realHeight);
	}
	
}
