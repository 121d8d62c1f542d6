package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.util.Locale;

/**
 * The desktop weather widget held by the wg_weather_* layouts: a DateClockView, the current city's
 * weather, a refresh button, a microphone (voice input) and a scan button. A tap on the weather
 * opens the weather screen, on the city the city manager, beside the clock's digits the date
 * settings.
 */
public class WeatherWidgetView extends LinearLayout {

	/**
	 * True from onAttachedToWindow until onDetachedFromWindow.
	 */
	boolean mIsAttached;
	boolean screenOn = true;
	/** True until a weather is shown: the refresh button shows only while loading. */
	boolean loading = true;
	/** Refresh and retry ask the widget itself for the current city's weather. */
	final WeatherWidgetView activity = this;
	/**
	 * The handler and both runnables hold this widget, so they act on the view they were built
	 * for.
	 */
	final WeatherMessageHandler mHandler = new WeatherMessageHandler(this);
	final Runnable showProgress = new ShowProgressRunnable(this);
	final Runnable hideProgress = new HideProgressRunnable(this);
	ResultRunnable resultRunnable;
	View progressView;

	private DateClockView clockView;
	private TextView cityText;
	private TextView temperatureText;
	private TextView conditionText;
	private ImageView iconView;
	private TextView errorText;
	private final WeatherUpdateListener updateListener = new WeatherUpdateListener(this);
	private final TimeChangeReceiver2 timeReceiver = new TimeChangeReceiver2(this);

	public WeatherWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		clockView = (DateClockView) findViewById(R.id.weather_widget_clock);
		cityText = (TextView) findViewById(R.id.weather_widget_city);
		temperatureText = (TextView) findViewById(R.id.weather_widget_temperature);
		conditionText = (TextView) findViewById(R.id.weather_widget_condition);
		iconView = (ImageView) findViewById(R.id.weather_widget_icon);
		errorText = (TextView) findViewById(R.id.weather_widget_error);
		progressView = findViewById(R.id.weather_widget_refresh);
		// Taps on the children below go to their own listeners, so only the rest of the widget
		// opens the weather screen.
		setOnClickListener(new MainActivityClickListener(this));
		clockView.setOnClickListener(new DateSettingsClickListener(this));
		cityText.setOnClickListener(new CityManagerClickListener(this));
		progressView.setOnClickListener(new RefreshClickListener(this));
		errorText.setOnClickListener(new RetryClickListener(this));
		findViewById(R.id.weather_widget_voice).setOnClickListener(new LauncherClickListener(this));
		findViewById(R.id.weather_widget_scan).setOnClickListener(new RichscanClickListener(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mIsAttached = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Each attach registers this receiver once and each detach unregisters it, so the two must
		// stay paired: unregisterReceiver throws for a receiver that is not registered.
		getContext().registerReceiver(timeReceiver, filter);
		WeatherInfoManager manager = WeatherInfoManager.getInstance();
		manager.registerReceiver(updateListener);
		// A result that already has a city code is shown at once; a missing result, weather or
		// city code asks for the current city instead.
		WeatherInfoManager.Result result = manager.takeResult();
		if (result != null && result.weatherInfo != null && result.weatherInfo.cityCode != null) {
			setSuccessValue(result.weatherInfo);
		} else {
			refreshCurrent();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mIsAttached = false;
		WeatherInfoManager.getInstance().unregisterReceiver(updateListener);
		getContext().unregisterReceiver(timeReceiver);
		super.onDetachedFromWindow();
	}

	/**
	 * Shows the current time and date on the clock.
	 */
	final void refresh() {
		clockView.updateTime();
	}

	/**
	 * Asks for the weather of the current city.
	 */
	final void refreshCurrent() {
		WeatherInfoManager.getInstance().requestUpdate();
	}

	/**
	 * Shows the weather; from now on the refresh button stays and only spins while loading.
	 */
	final void setSuccessValue(WeatherInfo info) {
		loading = false;
		progressView.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
		// Compares only the language, so zh_CN and zh_TW both count as Chinese and show the
		// location name; other languages get the English name when the answer has one.
		boolean chinese = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
		cityText.setText(chinese || info.englishName == null ? info.locationName : info.englishName);
		// A missing temperature leaves the text empty rather than showing a lone degree sign, e.g.
		// "23" shows "23°".
		temperatureText.setText(info.temperature != null ? info.temperature + "°" : "");
		conditionText.setText(info.conditionText);
		// A negative code falls back to 0, e.g. code 7 loads ..._d7 and code -1 loads ..._d0.
		iconView.setImageDrawable(WeatherInfoManager.getInstance().loadIcon(
				"hybrid4_weather_widget_rainysun_d" + (info.code >= 0 ? info.code : 0)));
	}

	/**
	 * The weather texts stay as they were under the error; a tap on the error retries, and the
	 * next success hides it.
	 */
	final void showError() {
		errorText.setVisibility(View.VISIBLE);
		errorText.setText(R.string.weather_fetch_weather_error);
	}
}
