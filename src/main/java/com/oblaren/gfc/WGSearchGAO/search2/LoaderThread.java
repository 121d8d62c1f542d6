/*
 * Runs the owning Recognizer's listener, if any, on this thread, then sets its inited flag under
 * mLock and wakes all threads waiting in awaitInit.
 */
package com.oblaren.gfc.WGSearchGAO.search2;

/**
 * 单例加载
 */
class LoaderThread extends Thread {
    // 所属单例
    final Recognizer owner;

    /**
     * 构造函数
     */
    LoaderThread(final Recognizer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onLoaded(owner.mContext);
        }
        synchronized (owner.mLock) {
            owner.inited = true;
        }
        synchronized (owner) {
            owner.notifyAll();
        }
    }
}
