/*
 * Draws a shutter effect onto a SurfaceHolder. The height is split into pageCount horizontal
 * bands, and each band is covered by a translucent black slat whose thickness follows the drag
 * offset as a fraction of pageWidth, clamped to one full band. A positive offset grows each slat
 * down from its band's top and a negative one grows it up from its band's bottom; a slice of the
 * shadow bitmap is laid along the slat's moving edge. Callers set pageWidth, the shadow bitmap and
 * the offset first. animateSettle follows the finger from the previous offset, drawFrame and
 * drawBitmapFrame shrink the slats back to nothing over 200 ms, and drawSettleFrame paints one
 * static frame, each blocking the calling thread until its frames are posted.
 */
package com.oblaren.winguo.hybrid4.lock.shutter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class ShutterRenderer {

    /**
     * Set on each locked canvas so that bitmaps and slat edges are drawn with anti-aliasing and
     * bitmap filtering; no flags are cleared.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Drag distance in pixels that counts as one full band; offsets are divided by it to get the
     * slat fraction.
     */
    private int pageWidth;
    /**
     * Latest vertical drag distance from the touch-down point; its sign picks the direction in
     * which the slats grow.
     */
    private int offset;
    private Bitmap shadowBitmap;

    /**
     * Offset used by the previous animateSettle call, so that the next call animates only the new
     * distance; 0 means starting from rest.
     */
    private int lastOffset = 0;

    /**
     * Number of bands; TurnPageView replaces this default with a value computed from the measured
     * height.
     */
    public int pageCount = 10;

    private boolean cancelled = false;
    private boolean running = false;
    private Paint shadowPaint = new Paint();

    public ShutterRenderer() {
        // Translucent black (alpha 0xbb out of 0xff), so whatever lies below the surface shows
        // through dimmed inside each slat.
        shadowPaint.setColor(0xbb000000);
    }

    /**
     * Copies a shadowSize-high slice of the shadow bitmap along the slat's moving edge. For a
     * negative offset the bitmap's bottom rows go at the slat's top; otherwise its top rows go at
     * the slat's bottom. pageRect is overwritten as the source rectangle, so callers must set it
     * again before each use; with no shadow bitmap nothing is drawn.
     */
    private void drawShadow(final int width, final int shadowSize, final Rect pageRect, final Canvas canvas) {
        final Bitmap shadowBitmap = this.shadowBitmap;

        if (shadowBitmap != null) {
            Rect dstRect = new Rect();
            final int srcHeight = shadowBitmap.getHeight();
            final int srcWidth = shadowBitmap.getWidth();
            final int left;
            int right = 0;

            // Centres the crop: a 1100-px-wide bitmap with width 1080 gives left 10 and right
            // 1090, while a narrower bitmap is stretched across the full width instead.
            if (srcWidth > width) {
                left = (srcWidth - width) / 2;
                right = left + width;
            }
            else {
                left = 0;
                right = srcWidth;
            }

            if (offset < 0) {
                dstRect.set(0, pageRect.top, width, pageRect.top + shadowSize);
                pageRect.set(left, srcHeight - shadowSize, right, srcHeight);
            }
            else {
                dstRect.set(0, pageRect.bottom - shadowSize, width, pageRect.bottom);
                pageRect.set(left, 0, right, shadowSize);
            }

            canvas.drawBitmap(shadowBitmap, pageRect, dstRect, null);
        }
    }

    /**
     * Animates the cells from the current offset back to rest over 200ms,
     * drawing each cell and its shadow.
     * @param surfaceHolder
     * @param viewWidth
     * @param viewHeight
     * @param shadowSize : shadow height in pixels
     */
    public void drawFrame(SurfaceHolder surfaceHolder, int viewWidth, int viewHeight, int shadowSize) {
        // Band height gets one extra pixel so the bands always reach the bottom; for example 800 /
        // 20 + 1 gives 41, and 20 bands then cover 820 px.
        final int h = viewHeight / pageCount + 1;
        final Rect pageRect = new Rect();
        Canvas canvas = null;

        cancelled = false;
        running = true;

        final long startTime = System.currentTimeMillis();

        // Clamped to the range -1 to 1 so that a slat never grows past its band; for example,
        // offset 200 with pageWidth 400 gives 0.5.
        float percent = (float) offset / pageWidth;

        if (percent > 1) {
            percent = 1;
        }

        if (percent < -1) {
            percent = -1;
        }

        // Starting slat thickness in pixels: with h 41 and percent 0.5 it is 20, and its sign
        // picks the growth direction.
        int slope = (int) (h * percent);

        while (running) {
            int elapsed = (int) (System.currentTimeMillis() - startTime);

            // The loop runs until 200 ms have passed; the last pass is clamped to exactly 200, so
            // the slats end at zero thickness and that frame gets no shadow.
            running = elapsed < 200;

            if (!running) {
                elapsed = 200;
            }

            try {
                canvas = surfaceHolder.lockCanvas(null);
                canvas.setDrawFilter(drawFilter);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // Thickness is slope times (1 - currentPercent); slope 20 at 100 ms leaves 10 px.
                float currentPercent = (float) elapsed / 200;

                for (int i = 0; i < pageCount; i++) {

                    // A slope of 0 takes the else branch and produces empty rectangles.
                    if (slope > 0) {
                        pageRect.set(0, h * i, viewWidth,
                                (int) (h * i + slope - slope * currentPercent));
                    } else {
                        pageRect.set(0, (int) (h * (i + 1) + slope - slope * currentPercent),
                                viewWidth, h * (i + 1));
                    }

                    canvas.drawRect(pageRect, shadowPaint);

                    if (running) {
                        drawShadow(viewWidth, shadowSize, pageRect, canvas);
                    }
                }

            } catch (Exception e) {
                // Any exception during a frame ends the animation instead of retrying it.
                e.printStackTrace();
                break;
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }

        // Reset so that the flags read idle whether the loop finished or broke out early.
        running = false;
        cancelled = false;
    }

    /**
     * Plays the same 200 ms spring-back as drawFrame, but each frame first paints the captured
     * image bitmaps[0]. Each slat is then cut out of that image to transparent before being
     * filled, so the slats dim what lies beneath the surface rather than the capture.
     */
    public void drawBitmapFrame(SurfaceHolder surfaceHolder, Bitmap[] bitmaps, int viewWidth, int viewHeight, int shadowSize) {
        final int h = viewHeight / pageCount + 1;
        final Rect pageRect = new Rect();
        Canvas canvas = null;

        cancelled = false;
        running = true;

        final long startTime = System.currentTimeMillis();

        float percent = (float) offset / pageWidth;

        if (percent > 1) {
            percent = 1;
        }

        if (percent < -1) {
            percent = -1;
        }

        int slope = (int) (h * percent);

        while (running) {
            int elapsed = (int) (System.currentTimeMillis() - startTime);

            running = elapsed < 200;

            if (!running) {
                elapsed = 200;
            }

            try {
                canvas = surfaceHolder.lockCanvas(null);
                canvas.setDrawFilter(drawFilter);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(bitmaps[0], 0, 0, null);

                float currentPercent = (float) elapsed / 200;

                for (int i = 0; i < pageCount; i++) {

                    if (slope > 0) {
                        pageRect.set(0, h * i, viewWidth,
                                (int) (h * i + slope - slope * currentPercent));
                    } else {
                        pageRect.set(0, (int) (h * (i + 1) + slope - slope * currentPercent),
                                viewWidth, h * (i + 1));
                    }

                    // save, clipRect and restore confine the CLEAR to the slat; without the clip
                    // the whole captured image would be wiped.
                    canvas.save();
                    canvas.clipRect(pageRect);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.restore();
                    canvas.drawRect(pageRect, shadowPaint);

                    if (running) {
                        drawShadow(viewWidth, shadowSize, pageRect, canvas);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }

        running = false;
        cancelled = false;
    }

    /**
     * Paints one static frame at the current offset with no captured image; TurnThread uses it
     * when there is no capture or the API level is 10 or lower. Unlike the animations, it does not
     * set running before drawing.
     */
    public void drawSettleFrame(SurfaceHolder surfaceHolder, int viewWidth, int viewHeight, int shadowSize) {
        final int h = viewHeight / pageCount + 1;
        final Rect pageRect = new Rect();
        Canvas canvas = null;

        cancelled = false;

        try {
            canvas = surfaceHolder.lockCanvas(null);
            canvas.setDrawFilter(drawFilter);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            float percent = (float) offset / pageWidth;

            if (percent > 1) {
                percent = 1;
            }

            if (percent < -1) {
                percent = -1;
            }

            int slope = (int) (h * percent);
            int slopeNow = slope;

            for (int i = 0; i < pageCount; i++) {

                if (slope > 0) {
                    pageRect.set(0, h * i, viewWidth, h * i + slopeNow);
                } else {
                    pageRect.set(0, h * (i + 1) + slopeNow, viewWidth, h * (i + 1));
                }

                canvas.drawRect(pageRect, shadowPaint);

                drawShadow(viewWidth, shadowSize, pageRect, canvas);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

        running = false;
        cancelled = false;
    }

    /**
     * Moves the slats from the previous offset toward the current one and stores the current
     * offset in lastOffset for the next call. The duration is 150 ms scaled by the distance as a
     * fraction of pageWidth and capped at 150. When it comes to under 2 ms, the method returns
     * without drawing.
     */
    public void animateSettle(SurfaceHolder surfaceHolder, Bitmap[] bitmaps, int viewWidth, int viewHeight, int shadowSize) {
        final int h = viewHeight / pageCount + 1;
        final Rect pageRect = new Rect();
        Canvas canvas = null;

        cancelled = false;
        running = true;

        final long startTime = System.currentTimeMillis();
        int duration = 150;
        final boolean fast;

        // Calculate the duration in ms.
        // skip the animation when it would last under 2ms
        if (offset * lastOffset < 0 || lastOffset == 0) {
            // if slide back over the center line or current start is from 0
            duration = (int) (Math.abs(offset) / (float) pageWidth * duration);
            // After a sign change, the slats restart from rest instead of the old offset; for
            // example, offset 100 with pageWidth 400 gives 100 / 400 * 150 = 37 ms.
            lastOffset = 0;
            if (duration < 2) {
                return;
            }
            if (duration > 150) {
                duration = 150;
            }
        }
        else {
            // else if slide over or wait for complete slide finished.
            duration = (int) (Math.abs(offset - lastOffset)  / (float) pageWidth * duration);
            // On a same-side move only the new distance counts: moving from 100 to 300 with
            // pageWidth 400 gives 200 / 400 * 150 = 75 ms. An early return leaves lastOffset
            // unchanged, so small moves add up until one lasts 2 ms or more.
            if (duration < 2) {
                return;
            }
            if (duration > 150) {
                duration = 150;
            }
        }

        // Skips drawing once both the old and the new offset are at least pageWidth, since the
        // slats are already at full thickness; lastOffset is still updated below.
        if (Math.abs(lastOffset) < pageWidth
                || Math.abs(offset) < pageWidth) {
            float currentPercent;
            float nextPercent;

            // A move under 50 ms draws a single frame straight at the new offset: nextPercent 0
            // means no interpolation, and fast set to false ends the loop after one pass.
            if (duration < 50) {
                currentPercent = (float) offset / pageWidth;
                nextPercent = 0;
                if (currentPercent > 1) {
                    currentPercent = 1;
                }

                if (currentPercent < -1) {
                    currentPercent = -1;
                }
                fast = false;
            } else {
                // A longer move starts from the previous offset and travels the difference, with
                // nextPercent clamped so the end point stays between -1 and 1; for example, 0.25
                // plus 0.5 ends at 0.75 of a band.
                currentPercent = (float) lastOffset / pageWidth;
                if (currentPercent > 1) {
                    currentPercent = 1;
                }

                if (currentPercent < -1) {
                    currentPercent = -1;
                }

                nextPercent = (float) (offset - lastOffset) / pageWidth;

                if (currentPercent + nextPercent > 1) {
                    nextPercent = 1 - currentPercent;
                }

                if (currentPercent + nextPercent < -1) {
                    nextPercent = -1 - currentPercent;
                }

                fast = true;
            }

            // Converted to pixels: with h 41, the fractions 0.25 and 0.5 give a 10 px start and 20
            // px of travel.
            int slopeStart = (int) (h * currentPercent);
            int slopeDistance = (int) (h * nextPercent);

            while (running) {
                int elapsed = (int) (System.currentTimeMillis() - startTime);

                // As in drawFrame, the last pass is clamped to the full duration so the slat lands
                // exactly at the new offset.
                running = elapsed < duration;

                if (!running) {
                    elapsed = duration;
                }

                try {
                    canvas = surfaceHolder.lockCanvas(null);
                    canvas.setDrawFilter(drawFilter);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(bitmaps[0], 0, 0, null);
                    float innerPercent = (float) elapsed / duration;

                    for (int i = 0; i < pageCount; i++) {
                        // Here the direction follows the sign of the new offset, not the sign of
                        // the slope.
                        if (offset > 0) {
                            pageRect.set(0, h * i, viewWidth,
                                    (int) (h * i + slopeStart + slopeDistance * innerPercent));
                        } else {
                            pageRect.set(0, (int) (h * (i + 1) + slopeStart + slopeDistance * innerPercent),
                                    viewWidth, h * (i + 1));
                        }

                        canvas.save();
                        canvas.clipRect(pageRect);
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.restore();
                        canvas.drawRect(pageRect, shadowPaint);

                        drawShadow(viewWidth, shadowSize, pageRect, canvas);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                } finally {
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }

                if (!fast) {
                    break;
                }
            }
        }

        // Recorded even when nothing was drawn, so the next call measures from here; the early
        // returns above skip this line.
        lastOffset = offset;
        running = false;
        cancelled = false;
    }

    /**
     * Setting null makes drawShadow skip drawing; releaseBitmaps does this before recycling the
     * bitmap.
     */
    public void setShadowBitmap(Bitmap shadowBitmap) {
        this.shadowBitmap = shadowBitmap;
    }


    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Called at each touch-down so that the first move of a gesture is timed from rest.
     */
    public void resetLastOffset() {
        lastOffset = 0;
    }

}
