/*
 * Pattern-unlock listener that routes a completed pattern to the layout's lockActionCallback as a
 * plain unlock.
 */
package com.oblaren.winguo.hybrid4.lock;

import com.oblaren.winguo.hybrid4.lock.pattern.PatternUnlockListener;

/**
 * 处理图案解锁的回调。
 */
class PatternUnlockAdapter implements PatternUnlockListener {
    final LockLayout layout;

    PatternUnlockAdapter(LockLayout l) {
        layout = l;
    }

    public void unlock() {
        layout.lockActionCallback.unlock();
    }
}
