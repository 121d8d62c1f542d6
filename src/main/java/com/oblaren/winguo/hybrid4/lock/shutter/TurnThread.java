/*
 * Runs a background loop that takes items from a TurnPageView's drag queue and draws each step
 * with that view's ShutterRenderer. Each offset triggers a settle drawing. The lift sentinel
 * either completes the turn, calling unlock and ending the thread, or plays the 200 ms spring-back
 * and hands the behind view and cleanup back to the UI thread through posted tasks. Between items
 * the thread waits on the view's monitor until onTouchEvent queues more.
 */
package com.oblaren.winguo.hybrid4.lock.shutter;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;

class TurnThread extends Thread {
    final TurnPageView view;
    // cleared to stop the loop
    boolean running = true;

    TurnThread(TurnPageView view) {
        this.view = view;
    }

    /**
     * Recycles the capture and the shadow bitmap. The renderer's shadow reference is cleared first
     * so no draw uses a recycled bitmap, and the isRecycled checks make a second call harmless.
     */
    final void releaseBitmaps() {
        if (view.pageBitmaps != null && view.pageBitmaps.length > 0) {
            Bitmap bitmap = view.pageBitmaps[0];

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            view.pageBitmaps = null;
        }

        if (view.shadowBitmap != null && !view.shadowBitmap.isRecycled()) {
            view.renderer.setShadowBitmap(null);
            view.shadowBitmap.recycle();
        }
    }

    @Override
    public void run() {
        try {
            while (running) {

                if (view.renderer != null) {
                    int offset = 0;
                    boolean skip = true;
                    boolean isSlideUp = false;

                    // Takes at most one item per pass under monitor; skip stays true when the
                    // queue was empty, for example after a wakeup from beginTurn.
                    synchronized (view.monitor) {
                        if (!view.mData.isEmpty()) {
                            skip = false;
                            offset = (Integer) view.mData.remove(0);
                        }
                    }

                    if (!skip) {
                        if (offset < Integer.MAX_VALUE) {
                            view.renderer.setOffset(offset);
                        } else {
                            isSlideUp = true;
                        }
                    }

                    if (!isSlideUp && !skip) {
                        view.drawing = true;

                        // API levels above 10 with a capture use the bitmap animation; the
                        // fallback passes 8 as raw pixels, while the bitmap path converts 8 dp.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                                && view.pageBitmaps != null) {

                            if (view.isFirst) {
                                view.postDelayed(new HideViewTask(this), 50);
                                view.isFirst = false;
                            }

                            view.renderer.animateSettle(view.surfaceHolder, view.pageBitmaps,
                                    view.getWidth(), view.getHeight(), view.dpToPx(view.getContext(), 8));
                        } else {
                            view.renderer.drawSettleFrame(view.surfaceHolder, view.getWidth(),
                                    view.getHeight(), 8);
                        }
                        view.drawing = false;
                    }
                    else if (!skip) {
                        // At the lift, a drag of at least pageWidth completes the turn: with
                        // pageWidth 432, a 500-px drag unlocks and a 300-px drag springs back.
                        int delta = Math.abs(view.upY - view.downY);

                        if (delta >= view.pageWidth) {
                            releaseBitmaps();
                            view.turning = false;
                            view.lockCallback.unlock();
                            view.locked = false;
                            // Leaving the loop ends the thread after a completed turn.
                            break;
                        }

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                                && view.pageBitmaps != null) {
                            view.renderer.drawBitmapFrame(view.surfaceHolder, view.pageBitmaps,
                                    view.getWidth(), view.getHeight(), 8);
                        } else {
                            view.renderer.drawFrame(view.surfaceHolder, view.getWidth(),
                                    view.getHeight(), 8);
                        }

                        // Visibility is changed on the UI thread through a posted task, and this
                        // thread spins until the change takes effect before the overlay is
                        // cleared.
                        view.post(new ShowViewTask(this));

                        // wait for behind view showing
                        while (view.behindView.getVisibility() != View.VISIBLE) {
                            // busy-wait
                        }

                        // Cleanup waits 50 ms, until after the behind view is visible again.
                        view.postDelayed(new FinishTurnTask(this), 50);
                    }

                    synchronized (view.monitor) {
                        // The check and the wait happen under the same lock that producers use to
                        // add items and notify, so an item queued in between is not missed.
                        if (view.mData.isEmpty()) {
                            view.monitor.wait();
                        }
                    }
                }
                else {
                    Thread.sleep(50);
                    Log.e("View", "mTrunPageAnimation is null");
                }

            }
        }
        catch (Exception e) {
            // Any failure, including an interrupt while waiting, releases the bitmaps and unlocks.
            e.printStackTrace();
            releaseBitmaps();

            view.turning = false;
            view.lockCallback.unlock();
            view.locked = false;
        }
    }
}
