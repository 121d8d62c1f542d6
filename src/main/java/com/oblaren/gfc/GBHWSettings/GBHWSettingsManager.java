/*
 * Keeps one in-memory copy of the settings per instance. The constructor loads it, so the getters
 * never read storage. Nothing is stored until commit(), which writes all seven values together.
 * Another instance sees a change only after commit() and its own update().
 */
package com.oblaren.gfc.GBHWSettings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The handwriting settings: ink colour, stroke type and width, fading and its speed, the
 * handwriting mode and whether handwriting works over the keyboard. Setters change this copy;
 * commit() stores it and broadcasts ACTION_HWSETTINGS_CHANGED, update() reads the stored values
 * again.
 */
public final class GBHWSettingsManager {

	/**
	 * Sent only after the values are written, so a receiver that calls update() reads the new
	 * ones.
	 */
	public static final String ACTION_HWSETTINGS_CHANGED = "com.oblaren.gfc.GBHWSettings.ACTION_HWSETTINGS_CHANGED";

	private static final String PREFS_NAME = "GBHWSettings";

	private final Context mContext;

	private int color;
	private int strokeType;
	private int strokeWidth;
	private int speed;
	private boolean enableFading;
	private boolean onKeyboard;
	private int mode;

	public GBHWSettingsManager(Context context) {
		// Keeps the application context when there is one, so the instance does not hold on to an
		// Activity; otherwise it falls back to the given context.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		update();
	}

	public final void update() {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Each default applies only while its key is unstored. For example, a fresh install gets
		// black ink, stroke type 1, width 12, speed 20, fading and keyboard writing on, and mode
		// 2.
		color = prefs.getInt("color", Color.BLACK);
		strokeType = prefs.getInt("stroke_type", 1);
		strokeWidth = prefs.getInt("stroke_width", 12);
		speed = prefs.getInt("speed", 20);
		enableFading = prefs.getBoolean("enable_fading", true);
		onKeyboard = prefs.getBoolean("on_keyboard", true);
		mode = prefs.getInt("mode", 2);
	}

	public final void commit() {
		// Uses commit() rather than apply(), so the values are on storage before the broadcast
		// goes out.
		mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt("color", color)
				.putInt("stroke_type", strokeType)
				.putInt("stroke_width", strokeWidth)
				.putInt("speed", speed)
				.putBoolean("enable_fading", enableFading)
				.putBoolean("on_keyboard", onKeyboard)
				.putInt("mode", mode)
				.commit();
		mContext.sendBroadcast(new Intent(ACTION_HWSETTINGS_CHANGED));
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final int getStrokeType() {
		return strokeType;
	}

	public final void setStrokeType(int strokeType) {
		this.strokeType = strokeType;
	}

	public final int getStrokeWidth() {
		return strokeWidth;
	}

	public final void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public final int getSpeed() {
		return speed;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public final boolean isEnableFading() {
		return enableFading;
	}

	public final void setEnableFading(boolean enableFading) {
		this.enableFading = enableFading;
	}

	public final boolean isOnKeyboard() {
		return onKeyboard;
	}

	public final void setOnKeyboard(boolean onKeyboard) {
		this.onKeyboard = onKeyboard;
	}

	/**
	 * 1 = overlapped writing, otherwise horizontal.
	 */
	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}
}
