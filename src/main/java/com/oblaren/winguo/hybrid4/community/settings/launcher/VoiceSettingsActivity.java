/*
 * Lets the user choose between voice engines 0 and 1, shown as two dot icons. The engine read at
 * start is kept as original. Each choice is saved to SettingsStore right away, and it sets or
 * clears the shared change bits in SettingsFlags depending on whether it differs from original. On
 * leaving, the result code tells the caller whether the engine changed.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.R;

public class VoiceSettingsActivity extends Activity implements View.OnClickListener {
	private int original;
	private SettingsStore settings;
	private int current;
	private ImageView[] voiceIcons;

	/**
	 * Saves the choice at once, so leaving by any path keeps it. Icon 0 is lit for engine 0, and
	 * icon 1 for any other value.
	 */
	private void selectVoice(int voice) {
		current = voice;

		settings.setVoiceEngine(voice);

		if (current == 0) {
			voiceIcons[0].setImageResource(R.drawable.dot1);
			voiceIcons[1].setImageResource(R.drawable.dot0);
		} else {
			voiceIcons[0].setImageResource(R.drawable.dot0);
			voiceIcons[1].setImageResource(R.drawable.dot1);
		}

		// Set or clear the voice-change bits in the shared settings flags
		if (current != original) {
			SettingsFlags.changedFlags |= 16778240;
		} else {
			// -16778241 is the bitwise complement of 16778240, so this clears exactly the bits set
			// above and leaves all other flags alone. For example, with original 0, choosing 1 and
			// then 0 sets the bits and then clears them.
			SettingsFlags.changedFlags &= -16778241;
		}
	}

	/**
	 * Returns 16778240 when the engine differs from the one read at start and 0 otherwise, so
	 * switching away and back reports no change.
	 */
	private void exit() {
		if (current != original) {
			setResult(16778240);
		} else {
			setResult(0);
		}

		finish();
	}

	private void initUI() {
		voiceIcons = new ImageView[2];
		voiceIcons[0] = (ImageView) findViewById(R.id.cn_engineCheckBox);
		voiceIcons[1] = (ImageView) findViewById(R.id.en_engineCheckBox);

		// original and current start out equal, so going back right away reports result 0.
		original = current = settings.getVoiceEngine();

		if (original == 0) {
			voiceIcons[0].setImageResource(R.drawable.dot1);
			voiceIcons[1].setImageResource(R.drawable.dot0);
		} else {
			voiceIcons[0].setImageResource(R.drawable.dot0);
			voiceIcons[1].setImageResource(R.drawable.dot1);
		}
		findViewById(R.id.voiceBackButton).setOnClickListener(this);
		findViewById(R.id.chineseVoiceButton).setOnClickListener(this);
		findViewById(R.id.englishVoiceButton).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voiceBackButton:
			exit();
			break;
		case R.id.chineseVoiceButton:
			selectVoice(0);
			break;
		case R.id.englishVoiceButton:
			selectVoice(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.setting_voice);
		settings = SettingsStore.getInstance(this);

		initUI();
	}

}
