/*
 * Builds the large weather panel of WeatherInformationsMainActivity in code and fills it from a
 * WeatherInfo. initViews stacks seven rows vertically by weight: condition icon, TemperatureView,
 * a spacer, condition text with the low~high range, a spacer, the location name, and a spacer.
 * setWeatherInfo later writes into those child views. Icons, drawables, sizes and the locale flag
 * all come from the owning activity, so the view must be created with that activity.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WeatherDetailView extends LinearLayout {
    /**
     * Child views are kept so setWeatherInfo can update them without lookups; each is created once
     * in initViews.
     */
    private ImageView conditionIcon;
    private TemperatureView temperatureView;
    private TextView conditionText;
    private TextView temperatureRangeText;
    private TextView currentTemperatureText;

    final WeatherInformationsMainActivity activity;

    public WeatherDetailView(WeatherInformationsMainActivity _activity, Context context) {
        super(context);
        activity = _activity;
        initViews(context);
    }

    /**
     * The constructor calls this, and it must run before setWeatherInfo, since it creates every
     * child that method writes to.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);

        View viewTemp;
        FrameLayout layoutConditionIcon = new FrameLayout(context);

        // Icon row: the icon takes weight 0.8 between two 1.1 spacers, i.e. 0.8 / 3.0 of the row
        // width, centred.
        LinearLayout layoutImpl = new LinearLayout(context);
        layoutImpl.setOrientation(HORIZONTAL);
        layoutImpl.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutConditionIcon.addView(layoutImpl, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        conditionIcon = new ImageView(context);

        viewTemp = new View(context);
        layoutImpl.addView(viewTemp, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.1f));

        layoutImpl.addView(conditionIcon, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.8f));

        viewTemp = new View(context);
        layoutImpl.addView(viewTemp, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.1f));

        LinearLayout layoutTemperatureView = new LinearLayout(context);
        layoutTemperatureView.setGravity(Gravity.CENTER);
        temperatureView = new TemperatureView(activity, context);
        layoutTemperatureView.addView(temperatureView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewTemp = new View(context);
        LinearLayout layoutWeatherInfoImpl = new LinearLayout(context);
        layoutWeatherInfoImpl.setGravity(Gravity.CENTER);

        // One pixel size, read from a dimension resource, is shared by all three text rows.
        float fullInfoEs = getResources().getDimension(R.dimen.hybrid4_weather_informations_weather_full_info_es);
        conditionText = new TextView(context);
        conditionText.setTextColor(Color.WHITE);
        conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fullInfoEs);
        conditionText.setGravity(Gravity.CENTER);

        temperatureRangeText = new TextView(context);
        temperatureRangeText.setTextColor(Color.WHITE);
        temperatureRangeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fullInfoEs);
        temperatureRangeText.setGravity(Gravity.CENTER);

        layoutWeatherInfoImpl.addView(conditionText);
        // A 5 dp gap separates the condition text from the range.
        layoutWeatherInfoImpl.addView(new View(context), new LinearLayout.LayoutParams(activity.dpToPx(5), LayoutParams.MATCH_PARENT));
        layoutWeatherInfoImpl.addView(temperatureRangeText);

        View viewTemp0 = new View(context);
        LinearLayout layoutCurrentTemperature = new LinearLayout(context);
        layoutCurrentTemperature.setGravity(Gravity.CENTER);
        currentTemperatureText = new TextView(context);
        currentTemperatureText.setTextColor(Color.WHITE);
        currentTemperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fullInfoEs);
        currentTemperatureText.setGravity(Gravity.CENTER);
        layoutCurrentTemperature.addView(currentTemperatureText);

        View viewTemp1 = new View(context);

        // Row weights total 10.0, so the icon row gets 45% of the height and the temperature row
        // 16%.
        addView(layoutConditionIcon, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 4.5f));
        addView(layoutTemperatureView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.6f));
        addView(viewTemp, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.4f));
        addView(layoutWeatherInfoImpl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(viewTemp0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.7f));
        addView(layoutCurrentTemperature, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(viewTemp1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.8f));
    }

    /**
     * A null info is ignored and leaves every row as it was. Each row is set independently, so a
     * field that can't be used blanks only its own text row.
     */
    public void setWeatherInfo(WeatherInfo info) {
        if (info != null) {
            //天气图标功能-------------------------
            String icon = activity.iconResourceName(info.code);
            Drawable iconImpl = activity.getDrawable(icon);
            conditionIcon.setImageDrawable(iconImpl);

            // The condition row is filled from info.conditionText. It is shown only when the
            // info's language matches; otherwise it is cleared.
            String weather = info.conditionText;
            String weatherValue = null;

            //温度功能------------------------------
            String temperatureString = info.temperature;
            // TemperatureView does its own parsing and keeps its last value when this text has no
            // number.
            temperatureView.setTemperature(temperatureString);

            //天气（晴朗）功能-----------------------
            if (weather != null && info.isLanguageMatched()) {
                conditionText.setText(weather);
            } else {
                conditionText.setText("");
            }

            //温度范围功能-------------------------
            String temperatureValue = null;

            // The first signed integer in lowTemperature becomes the first bound, and the first
            // in highTemperature the second. "-3" and "5" give "-3°~5°". Null text or an int
            // overflow is swallowed, leaving that bound null.
            try {
                Pattern p = Pattern.compile("-?\\d+");
                Matcher m = p.matcher(info.lowTemperature);
                // If lowTemperature is null, the matcher throws before the high bound is read, so
                // both bounds stay null.
                if (m.find()) {
                    temperatureValue = Integer.parseInt(m.group()) + "°";
                }

                m = p.matcher(info.highTemperature);
                if (!m.find()) {
                } else {
                    weatherValue = Integer.parseInt(m.group()) + "°";
                }
            } catch (NumberFormatException e) {

            } catch (Exception e) {
            }

            // Both bounds are required; with only one, the range row is cleared rather than
            // half-filled.
            if (temperatureValue != null && weatherValue != null) {
                temperatureRangeText.setText(temperatureValue + "~" + weatherValue);
            } else {
                temperatureRangeText.setText("");
            }

            // A Chinese locale shows the location name; any other shows the English name.
            if (activity.chineseLocale) {
                // chineseLocale is read from the activity on each call, so a locale switch shows
                // on the next update.
                currentTemperatureText.setText(info.locationName);
            } else {
                currentTemperatureText.setText(info.englishName);
            }
        }
    }
}
