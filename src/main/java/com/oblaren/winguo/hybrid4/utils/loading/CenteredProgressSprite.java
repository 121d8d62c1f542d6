/*
 * Draws a progress bar whose fill is a left-hand crop of a separate fill bitmap, with a percentage
 * label centred beneath it. setFillResource decodes the fill image and records its size. layout
 * fixes the bar and label geometry, and setProgress rebuilds the cropped fill and the label text.
 * draw paints the background, then the fill, then the label, after moving to the sprite's top-left
 * corner. Call setFillResource before layout, since layout divides by the fill width.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.oblaren.gfc.cache.BitmapDecoder;

public final class CenteredProgressSprite extends Sprite implements ProgressAware {
	/**
	 * Cropped region of the fill bitmap; left and top stay 0, while right and bottom are set on
	 * each progress step.
	 */
	private Rect fillSrcRect = new Rect();
	private RectF fillDstRect = new RectF();
	/**
	 * Only right and bottom are used, holding the full fill bitmap's pixel size.
	 */
	private Rect bgRect = new Rect();
	private Bitmap fillBitmap;
	private Bitmap fullBitmap;

	private Paint paint;
	private String text;
	private float scale;
	private float textX;
	public CenteredProgressSprite(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffffffff);
	}

	@Override
	public void layout(int parentWidth, int parentHeight) {
		if (isDisposed()) {
			return;
		}
		super.layout(parentWidth, parentHeight);
		// dstRect is null when the base layout found no bitmap; otherwise it is moved from centred
		// coordinates to start at the sprite's top-left.
		if(dstRect != null) {
			dstRect.left = 0;
			dstRect.top = 0;
			dstRect.right = (int) (mWidth);
			dstRect.bottom = mHeight;
			paint.setTextSize(mHeight * 1.6f);
			// Screen pixels per fill-bitmap pixel, applied to the cropped fill in setProgress.
			scale = dstRect.right / (float) bgRect.right;
			// mHeight becomes the label's baseline in draw, at 3.6 times the bar height, so the
			// text sits below the bar.
			mHeight = (int) (mHeight * 3.6);
			text = "0%";
			float measureText = paint.measureText(text);
			textX = (mWidth - measureText) /2;
		}
	}

	@Override
	public void draw(Canvas canvas, long currentTime) {
		if (isDisposed()) {
			return;
		}
		int count = canvas.save();
		RectF dstRect = this.dstRect;
		canvas.translate(left, top);
		if(mBitmap != null) {
			canvas.drawBitmap(mBitmap, srcRect, dstRect, null);
		}
		if (null != fillBitmap && !fillBitmap.isRecycled()) {
			canvas.drawBitmap(fillBitmap, fillSrcRect, fillDstRect, null);
		}
		canvas.drawText(text, textX, mHeight, paint);
		canvas.restoreToCount(count);
	}

	public void setFillResource(int resId) {
		fullBitmap = BitmapDecoder.decodeResource(mContext.getResources(), resId,
						Bitmap.Config.ARGB_8888, null);
		if(fullBitmap != null) {
			bgRect.right = fullBitmap.getWidth();
			bgRect.bottom = fullBitmap.getHeight();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (null != fullBitmap && !fullBitmap.isRecycled()) {
			fullBitmap.recycle();
		}
		if (null != fillBitmap && !fillBitmap.isRecycled()) {
			fillBitmap.recycle();
		}
	}

	@Override
	public void setProgress(int progress) {
		// Progress at or below zero, or a missing fill image, leaves the previous fill and label
		// in place.
		if (isDisposed() || progress <= 0 || fullBitmap == null) {
			return;
		}
		if (null != fillBitmap && !fillBitmap.isRecycled()) {
			fillBitmap.recycle();
		}
		float percent = progress / 100.0f;
		// Maps progress onto 1%..99% of the fill width: with a 400-pixel fill, 50 gives (0.49 +
		// 0.01) × 400 = 200 and 100 gives 396.
		int width = (int) ((percent * (0.98f) + 0.01f) * bgRect.right);
		int height = bgRect.bottom;
		fillSrcRect.right = width;
		fillSrcRect.bottom = height;
		// If the crop cannot be allocated, the error is swallowed and only the rectangles and text
		// update; draw then skips the recycled previous fill.
		try{
			fillBitmap = Bitmap.createBitmap(fullBitmap, 0,0, width, height);
		} catch(OutOfMemoryError error){

		}
		fillDstRect.right = width * scale;
		fillDstRect.bottom = height * scale;
		text = new StringBuffer().append(progress).append('%').toString();
		float measureText = paint.measureText(text);
		textX = (mWidth- measureText) /2;
	}
}
