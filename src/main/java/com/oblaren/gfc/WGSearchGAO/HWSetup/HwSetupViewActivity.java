/*
 * Shows one of three handwriting settings panels chosen by the intent's witchview extra (2 color,
 * 3 stroke width, 4 stroke speed) and seeds it from the color, width or interval extra. On OK it
 * writes the choice to GBHWSettingsManager and commits before finishing. The width and speed seek
 * bars work in fixed stops: dimensionToProgress and integerToProgress turn a stored value into a
 * stop position, onProgressChanged snaps any position to its band's stop and labels it, and
 * onClick turns the stop back into the stored resource value.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.gfc.WGSearchGAO.HWSetup.view.HWSteupStrokWidthPreview;
import com.oblaren.gfc.WGSearchGAO.HWSetup.view.HwSetupColorSelect;
import com.oblaren.winguo.hybrid4.R;

public class HwSetupViewActivity extends Activity implements View.OnClickListener , SeekBar.OnSeekBarChangeListener {

	/**
	 * Only assigned for the color panel in onCreate and read only by the color OK button.
	 */
	private HwSetupColorSelect colorSelect;
	private int selectedColor;
	private int hwsetup_strokewidth_min;
	private int hwsetup_strokespeed_min;
	private GBHWSettingsManager settings;
	/**
	 * Defaults to true when the isInput extra is missing.
	 */
	private boolean  inputMode;
	
	/**
	 * Maps a stored stroke width in pixels to a seek bar position: the five width dimensions map
	 * to 0, a quarter, a half, three quarters and the max. A width matching none of them is
	 * returned unchanged and used as a raw progress.
	 */
	private int dimensionToProgress(SeekBar seekBar,int value){
		int min = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_circle);
		int quarter = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_quarter);
		int halfs = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_halfs);
		int threeQuarter = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_threequarter);
		int max = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_circlemax);
		if(value == min) {
			return 0;
		}else if(value == quarter){
			return fraction(seekBar.getMax(), 1, 4);
		}else if(value == halfs){
			return fraction(seekBar.getMax(), 2, 4);
		}else if(value == threeQuarter){
			return fraction(seekBar.getMax(), 3, 4);
		}else if(value == max){
			return seekBar.getMax();
		}
		return value;
	}
	
	/**
	 * Multiplies in float and truncates, so fraction(10, 3, 8) is (int) 3.75 = 3; stop lookups,
	 * band edges and the OK handler all use it, so their truncation agrees.
	 */
	private int fraction(int base,int numerator,int denominator){
		return (int)(base * (float)numerator/denominator);
	}
	
	/**
	 * Speed counterpart of dimensionToProgress with three stops: quick maps to 0, normal to max/2
	 * and repeat to max; any other value is returned unchanged.
	 */
	private int integerToProgress(SeekBar seekBar , int integer){
		int settings_strokespeed_window = getResources().getInteger(R.integer.hwsetup_strokespeed_quick);
		int settings_strokespeed_normal = getResources().getInteger(R.integer.hwsetup_strokespeed_normal);
		int settings_strokespeed_repeat = getResources().getInteger(R.integer.hwsetup_strokespeed_repeat);
		if(integer == settings_strokespeed_window){
			return 0;
		}else if(integer == settings_strokespeed_normal){
			return seekBar.getMax() / 2;
		}else if(integer == settings_strokespeed_repeat){
			return seekBar.getMax();
		}
		return integer;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int colorOrW;
		switch (v.getId()) {
		case R.id.hwsetup_color_btn_selected:
			selectedColor = colorSelect.getColor();
			// In input mode the color goes into settings; otherwise it is only broadcast with the
			// handwriteColor extra.
			if(inputMode){
				settings.setColor(selectedColor);
				settings.commit();
			}else{
				Intent sendColorIntent = new Intent("com.oblaren.hybrid3.color.action");
				sendColorIntent.putExtra("handwriteColor", selectedColor);
				sendBroadcast(sendColorIntent);
			}
			finish();
			break;
		case R.id.hwsetup_color_btn_cancle:
		case R.id.hwsetup_strokewidth_btn_cancel:
		case R.id.hwsetup_strokespeed_btn_cancel:
			finish();
			break;
		case R.id.hwsetup_strokewidth_btn_ok:
			SeekBar seekBarW = (SeekBar) findViewById(R.id.seekbar_strokeSettings_stokewidth);
			int valueW = seekBarW.getProgress();
			// Reverse of dimensionToProgress: a progress at one of the five stops becomes that
			// stop's pixel dimension, and any other progress is stored unchanged as the width.
			if(valueW==0){
				colorOrW= getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_circle);
			}else if(valueW==fraction(seekBarW.getMax(), 1, 4)){
				colorOrW= getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_quarter);
			}else if(valueW==fraction(seekBarW.getMax(), 2, 4)){
				colorOrW= getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_halfs);
			}else if(valueW==fraction(seekBarW.getMax(), 3, 4)){
				colorOrW= getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_threequarter);
			}else if(valueW==seekBarW.getMax()){
				colorOrW= getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_circlemax);
			}else{
				colorOrW= valueW;
			}
			settings.setStrokeWidth(colorOrW);
			settings.commit();
			finish();
			break;
		case R.id.hwsetup_strokespeed_btn_ok:
			SeekBar seekBarS = (SeekBar) findViewById(R.id.hwsetup_strokespeed_seekbar);
			int valueS= seekBarS.getProgress();
			// Reverse of integerToProgress: with max 90, progress 0, 45 and 90 save the quick,
			// normal and repeat integers.
			if(valueS==0){
				colorOrW= getResources().getInteger(R.integer.hwsetup_strokespeed_quick);
			}else if(valueS==seekBarS.getMax()/2){
				colorOrW= getResources().getInteger(R.integer.hwsetup_strokespeed_normal);
			}else if(valueS==seekBarS.getMax()){
				colorOrW= getResources().getInteger(R.integer.hwsetup_strokespeed_repeat);
			}
			else{
				colorOrW= valueS;
			}
			settings.setSpeed(colorOrW);
			settings.commit();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		hwsetup_strokewidth_min = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_min);
		hwsetup_strokespeed_min = getResources().getInteger(R.integer.hwsetup_strokespeed_min);
		
		settings = new GBHWSettingsManager(this);
		Bundle intentExtras = getIntent().getExtras();
		// The intent must carry extras; a witchview of 0 or any other unlisted value matches no
		// case and sets no content view.
		int witchViewToDraw = intentExtras.getInt("witchview", 0);
		inputMode = intentExtras.getBoolean("isInput",true);
		switch (witchViewToDraw) {
		case 2:
			setContentView(R.layout.hw_color_settings_main);
			
			
			// init color selector and color set this
			selectedColor = intentExtras.getInt("color");
			colorSelect = (HwSetupColorSelect) findViewById(R.id.settings_color_color_select);
			colorSelect.setColor(selectedColor);

			// init cancel and ok button of color setup
			final Button btnOK = (Button) findViewById(R.id.hwsetup_color_btn_selected);
			final Button btnCancle = (Button) findViewById(R.id.hwsetup_color_btn_cancle);
			
			// The first state set matches not pressed and the second pressed, so both buttons
			// switch between the two listed text colors on touch.
			int[][] status = new int[][]{ {-android.R.attr.state_pressed}, {android.R.attr.state_pressed} };
			int[] colors = new int[]{0xff424242, 0xffffffff};    
			ColorStateList color = new ColorStateList(status, colors); 
			btnOK.setTextColor(color);
			btnCancle.setTextColor(color);
			
			btnOK.setOnClickListener(this);
			btnCancle.setOnClickListener(this);
			
			break;		
		case 4:
			setContentView(R.layout.hw_stroke_speed_settings_main);

			int witchSpeedToShow = intentExtras.getInt("interval");
			// init cancel and ok button of stroke speed setup panel
			final Button btnOKS = (Button) findViewById(R.id.hwsetup_strokespeed_btn_ok);
			final Button btnCancleS = (Button) findViewById(R.id.hwsetup_strokespeed_btn_cancel);
			btnOKS.setOnClickListener(this);
			btnCancleS.setOnClickListener(this);
			SeekBar speedSeekBar = (SeekBar) findViewById(R.id.hwsetup_strokespeed_seekbar);
			// The bar's range is reduced by the minimum before the stored value is converted, so
			// stop positions use the reduced max.
			speedSeekBar.setMax(speedSeekBar.getMax()-hwsetup_strokespeed_min);
			int speedPos = integerToProgress(speedSeekBar, witchSpeedToShow);
			// Called directly before the listener is attached, so the initial position is snapped
			// and labelled once without a callback.
			this.onProgressChanged(speedSeekBar, speedPos, true);
			speedSeekBar.setOnSeekBarChangeListener(this);
			break;
		case 3:
			setContentView(R.layout.hw_stroke_width_settings_main);
			int witchWidthToShow = intentExtras.getInt("width");
			// init cancel and ok button of stroke width setup panel.
			final Button btnOKW = (Button) findViewById(R.id.hwsetup_strokewidth_btn_ok);
			final Button btnCancleW = (Button) findViewById(R.id.hwsetup_strokewidth_btn_cancel);
			btnOKW.setOnClickListener(this);
			btnCancleW.setOnClickListener(this);
			SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar_strokeSettings_stokewidth);
			seekBar.setMax(seekBar.getMax()-hwsetup_strokewidth_min);
			
			int progress =  dimensionToProgress(seekBar, witchWidthToShow);
			
			this.onProgressChanged(seekBar,  progress, true);
			seekBar.setOnSeekBarChangeListener(this);	
			break;
		}
	
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int id = seekBar.getId();
		int pos = 0;
		String text =null;
		switch(id){
		case R.id.hwsetup_strokespeed_seekbar:
			// Splits the range into thirds in float: with max 90, progress up to 30 snaps to 0, up
			// to 60 to 45 and above 60 to 90; pos starts at 0, so the first band needs no
			// assignment.
			if (progress <= (float)seekBar.getMax() / 3 ) {
				text = getResources().getString(R.string.hwsetup_strokespeed_quick);
			}else  if(progress > (float)seekBar.getMax() / 3 && progress <= (float)seekBar.getMax() / 3 *2 ) {
				text = getResources().getString(R.string.hwsetup_strokespeed_normal);
				pos = seekBar.getMax()/2;
			}else if(progress > (float)seekBar.getMax() / 3 *2 ){
				text = getResources().getString(R.string.hwsetup_strokespeed_repeat);
				pos = seekBar.getMax();
			}
			TextView textS = (TextView)findViewById(R.id.hwsetup_strokespeed_seekbar_text);
			// Once the listener is attached, this setProgress calls back here with the snapped
			// value, which lies in the same band, so the snap settles after one extra call.
			seekBar.setProgress(pos);
			textS.setText(text);
			break;
		case R.id.seekbar_strokeSettings_stokewidth:
			int min = hwsetup_strokewidth_min;
			// Five bands cut at eighths around the quarter stops: with max 80 the cuts are 10, 30,
			// 50 and 70, so progress 37 snaps to 40 (halfs) and the preview gets the halfs pixel
			// width.
			if(progress <= fraction(seekBar.getMax(), 1, 8)){
				min = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_circle);
				pos = 0;
				text = getResources().getString(R.string.hwsetup_stroke_width_circle);
			}else if(progress > fraction(seekBar.getMax(), 1, 8) && progress <= fraction(seekBar.getMax(), 3, 8) ){
				pos=fraction(seekBar.getMax(), 1, 4);
				min = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_quarter);
				text = getResources().getString(R.string.hwsetup_stroke_width_quarter);
			}else if(progress > fraction(seekBar.getMax(), 3, 8) && progress <= fraction(seekBar.getMax(), 5, 8) ){
				pos=fraction(seekBar.getMax(), 2, 4);
				min = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_halfs);
				text = getResources().getString(R.string.hwsetup_stroke_width_halfs);
			}else if(progress > fraction(seekBar.getMax(), 5, 8) && progress <= fraction(seekBar.getMax(), 7, 8) ){
				pos=fraction(seekBar.getMax(), 3, 4);
				min = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_threequarter);
				text = getResources().getString(R.string.hwsetup_stroke_width_threequarter);
			}else if(progress > fraction(seekBar.getMax(), 7, 8) ){
				pos=seekBar.getMax();
				min = getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_circlemax);
				text = getResources().getString(R.string.hwsetup_stroke_width_circlemax);
			}
			TextView textW = (TextView)findViewById(R.id.hwsetup_strokewidth_seekbar_text);
			seekBar.setProgress(pos);
			textW.setText(text);
			
			HWSteupStrokWidthPreview preview = (HWSteupStrokWidthPreview) findViewById(R.id.hwsetup_stroke_width_preview);
			preview.setStrokeWidht(min);
			break;
		default:
			break;
		}
	}
	/**
	 * Drag start and end need no handling; all snapping happens in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
