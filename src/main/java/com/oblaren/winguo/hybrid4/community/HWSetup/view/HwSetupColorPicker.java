/*
 * Color wheel: a ring painted with a sweep gradient surrounds a center dot that shows the current
 * color. Touching anywhere outside the dot picks the ring color at the finger's angle through
 * interpolateColor, which rebuilds the gradient's color by hand from the same array. Pressing the
 * dot instead marks it with a highlight ring until release. getColor and setColor read and write
 * the dot's paint color, which is the picker's value.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblaren.winguo.hybrid4.R;

public final class HwSetupColorPicker extends View {
	/**
	 * Static, so all instances share them; each constructor overwrites them from resources.
	 */
	private static int centerX = 180;
	private static int centerY = 180;
	private static int dotRadius = 64;
	/**
	 * Stops of the sweep gradient, evenly spaced around the circle; the first and last entries are
	 * equal, so the ring closes without a seam at the start angle.
	 */
	private final int[] mColors = new int[] { -65536, -65281, -16776961,
			-16777216, -1, -16711681, -16711936, -256, -65536 };
	private Paint centerPaint;
	/**
	 * While pressed, tells whether the finger is still within the center dot; it selects full or
	 * half alpha for the highlight.
	 */
	private boolean inside;
	/**
	 * Set when a touch starts inside the dot; picking by angle is suppressed until release.
	 */
	private boolean pressed;
	private Paint ringPaint;

	public HwSetupColorPicker(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);

		// Centred at the origin because onDraw moves the canvas origin to the view centre before
		// drawing the ring.
		SweepGradient localSweepGradient = new SweepGradient(0.0F, 0.0F,
				this.mColors, (float[]) null);

		centerX = (int) getResources()
				.getDimension(R.dimen.hw_setup_col_block_piece);
		centerY = (int) getResources()
				.getDimension(R.dimen.hw_setup_col_block_piece);
		dotRadius = (int) getResources().getDimension(
				R.dimen.hw_setup_col_pan_radius);
		this.ringPaint = new Paint(1);
		this.ringPaint.setShader(localSweepGradient);
		this.ringPaint.setStyle(Paint.Style.STROKE);
		this.ringPaint.setStrokeWidth(dotRadius);
		this.ringPaint.setColor(-16776961);
		this.ringPaint.setSubpixelText(true);
		this.ringPaint.setAntiAlias(true);
		this.centerPaint = new Paint(1);
		this.centerPaint.setSubpixelText(true);
		this.centerPaint.setAntiAlias(true);
	}

	private int lerp(int paramInt1, int paramInt2, float paramFloat) {
		// Rounded linear step from paramInt1 toward paramInt2: lerp(0, 255, 0.5f) is round(127.5)
		// + 0 = 128.
		return Math.round(paramFloat * (paramInt2 - paramInt1)) + paramInt1;
	}

	/**
	 * Treats the array as evenly spaced stops from 0 to 1 and blends each ARGB channel of the two
	 * stops around paramFloat. With nine colors, 0.3 gives 2.4, which blends entries 2 and 3 at
	 * 0.4. The clamps keep index i + 1 inside the array.
	 */
	private int interpolateColor(int[] paramArrayOfInt, float paramFloat) {
		if (paramFloat <= 0.0F) {
			return paramArrayOfInt[0];
		}

		if (paramFloat >= 1.0F) {
			return paramArrayOfInt[(-1 + paramArrayOfInt.length)];
		}

		float f1 = paramFloat * (-1 + paramArrayOfInt.length);
		int i = (int) f1;
		float f2 = f1 - i;
		int j = paramArrayOfInt[i];
		int k = paramArrayOfInt[(i + 1)];
		int m = lerp(Color.alpha(j), Color.alpha(k), f2);
		int n = lerp(Color.red(j), Color.red(k), f2);
		int i1 = lerp(Color.green(j), Color.green(k), f2);
		int i2 = lerp(Color.blue(j), Color.blue(k), f2);

		return Color.argb(m, n, i1, i2);
	}

	public int getColor() {
		return this.centerPaint.getColor();
	}

	protected void onDraw(Canvas paramCanvas) {
		// The oval radius is centerX minus half the stroke, so the stroke's outer edge sits
		// centerX from the centre. With centerX 180 and stroke 64 the radius is 148 and the ring
		// spans 116 to 180.
		float f = centerX - 0.5f * this.ringPaint.getStrokeWidth();

		paramCanvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

		RectF localRectF = new RectF(-f, -f, f, f);
		paramCanvas.drawOval(localRectF, this.ringPaint);
		paramCanvas.drawCircle(0.0F, 0.0F, dotRadius, this.centerPaint);
		if (this.pressed) {
			// setAlpha changes the paint color, so the color is saved here and restored after the
			// highlight, leaving getColor unaffected.
			int i = this.centerPaint.getColor();
			this.centerPaint.setStyle(Paint.Style.STROKE);

			if (this.inside) {
				this.centerPaint.setAlpha(255);
			} else {
				this.centerPaint.setAlpha(128);
			}

			paramCanvas.drawCircle(0.0F, 0.0F, dotRadius
					+ this.centerPaint.getStrokeWidth(), this.centerPaint);
			this.centerPaint.setStyle(Paint.Style.FILL);
			this.centerPaint.setColor(i);
		}
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// Touch coordinates are measured from the view centre, the same origin onDraw translates to.
		float f1 = paramMotionEvent.getX() - getMeasuredWidth() / 2;
		float f2 = paramMotionEvent.getY() - getMeasuredHeight() / 2;
		double d = Math.sqrt(f1 * f1 + f2 * f2);

		// Inside means within the center dot's radius.
		boolean i = d <= dotRadius ? true : false;

		switch (paramMotionEvent.getAction()) {
		// A press inside the dot starts the highlight and stops here.
		case MotionEvent.ACTION_DOWN:
			this.pressed = i;
			if (i) {
				this.inside = true;
				invalidate();
				break;
			}
			// a press outside the center picks a color like a move does
		case MotionEvent.ACTION_MOVE:
			if (this.pressed) {
				if (this.inside != i) {
					this.inside = i;
					invalidate();
				}
			} else {
				// Angle of the finger as a fraction of a full turn. atan2 gives -0.5 to 0.5, and
				// adding 1 to negatives maps it to 0 up to 1, matching where the sweep gradient
				// starts; a finger straight below the centre gives 0.25.
				float f4 = (float) Math.atan2(f2, f1) / 6.283185f;

				if (f4 < 0.0F) {
					f4 += 1.0F;
				}

				this.centerPaint.setColor(interpolateColor(this.mColors, f4));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Release ends the highlight, and the dot's color stays as it was.
			if (this.pressed) {
				this.pressed = false;
				invalidate();
			}
		}

		// Consumes every event so the later move and up events of the gesture keep arriving.
		return true;
	}

	public void setColor(int paramInt) {
		this.centerPaint.setColor(paramInt);
	}
}
