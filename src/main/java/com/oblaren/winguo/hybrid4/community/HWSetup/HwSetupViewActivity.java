/*
 * Shows one of three small handwriting-setting panels, chosen by the "witchview" extra (2 color, 3
 * stroke width, 4 stroke speed), and saves the user's choice. onCreate inflates the chosen layout
 * and wires its confirm and cancel buttons to onClick. For the two slider panels it also turns the
 * incoming setting into a slider position with pixelSizeToProgress or speedToProgress.
 * onProgressChanged snaps each slider position to a fixed stop and updates the label and preview.
 * The confirm branches of onClick map the snapped position back to a setting value, write it
 * through the settings manager with commit, and close the activity.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.HWSetup.view.HWSteupStrokWidthPreview;
import com.oblaren.winguo.hybrid4.community.HWSetup.view.HwSetupColorSelect;

public class HwSetupViewActivity extends Activity implements
		OnClickListener, OnSeekBarChangeListener {
	/**
	 * Color taken from the intent at start and replaced by the selector's color on confirm; the
	 * color confirm branch saves or sends this value.
	 */
	private int color;
	/**
	 * Smallest stroke width in pixels; onCreate subtracts it from the width slider's layout
	 * maximum.
	 */
	private int hwsetup_strokewidth_min;
	private int hwsetup_strokespeed_min;
	/**
	 * True when a confirmed color is written to settings; false makes the color confirm send a
	 * broadcast instead. It defaults to true when the intent has no "isInput".
	 */
	private boolean inputMode;
	
	private HwSetupColorSelect colorSelect;
	
	private GBHWSettingsManager settings;
	
	/**
	 * Maps a stored width in pixels to one of five slider stops: the low, medio-low, medio-high,
	 * high and ultra dimensions go to 0, a quarter, a half, three quarters and the full maximum.
	 * With a maximum of 18 that is 0, 4, 9, 13 and 18. The checks run in order, so if two
	 * dimensions are equal the earlier stop wins. A width matching none of them is returned as the
	 * progress itself, and onProgressChanged then snaps it into a band.
	 */
	private int pixelSizeToProgress(SeekBar strokeWidthSeekBar, int width) {
		int strokeMaxWidth = strokeWidthSeekBar.getMax();
		
		int pixel[] = {
				getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_low),
				getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_medio_low),
				getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_medio_high),
				getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_high),
				getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_ultra)
		};
		
		if (width == pixel[0]) {
			return 0;
		} else if (width == pixel[1]) {
			return portionOf(strokeMaxWidth, 1, 4);
		} else if (width == pixel[2]) {
			return portionOf(strokeMaxWidth, 2, 4);
		} else if (width == pixel[3]) {
			return portionOf(strokeMaxWidth, 3, 4);
		} else if (width == pixel[4]) {
			return strokeMaxWidth;
		}
		
		return width;
	}

	/**
	 * utility function, calculates value * numerator / denominator, truncated to an integer
	 */
	private int portionOf(int value, int numerator, int denominator) {
		// Float division keeps the fraction until the final truncation: portionOf(18, 3, 8) is 54
		// / 8 = 6.75, giving 6.
		return (int) ((float) value * numerator / denominator);
	}

	/**
	 * Speed counterpart of pixelSizeToProgress with three stops: low goes to 0, medium to half the
	 * maximum (integer division, so 9 gives 4) and high to the maximum. Any other speed passes
	 * through as the progress value.
	 */
	private int speedToProgress(SeekBar strokeSpeedSeekBar, int speed) {
		
		int speedMax = strokeSpeedSeekBar.getMax();
		
		int speedLow = getResources().getInteger(R.integer.hw_setup_strokespeed_low);
		int speedMedium = getResources().getInteger(R.integer.hw_setup_strokespeed_medium);
		int speedHigh = getResources().getInteger(R.integer.hw_setup_strokespeed_high);

		if (speed == speedLow) {
			return 0;
		} else if (speed == speedMedium) {
			return speedMax / 2;
		} else if (speed == speedHigh) {
			return speedMax;
		}
		
		return speed;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each panel has its own cancel button, and all three close without writing anything.
			case R.id.hwsetup_cancel_bt:
			case R.id.hwsetup_cancel2_bt:
			case R.id.hwsetup_cancel3_bt:
				finish();
				break;
			/**
			 * confirm width setup
			 */
			case R.id.hwsetup_confirm3_bt:
				
				SeekBar strokeWidthSeekBar = (SeekBar)findViewById(R.id.hwsetup_strokewidth_seekBar);
				int progress = strokeWidthSeekBar.getProgress();

				int strokeWidth;
				int strokeMaxWidth = strokeWidthSeekBar.getMax();

				int pixel[] = {
						getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_low),
						getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_medio_low),
						getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_medio_high),
						getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_high),
						getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_ultra)
				};

				// Inverse of pixelSizeToProgress, using the same portionOf truncation so the stops
				// compare equal. Progress normally sits on one of the five stops because
				// onProgressChanged snaps it; any other value is stored unchanged as the width.
				if (progress == 0) {
					strokeWidth = pixel[0];
				} else if (progress == portionOf(strokeMaxWidth, 1, 4)) {
					strokeWidth = pixel[1];
				} else if (progress == portionOf(strokeMaxWidth, 2, 4)) {
					strokeWidth = pixel[2];
				} else if (progress == portionOf(strokeMaxWidth, 3, 4)) {
					strokeWidth = pixel[3];
				} else if (progress == strokeMaxWidth) {
					strokeWidth = pixel[4];
				} else {
					strokeWidth = progress;
				}
				
				settings.setStrokeWidth(strokeWidth);
				// commit persists the value set just above, and finish comes after it so the panel
				// closes only once the value is saved.
				settings.commit();
				finish();
				break;
			/**
			 * confirm speed setup
			 */
			case R.id.hwsetup_confirm2_bt:
				
				SeekBar strokeSpeedSeekBar = (SeekBar)findViewById(R.id.hwsetup_strokespeed_seekBar);
				progress = strokeSpeedSeekBar.getProgress();
				
				int speed;
				
				int speedLow = getResources().getInteger(R.integer.hw_setup_strokespeed_low);
				int speedMedium = getResources().getInteger(R.integer.hw_setup_strokespeed_medium);
				int speedHigh = getResources().getInteger(R.integer.hw_setup_strokespeed_high);

				// Inverse of speedToProgress: stops 0, max / 2 and max give the low, medium and
				// high speeds, and other progress values are stored as the speed.
				if (progress == 0) {
					speed = speedLow;
				} else if (progress == strokeSpeedSeekBar.getMax() / 2) {
					speed = speedMedium;
				} else if (progress == strokeSpeedSeekBar.getMax()) {
					speed = speedHigh;
				} else {
					speed = progress;
				}
				
				settings.setSpeed(speed);
				settings.commit();
				finish();
				break;
			/**
			 * confirm color setup
			 */
			case R.id.hwsetup_confirm_bt:
				// The selector's answer depends on its active tab; see
				// HwSetupColorSelect.getColor.
				color = colorSelect.getColor();
				if (inputMode)
				{
					settings.setColor(color);
					settings.commit();
				}
				else
				{
					// Outside input mode the color is not persisted here; it goes out as the int
					// extra "handwriteColor" to whatever receives this action.
					Intent nintent = new Intent("com.oblaren.hybrid3.color.action");
					nintent.putExtra("handwriteColor", color);
					sendBroadcast(nintent);
				}
				
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, which each branch below calls; with the transparent
		// background, only the panel layout shows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
		
		hwsetup_strokewidth_min = getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_min);
		hwsetup_strokespeed_min = getResources().getInteger(R.integer.hw_setup_strokespeed_min);
		
		settings = new GBHWSettingsManager(this);
		
		Bundle bundle = getIntent().getExtras();
		// Values other than 2, 3 and 4 set no content view, leaving an empty transparent window.
		int which = bundle.getInt("witchview", 0);
		inputMode = bundle.getBoolean("isInput", true);
		switch (which) {
			// select color
			case 2:
				setContentView(R.layout.hw_setup_col_layout);
				// A missing "color" extra reads as 0.
				color = bundle.getInt("color");
				colorSelect = (HwSetupColorSelect) findViewById(R.id.hw_color_select);
				colorSelect.setColor(color);
				TextView confirmButton = (TextView) findViewById(R.id.hwsetup_confirm_bt);
				TextView cancelButton = (TextView) findViewById(R.id.hwsetup_cancel_bt);
				confirmButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
				break;
			// select width
			case 3:
				setContentView(R.layout.hw_setup_strkwidth_layout);
				int width = bundle.getInt("width");
				confirmButton = (TextView) findViewById(R.id.hwsetup_confirm3_bt);
				cancelButton = (TextView) findViewById(R.id.hwsetup_cancel3_bt);
				confirmButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
				
				SeekBar seekBar = (SeekBar) findViewById(R.id.hwsetup_strokewidth_seekBar);
				// pixelSizeToProgress and the snapping bands both use this reduced maximum, so it
				// must be set first; a layout maximum of 20 with a minimum of 2 leaves 18.
				seekBar.setMax(seekBar.getMax() - hwsetup_strokewidth_min);
				
				// Called directly so the starting position is snapped and the label and preview
				// are filled in; the listener is attached only afterwards.
				onProgressChanged(seekBar, pixelSizeToProgress(seekBar, width), true);
				
				seekBar.setOnSeekBarChangeListener(this);
				break;
			// select speed
			case 4:
				setContentView(R.layout.hw_setup_strkspeed_layout);
				int interval = bundle.getInt("interval");
				confirmButton = (TextView) findViewById(R.id.hwsetup_confirm2_bt);
				cancelButton = (TextView) findViewById(R.id.hwsetup_cancel2_bt);
				confirmButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
				
				seekBar = (SeekBar) findViewById(R.id.hwsetup_strokespeed_seekBar);
				// Same range reduction for speed, done before speedToProgress reads the maximum.
				seekBar.setMax(seekBar.getMax() - hwsetup_strokespeed_min);
				
				onProgressChanged(seekBar, speedToProgress(seekBar, interval), true);
				
				seekBar.setOnSeekBarChangeListener(this);
				break;

			default:
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Snaps the position to a fixed stop, moves the thumb there and updates the label. When
		// setProgress changes the value, the attached listener calls this method again with the
		// stop itself.
		switch (seekBar.getId()) {
			case R.id.hwsetup_strokespeed_seekBar:
				int speedMax = seekBar.getMax();
				
				String text = null;
				
				// Thirds of the range choose slow, medium or fast. With a maximum of 9, positions
				// 0 to 3 become 0, 4 to 6 become 4, and 7 to 9 become 9.
				if (progress <= speedMax / 3.0f) {
					text = getResources().getString(R.string.hwsetup_speed_slowly);
					progress = 0;
				} else if (progress > speedMax / 3.0f && progress <= speedMax / 3.0f * 2) {
					text = getResources().getString(R.string.hwsetup_speed_medium);
					progress = speedMax / 2;
				} else if (progress > speedMax / 3.0f * 2) {
					text = getResources().getString(R.string.hwsetup_speed_fast);
					progress = speedMax;
				}
				
				TextView strokeSpeedTextView = (TextView) findViewById(R.id.hwsetup_strokespeed_tv);
				seekBar.setProgress(progress);
				strokeSpeedTextView.setText(text);
				
				break;
			case R.id.hwsetup_strokewidth_seekBar:
				int strokeWidth = hwsetup_strokewidth_min;
				String text2 = null;
				int strokeMaxWidth = seekBar.getMax();

				// Bands are built around the five quarter stops, with edges at the eighths. With a
				// maximum of 16 the edges are 2, 6, 10 and 14, so 0 to 2 snap to 0, 3 to 6 to 4, 7
				// to 10 to 8, 11 to 14 to 12, and 15 to 16 to 16.
				if (progress <= portionOf(strokeMaxWidth, 1, 8)) {
					progress = 0;
					strokeWidth = getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_low);
					text2 = getResources().getString(R.string.hwsetup_extr_low);
				} else if (progress > portionOf(strokeMaxWidth, 1, 8) && progress <= portionOf(strokeMaxWidth, 3, 8)) {
					progress = portionOf(strokeMaxWidth, 1, 4);
					strokeWidth = getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_medio_low);
					text2 = getResources().getString(R.string.hwsetup_low);
				} else if (progress > portionOf(strokeMaxWidth, 3, 8) && progress <= portionOf(strokeMaxWidth, 5, 8)) {
					progress = portionOf(strokeMaxWidth, 2, 4);
					strokeWidth = getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_medio_high);
					text2 = getResources().getString(R.string.hwsetup_medium);
				} else if (progress > portionOf(strokeMaxWidth, 5, 8) && progress <= portionOf(strokeMaxWidth, 7, 8)) {
					progress = portionOf(strokeMaxWidth, 3, 4);
					strokeWidth = getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_high);
					text2 = getResources().getString(R.string.hwsetup_high);
				} else if (progress > portionOf(strokeMaxWidth, 7, 8)) {
					progress = strokeMaxWidth;
					strokeWidth = getResources().getDimensionPixelSize(R.dimen.hw_setup_strokewidth_ultra);
					text2 = getResources().getString(R.string.hwsetup_extr_high);
				}
				
				// Label and preview follow the snapped band; the preview gets the band's pixel
				// width from resources, not the slider position.
				TextView strokeWidthTextView = (TextView) findViewById(R.id.hwsetup_strokewidth_tv);
				seekBar.setProgress(progress);
				strokeWidthTextView.setText(text2);
				
				((HWSteupStrokWidthPreview)findViewById(R.id.hwsetup_strokwidth_preview)).setStrokeWidht(strokeWidth);
				break;
		}
	}

	/**
	 * Required by OnSeekBarChangeListener; snapping happens in onProgressChanged, so touch start
	 * and stop need no work.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
