/*
 * Lets the user pick one of seven page-transition effects, saving each pick to SettingsStore as
 * soon as it is tapped. initUI reads the stored effect as the baseline and ticks the matching row.
 * Each tap goes through selectEffect, which re-ticks the rows and sets or clears a change bit in
 * the shared SettingsFlags.changedFlags. Leaving by back key or back view goes through exit, which
 * sets a result code saying whether the effect differs from the baseline. While resumed the
 * activity is registered with MessageHub, which it uses to announce the tapped row's text.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.accessibility.MessageHub;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

public class EffectsSettingsActivity extends Activity implements OnClickListener {
	/**
	 * Index order must match effectIcons and the onClick cases: index i names the effect whose
	 * radio icon sits in effectIcons[i].
	 */
	private static final String[] effectNames = {
        "PAGE_EFFECT_STANDARD", 
        "PAGE_EFFECT_FLIPHORIZONTAL", 
        "PAGE_EFFECT_ACCORDION", 
        "PAGE_EFFECT_ZOOMIN", 
        "PAGE_EFFECT_CUBEOUT", 
        "PAGE_EFFECT_ROTATODOWN", 
        "PAGE_EFFECT_STACK"
	};
	
	/**
	 * Filled in initUI with exactly seven icons, and both loops assume that count.
	 */
	private ImageView[] effectIcons;
	/**
	 * Stored effect read once at startup; every later comparison is against this value, not
	 * against what was last saved.
	 */
	private String originalEffect;
	private String selectedEffect;
	private SettingsStore settings;

	/**
	 * Persists the effect right away, so the store holds the pick even if the activity is left
	 * without exit.
	 */
	private void selectEffect(String effect) {
		selectedEffect = effect;
		settings.setPageEffect(selectedEffect);
		
		// Exactly one icon ends checked when the effect is one of the seven names; an unknown
		// stored value leaves all seven unchecked.
		for (int i = 0; i < 7; i++) {
			if (effectNames[i].equals(selectedEffect)) {
				effectIcons[i].setImageResource(R.drawable.option_checked);
			} else {
				effectIcons[i].setImageResource(R.drawable.option_unchecked);
			}
		}

		// Setting 0x01000080 turns on two bits; picking the baseline again removes the change
		// mark.
		if (!selectedEffect.equals(originalEffect)) {
			SettingsFlags.changedFlags |= 0x01000080;
		} else {
			// 0xfeffff7f is the bitwise complement of 0x01000080, so this clears exactly those two
			// bits and leaves every other flag alone.
			SettingsFlags.changedFlags &= 0xfeffff7f;
		}
	}

	/**
	 * The result code repeats the flag value 0x01000080 when the effect changed and is
	 * RESULT_CANCELED (0) otherwise.
	 */
	private void exit() {
		if (!selectedEffect.equals(originalEffect)) {
			setResult(0x01000080);
		} else {
			setResult(RESULT_CANCELED);
		}

		finish();
	}

	/**
	 * Must run after settings is assigned, because it reads the stored effect.
	 */
	private void initUI() {
		effectIcons = new ImageView[7];

		effectIcons[0] = (ImageView) findViewById(R.id.effect_standard_radio_btn);
		effectIcons[1] = (ImageView) findViewById(R.id.effect_fliphorizontal_radio_btn);
		effectIcons[2] = (ImageView) findViewById(R.id.effect_accordion_radio_btn);
		effectIcons[3] = (ImageView) findViewById(R.id.effect_zoomin_radio_btn);
		effectIcons[4] = (ImageView) findViewById(R.id.effect_cubeout_radio_btn);
		effectIcons[5] = (ImageView) findViewById(R.id.effect_rotatodown_radio_btn);
		effectIcons[6] = (ImageView) findViewById(R.id.effect_stack_radio_btn);

		// The baseline and the current pick start out equal, so an immediate exit reports no
		// change.
		originalEffect = settings.getPageEffect();
		selectedEffect = originalEffect;
		for (int i = 0; i < 7; i++) {
			if (effectNames[i].equals(originalEffect)) {
				effectIcons[i].setImageResource(R.drawable.option_checked);
			} else {
				effectIcons[i].setImageResource(R.drawable.option_unchecked);
			}
		}
		// Clicks go to the rows, not to the icons, and all of them are handled by this activity's
		// onClick.
		findViewById(R.id.effects_settings_back).setOnClickListener(this);
		findViewById(R.id.effect_standard).setOnClickListener(this);
		findViewById(R.id.effect_fliphorizontal).setOnClickListener(this);
		findViewById(R.id.effect_accordion).setOnClickListener(this);
		findViewById(R.id.effect_zoomin).setOnClickListener(this);
		findViewById(R.id.effect_cubeout).setOnClickListener(this);
		findViewById(R.id.effect_rotatodown).setOnClickListener(this);
		findViewById(R.id.effect_stack).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to the effect name at the same index as its icon in initUI.
		switch (v.getId()) {
			case R.id.effects_settings_back:
				exit();
				break;
			case R.id.effect_standard:
				selectEffect(effectNames[0]);
				break;
			case R.id.effect_fliphorizontal:
				selectEffect(effectNames[1]);
				break;
			case R.id.effect_accordion:
				selectEffect(effectNames[2]);
				break;
			case R.id.effect_zoomin:
				selectEffect(effectNames[3]);
				break;
			case R.id.effect_cubeout:
				selectEffect(effectNames[4]);
				break;
			case R.id.effect_rotatodown:
				selectEffect(effectNames[5]);
				break;
			case R.id.effect_stack:
				selectEffect(effectNames[6]);
				break;
		}
		
		// Runs after the switch for any LinearLayout that was clicked, so it also speaks for a row
		// whose effect was already selected.
		if (v instanceof LinearLayout) {
			LinearLayout l = (LinearLayout) v;
			// The row's second child, index 1, must be a TextView; its text plus the "selected"
			// string is announced, for example a row label followed by that suffix.
			TextView t = (TextView) l.getChildAt(1);
			StringBuffer sb = new StringBuffer(t.getText())
					.append(getString(R.string.talk_back_selected));
			MessageHub.getInstance().announce(sb.toString(), 0,
					new String[] { getClass().getName(), null });
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_effects_settings);
		settings = SettingsStore.getInstance(this);
		initUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Registration matches onResume, so announcements are made only while this screen is in
		// front.
		MessageHub.getInstance().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageHub.getInstance().register(this);
	}
}
