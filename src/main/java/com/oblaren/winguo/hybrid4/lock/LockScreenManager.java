/*
 * Singleton that turns the lock-screen service on and off and opens the lock activity. enableLock
 * starts the service at once when the resource cache is ready; otherwise it hands off to a
 * LockResourceLoader thread, which starts the service after loading. stop undoes this. Three
 * flags, shared with that thread under one lock, keep the steps ordered: serviceRunning is the
 * requested state, serviceStarting marks a load in flight, and startLockOnReady says whether to
 * show the activity afterwards.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.content.Intent;

/**
 * 锁屏管理类。
 */
public final class LockScreenManager {
    private static LockScreenManager instance;

    final Context mContext;
    /**
     * Shared with LockResourceLoader, which takes it before reading or changing the flags below.
     */
    final Object lock = new Object();
    boolean serviceRunning;
    boolean serviceStarting;
    boolean startLockOnReady;

    /**
     * 获得 LockScreenManager 的实例。
     */
    public static LockScreenManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new LockScreenManager(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * 启动锁屏界面。
     */
    public static final void startLockActivity(Context c) {
        try {
            Intent intent = new Intent(c, LockScreenActivity.class);
            // NEW_TASK is required when c is not an activity, as with the application context the
            // manager passes.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            c.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启用锁屏。
     */
    public void enableLock(boolean startLock) {
        synchronized (lock) {
            startLockOnReady = startLock;
            if (serviceRunning) {
                // While a load is in flight, the activity is not started here; the loader reads
                // the just-updated startLockOnReady when it finishes.
                if (startLock && !serviceStarting) {
                    startLockActivity(mContext);
                }
            } else {
                serviceRunning = true;
                LockResourceCache resources = LockResourceCache.getInstance(mContext);
                if (resources.isReady()) {
                    Intent intent = new Intent(mContext, LockScreenService.class);
                    mContext.startService(intent);
                    if (startLock) {
                        startLockActivity(mContext);
                    }
                } else {
                    serviceStarting = true;
                    Thread thd = new LockResourceLoader(this, resources);
                    if (startLock) {
                        thd.setPriority(Thread.MAX_PRIORITY);
                    } else {
                        thd.setPriority(Thread.MIN_PRIORITY);
                    }
                    thd.start();
                }
            }
        }
    }

    /**
     * 停止锁屏相关的服务。
     */
    public final void stop() {
        synchronized (lock) {
            if (serviceRunning) {
                serviceRunning = false;
                // If a load is still running, the loader finds serviceRunning false when it ends
                // and releases the resources itself.
                if (!serviceStarting) {
                    Intent intent = new Intent(mContext, LockScreenService.class);
                    mContext.stopService(intent);
                    LockResourceCache.getInstance(mContext).releaseResources();
                }
            }
        }
    }

    private LockScreenManager(Context c) {
        mContext = c;
    }
}
