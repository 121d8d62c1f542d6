/*
 * Draws an image view's bitmap itself, shrinking it to fit the measured view size, and tracks
 * whether a touch is in progress. onDraw takes the bitmap from a plain bitmap drawable or from the
 * current child of a state-list drawable, and leaves every other case to the standard ImageView
 * drawing. onTouchEvent clears touchActive on press, queues message 0 on mHandler, and on release
 * sets touchActive again under mLock and drops that message.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class AdaptiveImageView extends ImageView {
    View.OnClickListener clickListener;
	Object mLock = new Object();
    boolean touchActive = true;
    Handler mHandler;
    View mView;   
    
	public AdaptiveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        // The handler is built around this view, so delayed touch messages are delivered with
        // access to it.
        mHandler  = new ViewHandler(this);
        mView     = AdaptiveImageView.this;
		this.setWillNotDraw(false);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Repainting on every state change lets onDraw pick up the state-list child that matches
		// the new pressed or focused state.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		Bitmap bitmap = null;
		if (drawable == null) {
			super.onDraw(canvas);
			return;
		} else if (drawable instanceof StateListDrawable) {
			// getCurrent returns the child chosen for the present drawable state, so the drawn
			// bitmap follows presses.
			BitmapDrawable bmDrawable = (BitmapDrawable) ((StateListDrawable) drawable).getCurrent();
			if (bmDrawable != null) {
			    bitmap = bmDrawable.getBitmap();
			} else {
			    bitmap = null;
			}
		} else if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			super.onDraw(canvas);
			return;
		}

		// A recycled bitmap can no longer be drawn, so the default drawing takes over.
		if(bitmap == null || bitmap.isRecycled()){
			super.onDraw(canvas);
			return;
		}
		
		try {
			Matrix vMatrix = new Matrix();
			int Width = bitmap.getWidth();
			int Height = bitmap.getHeight();
			int measuredWidth = getMeasuredWidth();
			int measuredHeight = getMeasuredHeight();
			// Scales down only, keeping the aspect ratio. For a 200x300 view and a 400x100 bitmap,
			// only the width is too large, so the scale is 0.5 and the bitmap is drawn at 200x50.
			// When both sides are too large, the smaller ratio wins: a 100x100 view and a 400x200
			// bitmap give 0.25, so it is drawn at 100x50. A bitmap smaller than the view on both
			// sides matches no branch and is drawn unscaled at the top-left corner.
			if (measuredWidth <= Width && measuredHeight >= Height) {
				float initScale = (float) measuredWidth / Width;
				vMatrix.postScale(initScale, initScale);
			} else if (measuredWidth >= Width && measuredHeight <= Height) {
				float initScale = (float) measuredHeight / Height;
				vMatrix.postScale(initScale, initScale);
			} else if (measuredWidth <= Width && measuredHeight <= Height) {
				float widthScale = (float) measuredWidth / Width;
				float heightScale = (float) measuredHeight / Height;
				float initScale = (widthScale < heightScale) ? widthScale : heightScale;
				vMatrix.postScale(initScale, initScale);
			}
			Paint vPaint = new Paint();
			vPaint.setAntiAlias(true);
			canvas.drawBitmap(bitmap, vMatrix, vPaint);
		} catch (Exception e) {
			// Any drawing failure falls back to the standard ImageView drawing.
			super.onDraw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchActive = false;
			// message 0 is delivered after 100 ms unless the touch ends first
			mHandler.sendEmptyMessageDelayed(
					0, 
					100L);
			break;
		}
		case MotionEvent.ACTION_UP:
			synchronized (mLock) {
			    touchActive = true;
			    // Taking mLock keeps the flag reset and the message removal together as one step.
			    mHandler.removeMessages(0);
			}
			break;
		}
		// Passing the event on keeps the normal press and click handling of the view.
		return super.onTouchEvent(ev);
	}
	/**
	 * Stores the given click listener.
	 */
	public void setListener( OnClickListener l){
		clickListener = l;
	}	
}
