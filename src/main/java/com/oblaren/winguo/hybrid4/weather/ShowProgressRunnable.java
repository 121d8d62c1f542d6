/*
 * Puts the widget's progress view into its busy state and spins it. HideProgressRunnable reverses
 * each step.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class ShowProgressRunnable implements Runnable {

    final WeatherWidgetView widget;

    ShowProgressRunnable(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void run() {
        if (!widget.mIsAttached) {
            return;
        }

        if (widget.progressView != null) {
            // With loading set, the view is shown outright; otherwise it stays visible but stops
            // taking clicks until HideProgressRunnable re-enables it.
            if (widget.loading) {
                widget.progressView.setVisibility(View.VISIBLE);
            } else {
                widget.progressView.setClickable(false);
                widget.progressView.setEnabled(false);
            }
            // One full turn about the view's centre (pivot 0.5, 0.5 of its own size) every 500 ms,
            // repeating with linear timing until clearAnimation is called.
            Animation rotationAnimation = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF , 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotationAnimation.setDuration(500);
            rotationAnimation.setRepeatCount(Animation.INFINITE);
            rotationAnimation.setInterpolator(new LinearInterpolator());
            if (rotationAnimation != null) {
                widget.progressView.startAnimation(rotationAnimation);
            }
        }
    }
}
