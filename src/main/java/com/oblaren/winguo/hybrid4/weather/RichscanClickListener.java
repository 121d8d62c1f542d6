/*
 * Starts RichscanAcitivity from the widget's context on each click.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Intent;
import android.view.View;

import com.oblaren.winguo.hybrid4.lifeplatform.RichscanAcitivity;

class RichscanClickListener implements android.view.View.OnClickListener {

    final WeatherWidgetView widget;

    RichscanClickListener(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void onClick(View v) {
        // No attachment check or NEW_TASK flag is applied here, unlike the widget's other launch
        // listeners.
        Intent intent = new Intent(widget.getContext(), RichscanAcitivity.class);
        widget.getContext().startActivity(intent);
    }
}
