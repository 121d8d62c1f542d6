package com.oblaren.winguo.hybrid4.lock;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 closes the lock screen (a due alarm); message 2 reloads missed calls and new messages.
 */
class LockMessageHandler extends Handler {
    final LockScreenActivity activity;

    LockMessageHandler(LockScreenActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages handled after onDestroy are dropped, so finish and loadEvents never touch a
        // destroyed activity.
        if (activity.mIsDestroyed) {
            return;
        }
        switch (msg.what) {
        case 1:
            activity.finish();
            break;
        case 2:
            activity.loadEvents();
            break;
        default:
            break;
        }
    }
}
