package com.oblaren.winguo.hybrid4.lock;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 redraws the lock view.
 */
class RedrawHandler extends Handler {
    final NormalLockView view;

    RedrawHandler(NormalLockView v) {
        view = v;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 1) {
            view.invalidate();
        }
    }
}
