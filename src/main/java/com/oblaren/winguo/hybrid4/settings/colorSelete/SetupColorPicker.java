/*
 * Color wheel: a ring painted with a sweep gradient around a filled knob showing the current
 * color. A touch outside the knob maps its angle around the view's centre to a point along the
 * same color stops and makes that the knob color; a press that starts inside the knob only shows a
 * highlight ring. The knob paint's color is the picker's value, read and written through getColor
 * and setColor.
 */
package com.oblaren.winguo.hybrid4.settings.colorSelete;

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

public final class SetupColorPicker extends View {

	/**
	 * The first and last stops are equal, so the ring has no seam where the sweep wraps.
	 */
	private final int[] mColors = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF000000, 0xFFFFFFFF, 0xFF00FFFF,
			0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
	private Paint ringPaint;
	private Paint centerPaint;

	/**
	 * These sizes are static, so every instance shares the values the latest constructor read.
	 */
	private static int centerX = 180;
	private static int centerY = 180;

	private static int knobRadius = 64;

	private boolean pressing;

	private boolean insideOnDown;

	/*
	 * Linearly interpolates one color channel.
	 */
	private int lerpChannel(int c0, int c1, float t) {
		// Example: from 0 to 255 at t 0.4 gives round(102) + 0 = 102.
		return Math.round((c1 - c0) * t) + c0;
	}

	/*
	 * Samples the color at position t (0..1) along the given colors.
	 */
	private int sampleGradient(int[] colors, float t) {
		int result = 0;

		if (t <= 0) {
			result = colors[0];
		} else if (t >= 1) {
			result = colors[colors.length - 1];
		} else {
			// find where t lies between the colors
			// pos is 0..colors.length-2
			final float fpos = t * (colors.length - 1);
			// With nine stops and t 0.3, fpos is 2.4, so stops 2 and 3 are blended at weight 0.4.
			final int pos = (int) fpos;
			final float w = fpos - pos;
			final int c0 = colors[pos];
			final int c1 = colors[pos + 1];

			result = Color.argb(lerpChannel(Color.alpha(c0), Color.alpha(c1), w), lerpChannel(Color.red(c0),
					Color.red(c1), w), lerpChannel(Color.green(c0), Color.green(c1), w), lerpChannel(Color.blue(c0),
					Color.blue(c1), w));
		}
		return result;
	}

	public SetupColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		SweepGradient sweepGradient = new SweepGradient(0, 0, mColors, null);

		// centerX is the ring's outer radius; touches and drawing both measure from the view's
		// midpoint.
		centerX = centerY = (int) getResources().getDimension(R.dimen.colorselete_diameter);
		knobRadius = (int) getResources().getDimension(R.dimen.colorselete_knobradius);

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(sweepGradient);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(knobRadius);
		ringPaint.setColor(Color.BLUE);
		ringPaint.setSubpixelText(true);
		ringPaint.setAntiAlias(true);

		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setSubpixelText(true);
		centerPaint.setAntiAlias(true);
	}

	public void setColor(int c) {
		centerPaint.setColor(c);
	}

	public int getColor() {
		return centerPaint.getColor();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centre radius of the stroke, so its outer edge lands on centerX; with centerX 180 and
		// stroke 64 it is 148, painting 116 to 180.
		float rings = centerX - ringPaint.getStrokeWidth() * 0.5f;
		canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

		canvas.drawOval(new RectF(-rings, -rings, rings, rings), ringPaint);
		canvas.drawCircle(0, 0, knobRadius, centerPaint);

		if (pressing) {
			// setAlpha changes the paint's color, so the saved color is put back to keep getColor
			// returning the picked value.
			final int oldcolor = centerPaint.getColor();
			centerPaint.setStyle(Paint.Style.STROKE);
			if (insideOnDown) {
				centerPaint.setAlpha(0xFF);
			} else {
				centerPaint.setAlpha(0x80);
			}
			canvas.drawCircle(0, 0, knobRadius + centerPaint.getStrokeWidth(), centerPaint);
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(oldcolor);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float nx = event.getX() - getMeasuredWidth() / 2;
		final float ny = event.getY() - getMeasuredHeight() / 2;
		final double dr = Math.sqrt((double) (nx * nx + ny * ny));

		boolean inknob = false;
		if (dr <= knobRadius) {
			inknob = true;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// pressing is true only for downs inside the knob, and while it holds, moves only
			// track whether the finger is still inside to switch the highlight alpha.
			pressing = inknob;
			if (inknob) {
				insideOnDown = true;
				invalidate();
				break;
			}
			// a touch outside the knob picks a color like a move
		case MotionEvent.ACTION_MOVE:
			if (pressing) {
				if (insideOnDown != inknob) {
					insideOnDown = inknob;
					invalidate();
				}
			} else {
				// atan2 gives -pi to pi, turning clockwise on screen as the sweep gradient does;
				// dividing by 2 pi and adding 1 to negatives yields 0 to 1, so a touch straight
				// above the centre gives -0.25 and then 0.75.
				float ratio = (float) Math.atan2(ny, nx) / 6.283185f;
				if (ratio < 0) {
					ratio += 1.0f;
				}

				setColor(sampleGradient(mColors, ratio));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressing) {
				pressing = false;
				invalidate();
			}
			break;
		}
		return true;
	}

}
