package com.oblaren.winguo.hybrid4.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps DateClockView on the current time: time broadcasts redraw it while the screen is on, and
 * turning the screen on redraws it at once.
 */
final class TimeChangeReceiver extends BroadcastReceiver {
    final DateClockView view;

    TimeChangeReceiver(DateClockView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Stops redraws while the screen is off without unregistering.
            view.tickEnabled = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            view.tickEnabled = true;
            view.updateTime();
        } else if (view.tickEnabled) {
            view.updateTime();
        }
    }
}
