/*
 * Plays a numbered sequence of hint frames, advancing one frame every 120 ms from 1 through 12,
 * each drawn centred at 80% of the view height. startHandWriteAnimaton resets the index and posts
 * startHandWriteAnimatonRun, which builds the next drawable name and requests a redraw, and onDraw
 * loads that name through the widget's getBitmap. Once the index passes mMaxIndex the runnable
 * sets the widget's hint step to 4 and calls stopHandWriteAnimation, which in that step asks the
 * widget to show its satisfaction question.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;

/**
 * Hand write animation view
 * 
 */
class HandWriteAnimationView extends View {

	final WGLifeplatform3in1 widget;

	/**
	 * mStartAnimation gates onDraw; mAnimationRunning makes a second start return while a sequence
	 * plays.
	 */
	int mCurrentIndex = 1;
	int mMaxIndex = 12;

	private Rect src = new Rect();
	private Rect dst = new Rect();

	public boolean mStartAnimation = false;
	public boolean mAnimationRunning = false;
	Object mAnimationLock = new Object();

	private Bitmap mBitmap;
	/**
	 * Name of the frame held in mBitmap; onDraw loads a bitmap only when mMapName differs from it.
	 */
	private String mLastMapName;
	String mMapName;

	private PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Constructor
	 */
	public HandWriteAnimationView(WGLifeplatform3in1 widget, Context context) {
		super(context);

		this.widget = widget;
	}

	public void clear() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!mStartAnimation) {
			return;
		}

		if (!widget.mIsAttached) {
			return;
		}

		// Clear bitmap
		clear();

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// Get bitmap
		if (mLastMapName == null || !mLastMapName.equals(mMapName)) {
			mBitmap = widget.getBitmap(width, height, mMapName,
					Bitmap.Config.ARGB_8888);
		}

		if (mBitmap != null) {
			mLastMapName = mMapName;

			int bWidth = mBitmap.getWidth();
			int bHeight = mBitmap.getHeight();

			src.set(0, 0, bWidth, bHeight);

			// Height is 80% of the view and width keeps the bitmap's ratio, centred: a 200x100
			// view and a 50x40 bitmap give a 100x80 rectangle at (50, 10).
			int h = (int) (height * 0.8f);
			int w = (int) (bWidth * h * 1.0f / bHeight);

			int left = (width - w) / 2;
			int top = (height - h) / 2;

			this.dst.set(left, top, left + w, top + h);

			canvas.setDrawFilter(filter);
			canvas.drawBitmap(mBitmap, src, dst, null);
		}
	}

	public void startHandWriteAnimaton() {
		if (mAnimationRunning) {
			return;
		}

		synchronized (mAnimationLock) {
			mCurrentIndex = 1;
			mStartAnimation = true;
			mAnimationRunning = true;
			// Appends tens then units, so index 1 gives suffix 01 and index 12 gives suffix 12.
			mMapName = "hybrid4_hand_write_hint_drawable_" + mCurrentIndex
					/ 10
					+ mCurrentIndex % 10;

			removeCallbacks(startHandWriteAnimatonRun);
			post(startHandWriteAnimatonRun);
		}
	}

	/**
	 * Also reached from the widget's dismiss, detach and destroy paths; the question appears only
	 * if the widget's step is 4 at that moment.
	 */
	public void stopHandWriteAnimation() {
		synchronized (mAnimationLock) {
			removeCallbacks(startHandWriteAnimatonRun);

			mStartAnimation = false;
			mAnimationRunning = false;
			clear();

			// At step 4 show the satisfaction quest
			if (widget.mCurrentHandWriteHintStep == 4) {
				widget.showSatisfactionQuest();
			}
		}
	}

	private Runnable startHandWriteAnimatonRun = new Runnable() {

		@Override
		public void run() {
			if (!widget.mIsAttached) {
				return;
			}

			synchronized (mAnimationLock) {
				// The index passes mMaxIndex after the last frame, which ends the sequence.
				if (mCurrentIndex > mMaxIndex) {
					widget.mCurrentHandWriteHintStep = 4;
					stopHandWriteAnimation();
				} else {
					postInvalidate();
					mCurrentIndex++;
					mMapName = "hybrid4_hand_write_hint_drawable_"
							+ mCurrentIndex / 10
							+ mCurrentIndex % 10;
					postDelayed(this, 120);
				}
			}
		}
	};
}
