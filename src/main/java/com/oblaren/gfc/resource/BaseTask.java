/*
 * Runs one resource request on its own thread and reports its lifecycle to a listener through the
 * manager's serial TaskExecutor queue. A subclass does the fetch in doWork, filling the result
 * buffer. run registers the task as the manager's current task, posts a start notice, calls doWork
 * and clears the registration. It then posts either a cancel notice or a result code taken from
 * LastError. Cancelling only sets a flag that run checks before and after the work.
 */
package com.oblaren.gfc.resource;

import android.os.SystemClock;

abstract class BaseTask extends Thread {
    final ResourceManager manager;
    final ResourceListener listener;
    final Object token;
    /**
     * cancelLock guards canceled because cancel is called from other threads, such as
     * ResourceManager.cancelCurrentTask.
     */
    private final Object cancelLock = new Object();
    private boolean canceled;
    protected final ResourceBuffer result = new ResourceBuffer();

    protected BaseTask(ResourceManager manager,
            ResourceListener listener, Object token) {
        this.manager = manager;
        this.listener = listener;
        this.token = token;
    }

    protected abstract boolean doWork();

    public final void cancel() {
        synchronized (cancelLock) {
            canceled = true;
        }
    }

    protected final boolean isCanceled() {
        synchronized (cancelLock) {
            return canceled;
        }
    }

    public final void run() {
        boolean ok = false;

        synchronized (manager.lock) {
            manager.currentTask = this;
        }
        try {
            SystemClock.uptimeMillis();

            // A task canceled before it starts makes no listener call at all.
            if (isCanceled()) return;
            if (listener != null) {
                manager.mRBus.enqueueSerial(new StartNotifier(this));
            }
            if (!isCanceled()) ok = doWork();
            else {
                if (listener != null) {
                    manager.mRBus.enqueueSerial(new EndNotifier(this));
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
            LastError.errorCode = 503;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ok = false;
            LastError.errorCode = 503;
        } finally {
            synchronized (manager.lock) {
                // The registration is cleared only if it still points here, because
                // cancelCurrentTask may already have cleared it and a newer task may have taken
                // its place.
                if (manager.currentTask == this) {
                    manager.currentTask = null;
                }
            }
        }
        if (isCanceled()) {
            if (listener != null) {
                manager.mRBus.enqueueSerial(new CancelNotifier(this));
            }
        } else if (listener != null) {
            // Success reports 0; a failed fetch that set LastError.errorCode to 512 reports 512.
            // LastError is static, so the code is the last one any request wrote.
            int resultCode = ok == true ? 0 : LastError.errorCode;
            manager.mRBus.enqueueSerial(new ResultNotifier(this, resultCode));
        }
    }
}
