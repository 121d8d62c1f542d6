/*
 * Draws a progress bar across 78% of its width, with a fill cropped from a separate bitmap and a
 * percentage label right-aligned beside it. layout sizes the bar from the background bitmap, and
 * setProgress crops the fill image to the progress and updates the label. draw paints the
 * background, fill and label from the sprite's top-left corner. setImageResource and
 * setFillResource must run before setProgress, which crops the fill bitmap using the background's
 * pixel size.
 */
package com.oblaren.winguo.hybrid4.utils.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.oblaren.gfc.cache.BitmapDecoder;

public class ProgressSprite extends Sprite implements ProgressAware {
	private Rect fillSrcRect = new Rect();
	private RectF fillDstRect = new RectF();
	private Bitmap fillBitmap;
	private Bitmap fullBitmap;

	private Paint paint;
	private String text;
	private float scale;
	private float textX;

	public ProgressSprite(Context context) {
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
		if(mBitmap != null) {
			// The bar height keeps the background's aspect at 78% width: a 500×20 bitmap in a
			// 1000-pixel sprite gives 20 × 780 / 500 = 31.
			mHeight = (int) (mBitmap.getHeight() * (0.78f * mWidth) / mBitmap.getWidth());
			dstRect.left = 0;
			dstRect.top = 0;
			dstRect.right = mWidth * 0.78f;
			dstRect.bottom = mHeight;
			// Screen pixels per background pixel, reused to size the cropped fill.
			scale = dstRect.right / (float) srcRect.right;

			paint.setTextSize(mHeight * 1.4f);
			text = "0%";
			float measureText = paint.measureText(text);
			// Places the label's right edge at 98% of the sprite width, with its baseline at the
			// bar's bottom.
			textX = (0.98f) * mWidth - measureText;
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
		if (isDisposed() || progress <= 0) {
			return;
		}
		if (null != fillBitmap && !fillBitmap.isRecycled()) {
			fillBitmap.recycle();
		}
		float percent = progress / 100.0f;
		// The crop width spans 1%..99% of the background width; with 500 pixels, progress 50 gives
		// 250.
		int width = (int) ((percent * (0.98f) + 0.01f) * srcRect.right);
		int height = srcRect.bottom;
		fillSrcRect.right = width;
		fillSrcRect.bottom = height;
		fillBitmap = Bitmap.createBitmap(fullBitmap, 0,0, width, height);
		fillDstRect.right = width * scale;
		fillDstRect.bottom = height * scale;
		text = new StringBuffer().append(progress).append('%').toString();
		float measureText = paint.measureText(text);
		textX = (0.98f) * mWidth - measureText;
	}
}
