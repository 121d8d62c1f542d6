/*
 * An image view whose height follows its width and which closes its LotteryOverlay when a touch is
 * released inside the view's top-right corner.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

class CloseButtonView extends ImageView {

	/**
	 * Hit area in view coordinates, recomputed on every measure pass so it follows size changes.
	 */
	private RectF mRect = new RectF();

	LotteryOverlay overlay;

	protected CloseButtonView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is 0.8957 of the given width and is forced as EXACTLY; for example, a width of
		// 1000 px gives a height of 895 px after the int cast.
		int height = (int) (width * 0.8957f);

		int heightSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightSpec);

		// Close area: top-right corner of the view
		float mLeft = width * 0.85f;
		float mTop = 0;
		float mRight = width;
		float mBottom = height * 0.15f;
		// With width 1000 and height 895, the hit area spans x 850 to 1000 and y 0 to 134.25.
		mRect.set(mLeft, mTop, mRight, mBottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			if (mRect.contains(x, y)) {
				// The overlay field must be assigned before the first release inside the hit area,
				// because nothing in this class sets it.
				overlay.close();
			}
		}

		// Returning true for every action consumes ACTION_DOWN, so the view receives the matching
		// ACTION_UP, and touches do not reach views behind it.
		return true;
	}
}
