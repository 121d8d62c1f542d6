/*
 * Animates a pen stroke along a fixed list of 30 points, then slides a hand bitmap back to the
 * first point and replays, for up to three passes in all. The constructor shifts the points so
 * their bounding box starts at zero, and comparePath, called from onLayout, picks a scale so the
 * shape fits the view. drawPathRunnable calls updatePath once per point, which extends the shared
 * Path and moves lastX/lastY, and handBackRunnable then steps lastX/lastY back to startX/startY.
 * onDraw strokes the path and places the bitmap at lastX/lastY, while isTrash, set by
 * stopHandAnimation, makes each pending step return at once.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

class HandView extends View {

	/**
	 * external ref
	 */
	final WGLifeplatform3in1 widget;

	private Rect src = new Rect();
	private Rect dst = new Rect();
	private Paint pan = new Paint();
	private Bitmap mBitmap;

	/**
	 * Raw pixel coordinates of the unscaled shape; the constructor rewrites them in place relative
	 * to their bounding box, and updatePath multiplies them by pathScale.
	 */
	private final int[][] mPoints = new int[][] { { 436, 164 }, { 434, 162 },
			{ 428, 159 }, { 414, 156 }, { 388, 160 }, { 351, 172 },
			{ 305, 195 }, { 262, 222 }, { 232, 250 }, { 207, 276 },
			{ 190, 304 }, { 184, 329 }, { 189, 356 }, { 208, 395 },
			{ 245, 416 }, { 297, 442 }, { 352, 468 }, { 389, 485 },
			{ 426, 509 }, { 458, 539 }, { 477, 570 }, { 481, 591 },
			{ 470, 616 }, { 438, 656 }, { 392, 683 }, { 330, 705 },
			{ 283, 708 }, { 223, 708 }, { 166, 702 }, { 143, 694 } };

	Path path;
	/**
	 * Index of the next point updatePath appends; reaching mMaxIndex ends the pass.
	 */
	int mCurrentIndex;
	/**
	 * control speed (every 1000ms draw a whole path)
	 */
	private long mDrawTime = 1000;
	/**
	 * Passes per start; mDrawCount counts passes already begun, beginning at 1 in
	 * startHandAnimation.
	 */
	int mMaxDrawCount = 3;
	int mDrawCount;

	/**
	 * startX/startY hold the first scaled point and lastX/lastY the pen tip, which onDraw uses to
	 * place the bitmap and handBackRunnable moves back to the start.
	 */
	float startX, startY;
	float lastX, lastY;
	/**
	 * Unlike the locals with the same names in onDraw and updatePath, these hold the x and y
	 * distance from the pen tip to the start once a pass ends; handBackRunnable uses their ratio
	 * as its step.
	 */
	float width, height;
	double length;

	/**
	 * Set by stopHandAnimation and cleared by startHandAnimation; both runnables and onDraw check
	 * it, so a stopped view draws and reschedules nothing.
	 */
	boolean isTrash = false;
	private Object mAnimationLock = new Object();

	private PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public HandView(WGLifeplatform3in1 widget, Context context) {
		super(context);

		this.widget = widget;

		int x;
		int y;
		// mMaxIndex and the min/max fields are declared further down, but field initializers run
		// before this constructor body, so they already hold the point count and the MAX/MIN
		// sentinels here.
		for (int index = 0; index < mMaxIndex; index++) {
			x = mPoints[index][0];
			y = mPoints[index][1];
			if (x < minX) {
				minX = x;
			}
			if (x > maxX) {
				maxX = x;
			}

			if (y < minY) {
				minY = y;
			}
			if (y > maxY) {
				maxY = y;
			}
		}
		// Every point is shifted by the minimums, e.g. (150, 200) with minX 100 and minY 150
		// becomes (50, 50).
		for (int index = 0; index < mMaxIndex; index++) {
			mPoints[index][0] = mPoints[index][0] - minX;
			mPoints[index][1] = mPoints[index][1] - minY;
		}

		// update the maxX
		maxX = maxX - minX;
		maxY = maxY - minY;

		// After the shift the minimum is 0, and the max values are the extents of the point set.
		minX = minX - minX;
		minY = minY - minY;

		pan.setAntiAlias(true);
		pan.setStyle(Paint.Style.STROKE);
		// Compute line thickness
		pan.setStrokeWidth(widget
				.dpToPxFloat(getContext(), 1.5f));
		pan.setColor(Color.argb(128, 255, 255, 255));

		// Scale 1 until the first onLayout with a real size calls comparePath.
		pathScale = 1;
	}

	/**
	 * After this mBitmap is null, so onDraw loads the hint bitmap again on its next call.
	 */
	public void clear() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * Picks pathScale so the shape spans at most 40% of the view width and at most its full
	 * height: a 400x300 view and a 200x300 shape give widthScale 0.8 and heightScale 1.0, so 0.8.
	 * Non-positive sizes keep the previous scale.
	 */
	public void comparePath(int viewWidth, int viewHeight) {
		if (viewWidth <= 0 || viewHeight <= 0) {
			return;
		}

		int mapWidth = maxX - minX;
		int mapHeight = maxY - minY;

		if (mapWidth <= 0 || mapHeight <= 0) {
			return;
		}

		float widthScale = viewWidth * 0.4f / mapWidth;
		float heightScale = viewHeight * 1.0f / mapHeight;

		pathScale = Math.min(widthScale, heightScale);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until updatePath has created the path.
		if (path == null) {
			return;
		}

		super.onDraw(canvas);

		if (isTrash) {
			return;
		}

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// Get bitmap
		if (mBitmap == null) {
			mBitmap = widget.getBitmap(width, height,
					"hybrid4_weather_widget_handwrite_hint",
					Bitmap.Config.ARGB_8888);
		}

		if (mBitmap != null) {
			int bWidth = mBitmap.getWidth();
			int bHeight = mBitmap.getHeight();

			src.set(0, 0, bWidth, bHeight);

			// The bitmap is drawn half as wide as the view with its ratio kept, e.g. a 200x100
			// bitmap drawn 150 wide becomes 75 high.
			int w = (int) (width * 0.5f);
			int h = (int) (bHeight * w * 1.0f / bWidth);

			// Offset so the pen tip sits 10% in from the bitmap's left edge and 12% down from its
			// top.
			int left = (int) (lastX - w * 0.1f);
			int top = (int) (lastY - h * 0.12f);

			dst.set(left, top, left + w, top + h);

			canvas.setDrawFilter(filter);
			canvas.drawPath(path, pan);

			canvas.drawBitmap(mBitmap, src, dst, null);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Only a changed, non-empty size recomputes pathScale.
		if (changed) {
			int width = right - left;
			if (width > 0) {
				int height = bottom - top;
				if (height > 0) {
					comparePath(width, height);
					postInvalidate();
				}
			}
		}
	}

	public void startHandAnimation() {
		// Clears the path, sets the pass count to 1 and removes both runnables before posting, so
		// two schedules never run side by side.
		synchronized (mAnimationLock) {
			isTrash = false;
			mCurrentIndex = 0;
			if (path != null) {
				path.reset();
			}

			// Start draw count
			mDrawCount = 1;
			// Remove callback
			removeCallbacks(drawPathRunnable);
			removeCallbacks(handBackRunnable);
			// post
			post(drawPathRunnable);
		}
	}

	/**
	 * Removes both runnables; isTrash also makes any step that still runs return at once. true
	 * also frees the bitmap.
	 */
	public void stopHandAnimation(boolean clearBitmap) {
		synchronized (mAnimationLock) {
			isTrash = true;
			// Remove callback
			removeCallbacks(drawPathRunnable);
			removeCallbacks(handBackRunnable);
			if (clearBitmap) {
				clear();
			}
		}
	}

	void updatePath() {
		if (path == null) {
			path = new Path();
		}

		// mCurrentIndex must be below mMaxIndex; drawPathRunnable calls this only in that case.
		int[] point = mPoints[mCurrentIndex];
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// Scaled point plus a left margin of 10% of the width and a top margin of 20% of the
		// height less 10% of the width.
		float x = point[0] * pathScale + width * 0.1f;
		float y = point[1] * pathScale + height
				* 0.2f
				- width * 0.1f;

		if (mCurrentIndex == 0) {
			// Start point
			startX = x;
			startY = y;

			path.moveTo(startX, startY);
		} else {
			float preX = lastX;
			float preY = lastY;
			float dx = Math.abs(x - preX);
			float dy = Math.abs(y - preY);
			// A move of 3 pixels or more on either axis is smoothed by a quadratic curve with the
			// previous point as control, ending at the midpoint: previous (10, 10) and new (20,
			// 14) curve to (15, 12). Smaller moves get a straight line.
			if (dx >= 3.0f
					|| dy >= 3.0f) {
				float cx = (x + preX) / 2;
				float cy = (y + preY) / 2;
				path.quadTo(preX, preY, cx, cy);
			} else {
				path.lineTo(x, y);
			}
		}

		lastX = x;
		lastY = y;
		++mCurrentIndex;

		postInvalidate();

		// Spreads a pass over mDrawTime: 1000 / 30 points is 33 ms per point in long division,
		// about 990 ms a pass.
		postDelayed(drawPathRunnable, mDrawTime / mPoints.length);
	}

	/**
	 * Sentinels replaced in the constructor by the extents of the points.
	 */
	int minX = Integer.MAX_VALUE;
	int maxX = Integer.MIN_VALUE;
	int minY = Integer.MAX_VALUE;
	int maxY = Integer.MIN_VALUE;

	float pathScale;

	int mMaxIndex = mPoints.length;

	final Runnable drawPathRunnable = new Runnable() {

		@Override
		public void run() {
			if (isTrash) {
				return;
			}
			// A finished pass clears the stroke and records how far the pen tip is from the start,
			// for handBackRunnable.
			if (mCurrentIndex >= mMaxIndex) {
				/**
				 * Path is already drawn.
				 */
				if (path != null) {
					path.reset();
				}
				width = Math.abs(lastX - startX);
				height = Math.abs(lastY - startY);
				length = Math.hypot(width, height);

				post(handBackRunnable);
			} else {
				updatePath();
			}
		}
	};

	final Runnable handBackRunnable = new Runnable() {

		@Override
		public void run() {
			if (isTrash) {
				return;
			}
			// With no vertical distance the step ratio would divide by zero, so the hand stays
			// where it is.
			if (height <= 0) {
				return;
			}
			// y moves 1 pixel per step toward startY and x moves width/height pixels, so both
			// arrive together; width 100 and height 50 move x by 2 per step.
			if (lastY > startY) {
				lastY -= 1f;
			} else {
				lastY += 1f;
			}

			if (lastX > startX) {
				float value = width * 1.0f / height;
				lastX -= 1f * value;
			} else {
				float value = width * 1.0f / height;
				lastX += 1f * value;
			}

			float disX = Math.abs(lastX - startX);
			float disY = Math.abs(lastY - startY);

			// Within a pixel on either axis snaps to the exact start; another pass starts 1500 ms
			// later until mDrawCount reaches mMaxDrawCount.
			if (disX <= 1 || disY <= 1) {
				lastX = startX;
				lastY = startY;

				postInvalidate();
				// Redraw the path until mMaxDrawCount is reached
				if (mDrawCount < mMaxDrawCount) {
					mCurrentIndex = 0;
					++mDrawCount;
					postDelayed(drawPathRunnable, 1500);
				}
				return;
			}
			postInvalidate();
			// Waits 500/height ms per step, cast to int: a 250-pixel return waits 2 ms, anything
			// over 500 pixels 0 ms.
			postDelayed(this, (int) (500.0f / height));
		}
	};
}
