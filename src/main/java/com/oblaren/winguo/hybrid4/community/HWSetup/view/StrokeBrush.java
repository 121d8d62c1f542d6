package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A StrokeBrush instance is for drawing a series of touch
 * events into a bitmap for preview purpose. 
 */

public final class StrokeBrush {

	public void drawRotatedShape(float posx, float posy, float radius, double angle, Canvas canvas) {
		// These are the sine values at 15-degree steps from 0 to 90 degrees, used to round the
		// corners of the down-point blob.
		double alpha[] = { 0.0, 0.26, 0.5, 0.71, 0.87, 0.97, 1.0 };

		// The radius is rounded up to a whole third, so with radius 29, oneThird is 10.
		float oneThird = (int) Math.ceil(radius / 3.0);

		// outline points of the shape
		int lx[] = new int[24];
		int ly[] = new int[24];

		// Each pass fills one point of each of the four 6-point arcs, giving 24 outline points.
		for (int i = 0; i < 6; i++) {
			lx[i] = (int) (posx - 2.0f * oneThird + 3.0f * oneThird * alpha[6 - i]);
			ly[i] = (int) (posy - 2.0f * oneThird * alpha[i]);
			lx[i + 6] = (int) (posx - 2.0f * oneThird + oneThird * alpha[i]);
			ly[i + 6] = (int) (posy - 2.0f * oneThird * alpha[6 - i]);
			lx[i + 12] = (int) (posx - oneThird * alpha[6 - i]);
			ly[i + 12] = (int) (posy + oneThird * alpha[i]);
			lx[i + 18] = (int) (posx + oneThird * alpha[i]);
			ly[i + 18] = (int) (posy + oneThird * alpha[6 - i]);
		}
		// Point 6 is snapped to join the first and second arcs.
		lx[6] = lx[7];
		ly[6] = ly[5];

		// The shape is rotated by angle minus 140 degrees around the touch point; for the down
		// call, 159 minus 140 gives 19 degrees.
		rotatePoints(lx, ly, 24, posx, posy, angle - 140.0);

		// ready to draw to the screen
		float byte_array[] = new float[1];
		byte_array[0] = 0.0f;
		float pointArray[] = new float[24 * 2];
		for (int i = 0; i < 24; i++) {
			pointArray[2 * i] = lx[i];
			pointArray[2 * i + 1] = ly[i];
		}
		
		Path p = new Path();
        p.moveTo(lx[0], ly[0]);
        for(int i = 1; i< 24;i++) {
        	p.lineTo(lx[i], ly[i]);
        }
        p.close();
        canvas.drawPath(p, paint);
        updateDirtyRect( p ); 
        
	}

	/**
	 * Draw a line segment from (x1, y1) to (x2, y2), changing the
	 * stroke width step by step from w1 to w2.
	 */
	public void drawLineSegment(float x2, float y2, int w2, float x1, float y1, int w1, Canvas canvas) {
		float dx = x2 - x1;
		float dy = y2 - y1;

		// The line is stepped one pixel along its longer axis. For example, with dx=10 and dy=4
		// there are 10 steps, xinc=±1 and yinc=0.4. A zero-length segment draws nothing.
		int num_steps = (int) Math.abs(dx);
		int temp = (int) Math.abs(dy);

		float xinc;
		float yinc;
		if (num_steps > temp) {
			xinc = (dx > 0.0f) ? 1.0f : -1.0f;
			yinc = dy / num_steps;
		} else {
			num_steps = temp;
			xinc = (dx == 0.0f) ? 0.0f : dx / num_steps;
			yinc = (dy > 0.0f) ? 1.0f : -1.0f;
		}

		if (num_steps > 0) {
			// The width changes by an equal amount at each step, so it reaches w2 on the final
			// step.
			float dw = (w2 - w1) / ((float) num_steps);
			float width = w1;

			// Drawing starts from the brush's last point, not from (x1, y1), so the segments join
			// the previous stroke.
			float xold = this.lastX;
			float yold = this.lastY;
			float xf;
			float yf;
			int xi;
			int yi;
			xf = x1;
			yf = y1;

			temp = 0;

			Paint mPaint = this.paint;
			
			Path pathLine = new Path();
			pathLine.moveTo(xold, yold);
			
			while (temp < num_steps) {
				xf += xinc;
				yf += yinc;
				width += dw;
				xi = (int) xf;
				yi = (int) yf;

				mPaint.setStrokeWidth(width);
				// draw one of those little segments
				canvas.drawLine(xi, yi, xold, yold, mPaint);
				pathLine.lineTo(xi, yi);

				xold = xi;
				yold = yi;
				temp++;
			}
			updateDirtyRect( pathLine ); 
			// The paint width is reset to 1 so that the fill of drawRotatedShape is not affected.
			mPaint.setStrokeWidth(1);
		}
	}
	
	private float lastX, lastY;

	private float prevX, prevY;

	private float smoothedSpeed;

	// latest stroke width used to draw a line segment
	private int currentWidth;

	// maximum width of a line segment
	private int maxWidth = 20;
	// minimum width of a line segment
	private int minWidth = 5;

	// defines the sensitively of speed with respect to width
	private int speedScale = 40;

	// color used for drawing lines
	private final Paint paint = new Paint();

	final private RectF dirtyRect;
	
