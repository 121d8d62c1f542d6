/*
 * Draws one bitmap, shrunk to fit when needed and centred, rotated about the view centre by an
 * angle that grows each frame. The view is its own Runnable: startRotation runs it once, and each
 * run posts itself again after frameDelay milliseconds until stopRotation sets stopped and removes
 * pending posts. start sets the image path, delay and step after recycle frees the old bitmap, and
 * onDraw decodes the bitmap on first use.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.oblaren.gfc.cache.CachedBitmap;

/**
 * 指定帧数和帧率的图片自旋转控制
 */
public class MyRotateView extends View implements Runnable {
    private int                     angle = 0;

    private long                    frameDelay = 10L;

    private int                     angleStep = 10;

    private String                  imagePath;

    /**
     * stopped ends the repost loop. released blocks drawing between recycle and the next start.
     * running keeps startRotation from beginning a second loop.
     */
    private boolean                 stopped = false;

    private boolean                 released = false;

    private boolean                 running = false;

    private Bitmap                  cachedBitmap;

    private Matrix                  mMatrix = new Matrix();

    private PaintFlagsDrawFilter    drawFilter;

    private Paint                   paint;

    public MyRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Returns null when CachedBitmap finds nothing or throws; onDraw then skips that frame and
     * tries to decode again on the next draw.
     */
    private Bitmap decodeImage(String path, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            CachedBitmap cb = CachedBitmap.load(getContext(), path, config);
            if(cb != null){
                BitmapDrawable bd = cb.getDrawable();
                bitmap = bd.getBitmap();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 控制自旋转的速度和幅度
     *
     * @param delay
     *            转动刷新时间间隔
     * @param step
     *            每次刷新转动的角度
     * @param path
     *            为自旋改变图片的存放路径
     */
    public void start(long delay, int step, String path) {
        // Only configures the view and resets the angle to 0; the loop must still be started with
        // startRotation. Ignoring draw time, a delay of 50 and a step of 6 give 20 frames per
        // second, 120 degrees per second, and one full turn in 3 seconds.
        recycle();
        released = false;

        angle = 0;
        frameDelay = delay;
        angleStep = step;
        imagePath = path;
    }

    public void recycle() {
        released = true;

        stopRotation();

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!released) {

            if (cachedBitmap == null) {
                cachedBitmap = decodeImage(imagePath, Bitmap.Config.ARGB_8888);
                if (cachedBitmap == null) {
                    return;
                }
            }
            final int w = getMeasuredWidth();
            final int h = getMeasuredHeight();
            final int bw = cachedBitmap.getWidth();
            final int bh = cachedBitmap.getHeight();

            float scale = 1.0f;

            // 如果宽、高有一边大于view，则近似让最大边和view同宽高
            if (bw > w || bh > h) {
                float xScale = 1.0f * w / bw;
                float yScale = 1.0f * h / bh;
                scale = Math.min(xScale, yScale);
            }

            mMatrix.reset();

            // 先缩放
            mMatrix.postScale(scale, scale);

            // 再移动
            mMatrix.postTranslate((w - (int) (bw * scale)) / 2, (h - (int) (bh * scale)) / 2);

            // 再旋转
            mMatrix.postRotate(angle, w / 2, h / 2);

            canvas.setDrawFilter(drawFilter);

            canvas.drawBitmap(cachedBitmap, mMatrix, paint);
        }
    }

    @Override
    public void run() {
        if (!stopped) {
            angle += angleStep;
            if (!stopped) {
                postInvalidate();
                if (!stopped) {
                    postDelayed(this, frameDelay);
                }
            }
        }
    }

    public void startRotation() {
        if (!running) {
            stopped = false;
            // The first step runs directly, so the first angle increase and redraw happen without
            // waiting a frameDelay.
            run();
            running = true;
        }
    }

    public void stopRotation() {
        stopped = true;
        removeCallbacks(this);
        running = false;

    }
}
