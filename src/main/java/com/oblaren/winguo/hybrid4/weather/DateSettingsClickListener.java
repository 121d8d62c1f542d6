/*
 * Opens the system date and time settings from the widget and records an analytics event only if
 * the launch did not throw. The event carries the widget context's class name in slot 0 of a
 * two-slot array, with slot 1 left null.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.winguo.hybrid4.R;

class DateSettingsClickListener implements android.view.View.OnClickListener {

    final WeatherWidgetView widget;

    DateSettingsClickListener(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void onClick(View v) {
        // Ignored once the widget is detached, so neither the screen nor the event fires.
        if (!widget.mIsAttached) {
            return;
        }

        String showKey = null;
        String[] showValue = new String[2];
        showValue[0] = widget.getContext().getClass().getName();

        try {
            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The clicked view's edges, relative to its parent, are passed as a hint of where the
            // launch came from.
            intent.setSourceBounds(new Rect(v.getLeft(),v.getTop(), v.getRight(), v.getBottom()));
            widget.getContext().startActivity(intent);
            showKey = ResourceUtils.getStringById(widget.getContext(), R.string.analytics_label_enter_settings);
        } catch (ActivityNotFoundException e) {

        } catch (Exception e) {

        }

        if (showKey != null) {
            StringBuffer b = new StringBuffer(showKey);
            AnalyticsManager.getExistingInstance().trackEventType(b.toString(), 0, showValue);
        }
    }
}
