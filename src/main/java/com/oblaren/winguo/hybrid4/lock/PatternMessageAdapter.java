/*
 * Pattern-unlock listener that routes a completed pattern to the layout's lockActionCallback,
 * which opens messages.
 */
package com.oblaren.winguo.hybrid4.lock;

import com.oblaren.winguo.hybrid4.lock.pattern.PatternUnlockListener;

/**
 * 处理信息图案的回调。
 */
class PatternMessageAdapter implements PatternUnlockListener {
    final LockLayout layout;

    PatternMessageAdapter(LockLayout l) {
        layout = l;
    }

    public void unlock() {
        layout.lockActionCallback.openMessages();
    }
}
