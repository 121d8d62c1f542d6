/*
 * Registers download tasks keyed by request URL and starts, pauses and queries them, reporting
 * results as integer codes: 0 success, -1 lock busy, -2 bad argument, -4 URL already registered,
 * -5 detached, -6 unknown URL. Additions take the write lock and lookups take the read lock, both
 * with tryLock, so a contended call returns -1 at once instead of waiting. The TaskScheduler is
 * started lazily by startTask through start(), and stop() lets a later start() run it again.
 */
package com.oblaren.download;

import android.content.Context;

import com.oblaren.gfc.http.TaskListener;
import com.oblaren.gfc.http.HttpRequest;
import com.oblaren.gfc.http.TaskScheduler;
import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.gfc.util.storage.InternalStorage;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DownloadManager {
    final TaskScheduler downloader;
    private final Context appContext;
    private TaskListener callback;
    /**
     * Maps each request URL to its TaskEntry. A URL holds one entry, and addTask refuses a second.
     */
    private final HashMap tasks;
    /**
     * Holds URLs in the order they were added, and this class only appends to it.
     */
    private final LinkedList pendingUrls;
    private final ReentrantReadWriteLock rwLock;
    private final Lock readLock;
    private final Lock writeLock;
    private final InternalStorage defaultStrategy;
    private final ConnectivityUtils alternateStrategy;
    /**
     * start() sets this flag and stop() clears it, so repeated start() calls start the scheduler
     * once.
     */
    private boolean started;

    public DownloadManager(Context context, int capacity) {
        callback = new TaskCallback(this);
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        tasks = new HashMap();
        pendingUrls = new LinkedList();
        started = false;
        appContext = context.getApplicationContext();
        downloader = new TaskScheduler(context, capacity, callback);
        defaultStrategy = new InternalStorage(context);
        alternateStrategy = new ConnectivityUtils();
    }

    /**
     * A null or empty URL yields null, which callers report as unknown. Every caller here holds
     * one of the locks.
     */
    private final TaskEntry getTask(String url) {
        if (isEmpty(url)) {
            return null;
        }
        return (TaskEntry) tasks.get(url);
    }

    private static final boolean isEmpty(String text) {
        return (text == null) || (text.length() <= 0);
    }

    public final int addTask(String key, HttpRequest request, String storageDir, String outputPath, boolean lowPower, String extra) {
        return addTask(key, request, storageDir, outputPath, lowPower, extra, -1);
    }

    /**
     * Arguments are checked before locking, so bad input returns -2 without touching the lock.
     */
    public final int addTask(String key, HttpRequest request, String storageDir, String outputPath, boolean lowPower, String extra, int priority) {
        if (request == null)
            return -2;
        if (isEmpty(storageDir))
            return -2;
        if (isEmpty(outputPath))
            return -2;
        if (!writeLock.tryLock()) {
            return -1;
        }
        try {
            String url = request.getUrl();
            TaskEntry dup = getTask(url);
            if (dup != null) {
                return -4;
            }
            // lowPower picks the ConnectivityUtils strategy, otherwise the InternalStorage one.
            // The entry also carries the priority, which is -1 when the short overload is used.
            DownloadTask task = new DownloadTask(appContext, key, request, (lowPower ? alternateStrategy : defaultStrategy), storageDir, outputPath, extra);
            tasks.put(url, new TaskEntry(this, task, priority));
            pendingUrls.add(url);
            return 0;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Starts the scheduler before the lookup, so it runs even when the URL is unknown. Otherwise
     * the result comes from TaskEntry.start().
     */
    public final int startTask(String url) {
        if (isEmpty(url))
            return -2;
        if (!readLock.tryLock()) {
            return -1;
        }
        try {
            start();

            TaskEntry task = getTask(url);
            if (task != null) {
                return task.start();
            }
            return -6;
        } finally {
            readLock.unlock();
        }
    }

    public final int pauseTask(String url) {
        if (isEmpty(url))
            return -2;
        if (!readLock.tryLock()) {
            return -1;
        }
        try {
            TaskEntry task = getTask(url);
            if (task != null) {
                return task.pause();
            }
            return -6;
        } finally {
            readLock.unlock();
        }
    }

    public final int checkDetached(String url) {
        if (isEmpty(url))
            return -2;
        if (!readLock.tryLock()) {
            return -1;
        }
        try {
            TaskEntry task = getTask(url);
            if (task != null)
                return task.isDetached() ? -5 : 0;
            return -6;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns null alike for an empty URL, a busy lock or an unknown URL, so callers cannot tell
     * these cases apart.
     */
    public final DownloadStatus getStatus(String url) {
        if (isEmpty(url))
            return null;
        if (!readLock.tryLock()) {
            return null;
        }
        try {
            TaskEntry task = getTask(url);
            if (task != null) {
                return task.task.getStatus();
            }
            return null;
        } finally {
            readLock.unlock();
        }
    }

    public final int hasTask(String url) {
        if (isEmpty(url))
            return -2;
        if (!readLock.tryLock()) {
            return -1;
        }
        try {
            TaskEntry task = getTask(url);
            if (task != null) {
                return 0;
            }
            return -6;
        } finally {
            readLock.unlock();
        }
    }

    public final void start() {
        if (!started) {
            downloader.start();
            started = true;
        }
    }

    /**
     * Unlike start(), this stops the scheduler unconditionally and then clears the flag.
     */
    public final void stop() {
        downloader.stop();
        started = false;
    }
}
