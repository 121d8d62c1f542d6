/*
 * Process-wide singleton that launches resource tasks and lets callers cancel the running one.
 * Each load method checks currentTask under lock and starts a new task thread only when none is
 * registered, returning false otherwise. The task itself then sets and clears currentTask. Tasks
 * read mContext and post their callbacks to mRBus, the TaskExecutor returned by peekInstance at
 * construction. destroyInstance cancels the running task and drops the singleton.
 */
package com.oblaren.gfc.resource;

import android.content.Context;

import com.oblaren.gfc.task.TaskExecutor;

public final class ResourceManager {
    private static ResourceManager instance = null;

    final Context mContext;
    final TaskExecutor mRBus;
    final Object lock = new Object();
    BaseTask currentTask;

    private ResourceManager(Context context) {
        mContext = context;
        mRBus = TaskExecutor.peekInstance();
    }
    
    public static final ResourceManager getInstance(Context context) {
        if(instance == null) {
            // The application context is kept so the singleton does not hold a shorter-lived
            // context.
            instance = new ResourceManager(context.getApplicationContext());
        }
        return instance;
    }
    
    public static final ResourceManager peekInstance() {
        return instance;
    }
    
    /**
     * Afterwards peekInstance returns null until getInstance runs again.
     */
    public static final void destroyInstance() {
        if (instance != null) {
            instance.trash();
            instance = null;
        }
    }
    
    private final void trash() {
        cancelCurrentTask();
    }
    
    private final void cancelCurrentTask() {
        synchronized (lock) {
            if (currentTask != null) {
                // This only sets the task's flag, and its thread runs on to report through
                // EndNotifier or CancelNotifier. Clearing currentTask lets a new load start at
                // once, even while the old thread is still running.
                currentTask.cancel();
                currentTask = null;
            }
        }
    }
    
    public final void cancel() {
        cancelCurrentTask();
    }
    
    public final boolean loadNormalWallpapers(ResourceListener listener, Object token) {
        String pathname = "/hybrid/res/wallpaper/android/normal";
        return loadCategoriesByPath(pathname, listener, token);
    }
    
    public final boolean loadCategoriesByPath(String pathname,
            ResourceListener listener, Object token) {
        return loadCategories("pathName", pathname, listener, token);
    }
    
    public final boolean loadCategories(String key, String value,
            ResourceListener listener, Object token) {
        synchronized (lock) {
            // e.g. while a category load is registered, a second load call returns false and
            // starts nothing.
            if (currentTask == null) {
                new CategoryTask(this, listener, token, key, value).start();
                return true;
            } else {
                return false;
            }
        }
    }
    
    public final boolean
    loadResources(String catId, String lastPubId, String limit,
            ResourceListener listener, Object token) {
        synchronized (lock) {
            if (currentTask == null) {
                new ResourceTask(this, listener, token, catId,
                        lastPubId, limit).start();
                return true;
            } else {
                return false;
            }
        }
    }
    
    public final boolean loadLatestWallpapers(String lastPubId, String limit,
            ResourceListener listener, Object token) {
        String pathname = "/hybrid/res/wallpaper/android/latest";
        return loadLatestResources(pathname, lastPubId, limit, listener, token);
    }
    
    public final boolean
    loadLatestResources(String pathname, String lastPubId, String limit,
            ResourceListener listener, Object token) {
        synchronized (lock) {
            if (currentTask == null) {
                new LatestResourceTask(this, listener, token, pathname,
                        lastPubId, limit).start();
                return true;
            } else {
                return false;
            }
        }
    }
}
