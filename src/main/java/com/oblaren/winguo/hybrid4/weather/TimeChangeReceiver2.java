/*
 * Keeps the widget current from system broadcasts. Time ticks and clock or timezone changes
 * refresh it while the screen is on, and screen-off stops those refreshes. Screen-on marks the
 * screen as on and queues one catch-up refresh as a RefreshRunnable on TaskExecutor's serial
 * queue.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.gfc.task.TaskExecutor;

final class TimeChangeReceiver2 extends BroadcastReceiver {

    final WeatherWidgetView widget;

    TimeChangeReceiver2(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        String action = intent.getAction();

        // Nothing, not even screenOn, is tracked while detached.
        if (!widget.mIsAttached) {
            return;
        }

        // Any exception from refresh or the executor is swallowed.
        try {
            if (Intent.ACTION_TIME_TICK.equals(action) ||
                    Intent.ACTION_TIMEZONE_CHANGED.equals(action) ||
                    Intent.ACTION_TIME_CHANGED.equals(action)) {
                if (widget.screenOn) {
                    widget.refresh();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                widget.screenOn = false;
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                widget.screenOn = true;
                TaskExecutor.peekInstance().postSerial(new RefreshRunnable(this));
            }
        } catch (Exception e) {

        }
    }
}
