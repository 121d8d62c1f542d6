package com.oblaren.winguo.hybrid4.weather;

class ResultRunnable implements Runnable {

    final WeatherWidgetView widget;

    WeatherInfoManager.Result result;

    public ResultRunnable(WeatherWidgetView _widget, WeatherInfoManager.Result r) {
        widget = _widget;
        result = r;
    }

    /**
     * A null result shows the error state. A result whose info or cityCode is null is ignored,
     * keeping the current display.
     */
    @Override
    public void run() {
        if (!widget.mIsAttached) {
            return;
        }
        if (result == null) {
            widget.showError();
            return;
        }
        WeatherInfo info = result.weatherInfo;

        if (info != null && info.cityCode != null) {
            widget.setSuccessValue(info);
        }
    }
}
