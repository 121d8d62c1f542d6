package com.oblaren.winguo.hybrid4.lock;

/**
 * Actions of the touch unlock views, one for each target.
 */
public interface LockCallback {
    /**
     * There is one action per target; which target calls which method is up to the views that use
     * this interface.
     */
    void unlock();

    void onTopAction();

    void onLeftAction();

    void onRightAction();
}
