package com.oblaren.winguo.hybrid4.lock.shutter;

import android.view.SurfaceHolder;

/**
 * Starts the turn thread when the surface is created and stops it when the
 * surface is destroyed.
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    final TurnPageView view;

    SurfaceCallback(TurnPageView view) {
        this.view = view;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Clearing the old flag makes an earlier loop exit at its next check instead of drawing
        // alongside the new one.
        if (view.thread != null) {
            view.thread.running = false;
        }

        // Start the view loop thread
        view.thread = new TurnThread(view);
        view.thread.start();
    }

    /**
     * Callback invoked when the Surface has been destroyed and must no longer
     * be touched.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // tell the thread to shut down so it stops touching the Surface
        view.thread.running = false;
    }
}
