package com.oblaren.winguo.hybrid4.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the lock screen when the screen goes off, so it is in front at the next screen-on.
 */
class ScreenOffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is the one that registered this receiver, which is LockScreenService.
        LockScreenManager.startLockActivity(context);
    }
}