	private void updateDirtyRect( Path p ) {
		if( dirtyRect != null ) {
			int bufferForBroken = 4;
			// The bounds are padded by four times the current width so that thick segments and
			// round caps stay inside the dirty area.
			int width =  this.currentWidth *bufferForBroken; // padding around the path bounds
			dirtyRect.setEmpty();
			p.computeBounds(dirtyRect,  false);

			dirtyRect.left -= width;
			dirtyRect.top -= width;
			dirtyRect.right += width;
			dirtyRect.bottom += width;
		}
	}
	
	public StrokeBrush() {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		
		dirtyRect = new RectF();
	}

	public void drawPointOnBitmap (float x, float y , int action, Bitmap bm)
	{
		
		Canvas c = new Canvas(bm);
		onTouch( x, y, action,  c);
	}
	/**
	 * 
	 * @param x
	 * @param y
	 * @param action
	 * @param canvas receive an off-screen bitmap to draw
	 */
	public void onTouch(float x, float y, int action, Canvas canvas) {

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
				// draw the down point
				drawRotatedShape(x, y, this.maxWidth + 9.0f, 159.0, canvas);

			// make preparations for the next touch-move event
			this.lastX = x;
			this.lastY = y;
			this.currentWidth = this.maxWidth;
			this.prevX = this.lastX;
			this.prevY = this.lastY;

		}
			break;
		case MotionEvent.ACTION_MOVE: {
				float deltaSquare = (x - this.lastX) * (x - this.lastX) + (y - this.lastY) * (y - this.lastY);
				// Speed is the squared distance moved divided by speedScale, so faster moves make
				// thinner strokes. For example, a move of 10 px with speedScale 40 gives 100/40 =
				// 2.5 off maxWidth, and the result is then clamped to the min/max range.
				float newSpeed = deltaSquare / this.speedScale;
				float newWidth = this.maxWidth - newSpeed;
				if (newWidth > this.maxWidth) {
					newWidth = this.maxWidth;
				} else if (newWidth < this.minWidth) {
					newWidth = this.minWidth;
				}

				// smooth the width and the speed with the previous values
				float zz = deltaSquare;
				// The new width is blended with the current width, weighted by the smoothed speed.
				// Short moves under 10 are damped further by deltaSquare/10. When there is no
				// motion at all, the blend uses fixed weights of 1:3.
				if (this.smoothedSpeed + deltaSquare > 0) {
					if (deltaSquare < 10.0) {
						newWidth = (int) ((newWidth * deltaSquare * (deltaSquare / 10.0) + this.currentWidth * 3
								* this.smoothedSpeed) / (deltaSquare * (deltaSquare / 10.0) + 3.0f * this.smoothedSpeed));
						zz = (deltaSquare / 10.0f * deltaSquare + 3.0f * this.smoothedSpeed) / (deltaSquare / 10.0f + 3.0f);
					} else {
						newWidth = (int) ((newWidth * deltaSquare + this.currentWidth * 3 * this.smoothedSpeed) / (deltaSquare + 3.0f * this.smoothedSpeed));
						zz = (deltaSquare + 3.0f * this.smoothedSpeed) / 4.0f;
					}
				} else {
					newWidth = ((float) newWidth + this.currentWidth * 3) / 4.0f;
				}

				drawLineSegment(x, y, (int) newWidth, this.lastX, this.lastY, this.currentWidth, canvas);

				// The width is truncated to an int so the next segment starts from the same whole
				// value.
				this.currentWidth = (int) newWidth;
				this.smoothedSpeed = zz;
				this.prevX = this.lastX;
				this.prevY = this.lastY;
				this.lastX = x;
				this.lastY = y;

			break;
		}
		case MotionEvent.ACTION_UP: {
				float temp1 = x;
				float temp2 = y;
				// The stroke end is projected forward by the last movement step, limited to 23 px
				// along the larger axis, and tapered to width 1 to form a tail.
				x = temp1 + 1.0f * (temp1 - prevX);
				y = temp2 + 1.0f * (temp2 - prevY);

				float maxComp = Math.abs(x - temp1) > Math.abs(y - temp2) ? Math.abs(x - temp1) : Math.abs(y - temp2);

				if (maxComp > 23) {
					float ratio = 23.0f / maxComp;
					x = temp1 + ratio * (x - temp1);
					y = temp2 + ratio * (y - temp2);
				}

					drawLineSegment(x, y, 1, temp1, temp2, currentWidth, canvas);

			break;
		}
		}

	}
	
	/**
	 * Sets the stroke widths, the speed scale and the stroke color.
	 */
	public void configure( int maxWidth, int minWidth, int speedScale, int strokeColor )
	{
		this.maxWidth = maxWidth;
		this.minWidth = minWidth;
		this.speedScale = speedScale;
		paint.setColor(strokeColor);
	}
	
	public static void rotatePoints(int[] x, int[] y, int numPts, float rotatex, float rotatey, double angle) {
		// rotate about rotatex and rotatey
		double compare = angle * 3.141592741012573 / 180.0;
		for (int i = 0; i < numPts; i++) {
			int xx = x[i];
			int yy = y[i];
			x[i] = (int) (Math.cos(compare) * ((double) (xx - rotatex)) + Math.sin(compare)
					* ((double) (yy - rotatey)) + rotatex);
			y[i] = (int) (-Math.sin(compare) * ((double) (xx - rotatex)) + Math.cos(compare)
					* ((double) (yy - rotatey)) + rotatey);
		}
	}

}
