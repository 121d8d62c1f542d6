/*
 * ImageView that can be forced to a fixed pixel size and can overlay a badge bitmap at the top
 * right of its image. setFixedSize makes onMeasure request exact dimensions, and setBadge supplies
 * the badge that onDraw paints after the normal image.
 */
package com.oblaren.winguo.hybrid4.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WGImageView extends ImageView {

	boolean mShowBadge = false;
	Bitmap mBitmap;

	int mWidth = 0;
	int mHeight = 0;

	Matrix mMatrix = new Matrix();

	public WGImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int dipToPx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 4 dip at density 1.5 gives 6 + 0.5 = 6.5, truncated to 6.
		int px = (int) (dip * scale + 0.5f);
		return px;
	}

	public void setFixedSize(int width, int height) {
		mWidth = width;
		mHeight = height;
		requestLayout();
	}

	public void setBadge(boolean show, Bitmap bitmap) {
		mShowBadge = show;
		// Does not request a redraw, so the badge changes on the next draw.
		mBitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mShowBadge && getDrawable() != null) {
			if (mBitmap != null && !mBitmap.isRecycled()) {
				try {
					int width = getMeasuredWidth();
					int bmpWidth = mBitmap.getWidth();

					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG));

					// Badge takes a third of the width, drawn at the top right
					mMatrix.reset();
					// With a 150 px wide view and a 50 px badge the scale is 1; at density 2 the x
					// offset is 100 - 8 + 1 = 93.
					mMatrix.postScale(width / 3f / bmpWidth, width / 3f
							/ bmpWidth);
					mMatrix.postTranslate(width / 3f * 2
							- dipToPx(mContext, 4) + 1, 0);

					canvas.drawBitmap(mBitmap, mMatrix, null);
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only mWidth decides the mode; once it is nonzero, mHeight is also used as an exact size,
		// even when it is 0.
		if (mWidth != 0) {
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
