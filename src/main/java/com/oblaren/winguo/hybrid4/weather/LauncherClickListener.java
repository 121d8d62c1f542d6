/*
 * Starts voice input on the hosting launcher when the bound view is clicked.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.View;

import com.oblaren.winguo.hybrid4.Launcher;

class LauncherClickListener implements android.view.View.OnClickListener {

    final WeatherWidgetView widget;

    LauncherClickListener(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void onClick(View v) {
        // The widget's context must be the Launcher; any other context throws ClassCastException
        // here.
        Launcher launcher = (Launcher) widget.getContext();
        launcher.startVoiceInput();

    }
}
