/*
 * Paints a pen-like stroke whose width shrinks as the finger speeds up. handleAction takes touch
 * events in order. ACTION_DOWN stamps a rotated nib and resets the width to maxWidth. Each
 * ACTION_MOVE blends a speed-based width with the previous one and draws the step with the width
 * ramping between them. ACTION_UP draws an extrapolated tail that tapers to width 1. The last
 * point, previous point, width and smoothed speed persist between calls.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

public final class StrokeDrawer {
    private int maxWidth = 20;
    private int minWidth = 5;
    private int speedDivisor = 40;

    private int lastWidth;
    private float lastX;
    private float lastY;

    private float prevX;
    private float prevY;
    private float speed;

    private final Paint paint = new Paint();
    private final RectF bounds;

    public StrokeDrawer() {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        this.bounds = new RectF();
    }

    private void updateBounds(Path path) {
        if (bounds != null) {
            float inset = lastWidth * 4;
            bounds.setEmpty();
            path.computeBounds(bounds, false);
            bounds.left -= inset;
            bounds.top -= inset;
            bounds.right += inset;
            bounds.bottom += inset;
        }
    }

    /**
     * Rotates the first arrayLength points in place about (around_x, around_y) by angle degrees,
     * truncating the results to int.
     */
    public static void rotatePoints(int[] x, int[] y, int arrayLength, float around_x, float around_y, double angle) {
        int x_n, y_n;
        angle = angle * 3.1415927F / 180;

        for (int i = 0; i < arrayLength; i++) {
            x_n = x[i];
            y_n = y[i];
            x[i] = (int) (Math.cos(angle) * (x_n - around_x) + Math.sin(angle)
                    * (y_n - around_y) + around_x);
            y[i] = (int) (-Math.sin(angle) * (x_n - around_x) + Math.cos(angle)
                    * (y_n - around_y) + around_y);
        }
    }

    /**
     * Fills a closed 24-point outline around (x, y), built from four six-point runs scaled by unit
     * and rotated by offsetAngle minus 140 degrees. The angle parameter only sets the size: on
     * ACTION_DOWN with maxWidth 60 it is 69, so unit is 23.
     */
    public void drawNib(float x, float y, float angle, double offsetAngle, Canvas canvas) {
        double[] k = {0.0D, 0.26D, 0.5D, 0.71D, 0.87D, 0.97D, 1.0D};
        float unit = (int) Math.ceil(angle / 3.0);

        int[] posx = new int[24];
        int[] posy = new int[24];

        for (int i = 0; i < 6; i++) {
            posx[i] = (int) (x - 2.0F * unit + 3.0F * unit * k[(6 - i)]);
            posy[i] = (int) (y - 2.0F * unit * k[i]);

            posx[(i + 6)] = (int) (x - 2.0F * unit + unit * k[i]);
            posy[(i + 6)] = (int) (y - 2.0F * unit * k[(6 - i)]);

            posx[(i + 12)] = (int) (x - unit * k[(6 - i)]);
            posy[(i + 12)] = (int) (y + unit * k[i]);

            posx[(i + 18)] = (int) (x + unit * k[i]);
            posy[(i + 18)] = (int) (y + unit * k[(6 - i)]);
        }

        // Point 6 takes the x of point 7 and the y of point 5 instead of its own run's values.
        posx[6] = posx[7];
        posy[6] = posy[5];

        rotatePoints(posx, posy, 24, x, y, offsetAngle - 140.0D);

        float[] ps = new float[24 * 2];
        for (int i = 0; i < 24; i++) {
            ps[(i * 2)] = posx[i];
            ps[((i * 2) + 1)] = posy[i];
        }

        Path path = new Path();
        path.moveTo(posx[0], posy[0]);
        for (int i = 1; i < 24; i++) {
            path.lineTo(posx[i], posy[i]);
        }
        path.close();
        canvas.drawPath(path, paint);
        updateBounds(path);
    }

    /**
     * Draws the segment from (p2x, p2y) to (curX, curY) one pixel at a time along the longer axis,
     * ramping the stroke width from lastWidth to targetWidth.
     */
    public void drawSegment(float curX, float curY, int targetWidth, float p2x, float p2y,
                            int lastWidth, Canvas canvas2) {
        float dx = curX - p2x;
        float dy = curY - p2y;

        int segmentLen = (int) Math.abs(dx);
        int temp = (int) Math.abs(dy);

        float inx;
        float iny;
        // The longer axis steps by one pixel and the shorter by a fraction; e.g. dx 10 and dy -4
        // give 10 steps of (+1, -0.4). Moves under a pixel on both axes draw nothing.
        if (segmentLen > temp) {
            inx = dx > 0 ? 1 : -1;
            iny = dy / segmentLen;
        } else {
            inx = dx == 0 ? 0 : dx / temp;
            iny = dy > 0 ? 1 : -1;
            segmentLen = temp;
        }

        if (segmentLen > 0) {
            // The width change is spread evenly over the steps; e.g. going from 20 to 10 over 10
            // steps is -1 per step.
            float deltaWidth = (float) (targetWidth - lastWidth) / (float) segmentLen;

            temp = 0;
            // Drawing starts from the field point lastX, lastY rather than from p2x, p2y; the
            // ACTION_MOVE call passes these as equal.
            float clipx = lastX,
                    clipy = lastY,
                    currentWidth = lastWidth;
            Path path = new Path();
            path.moveTo(clipx, clipy);
            Paint paint = this.paint;

            float tempX;
            float tempY;
            // walk from the start point towards the end point one pixel at a time
            while (temp < segmentLen) {

                p2x += inx;
                p2y += iny;
                currentWidth += deltaWidth;
                tempX = (int) p2x;
                tempY = (int) p2y;
                paint.setStrokeWidth(currentWidth);
                canvas2.drawLine(tempX, tempY, clipx, clipy, paint);
                path.lineTo(tempX, tempY);
                clipx = tempX;
                clipy = tempY;
                temp++;
            }
            updateBounds(path);
            paint.setStrokeWidth(1.0F);
        }
    }

    public void handleActionOnBitmap(float curX, float curY, int actionMask, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        handleAction(curX, curY, actionMask, canvas);
    }

    public void handleAction(float curX, float curY, int actionMask, Canvas canvas) {
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                drawNib(curX, curY, this.maxWidth + 9, 159, canvas);

                lastX = curX;
                lastY = curY;
                lastWidth = this.maxWidth;

                prevX = lastX;
                prevY = lastY;
                break;

            case MotionEvent.ACTION_UP:
                // The tail end is extrapolated by repeating the last step from prevX, prevY, then
                // clamped so neither axis exceeds 23 pixels; e.g. cur (100,100) and prev (60,90)
                // predict (140,110), distance 40 and ratio 0.575, giving (123, 105.75).
                float predictX = 1 * (curX - prevX) + curX;
                float predictY = 1 * (curY - prevY) + curY;

                float deltaX = Math.abs(predictX - curX);
                float deltaY = Math.abs(predictY - curY);
                float distance = deltaX > deltaY ? deltaX : deltaY;

                float cutDistance = 23.0F;
                if (distance > cutDistance) {
                    float radio = cutDistance / distance;
                    predictX = curX + radio * (predictX - curX);
                    predictY = curY + radio * (predictY - curY);
                }

                drawSegment(predictX, predictY, 1, curX, curY, lastWidth, canvas);
                break;

            case MotionEvent.ACTION_MOVE:
                // distant is the squared step length; e.g. maxWidth 60, minWidth 10, divisor 250
                // and a 50-pixel step give 60 - 2500/250 = 50.
                float distant = (curX - lastX) * (curX - lastX) + (curY - lastY) * (curY - lastY);

                float tempWidth = maxWidth - distant/ this.speedDivisor;
                if (tempWidth > maxWidth)
                    tempWidth = maxWidth;
                else if (tempWidth < minWidth)
                    tempWidth = minWidth;

                // blend the new width with the previous one, weighted by the smoothed speed
                float newWidth;
                // The target width is blended with lastWidth, weighted by the step against three
                // times the smoothed speed; e.g. distant 2500, speed 2500 and lastWidth 60 give
                // (125000 + 450000) / 10000 = 57.5, cut to 57, and speed stays at (2500 + 7500) /
                // 4 = 2500. When distant is below 10, the step's weight drops to distant squared
                // over 10.
                if ((distant + speed) > 0.0f) {
                    if (distant < 10.0F) {
                        newWidth = (int) ((tempWidth * distant * (distant / 10.0) + lastWidth * 3 * speed)
                                / (distant * (distant / 10.0) + 3.0F * speed));
                        distant = (distant / 10.0F * distant + 3.0F * speed) / (distant / 10.0F + 3.0F);
                    }
                    else {
                        newWidth = (int) ((tempWidth * distant + lastWidth * 3 * speed) / (3.0F * speed + distant));
                        distant = (distant + 3.0F * speed) / 4.0F;
                    }
                }
                else {
                    newWidth = (tempWidth + lastWidth * 3) / 4.0F;
                }

                drawSegment(curX, curY, (int) newWidth, lastX, lastY, lastWidth, canvas);

                lastWidth = (int) newWidth;
                // speed is not reset on ACTION_DOWN, so a new stroke's first blend uses the value
                // left by the previous stroke.
                this.speed = distant;

                prevX = lastX;
                prevY = lastY;

                lastX = curX;
                lastY = curY;
                break;
        }
    }

    public void configure(int max, int min, int speedDivisor, int color) {
        this.maxWidth = max;
        this.minWidth = min;
        this.speedDivisor = speedDivisor;
        paint.setColor(color);
    }

}
