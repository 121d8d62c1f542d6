/*
 * Opens the calendar app when the widget's date area is clicked, and falls back to the system date
 * settings if that launch throws.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

class CalendarClickListener implements android.view.View.OnClickListener {

    final WeatherWidgetView widget;

    CalendarClickListener(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the widget is detached are dropped.
        if (!widget.mIsAttached) {
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"));
        // NEW_TASK lets startActivity work when the widget's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setSourceBounds(new Rect(v.getLeft(),v.getTop(), v.getRight(), v.getBottom()));
            widget.getContext().startActivity(intent);
        } catch (Exception e) {
            // Any failure above, such as no matching activity, lands here. A failure of this
            // fallback is swallowed as well.
            intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
            try {
                widget.getContext().startActivity(intent);
            } catch (Exception e1) {

            }
        }
    }
}
