/*
 * Keeps one Recognizer per process on the application context and runs its loading once on a
 * low-priority background thread. init starts the LoaderThread, which calls the listener's
 * onLoaded and then sets inited; awaitInit blocks until that happens, so set the listener before
 * calling init.
 */
package com.oblaren.gfc.WGSearchGAO.search2;

import android.content.Context;

/**
 * 后台初始化的单例
 */
public final class Recognizer {
    // 单例
    private static Recognizer instance;

    /**
     * 获取实例
     */
    public static final Recognizer getInstance(final Context ctx) {
        if (instance == null) {
            instance = new Recognizer(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取实例
     */
    public static final Recognizer peekInstance() {
        return instance;
    }

    // /////
    // 成员变量
    // /////
    final Context mContext;
    final Object mLock = new Object();
    // 初始化状态
    boolean inited;
    // 初始化开始状态
    private boolean initStarted;
    // 加载监听器
    LoadListener listener;

    // ////////////
    // private 方法
    // ////////////
    /**
     * 构造函数
     */
    private Recognizer(final Context ctx) {
        mContext = ctx;
    }

    // ////////////
    // public 方法
    // ////////////
    /**
     * 设置监听器
     */
    public final void setListener(final LoadListener listener) {
        this.listener = listener;
    }

    /**
     * 进行流程等待
     */
    public final void awaitInit() {
        // Holds this object's monitor while checking inited, and the loader notifies on the same
        // monitor only after setting inited, so the wakeup cannot fall between the check and wait;
        // interrupts are printed and the wait resumes. Call init first, since only the loader
        // thread sets inited.
        synchronized (this) {
            while (true) {
                synchronized (mLock) {
                    // 如果已经初始化，则返回
                    if (inited) {
                        return;
                    }
                }

                // 持续等待
                try {
                    wait();
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化
     */
    public void init() {
        synchronized (mLock) {
            // 加载线程只启动一次
            if (!initStarted) {
                initStarted = true;
                final LoaderThread loader = new LoaderThread(this);
                loader.setPriority(Thread.MIN_PRIORITY);
                loader.start();
            }
        }
    }

    /**
     * 测试是否已经初始化
     */
    public final boolean isInited() {
        return inited;
    }
}
