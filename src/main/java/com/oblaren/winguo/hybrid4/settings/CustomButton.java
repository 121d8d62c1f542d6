/*
 * Button that takes the typeface held by SettingsStore when it is built, if the store exists and
 * has one; otherwise it keeps the default typeface.
 */
package com.oblaren.winguo.hybrid4.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button {

	public CustomButton(Context context) {
		this(context, null);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		SettingsStore settingsStore = SettingsStore.getInstance();
		if (settingsStore != null && settingsStore.getTypeface() != null) {
			this.setTypeface(settingsStore.getTypeface());
		}
	}
}
