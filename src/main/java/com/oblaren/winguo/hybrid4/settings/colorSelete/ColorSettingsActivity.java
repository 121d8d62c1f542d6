/*
 * Edits one of two stored colors: the intent's "type" extra picks the first (0) or second (1), and
 * its "color" extra seeds the picker and serves as the baseline. Confirm saves the picker's color
 * only when it differs from that baseline and the type is 0 or 1, returning a result code specific
 * to that type; every other path returns 0.
 */
package com.oblaren.winguo.hybrid4.settings.colorSelete;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.settings.SettingsStore;

public class ColorSettingsActivity extends Activity implements OnClickListener {
	private SetupColorSelect colorPicker;
	private Button cancelButton;
	private Button confirmButton;
	private int mType;
	private int initialColor;
	private SettingsStore settings;

	private void initUI() {
		this.colorPicker = ((SetupColorSelect) findViewById(R.id.color_setting_select));
		this.colorPicker.setColor(initialColor);
		this.confirmButton = ((Button) findViewById(R.id.settings_color_confirm));
		this.cancelButton = ((Button) findViewById(R.id.settings_color_cancel));
		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_color_cancel:
			setResult(0);
			break;
		case R.id.settings_color_confirm:
			// Because of this baseline comparison, confirming the starting color again writes
			// nothing.
			if (initialColor != colorPicker.getColor()) {
				if (mType == 0) {
					settings.setFirstColor(colorPicker.getColor());
					setResult(16777248);
				} else if (mType == 1) {
					settings.setSecondColor(colorPicker.getColor());
					setResult(16777280);
				} else {
					setResult(0);
				}
			} else {
				setResult(0);
			}
			finish();
			break;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Both extras default to 0 when absent, so a missing type edits the first color.
		this.mType = getIntent().getIntExtra("type", 0);
		this.initialColor = getIntent().getIntExtra("color", 0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.color_settings);
		settings = SettingsStore.from(this);
		initUI();
	}
}
