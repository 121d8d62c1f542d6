/*
 * Edits the launcher icon settings: a seek bar that snaps to three size levels, an original-icon
 * switch and a label line-style switch. Each change is written to the SettingsStore singleton at
 * once, while the values read when the screen opens are kept so that changes can be detected.
 * Those comparisons feed two things. The static SettingsFlags.changedFlags mask is updated by the
 * switches and by releasing the bar. The result code is set by exit() when the screen closes
 * through the back key or its back button.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.IconPrev.IconPrevView;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

public class IconSettingsActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private IconPrevView iconPreview;
	private SeekBar seekBar;
	private ImageView toggleImage;
	private boolean enabled = false;
	private ImageView modeImage;
	private SettingsStore settings;
	private int selectedMode;
	/**
	 * These values are captured once when the screen opens; exit() and the flag updates compare
	 * the current values against them.
	 */
	private int originalSelection;
	private int originalProgress;
	/**
	 * This only changes while the level is custom (-4); see onProgressChanged.
	 */
	private int currentProgress;
	private boolean originalEnabled;
	private int currentStyle;
	private int originalStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icon_settings);

		settings = SettingsStore.getInstance(this);
		enabled = settings.isUseOriginalIcon();
		originalEnabled = enabled;

		initUI();
	}

	private void initUI() {
		iconPreview = (IconPrevView) findViewById(R.id.icon_preview);
		
		seekBar = (SeekBar) findViewById(R.id.icon_s_1);
		seekBar.setOnSeekBarChangeListener(this);
		// A range of 0 to 30 matches the three preset positions 0, 15 and 30 used by the level
		// switches below.
		seekBar.setMax(30);
		
		toggleImage = (ImageView) findViewById(R.id.icon_b_2_i);
		
		if (enabled) {
			toggleImage.setImageResource(R.drawable.oblaren_switcher_on);
		} else {
			toggleImage.setImageResource(R.drawable.oblaren_switcher_off);
		}
		
		findViewById(R.id.icon_b_back).setOnClickListener(this);
		findViewById(R.id.icon_b_0).setOnClickListener(this);
		findViewById(R.id.icon_b_1).setOnClickListener(this);
		findViewById(R.id.icon_b_2).setOnClickListener(this);

		View btn = findViewById(R.id.icon_b_3);
		btn.setOnClickListener(this);
		
		modeImage = (ImageView)findViewById(R.id.icon_b_3_i);
		
		// When layouts are not supported, both the style section and its button are hidden.
		if (settings.isLayoutSupported()) {
			findViewById(R.id.icon_setting_section_1).setVisibility(View.VISIBLE);
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
			findViewById(R.id.icon_setting_section_1).setVisibility(View.GONE);
		}

		originalProgress = currentProgress = settings.getIconSize();
		originalSelection = selectedMode = settings.getIconSizeLevel();
		originalStyle = currentStyle = settings.getIconLabelTextLine();
		
		// This writes the stored style straight back to the store and sets the switch image to
		// match: style 1 shows off, any other value shows on.
		applyStyle(currentStyle);
		
		iconPreview.setSelete(originalSelection);
		// size levels: -1 small, -3 medium, -2 big, -4 custom
		switch (originalSelection) {
		case -1 :
			seekBar.setProgress(0);
			break;
		case -3 :
			seekBar.setProgress(15);
			break;
		case -2 :
			seekBar.setProgress(30);
			break;
		// Only the custom level restores a saved bar position; a level outside these four leaves
		// the bar where it is.
		case -4 :
			seekBar.setProgress(originalProgress);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * Builds the result code from three comparisons. For example, changing only the style gives
	 * 0x1010000. Changing both size and style gives 0x1000008 | 0x1010000 = 0x1010008. An
	 * unchanged screen returns 0.
	 */
	private void exit() {
		int flag;
		
		if(originalEnabled != enabled) {
			flag = 16384;
		} else {
			flag = 0;
		}
		
		if (originalSelection != selectedMode || originalProgress != currentProgress) {
			flag |= 0x1000008;
		}
		
		if (originalStyle != currentStyle) {
			flag |= 0x1010000;
		}

		if (flag != 0) {
			setResult(flag);
		} else {
			setResult(0);
		}

		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		String fr = null;
		
		switch (id) {
		case R.id.icon_b_back :
			exit();
			break;
		case R.id.icon_b_0 :
			// Restores the level and bar position read on open.
			selectedMode = originalSelection;
			switch (originalSelection) {
			case -1 :
				seekBar.setProgress(0);
				break;
			case -3 :
				seekBar.setProgress(15);
				break;
			case -2 :
				seekBar.setProgress(30);
				break;
			case -4 :
				seekBar.setProgress(originalProgress);
				break;
			}
			iconPreview.setSelete(selectedMode);
			settings.setIconSizeLevel(selectedMode);
			break;
		case R.id.icon_b_1 :
			// Maps the current bar position to a level without moving the bar or the preview,
			// using the same thresholds as a drag release: 6 gives -1, 7 to 22 give -3, and 23 and
			// above give -2.
			int progress = seekBar.getProgress();
			if (progress < 7) {
				selectedMode = -1;
			} else if (progress >= 7 && progress <= 22) {
				selectedMode = -3;
			} else {
				selectedMode = -2;
			}
			settings.setIconSizeLevel(selectedMode);
			break;
		case R.id.icon_b_2 :

			enabled = !enabled;

			if (enabled) {
				toggleImage.setImageResource(R.drawable.oblaren_switcher_on);
			} else {
				toggleImage.setImageResource(R.drawable.oblaren_switcher_off);
			}
			
			// 0x1004000 sets bits 0x1000000 and 0x4000 when the switch differs from its opening
			// value; otherwise the mask clears those same two bits.
			if (originalEnabled != enabled) {
				SettingsFlags.changedFlags |= 0x1004000;
			} else {
				SettingsFlags.changedFlags &= 0xfeffbfff;
			}

			settings.setUseOriginalIcon(enabled);

			fr = getString(R.string.usageStatSettingsImage);
			break;

		case R.id.icon_b_3 :
			if (currentStyle == 1) {
				currentStyle = 2;
			} else {
				currentStyle = 1;
			}

			applyStyle(currentStyle);
			
			// 0x1010000 sets bits 0x1000000 and 0x10000, and the mask 0xfefeffff clears both.
			if (originalStyle != currentStyle) {
				SettingsFlags.changedFlags |= 0x1010000;
			} else {
				SettingsFlags.changedFlags &= 0xfefeffff;
			}

			fr = getString(R.string.usageStatSettingsLayout);
			
			break;

		}
		
		// Only the two switch buttons set fr, so only they log an analytics event.
		if (fr != null) {
			AnalyticsManager.getExistingInstance().trackEventType(fr, 0,
				new String[] { getClass().getName(), null });
		}
	}
	
	private void applyStyle(int style) {
		settings.setIconLabelTextLine(style);

		if (style == 1) {
			modeImage.setImageResource(R.drawable.oblaren_switcher_off);
		} else {
			modeImage.setImageResource(R.drawable.oblaren_switcher_on);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The bar position counts as a custom size only while the level is -4; preset levels
		// ignore bar moves.
		if (selectedMode == -4) {
			currentProgress = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		
		// snap to the nearest of the three preset sizes
		if (progress < 7) {
			this.seekBar.setProgress(0);
			selectedMode = -1;
		} else if (progress >= 7 && progress <= 22) {
			this.seekBar.setProgress(15);
			selectedMode = -3;
		} else {
			this.seekBar.setProgress(30);
			selectedMode = -2;
		}

		iconPreview.setSelete(selectedMode);
		settings.setIconSizeLevel(selectedMode);

		// The mask 0xfefffff7 clears bits 0x1000000 and 0x8, the same bits the set branch adds.
		if (originalSelection != selectedMode || originalProgress != currentProgress) {
			SettingsFlags.changedFlags |= 0x1000008;
		} else {
			SettingsFlags.changedFlags &= 0xfefffff7;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is paired with onPageEnd in onPause, so analytics records the span in which the
		// page is visible.
		AnalyticsManager.getExistingInstance().onPageStart(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsManager.getExistingInstance().onPageEnd(this);
	}
}
