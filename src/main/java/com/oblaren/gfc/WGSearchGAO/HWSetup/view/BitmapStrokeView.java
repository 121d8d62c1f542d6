/*
 * Draws a speed-sensitive stroke preview into an offscreen ARGB_4444 bitmap that onDraw copies to
 * the screen. Each touch event is handed to StrokeDrawer, which paints straight into that bitmap
 * before the view invalidates. Lifting the finger schedules message 0 on preview.mHandler after
 * preview.strokeWidthLimit milliseconds, and a new touch cancels it, so the drawing is erased only
 * after a pause.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.oblaren.gfc.display.ResourceUtils;

class BitmapStrokeView
        extends View
        implements StrokeSurface{

    private Bitmap mBitmap;
    private Canvas canvas;
    private int mStrokeColor;

    private final int minStrokeWidth;

    private int viewWidth;
    private int viewHeight;

    private StrokeDrawer strokeDrawer = null;
    final HWSteupStrokWidthPreview preview;

    public BitmapStrokeView(HWSteupStrokWidthPreview hwsteupstrokwidthpreview, Context context, int width, int height,
                            int strokeWidth, int color) {
        super(context);
        this.preview = hwsteupstrokwidthpreview;

        this.viewWidth = width;
        this.viewHeight = height;

        mBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        this.canvas = new Canvas(mBitmap);

        this.mStrokeColor = color;

        this.minStrokeWidth = ResourceUtils.getDimensionPixelSize(context, "hwpainter_min_stroke_width", 10);

        // The widest line is three times the requested width and the thinnest a tenth of that,
        // raised to minStrokeWidth if smaller; e.g. strokeWidth 20 gives max 60 and a tenth of 6,
        // so min is whichever of 6 and minStrokeWidth is larger.
        int maxStrokeWidth = strokeWidth * 3;
        int temp = maxStrokeWidth/10;
        int min = temp >= minStrokeWidth ? temp : minStrokeWidth;
        strokeDrawer = new StrokeDrawer();
        strokeDrawer.configure(maxStrokeWidth, min, 250, mStrokeColor);


        strokeDrawer.configure(maxStrokeWidth, min, 250, mStrokeColor);
    }

    @Override
    public void clear() {
        Paint paint = new Paint();
        // CLEAR mode sets every bitmap pixel to transparent whatever the paint color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        canvas = null;
        strokeDrawer = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        float x = motionevent.getX();
        float y = motionevent.getY();

        int actionMask = motionevent.getAction();
        // Only the down, up and move codes (0, 1, 2) make the drawer paint anything.
        strokeDrawer.handleActionOnBitmap(x, y, actionMask, mBitmap);
        invalidate();

        switch (motionevent.getAction()) {
            case 0: // '\0'
                preview.mHandler.removeMessages(0);
                break;

            case 1: // '\001'
                preview.mHandler.removeMessages(0);
                preview.mHandler.sendMessageDelayed(
                        preview.mHandler.obtainMessage(0),
                        preview.strokeWidthLimit);
                break;

        }

        // Returning true consumes ACTION_DOWN, so Android keeps delivering the rest of the gesture
        // to this view.
        return true;
    }

    /**
     * Uses the same width derivation as the constructor and keeps the current color.
     */
    @Override
    public void setStrokeWidht(int width) {
        int maxStrokeWidth = width * 3;
        int temp = maxStrokeWidth/10;
        int min = temp >= minStrokeWidth ? temp : minStrokeWidth;
        strokeDrawer.configure(maxStrokeWidth, min, 250, mStrokeColor);
    }
}
