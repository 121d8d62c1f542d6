/*
 * Pairs a vertical offset y, which stays writable, with its owning activity.
 */
package com.oblaren.winguo.hybrid4.weather;

class WeatherOffsetHolder {
    float y;

    final WeatherInformationsMainActivity activity;

    WeatherOffsetHolder(WeatherInformationsMainActivity _activity, float _y) {
        activity = _activity;
        y = _y;
    }
}
