/*
 * Shows a transparent surface above the window that turns a vertical drag into a shutter effect
 * over the view set as behindView. Touch handling on the UI thread pushes drag offsets, and then
 * Integer.MAX_VALUE when the finger lifts, into the shared mData queue under monitor. TurnThread
 * takes the items out and drives ShutterRenderer with them. At touch-down the behind view is
 * captured into pageBitmaps and a blurred shadow strip is built from it; the thread and its posted
 * tasks later hide, show and release these. onMeasure sizes the renderer's bands and full-turn
 * distance from the view's dimensions.
 */
package com.oblaren.winguo.hybrid4.lock.shutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.oblaren.winguo.hybrid4.lock.UnlockAction;

import java.util.ArrayList;

public class TurnPageView extends SurfaceView {

    final ShutterRenderer renderer = new ShutterRenderer();

    private int downX;
    /**
     * Touch-down and lift Y positions; TurnThread compares their distance with pageWidth to decide
     * whether the drag unlocks.
     */
    int downY;
    int upY;
    int pageWidth;

    /**
     * Set at touch-down and cleared by TurnThread once it posts HideViewTask, so the behind view
     * is hidden once per gesture.
     */
    boolean isFirst = false;
    private boolean hidden = true;
    /**
     * Queue of drag offsets shared with TurnThread; every access in this package holds monitor.
     */
    ArrayList mData = new ArrayList();

    /** Handle to the surface manager object we interact with */
    SurfaceHolder surfaceHolder;
    TurnThread thread;

    View behindView;
    Bitmap[] pageBitmaps;
    Bitmap shadowBitmap;

    /**
     * Lock that guards mData, and the object TurnThread waits on while the queue is empty.
     */
    Object monitor = new Object();

    private SurfaceHolder.Callback callback = new SurfaceCallback(this);

    // true once a full turn has been requested
    boolean turning = false;
    boolean locked = false;
    /**
     * Its unlock() is called when a drag reaches a full turn or when the thread fails.
     */
    UnlockAction lockCallback;

    /**
     * Renders the view into a copy of its drawing cache with a transparent background and returns
     * null on any exception or out-of-memory error. When the cache background was another colour,
     * the cache is destroyed first so it is rebuilt instead of reused.
     */
    private static final Bitmap captureView(View view) {
        try {
            // Prepare the view for capturing
            view.clearFocus();
            view.setPressed(false);
            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);
            int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

            if (color != Color.TRANSPARENT) {
                view.destroyDrawingCache();
            }
            view.buildDrawingCache();
            Bitmap cacheBitmap = view.getDrawingCache();

            if (cacheBitmap != null) {
                // Copied because the cache bitmap is destroyed just below.
                Bitmap copy = Bitmap.createBitmap(cacheBitmap);
                view.destroyDrawingCache();
                view.setWillNotCacheDrawing(willNotCache);
                view.setDrawingCacheBackgroundColor(color);
                return copy;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return null;
    }

    public TurnPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Install a SurfaceHolder.Callback so we get notified when the underlying
     * surface is created and destroyed.
     */
    private void init() {
        surfaceHolder = getHolder();
        // On top in Z-order and with a TRANSPARENT format, the surface sits above the window, and
        // its cleared pixels show the content beneath.
        setZOrderOnTop(true);
        surfaceHolder.addCallback(callback);

        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        setFocusableInTouchMode(true);
    }

    final int dpToPx(Context ctx, int dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncation rounds to the nearest pixel; 8 dp at density 3 gives 24 px.
        return (int) (dp * scale + 0.5f);
    }

    final void beginTurn() {
        turning = true;
        Log.e("View", "nitifyTurnAllPage");
        notifyWaiters();
    }

    private void notifyWaiters() {
        // notifyAll requires holding monitor; callers in onTouchEvent already hold it, which works
        // because the lock is reentrant.
        synchronized (monitor) {
            monitor.notifyAll();
        }
    }

    private Runnable waitTask = new WaitTask(this);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A drag of 40% of the width counts as both a full band and a full turn; for example, 1080
        // px wide gives 432.
        pageWidth =  (int) (View.MeasureSpec.getSize(widthMeasureSpec) / 2.5f);
        renderer.setPageWidth(pageWidth);

        // One band per 40 dp, rounded up: 1920 px at density 3 gives 1920 / 120 = 16 bands.
        int h = (int) Math.ceil((float) View.MeasureSpec.getSize(heightMeasureSpec) / dpToPx(getContext(), 40));
        renderer.pageCount = h;
    }

    /**
     * True while TurnThread draws a settle frame; WaitTask spins until it is cleared.
     */
    boolean drawing = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerX = (int) event.getX();
        int pointerY = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN         // Touch start event
                && behindView != null) {

            // 重新获取背景截图
            if (pageBitmaps != null && pageBitmaps.length > 0) {
                // The previous gesture's capture is recycled before the new capture replaces it.
                Bitmap bitmap = pageBitmaps[0];

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                pageBitmaps = null;
            }

            Bitmap bitmapCaptured = captureView(behindView);

            if (bitmapCaptured != null) {
                pageBitmaps = new Bitmap[] { bitmapCaptured };
                final int shadowSize = dpToPx(getContext(), 8);
                // The shadow source is the top shadowSize rows of the capture at full width; its
                // alpha is extracted with an outer blur of the same radius, and the source strip
                // is recycled right after.
                Bitmap bitmap = Bitmap.createBitmap(bitmapCaptured, 0, 0, getWidth(), shadowSize);
                Bitmap alpha = null;

                if (bitmap != null) {
                    BlurMaskFilter blurMaskFilter = new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.OUTER);
                    Paint paint = new Paint();

                    paint.setMaskFilter(blurMaskFilter);

                    int offsetXY[] = new int[2];

                    alpha = bitmap.extractAlpha(paint, offsetXY);

                    bitmap.recycle();
                }

                shadowBitmap = alpha;
                renderer.setShadowBitmap(alpha);
            }
            else {
                pageBitmaps = null;
            }

            downX = pointerX;
            downY = pointerY;
            isFirst = true;

            renderer.resetLastOffset();
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE    // Touch move event
                && behindView != null) {

            // Measured from the touch-down Y: positive when dragging down, negative when dragging
            // up.
            int offset = pointerY - downY;

            synchronized (monitor) {
                mData.add(offset);
                notifyWaiters();
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP      // Touch up event
                || event.getAction() == MotionEvent.ACTION_CANCEL) {

            isFirst = false;
            // upY is written before the sentinel is queued under monitor, so the thread sees it
            // once it reads the sentinel.
            upY = pointerY;
            synchronized (monitor) {
                // Sentinel that TurnThread reads as the lift, queued behind any offsets still
                // pending.
                mData.add(Integer.MAX_VALUE);
                notifyWaiters();
            }
        }

        // Always consumes the event so that the later moves and the lift of the gesture keep
        // arriving.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        hidden = visibility == GONE || visibility == INVISIBLE;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        hidden = visibility == GONE || visibility == INVISIBLE;
    }

    public void clearScreen() {
        // Wipes the surface to transparent; FinishTurnTask calls this after the spring-back.
        Canvas canvas = surfaceHolder.lockCanvas(null);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    public void setBeahindView(View behindView) {
        this.behindView = behindView;
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        pageBitmaps = bitmaps;
    }

    public void setLockCallback(UnlockAction lockCallback) {
        this.lockCallback = lockCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only an actual change reaches super and updates hidden.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            hidden = visibility == GONE || visibility == INVISIBLE;
        }
    }
}
