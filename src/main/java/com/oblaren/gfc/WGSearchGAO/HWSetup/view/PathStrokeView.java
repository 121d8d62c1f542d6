/*
 * Draws a fixed-width, smoothed stroke preview. While the finger moves, points are added to a Path
 * as quadratic curves, and onDraw paints that live path over an ARGB_8888 bitmap. On lift, the
 * path is drawn into the bitmap and discarded. Like the bitmap-based view, a lift schedules
 * message 0 on preview.mHandler after preview.strokeWidthLimit milliseconds, and a new touch
 * cancels it.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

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

class PathStrokeView
        extends View
        implements StrokeSurface{

    private Bitmap mBitmap;
    private Canvas canvas;
    private Paint bitmapPaint;
    private Paint strokePaint;

    private int viewWidth;
    private int viewHeight;

    public List points;
    public short[] buffer;
    public int count;
    private float lastX;
    private float lastY;
    private Path path;
    final HWSteupStrokWidthPreview preview;

    public PathStrokeView(HWSteupStrokWidthPreview hwsteupstrokwidthpreview, Context context, int width, int height,
                          int strokeWidth, int color) {
        super(context);
        this.preview = hwsteupstrokwidthpreview;

        this.viewWidth = width;
        this.viewHeight = height;

        mBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(mBitmap);

        // DITHER_FLAG applies when the bitmap is copied to the screen in onDraw.
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);
        points = new ArrayList();
        buffer = new short[4096];
        count = 0;
    }

    /**
     * path must already exist; onTouchEvent creates it on ACTION_DOWN just before calling this.
     */
    public void startPath(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    public void continuePath(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        // Moves under 4 pixels on both axes are ignored; e.g. from (10,10) to (12,13) adds
        // nothing, while (10,10) to (16,12) adds a curve.
        if (dx >= 4.0F || dy >= 4.0F) {
            // The previous point becomes the control point and the curve ends at the midpoint to
            // the new point, so consecutive curves join smoothly.
            path.quadTo(lastX, lastY, (x + lastX) / 2.0F, (y + lastY) / 2.0F);
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public void clear() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        invalidate();
    }

    public void finishPath() {
        // The line to the last accepted point covers the half-step the last curve stopped short
        // of; the path is then drawn into the bitmap and dropped so onDraw no longer draws it
        // live.
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, strokePaint);
        path = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        canvas = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);

        // Only a stroke in progress has a path, and it is drawn on top of the committed bitmap.
        if (path != null) {
            canvas.drawPath(path, strokePaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        float x = motionevent.getX();
        float y = motionevent.getY();

        switch (motionevent.getAction()) {
            case 0: // '\0'
                preview.mHandler.removeMessages(0);
                path = new Path();
                startPath(x, y);
                invalidate();
                break;

            case 2: // '\002'
                continuePath(x, y);
                invalidate();
                break;

            case 1: // '\001'
                preview.mHandler.removeMessages(0);
                preview.mHandler.sendMessageDelayed(
                        preview.mHandler.obtainMessage(0),
                        preview.strokeWidthLimit);

                finishPath();
                invalidate();
                break;

        }

        return true;
    }

    @Override
    public void setStrokeWidht(int width) {
        // Unlike the bitmap-based view, the width is used as given, with no scaling.
        strokePaint.setStrokeWidth(width);
    }
}
