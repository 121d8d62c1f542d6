/*
 * Draws a string at the item's top-left corner in a colour chosen from the button state. Measures
 * itself as the bounds of that string at the largest tried size that fits. The copy constructor
 * carries the text, paint reference, colour sources and starting size; the fitted size is
 * recomputed by the next onMeasure.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.buttons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.oblaren.gfc.WGSearchGAO.resource.ResourceId;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.ColorSource;
import com.oblaren.gfc.text.TextRenderer;

public class TextButton extends BaseButton {
	
	private String text = null;
	
	private Paint paint = null;
	private ColorSource colorProvider = null; // 优先级高
	private ResourceId colorSupplier = null;
	
	/**
	 * Starting size for the search in onMeasure; textSize keeps the fitted result used by
	 * drawContent.
	 */
	private float minTextSize = 0.0f;
	private float textSize = 0.0f;
	
	public TextButton(String _text) {
		setText(_text);
	}
	
	public TextButton(TextButton src) {
		super(src);
		
		setText(src.getText());
		setPaint(src.getPaint());
		setColorProvider(src.getColorProvider());
		setColorSupplier(src.getColorSupplier());
		setMinTextSize(src.getMinTextSize());
	}

	private final void setText(final String _text) {
		assert _text != null;
		
		text = _text;
	}
	
	@Override
	protected final void drawContent(Canvas canvas, int state) {
		assert canvas != null;
		
		if (text == null || text.length() <= 0) {
			return;
		}
		
		// The provider, given the state passed to draw, wins over the supplier; the colour is
		// opaque black when neither is set.
		int color = 0xFF000000;
		if (colorProvider != null) {
			color = colorProvider.getColor(state);
		} else if (colorSupplier != null) {
			color = colorSupplier.get();
		}
		
		if (paint == null) {
			TextRenderer.drawTextAndGetWidth(
					canvas, 
					text, 
					getLeft(), 
					getTop(), 
					color,
					textSize,
					null);
		} else {
			// The paint reference is shared with copies, so colour and size are set on every draw.
			paint.setColor(color);
			paint.setTextSize(textSize);
			
			TextRenderer.drawText(
					canvas, 
					text, 
					getLeft(), 
					getTop(), 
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

	@Override
	public Object clone() {
		return copy();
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
	
	public final String getText() {
		return text;
	}
	
	@Override
	public final BaseButton copy() {
		return new TextButton(this);
	}
	
	@Override
	protected final void onMeasure(int w, int h) {
		Rect textBounds = null;
		
		textSize = 0.0f;
		
		if (text != null && text.length() > 0) {
			// Steps down by 0.1 from minTextSize until the bounds are strictly smaller than w and
			// h. With minTextSize 0 the loop never runs, textBounds stays null and the size is
			// 0x0. Running out of sizes leaves textSize at or below zero, which also gives 0x0.
			for (textSize = minTextSize; textSize > 0.0f; textSize -= .1f) {
				textBounds = TextRenderer.getTextBounds(text, textSize, null);
				if (textBounds == null) break;
				
				if (textBounds.width() < w && textBounds.height() < h) {
					break;
				}
			}
		}
		
		if (textBounds == null || textSize <= 0.0f) {
			setMeasuredDimension(0, 0);
		} else {
			setMeasuredDimension(textBounds.width(), textBounds.height());
		}
		
	}
	
}
