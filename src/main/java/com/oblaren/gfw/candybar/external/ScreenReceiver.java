/*
 * Registered for the settings-changed action while the view is attached. Each broadcast sets
 * redrawPending under mLock, and the renderer applies it at its next surface change.
 */
package com.oblaren.gfw.candybar.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver
{
    final GBHWSurfaceView host;

    ScreenReceiver(GBHWSurfaceView arg)
    {
        super();
        host = arg;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (host.mLock) {
            host.redrawPending = true;
        }
    }
}
