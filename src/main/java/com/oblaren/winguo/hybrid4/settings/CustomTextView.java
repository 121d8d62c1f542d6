/*
 * Text view, and base of BlurTextView, that takes the shared SettingsStore typeface when built if
 * one is set.
 */
package com.oblaren.winguo.hybrid4.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView{

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SettingsStore settingsStore = SettingsStore.getInstance();
		if (settingsStore != null && settingsStore.getTypeface() != null) {
			this.setTypeface(settingsStore.getTypeface());
		}
	}

	
}
