/*
 * Image button that paints a blurred cyan glow in the shape of its bitmap while it is pressed or
 * focused. The constructor prepares one blur paint. onAttachedToWindow stores the drawable. onDraw
 * draws the normal button and then, only in those states, the bitmap's alpha mask centered on top
 * of it.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HighLightImageButton extends ImageButton {
	
	private Paint highlightPaint = new Paint();
	private Drawable mDrawable;
	
	public HighLightImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HighLightImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		highlightPaint.setColor(Color.CYAN);
		highlightPaint.setFilterBitmap(true);
		highlightPaint.setAntiAlias(true);
		float density = getContext().getResources().getDisplayMetrics().density;
		// The blur radius follows screen density: at density 2 it is 30 pixels.
		highlightPaint.setMaskFilter(new BlurMaskFilter(density * 15, BlurMaskFilter.Blur.NORMAL));
		highlightPaint.setPathEffect(new CornerPathEffect(0.5f));
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		postInvalidate();
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The glow uses the drawable held at attach time, not the result of getDrawable() at draw
		// time.
		mDrawable = getDrawable();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The glow appears only for a bitmap drawable and only while the button is pressed or
		// focused.
		if ((isPressed() || isFocused()) && mDrawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) mDrawable).getBitmap();
			// extractAlpha keeps only the alpha channel and blurs it with the mask filter,
			// producing a halo outline of the image.
			Bitmap alphaBm = bitmap.extractAlpha(highlightPaint, null);
			// Centers the mask on the button: a 120-pixel-wide button and a 100-pixel mask give x
			// = 10.
			int x = (getWidth() - alphaBm.getWidth()) / 2;
			int y = (getHeight() - alphaBm.getHeight()) / 2;
			canvas.drawBitmap(alphaBm, x, y, highlightPaint);
		}
	}
}
