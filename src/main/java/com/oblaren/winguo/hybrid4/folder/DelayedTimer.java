/*
 * A one-shot timer on a Handler. schedule sets a wall-clock deadline and posts only once; run
 * reposts until the deadline passes and then fires the callback. cancel only clears the deadline,
 * so the run already posted returns without firing.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.os.Handler;

// A stripped down Runnable that encapsulates a delay and a delay callback
public class DelayedTimer implements Runnable {
    
    private Handler mHandler;
    private boolean posted;
    private boolean pending;
    private long deadline;
    private DelayedCallback callback;

    public DelayedTimer() {
        pending = false;
        // Handler() binds to the Looper of the constructing thread, and callbacks run on that
        // thread.
        mHandler = new Handler();
    }

    public void setCallback(DelayedCallback callback) {
        this.callback = callback;
    }

    public void schedule(long ms) {
        long now = System.currentTimeMillis();

        pending = true;
        deadline = now + ms;

        // Rescheduling while a run is posted only moves the deadline. For example, schedule(500)
        // at time 0 and again at 300 fires once, at 800, after run reposts itself for 300 ms.
        if (!posted) {
            mHandler.postDelayed(this, deadline - now);
            posted = true;
        }
    }

    public void cancel() {
        deadline = 0;
        pending = false;
    }

    public boolean isPending() {
        return pending;
    }

    @Override
    public void run() {
        posted = false;

        if (deadline == 0) {
            // we got cancelled
            return;
        }

        long now = System.currentTimeMillis();
        if (deadline > now) {
            // reschedule
            mHandler.postDelayed(this, Math.max(0, deadline - now));
            posted = true;
            return;
        }

        pending = false;

        if (callback != null) {
            callback.onFired(this);
        }
    }
    
}
