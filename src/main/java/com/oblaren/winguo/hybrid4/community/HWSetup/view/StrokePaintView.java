/*
 * Lets the user draw test strokes for a width preview. Each touch event goes to a StrokeBrush that
 * paints into an off-screen ARGB_4444 bitmap, and onDraw copies that bitmap onto the view. The
 * brush's maximum width is three times the thickness and its minimum a tenth of that, never below
 * a resource minimum. On lift it queues message 0 on the preview's handler after the preview's
 * timeout, and handling that message clears the preview's stroke view. A new touch-down cancels
 * the pending clear.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.oblaren.gfc.display.ResourceUtils;

class StrokePaintView extends View implements StrokeCanvasControl{
	
	final HWSteupStrokWidthPreview preview;

	private int width;
	private int height;
	private Canvas canvas;
	private Bitmap mBitmap;
	private final int minStrokeWidth;

	private int strokeColor;
	
	private StrokeBrush brush = null;
	
	public StrokePaintView(HWSteupStrokWidthPreview preview, Context context , int Width, int Height, int Thickness, int strokeColor ) {
		super(context);
		this.preview = preview;
		this.width = Width;
		this.height = Height;
		mBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_4444);
		canvas = new Canvas(mBitmap);
		this.strokeColor = strokeColor;
		// Resource minimum in pixels, with 10 passed as the default.
		minStrokeWidth = ResourceUtils.getDimensionPixelSize(context, "hwpainter_min_stroke_width", 10);
		int maxStrokeWidth = Thickness * 3;
		int minStrokeWidth;
		// Thickness 20 gives a maximum of 60, and 60/10 = 6 is below a minimum of 10, so the brush
		// minimum is 10. Thickness 50 gives a maximum of 150 and a minimum of 15. The local
		// shadows the field, so this. reads the resource value.
		if (maxStrokeWidth / 10 >= this.minStrokeWidth) {
			minStrokeWidth = maxStrokeWidth / 10;
		} else {
			minStrokeWidth = this.minStrokeWidth;
		}

		brush = new StrokeBrush();
		
		brush.configure(maxStrokeWidth, minStrokeWidth, 250, this.strokeColor);
		brush.configure(maxStrokeWidth, minStrokeWidth, 250, this.strokeColor);
	}
	
	@Override
	public void clear() {
		Paint mPaint = new Paint();
		// CLEAR sets every pixel of the bitmap to transparent; invalidate then redraws the emptied
		// bitmap.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(mPaint);
		invalidate();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Frees the bitmap's pixels once the view leaves the window and drops the canvas and brush
		// with it.
		if (mBitmap != null && mBitmap.isRecycled() == false) {
			mBitmap.recycle();
		}

		mBitmap = null;
		canvas = null;
		brush = null;
	}

	
	@Override
	public void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(mBitmap, 0, 0, null);		
	}

	@Override
	public void setStrokeWidht(int width) {
		// Same rule as the constructor, using the stroke color captured there.
		int w = width *3;
		int minStrokeWidth;
		if( w/10 >= this.minStrokeWidth ) {
			minStrokeWidth = w/10;
		} else {
			minStrokeWidth = this.minStrokeWidth; 
		}
		this.brush.configure(w, minStrokeWidth, 250, this.strokeColor);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		int action = event.getAction();
		
		this.brush.drawPointOnBitmap(x, y, action,
				mBitmap);

		invalidate();
		
		// DOWN cancels a pending clear so a new stroke is not wiped while it is drawn. UP replaces
		// any pending clear with one delayed by preview.timeout. Returning true keeps the MOVE and
		// UP events of the gesture coming.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.preview.mHandler.removeMessages(0); // remove previous message
			break;
		case MotionEvent.ACTION_UP:
			this.preview.mHandler.removeMessages(0); // remove previous message
			this.preview.mHandler.sendMessageDelayed(this.preview.mHandler.obtainMessage(0),
					this.preview.timeout); // send a delay message to clear
			break;
		}
		
		return true;
	}
}
