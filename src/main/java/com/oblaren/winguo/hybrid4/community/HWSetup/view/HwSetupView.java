/*
 * Shows and edits the handwriting settings held by a GBHWSettingsManager inside a scrolling
 * layout. init reloads the manager and passes each stored value through a setter, which caches it
 * in a field and restyles the matching toggle labels and description text. onFinishInflate
 * registers this view as click listener for every setting row and its child labels. onClick either
 * flips a two-state value, writes it back and commits it, or starts HwSetupViewActivity with a
 * view code and the current value for color, width or interval. The setters look up child views by
 * id, so init needs the inflated layout before it runs.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.gfc.util.config.AppConfig;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.HWSetup.HwSetupViewActivity;

public class HwSetupView extends ScrollView implements View.OnClickListener{
	
	/**
	 * Cached copies of the stored settings. onClick toggles or forwards these rather than
	 * rereading the manager, so they have to be filled through the setters (init does this) before
	 * the first click.
	 */
	private int effectValue;
	private int colorValue;
	private int widthValue;
	private int intervalValue;
	private boolean keyboardValue;
	private boolean fadingValue;
	private int modeValue;
		
	/**
	 * Field initializers run after the ScrollView super constructor, so getResources already works
	 * here. Labels and the two text colors are resolved once per view instance.
	 */
	private String effectLabelOne = getResources().getString(R.string.hwpainter_setup_effect_button_one);
	private String effectLabelTwo = getResources().getString(R.string.hwpainter_setup_effect_button_two);
	private String keyboardLabelOn = getResources().getString(R.string.hwpainter_setup_air_keyboard_on);
	private String keyboardLabelOff = getResources().getString(R.string.hwpainter_setup_air_keyboard_off);
	private String modeLabelOne = getResources().getString(R.string.hwpainter_setup_mode_full);
	private String modeLabelTwo = getResources().getString(R.string.hwpainter_setup_mode_compndo);
	private String fadingLabelOn = getResources().getString(R.string.hwpainter_setup_fading_on);
	private String fadingLabelOff = getResources().getString(R.string.hwpainter_setup_fading_off);	
	private int unselectedColor = getResources().getColor(R.color.hwpainter_setup_button_text_color_unselected);
	private int selectedColor = getResources().getColor(R.color.hwpainter_setup_button_text_color_selected);
	
	private GBHWSettingsManager settings;
	
    /**
     * Inflation from XML calls this constructor with attributes; the settings manager is bound to
     * the view's own context.
     */
    public HwSetupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = new GBHWSettingsManager(getContext());
        
    }
    
    /**
     * Returns the midpoint of two values.
     * @return (sta+stop)/2.
     */
    private float midpoint (int sta , int stop) {
    	// Divides by 2.0 in floating point so odd sums keep their half: midpoint(3, 4) gives 3.5
    	// rather than 3, which matters at the band edges in setIntervalValue and setWidthValue.
    	float mid = (float) ((sta+stop)/2.0);
    	return mid;
    }
    
    /**
     *  Reloads the settings and refreshes all values.
     */
    public void init() {
    	// Reloads the manager first so the getters below read the stored values. Each setter then
    	// both caches its value and restyles its controls, keeping fields and screen in step.
    	settings.update();
    	setEffectValue(settings.getStrokeType());
    	setColorValue(settings.getColor());
    	setWidthValue(settings.getStrokeWidth());
    	setIntervalValue(settings.getSpeed());
    	setFadingValue(settings.isEnableFading());
    	setOnKeyboardValue(settings.isOnKeyboard());
    	setModeValue(settings.getMode());
    }
    

	@Override
	public void onClick(View v) {
		// Intent and Bundle are built on every click but used only by the three branches that open
		// HwSetupViewActivity.
		int id = v.getId();
		Intent intent = new Intent();
		Bundle bunder = new Bundle();
		Context context = getContext();
		switch (id) {
		case R.id.hwpainter_setup_effect_block:
		case R.id.hwpainter_setup_effect_textview_one:
		case R.id.hwpainter_setup_effect_textview_two:
			//effect value switch with textview or block .
			switch (effectValue) {
			case 1:
				setEffectValue(2);
				break;
			case 2:
				setEffectValue(1);
				break;
			default:break;
			}
			settings.setStrokeType(effectValue);
			settings.commit();
			break;
		case R.id.hwpainter_setup_color_block:
		case R.id.hwpainter_setup_color_title:
			//set stroke color.
			intent.setClass(context,HwSetupViewActivity.class);
			// Each of these three branches sends its own witchview code (2 color, 3 width, 4
			// interval) with the current cached value under its own key. The new value is not
			// stored or committed here.
			bunder.putInt("witchview", 2);
			bunder.putInt("color", colorValue);
			intent.putExtras(bunder);
			context.startActivity(intent);
			break;
		case R.id.hwpainter_setup_width_block:
		case R.id.hwpainter_setup_width_title:
			//set stroke width.
			intent.setClass(context,HwSetupViewActivity.class);
			bunder.putInt("witchview", 3);
			bunder.putInt("width", widthValue);
			intent.putExtras(bunder);
			context.startActivity(intent);
			break;
		case R.id.hwpainter_setup_interval_block:
		case R.id.hwpainter_setup_interval_title:
			//set stroke delay.
			intent.setClass(context,HwSetupViewActivity.class);
			bunder.putInt("witchview", 4);
			bunder.putInt("interval", intervalValue);
			intent.putExtras(bunder);
			context.startActivity(intent);
			break;
		case R.id.hwpainter_setup_fading_block:
		case R.id.hwpainter_setup_fading_textview_on:
		case R.id.hwpainter_setup_fading_textview_off:
			//set fading value
			fadingValue = !fadingValue;
			setFadingValue(fadingValue);
			settings.setEnableFading(fadingValue);
			settings.commit();
			break;
		case R.id.hwpainter_setup_air_keyboard_block:
		case R.id.hwpainter_setup_air_keyboard_highlight_on_textview:
		case R.id.hwpainter_setup_air_keyboard_highlight_off_textview:
			// Same pattern as fading: flip, restyle, then persist with commit.
			keyboardValue = !keyboardValue;//did switch
			setOnKeyboardValue(keyboardValue);
			settings.setOnKeyboard(keyboardValue);
			settings.commit();
			break;
		case R.id.hwpainter_setup_mode_block:
		case R.id.hwpainter_setup_mode_textview_one:
		case R.id.hwpainter_setup_mode_textview_two:
			// Same 1/2 toggle as effect. Other mode values stay as they are but are still
			// committed.
			switch (modeValue) {
			case 1:
				setModeValue(2);
				break;
			case 2:

				setModeValue(1);
				break;
			default:break;
			}
			settings.setMode(modeValue);
			settings.commit();
			break;
		default :
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		// Runs once the children are inflated, so findViewById can reach the rows here. The casts
		// expect the rows to be LinearLayouts and the color, width and interval titles to be
		// ImageViews.
		super.onFinishInflate();
		//define layout block of onClick 
		LinearLayout layouteffect = (LinearLayout) this.findViewById(R.id.hwpainter_setup_effect_block);
		LinearLayout layoutcoclor = (LinearLayout) this.findViewById(R.id.hwpainter_setup_color_block);
		LinearLayout layoutwidth = (LinearLayout) this.findViewById(R.id.hwpainter_setup_width_block);
		LinearLayout layoutInterval = (LinearLayout) this.findViewById(R.id.hwpainter_setup_interval_block);
		LinearLayout layoutFading = (LinearLayout) this.findViewById(R.id.hwpainter_setup_fading_block);
		LinearLayout layoutKeyboard = (LinearLayout) this.findViewById(R.id.hwpainter_setup_air_keyboard_block);
		LinearLayout layoutMode = (LinearLayout) this.findViewById(R.id.hwpainter_setup_mode_block);
		
		//define textview of onclick
		TextView etvo = (TextView) this.findViewById(R.id.hwpainter_setup_effect_textview_one);
		TextView etvt = (TextView) this.findViewById(R.id.hwpainter_setup_effect_textview_two);
		ImageView colorTitle = (ImageView) this.findViewById(R.id.hwpainter_setup_color_title);
		ImageView widthTitle = (ImageView) this.findViewById(R.id.hwpainter_setup_width_title);
		ImageView intervalTitle = (ImageView) this.findViewById(R.id.hwpainter_setup_interval_title);
		TextView fon = (TextView) this.findViewById(R.id.hwpainter_setup_fading_textview_on);
		TextView foff = (TextView) this.findViewById(R.id.hwpainter_setup_fading_textview_off);
		TextView akon = (TextView) this.findViewById(R.id.hwpainter_setup_air_keyboard_highlight_on_textview);
		TextView akoff = (TextView) this.findViewById(R.id.hwpainter_setup_air_keyboard_highlight_off_textview);
		TextView mtvo = (TextView) this.findViewById(R.id.hwpainter_setup_mode_textview_one);
		TextView mtvt = (TextView) this.findViewById(R.id.hwpainter_setup_mode_textview_two);
		
		//for compact mode.
		String mode = AppConfig.getString(mContext, "HWSetupMode");
		if (mode != null && mode.equals("compact")) {
			this.findViewById(R.id.hwpainter_setup_interval_space_line).setVisibility(View.GONE);
			this.findViewById(R.id.hwpainter_setup_fading_space_line).setVisibility(View.GONE);
			this.findViewById(R.id.hwpainter_setup_mode_space_line).setVisibility(View.GONE);
			this.findViewById(R.id.hwpainter_setup_last_location).setVisibility(View.GONE);
		} 
		
		//always hidden, whatever the mode.
		this.findViewById(R.id.hwpainter_setup_fading_space_line).setVisibility(View.GONE);
		
		//set layout block as onclicklistern.
		layouteffect.setOnClickListener(this);
		layoutcoclor.setOnClickListener(this);
		layoutwidth.setOnClickListener(this);
		layoutInterval.setOnClickListener(this);
		layoutFading.setOnClickListener(this);
		layoutKeyboard.setOnClickListener(this);
		layoutMode.setOnClickListener(this);
		
		//set textview and ImageView onclicklistern.
		etvo.setOnClickListener(this);
		etvt.setOnClickListener(this);
		colorTitle.setOnClickListener(this);
		widthTitle.setOnClickListener(this);
		intervalTitle.setOnClickListener(this);
		fon.setOnClickListener(this);
		foff.setOnClickListener(this);
		akon.setOnClickListener(this);
		akoff.setOnClickListener(this);
		mtvo.setOnClickListener(this);
		mtvt.setOnClickListener(this);
	}
	
	/**
	 * set the stroke color in HwSetupView.
	 * @param colorValue the new stroke color value.
	 */
	public void setColorValue(int colorValue) {
		// HwSetupColorBlock draws the swatch; invalidate after setting the value makes it redraw
		// with the new color.
		HwSetupColorBlock color = (HwSetupColorBlock) this.findViewById(R.id.hwpainter_setup_color_block_color);
		color.setColorValue(colorValue);
		this.colorValue = colorValue;
		color.invalidate();
	}
	
	/**
	 * set the effects style and reset the widget of textview
	 * @param effectValue for set effect value. 
	 */
    public void setEffectValue(int effectValue) {
		TextView etvo = (TextView) this.findViewById(R.id.hwpainter_setup_effect_textview_one);
		TextView etvt = (TextView) this.findViewById(R.id.hwpainter_setup_effect_textview_two);
		TextView etdescription = (TextView) this.findViewById(R.id.hwpainter_setup_effect_description_textview);
		// etvo always shows label two and etvt label one; only highlight, text color and
		// description depend on the value. Value 1 pushes the left button and describes label one,
		// value 2 pushes the right button and describes label two. Any other value is cached but
		// leaves the old styling.
		this.effectValue = effectValue;
		etvo.setText(effectLabelTwo);
		etvt.setText(effectLabelOne);
		switch (effectValue) {
		case 1:
			etvo.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_push_left);
			etvt.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_normal_right);
			etvo.setTextColor(selectedColor);
			etvt.setTextColor(unselectedColor);
			etdescription.setText(effectLabelOne);
			break;
		case 2:
			etvo.setTextColor(unselectedColor);
			etvt.setTextColor(selectedColor);
			etvo.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_normal_left);
			etvt.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_push_right);
			etdescription.setText(effectLabelTwo);
			break;
		default:break;
		}
	}

    public void setFadingValue(Boolean fadingValue) {
		TextView fon = (TextView) this.findViewById(R.id.hwpainter_setup_fading_textview_on);
		TextView foff = (TextView) this.findViewById(R.id.hwpainter_setup_fading_textview_off);
		TextView fdescription = (TextView) this.findViewById(R.id.hwpainter_setup_fading_des_textview);
		// true highlights the left button (fon) with the pushed-left background and shows the on
		// description. false highlights the right button instead and shows the off description.
		this.fadingValue = fadingValue;
		fon.setText(fadingLabelOff);
		foff.setText(fadingLabelOn);
		if (fadingValue){// set right color
			fon.setTextColor(selectedColor);
			foff.setTextColor(unselectedColor);
			fon.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_push_left);
			foff.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_normal_right);
			fdescription.setText(fadingLabelOn);
		} else {//set right color
			fon.setTextColor(unselectedColor);
			foff.setTextColor(selectedColor);
			fon.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_normal_left);
			foff.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_push_right);
			fdescription.setText(fadingLabelOff);
		}
	}

    public void setIntervalValue(int intervalValue) {
		String string = null;
		TextView intervalDescription = (TextView) this.findViewById(R.id.hwpainter_setup_interval_des_textview);
		this.intervalValue = intervalValue;
		int interval_lowest =getResources().getInteger(R.integer.hwpainter_speed_lowest);
		int interval_middle = getResources().getInteger(R.integer.hwpainter_speed_middle);
		int interval_highest = getResources().getInteger(R.integer.hwpainter_speed_highest);
			// Picks one of three descriptions, split at the midpoints between the lowest, middle
			// and highest speed integers. With 100, 300 and 500 the cut points are 200 and 400:
			// 150 gives the highest text, 250 the middle text and 450 the lowest. A value equal to
			// a cut point falls in the lower band, so smaller values map to the highest string.
			if (intervalValue <= midpoint(interval_lowest,interval_middle)) {
				string =  getResources().getString(R.string.hwpainter_setup_interval_highest);
			} else if (intervalValue > midpoint(interval_lowest,interval_middle) && (intervalValue <= midpoint(interval_middle,interval_highest))) {
				string = getResources().getString(R.string.hwpainter_setup_interval_middle);
			} else if(intervalValue > midpoint(interval_middle,interval_highest)){
				string = getResources().getString(R.string.hwpainter_setup_interval_lowest);
			}
			intervalDescription.setText(string);
	}

    public void setModeValue(int modeValue) {
		TextView mtvo = (TextView) this.findViewById(R.id.hwpainter_setup_mode_textview_one);
		TextView mtvt = (TextView) this.findViewById(R.id.hwpainter_setup_mode_textview_two);
		TextView md = (TextView) this.findViewById(R.id.hwpainter_setup_mode_des_textview);
		// Same layout rule as setEffectValue: mtvo always shows label two and mtvt label one.
		// Value 1 highlights the left button, value 2 the right, and other values keep the old
		// styling.
		mtvo.setText(modeLabelTwo);
		mtvt.setText(modeLabelOne);
		this.modeValue = modeValue;
		switch (modeValue) {
		case 1:
			mtvo.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_push_left);
			mtvt.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_normal_right);
			mtvo.setTextColor(selectedColor);
			mtvt.setTextColor(unselectedColor);
			md.setText(modeLabelOne);
		break;
		case 2:
			mtvo.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_normal_left);
			mtvt.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_push_right);
			mtvo.setTextColor(unselectedColor);
			mtvt.setTextColor(selectedColor);
			md.setText(modeLabelTwo);
		break;
		default:break;
		}
	}

    public void setOnKeyboardValue(Boolean keyboardValue) {
		TextView akon = (TextView) this.findViewById(R.id.hwpainter_setup_air_keyboard_highlight_on_textview);
		TextView akoff = (TextView) this.findViewById(R.id.hwpainter_setup_air_keyboard_highlight_off_textview);
		TextView akdescription = (TextView) this.findViewById(R.id.hwpainter_setup_air_keyboard_description_textview);
		// true pushes the left button (akon) and shows the on description; false pushes the right
		// button and shows the off description.
		this.keyboardValue = keyboardValue;
		akon.setText(keyboardLabelOff);
		akoff.setText(keyboardLabelOn);
		if (keyboardValue){ // set switch status of on.
			akon.setTextColor(selectedColor);
			akoff.setTextColor(unselectedColor);
			akon.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_push_left);
			akoff.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_normal_right);
			akdescription.setText(keyboardLabelOn);
		} else {
			akon.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_normal_left);
			akoff.setBackgroundResource(R.drawable.hwpainter_setup_button_bg_push_right);
			akon.setTextColor(unselectedColor);
			akoff.setTextColor(selectedColor);
			akdescription.setText(keyboardLabelOff);
		}
	}
    
    public void setWidthValue(int widthValue) {
		String wstring =  null;
		TextView wd = (TextView) this.findViewById(R.id.hwpainter_setup_width_textview);
		this.widthValue = widthValue;
		// Five bands split at the midpoints of five pixel dimensions in the order read. With 2, 4,
		// 6, 8 and 10 px the cut points are 3, 5, 7 and 9. A width of 6 falls between 5 and 7 and
		// gets the three_point string. At or below 3 gives five_point, and above 9 gives
		// one_point.
		int maxMidPoint = (int) getResources().getDimensionPixelSize(R.dimen.hwpainter_stroke_width_min);
		int minMidPoint = (int) getResources().getDimensionPixelSize(R.dimen.hwpainter_stroke_width_0);
		int lowShow = (int) getResources().getDimensionPixelSize(R.dimen.hwpainter_stroke_width_1);
		int ninthNum = (int) getResources().getDimensionPixelSize(R.dimen.hwpainter_stroke_width_2);
		int tenthNum = (int) getResources().getDimensionPixelSize(R.dimen.hwpainter_stroke_width_3);
		if (widthValue <= midpoint(maxMidPoint,minMidPoint)) {
			wstring =  getResources().getString(R.string.touch_db_setstrike_set_width_five_point);//五号笔
		} else if (widthValue > midpoint(maxMidPoint,minMidPoint) && (widthValue <= midpoint(minMidPoint,lowShow))) {
			wstring = getResources().getString(R.string.touch_db_setstrike_set_width_four_point);//四号笔
		} else if ((widthValue > midpoint(minMidPoint,lowShow)) && (widthValue <= midpoint(lowShow,ninthNum))) {
			wstring =  getResources().getString(R.string.touch_db_setstrike_set_width_three_point);//三号笔
		} else if ((widthValue > midpoint(lowShow,ninthNum)) && (widthValue <= midpoint(ninthNum,tenthNum))) {
			wstring =  getResources().getString(R.string.touch_db_setstrike_set_width_two_point);//二号笔
		} else if(widthValue > midpoint(ninthNum,tenthNum)){
			wstring = getResources().getString(R.string.touch_db_setstrike_set_width_one_point);//一号笔
		}
		wd.setText(wstring);
	}
}
