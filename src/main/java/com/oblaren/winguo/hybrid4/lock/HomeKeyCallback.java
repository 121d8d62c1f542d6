package com.oblaren.winguo.hybrid4.lock;

/**
 * 按下 Home 键后，图案锁的界面收起时调用：把锁屏界面重新带到前台。
 */
class HomeKeyCallback implements AnimationEndCallback {
    final LockStateReceiver receiver;

    HomeKeyCallback(LockStateReceiver r) {
        receiver = r;
    }

    public void end() {
        // The receiver's activity serves as the context for bringing the lock screen back.
        LockScreenManager.startLockActivity(receiver.activity);
    }
}
