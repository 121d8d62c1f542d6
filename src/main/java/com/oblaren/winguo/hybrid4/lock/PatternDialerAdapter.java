/*
 * Pattern-unlock listener that routes a completed pattern to the layout's lockActionCallback,
 * which opens the dialer.
 */
package com.oblaren.winguo.hybrid4.lock;

import com.oblaren.winguo.hybrid4.lock.pattern.PatternUnlockListener;

/**
 * 处理拨号图案的回调。
 */
class PatternDialerAdapter implements PatternUnlockListener {
    final LockLayout layout;

    PatternDialerAdapter(LockLayout l) {
        layout = l;
    }

    public void unlock() {
        layout.lockActionCallback.openDialer();
    }
}
