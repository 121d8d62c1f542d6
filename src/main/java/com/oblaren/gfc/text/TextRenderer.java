/*
 * Draws and measures single strings on a Canvas. Each Paint is set up from a color, a text size
 * and an optional typeface. drawTextAndGetWidth and drawText treat x and y as the top-left corner
 * of the text's measured bounds and move the baseline by the bounds' offsets, while drawTextAt
 * uses x and y as the baseline origin. A null canvas, a null or empty string, or a non-positive
 * size makes a call do nothing, return zero, or return an empty Rect.
 */
package com.oblaren.gfc.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class TextRenderer {
	
	public static int drawTextAndGetWidth(
			final Canvas canvas, 
			final String str, 
			final float x, 
			final float y, 
			final int color, 
			final float fontSize,
			final Typeface typeface) {
		int width = 0;

		if (canvas == null 
				|| str == null 
				|| str.length() <= 0 
				|| fontSize <= 0f) {
			return width;
		}

		Paint p = new Paint();
		p.setSubpixelText(true);
		p.setAntiAlias(true);
		p.setColor(color);
		p.setTextSize(fontSize);
		if (typeface != null) {
			p.setTypeface(typeface);
		}
		Rect b = new Rect();
		// Bounds are relative to the baseline origin, so top is negative. With left 1 and top -12,
		// a call at (10, 20) draws at (9, 32).
		p.getTextBounds(str, 0, str.length(), b);
		// x and y are the top-left corner of the text bounds
		canvas.drawText(str, x - b.left, y - b.top, p);

		// The width comes from the measured ink bounds, not from the advance width.
		width = b.width();

		return width;
	}

	public static Rect getTextBounds(
			final String str,
			final float fontSize,
			final Typeface typeface) {
		Rect b = null;
		
		if (str == null || str.length() <= 0 || fontSize <= 0f) {
			// A zero Rect rather than null, so callers can read its width and height directly.
			b = new Rect(0, 0, 0, 0);
		} else {
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setTextSize(fontSize);
			if (typeface != null) {
				p.setTypeface(typeface);
			}
			b = new Rect();
			p.getTextBounds(str, 0, str.length(), b);
		}
		
		return b;
	}
	
	public static void drawText(
			final Canvas canvas, 
			final String str,
			final float x,
			final float y, 
			final Paint paint) {
		if (canvas == null || str == null || str.length() <= 0) {
			return;
		}

		Rect bounds = new Rect();
		// The caller's Paint is used as given, so its size, color and typeface decide the bounds.
		paint.getTextBounds(str, 0, str.length(), bounds);
		canvas.drawText(str, x - bounds.left, y - bounds.top, paint);
	}

	public static void drawTextAt(
			final Canvas canvas, 
			final String str, 
			final float x, 
			final float y, 
			final int color, 
			final float fontSize,
			final Typeface typeface) {
		if (canvas == null || 
				str == null || 
				str.length() <= 0 || 
				fontSize <= 0f) {
			return;
		}

		Paint p = new Paint();
		p.setSubpixelText(true);
		p.setAntiAlias(true);
		p.setColor(color);
		p.setTextSize(fontSize);
		if (typeface != null) {
			p.setTypeface(typeface);
		}
		// No bounds offset is applied here, so y is the baseline and glyphs rise above it.
		canvas.drawText(str, x, y, p);
	}

}
