/*
 * Moves weather events onto the Looper of the thread that constructs it and dispatches on
 * msg.what: 1 shows progress, 2 hides it, 3 and 4 apply a WeatherInfoManager.Result, and 5 shows a
 * WeatherInfo directly. Other codes are ignored.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.os.Handler;
import android.os.Message;

class WeatherMessageHandler extends Handler {

    final WeatherWidgetView widget;

    WeatherMessageHandler(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                widget.showProgress.run();
                break;

            case 2:
                widget.hideProgress.run();
                break;

            case 3:
            case 4:
                // Cancels a result that is still pending, so only the newest one reaches the
                // widget when several arrive in quick succession.
                if (widget.resultRunnable != null) {
                    widget.removeCallbacks(widget.resultRunnable);
                }
                widget.resultRunnable = new ResultRunnable(widget, (WeatherInfoManager.Result) msg.obj);
                widget.post(widget.resultRunnable);
                break;

            case 5:
                widget.setSuccessValue((WeatherInfo) msg.obj);
                break;

            default:
                break;
        }
    }
}
