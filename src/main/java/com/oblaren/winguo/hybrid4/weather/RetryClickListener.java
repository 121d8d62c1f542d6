/*
 * Behaves exactly like RefreshClickListener: when the widget is attached and has an activity, a
 * click calls refreshCurrent and swallows any exception.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {

    final WeatherWidgetView widget;

    RetryClickListener(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void onClick(View v) {
        if (!widget.mIsAttached) {
            return;
        }
        if (widget.activity != null) {
            try {
                widget.activity.refreshCurrent();
            } catch (Exception e) {
            }
        }
    }
}
