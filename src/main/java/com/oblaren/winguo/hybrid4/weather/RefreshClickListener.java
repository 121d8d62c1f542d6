/*
 * Asks the activity held by the widget to reload its current weather when the bound view is
 * clicked.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {

    final WeatherWidgetView widget;

    RefreshClickListener(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void onClick(View v) {
        if (!widget.mIsAttached) {
            return;
        }
        // Skipped without an activity; any exception from refreshCurrent is swallowed.
        if (widget.activity != null) {
            try {
                widget.activity.refreshCurrent();
            } catch (Exception e) {
            }
        }
    }
}
