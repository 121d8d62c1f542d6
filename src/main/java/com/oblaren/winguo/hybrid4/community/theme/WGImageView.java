/*
 * An image view that can be forced to a fixed size and can draw an overlay bitmap in its top-right
 * corner over the image. ThemeGridAdapter sets the size once per cell and the overlay for each
 * item.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

public class WGImageView extends ImageView{
	
	Bitmap mBitmap = null;
	boolean showOverlay = false;
	int mWidth = 0;
	int mHeight = 0;
	Matrix mMatrix = new Matrix();

	public WGImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private int dpToPx(Context context, int dp) {
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // Rounds to the nearest pixel; for example, 4 dp at density 3 gives 12.
	    int px = (int) (dp * displayMetrics.density + 0.5f);
	    return px;
	}
	
	public void setFixedSize(int w, int h) {
		mWidth = w;
		mHeight = h;
		this.requestLayout();
	}
	
	/**
	 * Does not invalidate the view; the change shows at the next draw.
	 */
	public void setOverlay(boolean show, Bitmap bitmap) {
		showOverlay = show;
		mBitmap = bitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The overlay is drawn only when an image drawable is present.
		if (showOverlay && getDrawable() != null && mBitmap != null && !mBitmap.isRecycled()) {
			try {
				int cw = getMeasuredWidth();
				int bw = mBitmap.getWidth();
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG));

				// draw the overlay at a third of the width in the top right corner
				mMatrix.reset();
				// The overlay is scaled to a third of the view width and keeps its aspect ratio.
				// With cw 350 and density 3, its left edge is at 233.3 - 12 + 1 = 222.3 px.
				mMatrix.postScale((cw / 3f) / bw, (cw / 3f) / bw);
				mMatrix.postTranslate((cw / 3f) * 2 - dpToPx(getContext(), 4) + 1, 0);
				
				canvas.drawBitmap(mBitmap, mMatrix, null);
			} catch (Exception ex) {
				// ignore
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A width of 0 means no fixed size, so the parent's specs apply; mHeight counts only when
		// the width is non-zero.
		if (mWidth != 0) {
			super.onMeasure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
