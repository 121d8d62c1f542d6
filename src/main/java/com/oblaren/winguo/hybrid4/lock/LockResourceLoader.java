/*
 * Background thread started by the manager. It loads the resource cache, then, under the manager's
 * lock, clears serviceStarting. It then either starts the service (and the lock activity if
 * requested) or releases the resources if the manager was stopped during the load.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Intent;

/**
 * 在背景线程里加载锁屏的资源。
 */
class LockResourceLoader extends Thread {
    final LockScreenManager manager;
    final LockResourceCache resources;

    LockResourceLoader(LockScreenManager mgr, LockResourceCache res) {
        manager = mgr;
        resources = res;
    }

    @Override
    public final void run() {
        resources.loadResources();

        synchronized (manager.lock) {
            manager.serviceStarting = false;

            if (manager.serviceRunning) {
                Intent intent = new Intent(manager.mContext, LockScreenService.class);
                manager.mContext.startService(intent);
                if (manager.startLockOnReady) {
                    LockScreenManager.startLockActivity(manager.mContext);
                }
            } else {
                resources.releaseResources();
            }
        }
    }
}
