/*
 * Lets the user draw strokes into an off-screen bitmap sized to the given width and height. A
 * touch-down cancels the preview's pending message 0 and starts a new path, and moves extend it
 * with smoothed curves. A touch-up commits the path to the bitmap and schedules message 0 again
 * after the preview's timeout. onDraw paints the committed bitmap, then any path in progress on
 * top of it.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class StrokeCanvas extends View implements StrokeCanvasControl {

	public List  history;
	public int	count;
	public short[] buffer;
	
	private int width, height;

	private Bitmap mBitmap;
	private Canvas canvas;
	private Path path;
	private Paint bitmapPaint;
	private Paint strokePaint;
	private float lastX, lastY;

	
	final HWSteupStrokWidthPreview preview;
	
	public StrokeCanvas(HWSteupStrokWidthPreview preview, Context context,
			int weight, int height, int strokeMode, int strokeColor) {
		super(context);
		
		this.preview = preview;

		this.width = weight;
		this.height = height;

		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(mBitmap);
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
	
		strokePaint.setStrokeWidth(strokeMode);
		strokePaint.setColor(strokeColor);
		history = new ArrayList();
		buffer = new short[1024 * 4];
		count = 0;
	}



	/**
	 * Needs path to hold a fresh Path; onTouchEvent creates one just before calling this.
	 */
	public void startStroke(float x, float y) {
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	public void extendStroke(float toX, float toY) {
		float dx = Math.abs(toX - lastX);
		float dy = Math.abs(lastY - toY);
		// Moves under 4 pixels on both axes are ignored, which drops jitter. Each accepted point
		// ends a curve at the midpoint, with the previous point as control. For example, moving
		// from (0,0) to (10,6) ends the curve at (5,3).
		if (dx >= 4 || dy >= 4) {
			path.quadTo(lastX, lastY, (lastX + toX) / 2, (lastY + toY) / 2);
			lastX = toX;
			lastY = toY;
		}
	}

	@Override
	public void clear() {
		Paint p = new Paint();
		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		p.setXfermode(xfermode);
		canvas.drawPaint(p);
		invalidate();
	}

	public void endStroke() {
		// The curve ends at a midpoint, so a line to the last accepted point finishes it before it
		// is drawn into the bitmap. Nulling path keeps onDraw from drawing it again as a live
		// stroke.
		path.lineTo(lastX, lastY);
		canvas.drawPath(path, strokePaint);
		path = null;
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();

		if (null != mBitmap && (!mBitmap.isRecycled())) {
			mBitmap.recycle();
		}

		mBitmap = null;
		canvas = null;
		return;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);
		if (path != null)
			canvas.drawPath(path, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			preview.mHandler.removeMessages(0);
			
			path = new Path();
			startStroke(x, y);
			
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			extendStroke(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			
			preview.mHandler.removeMessages(0);
			preview.mHandler.sendMessageDelayed(preview.mHandler.obtainMessage(0),  preview.timeout);
			
			endStroke();
			invalidate();
			break;
		}
		return true;
	}
	
	@Override
	public void setStrokeWidht(int width) {		
		strokePaint.setStrokeWidth(width);
	}
}
