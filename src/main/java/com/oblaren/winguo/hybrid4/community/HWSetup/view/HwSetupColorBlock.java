/*
 * Fills its measured area with a rounded rectangle in a single color. onMeasure sizes the
 * rectangle from the measure spec sizes, and onDraw paints it with the corner radius from
 * resources.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oblaren.winguo.hybrid4.R;

public class HwSetupColorBlock extends View {
	private Paint paint = null;
	private RectF rect = new RectF();
	private float cornerRadius;

	public HwSetupColorBlock(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		cornerRadius = getResources().getDimension(R.dimen.hw_setup_col_block_round);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(32.0F);
		paint.setStyle(Paint.Style.FILL);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int i = MeasureSpec.getSize(widthMeasureSpec);
		int j = MeasureSpec.getSize(heightMeasureSpec);
		rect.set(0.0F, 0.0F, i, j);
	}

	/**
	 * Does not invalidate, so the new color shows only when the view is next drawn.
	 */
	public void setColorValue(int color) {
		paint.setColor(color);
	}
}
