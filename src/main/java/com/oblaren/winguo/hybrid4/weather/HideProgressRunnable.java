/*
 * Undoes ShowProgressRunnable on the widget's progress view: it hides the view when loading is
 * set, otherwise re-enables clicks, and in both cases stops the spin animation.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final WeatherWidgetView widget;

    HideProgressRunnable(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void run() {
        // No-op after detach.
        if (!widget.mIsAttached) {
            return;
        }

        if (widget.progressView != null) {
            if (widget.loading) {
                widget.progressView.setVisibility(View.GONE);
            } else {
                widget.progressView.setClickable(true);
                widget.progressView.setEnabled(true);
            }
            widget.progressView.clearAnimation();
        }
    }
}
