/*
 * Shows a fixed weather layout: the frame inflates wg_weather_4_1 straight into itself, and the
 * LauncherEnv3 constructor reaches the same inflation with no attributes.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.winguo.hybrid4.R;

public class WGWeather41 extends FrameLayout {

	public WGWeather41(LauncherEnv3 env) {
		this(env.getContext(), null);
	}

	public WGWeather41(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.wg_weather_4_1, this);
	}
}
