/*
 * Draws one string, taken from getText(), centred in the item's content area. On measure, fitText
 * searches down from the configured starting size in steps of 0.1 for the first size whose bounds
 * fit, and stores that size with the drawing offsets. onDraw then draws the base item and the text
 * at those offsets. A key built with a parent registers with it and copies the parent's vertical
 * offset, so the parent has to be measured before the child.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.LinkedList;

import com.oblaren.gfc.WGSearchGAO.resource.ResourceId;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.ColorSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;
import com.oblaren.gfc.text.TextRenderer;

public abstract class TextKey extends ContainerItem {

	private TextKey parent = null;
	
	private Paint paint = null;
	private ColorSource colorProvider = null; // 优先级高
	private ResourceId colorSupplier = null;
	
	private float textSize = 0.0f;
	private float textX = 0.0f;
	private float textY = 0.0f;
	
	private float minTextSize = 0.0f;
	
	private final LinkedList children2 = new LinkedList();

	protected TextKey() {
		super();
	}

	protected TextKey(DrawableSource _bg, TextKey _parent) {
		super(_bg);
		
		parent = _parent;
		
		if (parent != null) {
			parent.addChildItem(this);
		}
	}
	
	protected TextKey(final TextKey src) {
		super(src);
		
		setPaint(src.getPaint());
		setColorProvider(src.getColorProvider());
		setColorSupplier(src.getColorSupplier());
		setMinTextSize(src.getMinTextSize());
	}

	private final void addChildItem(TextKey child) {
		assert child != null;
		
		if (!children2.contains(child)) {
			children2.add(child);
		}
	}
	
	/**
	 * Clears size and offsets first, so missing text or a failed fit leaves the offsets at zero
	 * instead of the previous measure's values.
	 */
	private final boolean fitText() {
		textSize = 0.0f;
		textX = 0.0f;
		textY = 0.0f;

		final String text = getText();

		if (text == null || text.length() <= 0) {
			return false;
		}

		// 从初始字号开始逐步缩小，直到文字能放入内容区域
		textSize = minTextSize;
		// Tries the current size, then subtracts 0.1 and stops once it reaches zero or less: a
		// start of 20 tries 20, 19.9, 19.8 and so on. Width and height must both be strictly below
		// the content size.
		do {
			final Rect textBounds = TextRenderer.getTextBounds(text, textSize, null);
			
			if (textBounds == null) {
				return false;
			}

			if (textBounds.width() < getContentWidth() &&
				textBounds.height() < getContentHeight()) {
				// Padding 5, content width 100, text width 40 and left 2 give 5 + 30 - 2 = 33;
				// subtracting left centres the glyphs rather than the pen origin.
				textX = getHorContentPadding() + (getContentWidth() - textBounds.width()) / 2 - textBounds.left;
				
				if (parent != null) {
					textY = parent.getTextY();
				} else {
					// Measuring a fixed glyph instead of the text gives every parentless key of
					// the same size the same baseline.
					final Rect bounds = TextRenderer.getTextBounds("繁", textSize, null);
					textY = getVerContentPadding() + (getContentHeight() - bounds.height()) / 2 - bounds.top;
				}
						
				return true;
			}
		} while (!((textSize -= .1f) <= 0.0f));
		
		return false;
	}
	
	private final void drawText(Canvas canvas) {
		if (canvas == null) {
			return;
		}

		final String text = getText();
		if (text == null || text.length() <= 0) {
			return;
		}
		
		// The provider, read with the current state, wins over the supplier; the colour is opaque
		// black if neither is set.
		int color = 0xFF000000;
		if (colorProvider != null) {
			color = colorProvider.getColor(getState());
		} else if (colorSupplier != null) {
			color = colorSupplier.get();
		}
		
		if (paint == null) {
			TextRenderer.drawTextAt(
					canvas, 
					text, 
					getLeft() + textX, 
					getTop()  + textY, 
					color,
					textSize,
					null);
			
		} else {
			paint.setColor(color);
			paint.setTextSize(textSize);
			
			canvas.drawText(text, 
					getLeft() + textX, 
					getTop()  + textY, 
					paint);
		}
	}
	
	public final void setPaint(Paint _paint) {
		paint = _paint;
	}
	
	public final void setColorSupplier(ResourceId _supplier) {
		colorSupplier = null;
		colorSupplier = _supplier;
	}
	
	public final void setColorProvider(ColorSource _provider) {
		colorProvider = _provider;
	}
	
	public final void setMinTextSize(float size) {
		if (size < 0.0f) return;
		minTextSize = size;
	}

	public final ColorSource getColorProvider() {
		return colorProvider;
	}
	
	public final ResourceId getColorSupplier() {
		return colorSupplier;
	}

	public final float getMinTextSize() {
		return minTextSize;
	}
	
	public final Paint getPaint() {
		return paint;
	}

	public final float getTextY() {
		return textY;
	}
	
	public abstract String getText();
	
	@Override
	protected final void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		drawText(canvas);
	}
	
	@Override
	protected final void onMeasure(int wSpec, int hSpec) {
		super.onMeasure(wSpec, hSpec);
		fitText();
	}
	
}
