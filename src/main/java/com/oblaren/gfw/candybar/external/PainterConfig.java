/*
 * Holds an immutable set of stroke parameters for a handwriting painter, built from a settings
 * manager and a pixel-size resource by fromSettings, with hasSameColor comparing only the paint
 * color of two configurations.
 */
package com.oblaren.gfw.candybar.external;

import android.content.Context;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.gfc.display.ResourceUtils;

public class PainterConfig {

	public final int paintColor;
	public final int maxWidth;
	public final int minWidth;
	public final int maxSpeed;
	public final int strokeWidth;
	public final int speedStep;
	public final int fadeDelay;
	public final boolean fadingEnabled;

	public PainterConfig(int paintColor, int maxWidth, int minWidth, int maxSpeed,
		int strokeWidth, int speedStep, int fadeDelay, boolean fadingEnabled) {
		this.paintColor = paintColor;
		this.maxWidth = maxWidth;
		this.minWidth = minWidth;
		this.maxSpeed = maxSpeed;
		this.strokeWidth = strokeWidth;
		this.speedStep = speedStep;
		this.fadeDelay = fadeDelay;
		this.fadingEnabled = fadingEnabled;
	}

	/**
	 * Returns null when either argument is null. Max width is three times the stroke width and min
	 * width a tenth of that, raised to the resource minimum (with 10 passed as the fallback
	 * value); for example stroke width 20 gives max 60 and min 6, which is raised to 10. Fade
	 * delay is the speed setting times 100, the speed step is taken from the stroke type, and max
	 * speed is fixed at 250.
	 */
	public static PainterConfig fromSettings(Context context, GBHWSettingsManager settings) {
		if (context == null || settings == null) {
			return null;
		}
		
		final int abs_min_width = ResourceUtils.getDimensionPixelSize(context, "candybar_hwpainter_min_stroke_width", 10);
		
		final int strokeWidth = settings.getStrokeWidth();
		final int fadeDelay = settings.getSpeed() * 100;

		final int paintColor = settings.getColor();
		final boolean fadingEnabled = settings.isEnableFading();
		final int speedStep = settings.getStrokeType();

		int maxWidth = strokeWidth * 3;
		int minWidth = maxWidth / 10;
		if (minWidth < abs_min_width) {
			minWidth = abs_min_width;
		}

		return new PainterConfig(paintColor, maxWidth, minWidth, 250, strokeWidth, speedStep, fadeDelay, fadingEnabled);
	}

	public boolean hasSameColor(PainterConfig config) {
		return config != null && paintColor == config.paintColor;
	}
}
