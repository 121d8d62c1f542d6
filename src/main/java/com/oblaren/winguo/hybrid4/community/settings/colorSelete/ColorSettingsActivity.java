/*
 * Lets the user pick an icon label color in a SetupColorSelect and saves it on OK. The "type"
 * extra chooses the setting: 0 for label text color, 1 for label shadow color. The "color" extra
 * seeds the picker and is the baseline for detecting a change. OK stores the color and returns a
 * type-specific result code only when the color differs from the baseline; otherwise, and on
 * cancel, the result is 0.
 */
package com.oblaren.winguo.hybrid4.community.settings.colorSelete;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

public class ColorSettingsActivity extends Activity implements
		View.OnClickListener {

	private SetupColorSelect colorSelect;
	private SettingsStore settingsStore;
	private int mType;
	private int initialColor;

	private void initUI() {
		colorSelect = (SetupColorSelect) this
				.findViewById(R.id.color_settings_colorpicker);
		colorSelect.setColor(initialColor);
		View positiveBtn = (findViewById(R.id.color_settings_btn_ok));
		positiveBtn.setOnClickListener(this);
		View negativeBtn = (findViewById(R.id.color_settings_btn_cancel));
		negativeBtn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getIntent().getIntExtra("type", 0);
		initialColor = getIntent().getIntExtra("color", 0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setup_color_select);
		settingsStore = SettingsStore.getInstance(this);
		initUI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.color_settings_btn_ok:
			// getColor is read from whichever tab is current at the moment of the click, so the
			// wheel or the grid decides.
			if (initialColor != colorSelect.getColor()) {
				if (mType == 0) {
					settingsStore.setIconLabelTextColor(colorSelect.getColor());
					// Any other type value falls to the else branch and stores nothing.
					setResult(16777248);
				} else if (mType == 1) {
					settingsStore.setIconLabelTextShadowColor(colorSelect
							.getColor());
					setResult(16777280);
				} else {
					setResult(0);
				}
			} else {
				setResult(0);
			}
			finish();
			break;
		case R.id.color_settings_btn_cancel:
			setResult(0);
			break;
		}

		finish();
	}
}
