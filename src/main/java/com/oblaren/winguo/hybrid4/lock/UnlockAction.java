package com.oblaren.winguo.hybrid4.lock;

/**
 * Actions the lock screen can take when it is dismissed.
 */
public interface UnlockAction {
    /**
     * 解锁。
     */
    void unlock();

    /**
     * 打开相机。
     *
     * @param autoClose 为 false 时，打开相机后关闭锁屏界面.
     */
    void openCamera(boolean autoClose);

    /**
     * 打开拨号盘。
     */
    void openDialer();

    /**
     * 打开信息界面。
     */
    void openMessages();
}
