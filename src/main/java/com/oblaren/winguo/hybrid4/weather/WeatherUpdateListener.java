/*
 * Relays WeatherEventListener callbacks to the widget by sending messages to widget.mHandler,
 * which applies them on its own thread. Loading start and end become messages 1 and 2. Loaded
 * results become message 3, ready and updated results message 4, and an added city message 5.
 * Callbacks for moves, auto-locate, city changes, removals and code changes do nothing here.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.os.Message;

class WeatherUpdateListener implements WeatherEventListener {

    final WeatherWidgetView widget;

    WeatherUpdateListener(WeatherWidgetView _widget) {
        widget = _widget;
    }

    @Override
    public void onPositionMoved(int fromPosition, int toPosition) {

    }

    @Override
    public void onAutoLocateChanged(boolean autoLocate) {

    }

    @Override
    public void onCityAdded(WeatherInfo weatherInfo) {
        // An added city is shown at once via setSuccessValue, with no id filter.
        if (widget.mIsAttached && weatherInfo != null) {
            // Message.obtain takes a message from the shared pool rather than allocating one.
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = weatherInfo;
            widget.mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onResultLoaded(final WeatherInfoManager.Result result, int id) {
        // Events for id 1 are skipped here, as in onResultReady, onLoading and onLoaded, so that
        // id never drives the widget's progress or display.
        if (!widget.mIsAttached || result == null || (id == 1)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = result;
        widget.mHandler.sendMessage(msg);
    }

    @Override
    public void onLoading(final int id) {
        if (!widget.mIsAttached || id == 1) {
            return;
        }
        widget.mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onLoaded(final int id) {
        if (!widget.mIsAttached || id == 1) {
            return;
        }
        widget.mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onCityChanged(String cityCode, String locationName, String englishName) {

    }

    @Override
    public void onResultReady(final WeatherInfoManager.Result result, int id) {
        if (!widget.mIsAttached || result == null || (id == 1)) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = result;
        widget.mHandler.sendMessage(msg);
    }

    @Override
    public void onResultUpdated(final WeatherInfoManager.Result result, int id) {
        // Unlike the other result callbacks, updates are forwarded for every id, including 1.
        if (!widget.mIsAttached || result == null) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = result;
        widget.mHandler.sendMessage(msg);
    }

    @Override
    public void onCityRemoved(int id, String status) {

    }

    @Override
    public void onCodeChanged(int id, String name) {

    }
}
