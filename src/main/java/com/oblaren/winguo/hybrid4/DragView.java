/*
 * The floating bitmap that follows the finger during a drag. attachAt adds it to the DragLayer
 * with pinned DragLayoutParams and starts a DragMover, and moveTo repositions it using the touch
 * offset. setProgress, driven by the mover, scales the drawing from reduced size up to the full
 * bitmap, and setPaint lets drop targets tint it. remove() takes it off the layer, and detaching
 * from the window recycles the bitmap, so it cannot be drawn after that.
 */
package com.oblaren.winguo.hybrid4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewParent;

public class DragView extends View implements DragEventListener {
	private Bitmap mBitmap;
	DragMover mover;
	private DragLayer dragLayer;
	
	private float scale = 1.0f;
	private DragLayoutParams layoutParams;

	private int touchOffsetX; // 记录触摸点与元素根据原点的偏移
	private int touchOffsetY;

	private Paint paint;

	/**
	 * Enlargement applied to the cropped bitmap in the second constructor; the first constructor
	 * leaves it at 0.
	 */
	private float scaleFactor;

	public DragView(Context context, DragLayer layer, Bitmap bitmap, int offsetX, int offsetY) {
		super(context);
		dragLayer = layer;
		mover = new DragMover(false, 110, this);
		final Bitmap b = bitmap;
		mBitmap = b;
		touchOffsetX = offsetX;
		touchOffsetY = offsetY;
	}

	/**
	 * Crops the source region and enlarges it by a factor that adds 24 px to the width. For
	 * example, srcWidth 96 gives 120/96 = 1.25, a 120-pixel-wide bitmap, and a touch offset moved
	 * by 12 so the grab point stays centered. The source bitmap is recycled afterwards, so the
	 * caller must not use it again.
	 */
	public DragView(Context context, DragLayer layer, Bitmap orgBitmap, int left, int top,
			int srcLeft, int srcTop, int srcWidth, int srcHeight) {
		super(context);
		dragLayer = layer;
		mover = new DragMover(false, 110, this);

		// use zooming bitmap.
		final int shaderSize = 24; // extra margin around the scaled bitmap
		
		Matrix matrix = new Matrix();
		float physicalW = srcWidth;

		// Create a matrix used for the enlargement transition effect.
		scaleFactor = (physicalW + shaderSize) / physicalW;
		matrix.setScale(scaleFactor, scaleFactor);
		
		mBitmap = Bitmap.createBitmap( orgBitmap, srcLeft, srcTop, srcWidth, srcHeight, matrix, true );
		touchOffsetX = left + shaderSize / 2;
		touchOffsetY = top + shaderSize / 2;

		if (orgBitmap != null)
			if (!orgBitmap.isRecycled()) {
				orgBitmap.recycle();
			}
	}

	private int getInsetTop() {
		return dragLayer.getInsetTop();
	}

	public void attachAt(int left, int top) {
		DragLayer dl = dragLayer;
		dl.addView(this);
		
		int x = left;
		int y = top;
		final Bitmap bmp = mBitmap;
		
		DragLayoutParams lp = new DragLayoutParams(0, 0);
		lp.width = bmp.getWidth();
		lp.height = bmp.getHeight();
		// Subtracting the touch offset keeps the spot the user grabbed under the finger.
		lp.x = x - touchOffsetX;
		lp.y = y - touchOffsetY;
		lp.pinned = true;
		layoutParams = lp;
		setLayoutParams(lp);
		mover.start();
	}

	void moveTo(int x, int y) {
		layoutParams.x = x - touchOffsetX;
		layoutParams.y = y - touchOffsetY;
		setLayoutParams(layoutParams);
	}

	@Override
	public void setProgress(float r, float transY) {
		// At r 0 the scale is 1/scaleFactor, which draws the enlarged bitmap at the original item
		// size; at r 1 it is 1. With scaleFactor 1.25 and r 0.5, the scale is 1.125/1.25 = 0.9.
		scale = ((scaleFactor - 1.0f) * r + 1.0f) / scaleFactor;
		invalidate();
	}

	public int getParentTop() {
		ViewParent parent = getParent();

		int h = 0;
		Activity activity = (Activity) getContext();
		View root = activity.getWindow().getDecorView();
		while (parent != null) {
			if (parent instanceof View) {
				h += ((View) parent).getTop();
			} else if (parent == root) {
				h += root.getTop();
				break;
			}
			parent = parent.getParent();
		}
		return h;
	}

	@Override
	public void onDragFinished() {
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mBitmap.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Below full size, the canvas is shifted by half the shrinkage so the image stays
		// centered; the offset is computed from the width and used for both axes.
		if (scale < 0.999f) {
			float width = (float) this.mBitmap.getWidth();
			float translate = (width - width * scale) / 2;
			canvas.translate(translate, translate);
			canvas.scale(scale, scale);
		}
		final Bitmap bmp = mBitmap;
		canvas.drawBitmap(bmp, 0f, 0f, paint);
	}

	/**
	 * Current implementation always measures and layouts based on the bitmap
	 * size,
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final Bitmap bmp = mBitmap;
		setMeasuredDimension(bmp.getWidth(), bmp.getHeight());
	}

	/**
	 * Removes the view only if it is attached, then drops the layer and params references;
	 * attachAt cannot be called again after this.
	 */
	void remove() {
		ViewParent parent = getParent();
		if (parent != null) {
			DragLayer dl = dragLayer;
			dl.removeView(this);
		}
		dragLayer = null;
		layoutParams = null;
	}

	/**
	 * A null paint draws the bitmap untinted; invalidate redraws it right away.
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
		invalidate();
	}
}
