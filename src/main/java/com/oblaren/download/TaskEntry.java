/*
 * Wraps one DownloadTask with paused and detached flags guarded by a read-write lock, and enqueues
 * the task on the manager's downloader. A pause is reported to the downloader as cancellation
 * through isCancelled. reset, which TaskCallback calls when the task ends, returns the entry to
 * detached and unpaused so that start can enqueue it again.
 */
package com.oblaren.download;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.oblaren.gfc.http.CancelSignal;

final class TaskEntry implements CancelSignal {
    public final DownloadTask task;
    public final int priority;
    final DownloadManager manager;
    private boolean paused;
    private boolean detached;
    private ReentrantReadWriteLock rwLock;
    private Lock readLock;
    private Lock writeLock;

    public TaskEntry(DownloadManager mgr, DownloadTask task, int priority) {
        manager = mgr;
        paused = false;
        detached = true;
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        this.task = task;
        this.priority = priority;
        reset();
    }

    public final int start() {
        writeLock.lock();

        try {
            // isRunning takes the read lock while this thread holds the write lock, which
            // ReentrantReadWriteLock allows.
            if (isRunning()) {
                return -7;
            }

            paused = false;
            // detached is cleared only after the downloader accepts the task; a refusal leaves it
            // detached, sets the task's error state and returns -3.
            if (!manager.downloader.enqueue(task, this, this)) {
                task.markDetachedError();

                return -3;
            }
            detached = false;
        } finally {
            writeLock.unlock();
        }

        return 0;
    }

    public final void reset() {
        writeLock.lock();
        paused = false;
        detached = true;
        writeLock.unlock();
    }

    /**
     * Returns -5 if the entry is not running, -8 if it is already paused and -9 if the task has
     * finished; otherwise broadcasts stage 1 and raises the paused flag.
     */
    public final int pause() {
        writeLock.lock();
        try {
            if (isDetached()) {
                return -5;
            }

            if (isCancelled())
                return -8;

            if (task.isComplete()) {
                return -9;
            }

            task.markCancelling();
            paused = true;
        } finally {
            writeLock.unlock();
        }
        return 0;
    }

    @Override
    public boolean isCancelled() {
        readLock.lock();
        try {
            return paused;
        } finally {
            readLock.unlock();
        }
    }

    public final boolean isDetached() {
        readLock.lock();
        try {
            return detached;
        } finally {
            readLock.unlock();
        }
    }

    public final boolean isRunning() {
        return !isDetached();
    }
}
