/*
 * Handwriting settings screen. init() must run after the layout's children exist. It refreshes the
 * settings store, pushes each stored value into a setter that updates that row's two choice
 * labels, their looks and the summary text, hides sections by app config and engine support, and
 * makes this view the click listener for every row and choice. Clicks on the effect, fading,
 * keyboard and mode rows flip the value, write it to the settings and commit at once. Clicks on
 * the color, width and interval rows start HwSetupViewActivity with a "witchview" number and the
 * current value instead. The seek bar callbacks do nothing.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.gfc.WGSearchGAO.HWSetup.HwSetupViewActivity;
import com.oblaren.winguo.hybrid4.R;

/**
 * 手写设置，布局
 */
@SuppressWarnings("deprecation")
public class HwSetupView extends ScrollView implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
    /**
     * modeValue and effectMode use 1 and 2; any other value leaves the row as it was and makes a
     * click on it a no-op apart from saving.
     */
    private int modeValue,effectMode,colorValue,widthValue;
    /**
     * Field initializers run after the ScrollView constructor, so getResources() is usable here.
     */
    private String effectLabelA = getResources().getString(R.string.hwsetup_nomal);
    private String effectLabelB = getResources().getString(R.string.hwsetup_brush);
//效果有两种
    private String keyboardOnLabel=getResources().getString(R.string.hwsetup_yes);
    private String keyboardOffLabel=getResources().getString(R.string.hwsetup_no);
    private boolean onKeyboard;
    private boolean fading;
    private String modeLabelB = getResources().getString(R.string.hwsetup_handwrite_overlay);
    private String modeLabelA = getResources().getString(R.string.hwsetup_handwrite_continue);
    private String fadingLabelB = getResources().getString(R.string.hwsetup_on);
    private String fadingLabelA = getResources().getString(R.string.hwsetup_off);
    private int intervalValue;
    private int unselectedTextColor =getResources()
                    .getColor(R.color.hwsetup_text_color_3);
    private int selectedTextColor = getResources()
                    .getColor(R.color.hwsetup_text_color_2);
    private GBHWSettingsManager settings;
	public HwSetupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only creates the settings manager; init() calls update() before reading from it.
		settings = new GBHWSettingsManager(getContext());
	}

	/**
	 * Returns a float so thresholds between odd-spaced values stay exact: midpoint(3, 6) is 4.5,
	 * putting 4 below it and 5 above.
	 */
	private float midpoint(int a, int b){
		return (a + b) / 2.0f;
	}
	/** 初始化设置Item*/
	public void init(){
		settings.update();
		setEffectValue(settings.getStrokeType());//效果
		setColorValue(settings.getColor());
		setWidthValue(settings.getStrokeWidth());
		setIntervalValue(settings.getSpeed());
		setFadingValue(settings.isEnableFading());
		setOnKeyboardValue(settings.isOnKeyboard());
		setModeValue(settings.getMode());
		
		LinearLayout small=(LinearLayout)findViewById(R.id.hwsetup_effect_row);
		LinearLayout big=(LinearLayout)findViewById(R.id.hwsetup_color_row);
		LinearLayout two=(LinearLayout)findViewById(R.id.hwsetup_width_row);
		LinearLayout three=(LinearLayout)findViewById(R.id.hwsetup_interval_row);
		LinearLayout four=(LinearLayout)findViewById(R.id.hwsetup_fading_row);
		LinearLayout five=(LinearLayout)findViewById(R.id.hwsetup_keyboard_row);
		LinearLayout six=(LinearLayout)findViewById(R.id.hwsetup_mode_row);
		TextView effectA=(TextView)findViewById(R.id.hwsetup_effect_a);
		TextView effectB=(TextView)findViewById(R.id.hwsetup_effect_b);
		ImageButton colorView=(ImageButton)findViewById(R.id.hwsetup_color_button);
		ImageButton widthView=(ImageButton)findViewById(R.id.hwsetup_width_button);
		ImageButton speed=(ImageButton)findViewById(R.id.hwsetup_interval_button);
		TextView autoFadingA=(TextView)findViewById(R.id.hwsetup_fading_a);
		TextView autoFadingB=(TextView)findViewById(R.id.hwsetup_fading_b);
		TextView keyboardA=(TextView)findViewById(R.id.hwsetup_keyboard_a);
		TextView keyboardB=(TextView)findViewById(R.id.hwsetup_keyboard_b);
		TextView modeA=(TextView)findViewById(R.id.hwsetup_mode_a);
		TextView modeB=(TextView)findViewById(R.id.hwsetup_mode_b);
		
		 // The "HWSetupMode" config value "compact" hides the fading, keyboard and mode sections.
		 String mode=com.oblaren.gfc.util.config.AppConfig.getString(mContext,"HWSetupMode");
		 if(mode !=null &&	"compact".equals(mode)) {
			 findViewById(R.id.hwsetup_fading_section).setVisibility(View.GONE);
			 findViewById(R.id.hwsetup_keyboard_section).setVisibility(View.GONE);
			 findViewById(R.id.hwsetup_mode_divider).setVisibility(View.GONE);
			 findViewById(R.id.hwsetup_mode_section).setVisibility(View.GONE);
		 }
		 
		 // The keyboard section is hidden in every case, whatever the config says; its click
		 // listeners are still attached below.
		 findViewById(R.id.hwsetup_keyboard_section).setVisibility(View.GONE);
		
		 // The mode section also needs engine support for the extended mode.
		 if(!GBHWHelper.isSupportExtMode()) {//如果不支持扩展模式
			 findViewById(R.id.hwsetup_mode_section).setVisibility(View.GONE);
			 findViewById(R.id.hwsetup_mode_divider).setVisibility(View.GONE);
		 }
		
		small.setOnClickListener(this);
		big.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		effectA.setOnClickListener(this);
		effectB.setOnClickListener(this);
		colorView.setOnClickListener(this);
		widthView.setOnClickListener(this);
		speed.setOnClickListener(this);
		autoFadingA.setOnClickListener(this);
		autoFadingB.setOnClickListener(this);
		keyboardA.setOnClickListener(this);
		keyboardB.setOnClickListener(this);
		modeA.setOnClickListener(this);
		modeB.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int comId=v.getId();
		// Built for every click but used only by the three branches that open HwSetupViewActivity.
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		Context context=getContext();
		 switch(comId)
		 {
		 case R.id.hwsetup_effect_row:
		 case R.id.hwsetup_effect_a:
		 case R.id.hwsetup_effect_b:
			    // setEffectValue updates effectMode, so the flipped value is the one saved just
			    // after.
			    switch(effectMode) {
				case 1: setEffectValue(2);break;
				case 2: setEffectValue(1);break;
			    default:break;
			    }
		 settings.setStrokeType(effectMode);
		 settings.commit();
		 break;
		 case R.id.hwsetup_color_row:
		 case R.id.hwsetup_color_button:
			 intent.setClass(context,HwSetupViewActivity.class);
			 // The color row sends 2 with the current color, the width row 3 with the width, and
			 // the interval row 4 with the interval.
			 bundle.putInt("witchview", 2);
			 bundle.putInt("color", colorValue);
			 intent.putExtras(bundle);
			 context.startActivity(intent);
			 break;
		 case R.id.hwsetup_width_row:
		 case R.id.hwsetup_width_button:
			 intent.setClass(context,HwSetupViewActivity.class);
			 bundle.putInt("witchview", 3);
			 bundle.putInt("width", widthValue);
			 intent.putExtras(bundle);
			 context.startActivity(intent);
			 break;
		 case R.id.hwsetup_interval_row:
		 case R.id.hwsetup_interval_button:  
			 intent.setClass(context,HwSetupViewActivity.class);
			 bundle.putInt("witchview", 4);
			 bundle.putInt("interval", intervalValue);
			 intent.putExtras(bundle);
			 context.startActivity(intent);
			 break;
		 case R.id.hwsetup_fading_row:
		 case R.id.hwsetup_fading_a:
		 case R.id.hwsetup_fading_b: 
			// setFadingValue flips the fading field first, so the new value is what gets saved.
			setFadingValue(!fading);
			settings.setEnableFading(fading);
			settings.commit();
			 break;
		 case R.id.hwsetup_keyboard_row:
		 case R.id.hwsetup_keyboard_a:
		 case R.id.hwsetup_keyboard_b:
			 setOnKeyboardValue(!onKeyboard);
			 settings.setOnKeyboard(onKeyboard);
			 settings.commit();
			 break;
		 case R.id.hwsetup_mode_row:
		 case R.id.hwsetup_mode_a:
		 case R.id.hwsetup_mode_b:
			 switch(modeValue) {
			 case 1: setModeValue(2);break;
			 case 2: setModeValue(1);break;
			 default:break;
			 }
			 // As with the effect row, setModeValue has already stored the flipped value in
			 // modeValue.
			 settings.setMode(modeValue);
			 settings.commit();
			 break;
		  default: break;
		 }//end switch
	}
	/**
	 * The seek bar callbacks are empty, so this view does nothing on seek bar changes.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	/**
	 * Stores the color and invalidates the block, because the block's setter only records the
	 * value.
	 */
	public void setColorValue(int color){//设置颜色的值
		HwSetupColorBlock block = (HwSetupColorBlock) findViewById(R.id.hwsetup_color_block);
		block.setColorValue(color);
		colorValue=color;
		block.invalidate();
	}
	/**
	 * effectA always shows effectLabelB and effectB shows effectLabelA. For value 1, effectA gets
	 * the selected look and the summary shows effectLabelA; for value 2, effectB is selected and
	 * the summary shows effectLabelB.
	 */
	public void setEffectValue(int value){//effect
	    // The same four drawables are used by every two-choice row. State one gives A select_right
	    // and B selectdisable_left, and state two gives A selectdisable_right and B select_left.
	    int unselectBG=R.drawable.wgsearch_gao_hwsetup_item_selectdisable_left;//没有被选中的
	    int selectBG=R.drawable.wgsearch_gao_hwsetup_item_select_right;//选中了的
	    int setPressedBG=R.drawable.wgsearch_gao_hwsetup_item_selectdisable_right; //左面点击的效果了
	    int setNormalBG=R.drawable.wgsearch_gao_hwsetup_item_select_left; 
		
		TextView effectA=(TextView)findViewById(R.id.hwsetup_effect_a);
		TextView effectB=(TextView)findViewById(R.id.hwsetup_effect_b);
		TextView effectC=(TextView)findViewById(R.id.hwsetup_effect_value);
		effectMode=value;
		effectA.setText(effectLabelB);
		effectB.setText(effectLabelA);
		switch(value) {
		case 1:
			    effectA.setBackgroundResource(selectBG);
			    effectB.setBackgroundResource(unselectBG);
			    effectA.setTextColor(selectedTextColor);
			    effectB.setTextColor(unselectedTextColor);
			    effectC.setText(effectLabelA); 
			    break;
		case 2:
			    
			    effectA.setTextColor(unselectedTextColor);
			    effectB.setTextColor(selectedTextColor);
			    effectA.setBackgroundResource(setPressedBG);
			    effectB.setBackgroundResource(setNormalBG);
			    effectC.setText(effectLabelB);
			    break;
		default:break;	    
		}
	}
	public void setFadingValue(Boolean value){ 
	    int unselectBG=R.drawable.wgsearch_gao_hwsetup_item_selectdisable_left;//没有被选中的
	    int selectBG=R.drawable.wgsearch_gao_hwsetup_item_select_right;//选中了的
	    int setPressedBG=R.drawable.wgsearch_gao_hwsetup_item_selectdisable_right; //左面点击的效果了
	    int setNormalBG=R.drawable.wgsearch_gao_hwsetup_item_select_left; 
		TextView fadingA=(TextView)findViewById(R.id.hwsetup_fading_a);
		TextView fadingB=(TextView)findViewById(R.id.hwsetup_fading_b);
		TextView fadingC=(TextView)findViewById(R.id.hwsetup_fading_value);//最下面的状态值
		this.fading=value;
		fadingA.setText(fadingLabelA);
		fadingB.setText(fadingLabelB);
		// true gives A (showing fadingLabelA) the selected look and puts fadingLabelB in the
		// summary; false selects B and shows fadingLabelA.
		if(value) {
			fadingA.setTextColor(selectedTextColor);
			fadingB.setTextColor(unselectedTextColor);
		    fadingA.setBackgroundResource(selectBG);
		    fadingB.setBackgroundResource(unselectBG);
		    fadingC.setText(fadingLabelB);
		}else {
		    fadingA.setTextColor(unselectedTextColor);
		    fadingB.setTextColor(selectedTextColor);
		    fadingA.setBackgroundResource(setPressedBG);
		    fadingB.setBackgroundResource(setNormalBG);
		    fadingC.setText(fadingLabelA);
		 }
	}
	public void setIntervalValue(int interval){ 
		TextView intervalC = (TextView) findViewById(R.id.hwsetup_interval_value);
		intervalValue = interval;
		String text=null;
		
		// The three stored speeds are read on every call. A value at or below the first midpoint
		// reads as short, up to the second as middle, and above it as long. With speeds 100, 200
		// and 300 the midpoints are 150 and 250, so 200 is middle and 260 is long. The branches
		// cover every int, so text is never left null.
		int slower=getResources().getInteger(R.integer.hwsetup_strokespeed_quick);
		int slow=getResources().getInteger(R.integer.hwsetup_strokespeed_normal);
		int quicker=getResources().getInteger(R.integer.hwsetup_strokespeed_repeat);
		/*中间值*/
		if(interval<=midpoint(slower, slow)){
			text= getResources().getString(R.string.hwsetup_hwspeed_short);
		}else if((interval>midpoint(slower, slow)) &&
				(interval<=midpoint(slow, quicker))){
			text= getResources().getString(R.string.hwsetup_hwspeed_middle);
		}else if(interval>midpoint(slow, quicker)){
			text= getResources().getString(R.string.hwsetup_hwspeed_long);
		}
		
		intervalC.setText(text);
	}
	public void setModeValue(int value){
	    int unselectBG=R.drawable.wgsearch_gao_hwsetup_item_selectdisable_left;//没有被选中的
	    int selectBG=R.drawable.wgsearch_gao_hwsetup_item_select_right;//选中了的
	    int setPressedBG=R.drawable.wgsearch_gao_hwsetup_item_selectdisable_right; //左面点击的效果了
	    int setNormalBG=R.drawable.wgsearch_gao_hwsetup_item_select_left; 
		TextView modeA=(TextView)findViewById(R.id.hwsetup_mode_a);
		TextView modeB=(TextView)findViewById(R.id.hwsetup_mode_b);
		TextView modeC=(TextView)findViewById(R.id.hwsetup_mode_value);
		modeA.setText(modeLabelA);
		modeB.setText(modeLabelB);
		modeValue=value;
		// Value 1 selects modeA (showing modeLabelA) with modeLabelB in the summary; value 2
		// selects modeB with modeLabelA in the summary.
		switch(value) {
		case 1: 
				modeA.setBackgroundResource(selectBG);
				modeB.setBackgroundResource(unselectBG);
				modeA.setTextColor(selectedTextColor);
		        modeB.setTextColor(unselectedTextColor);
		        modeC.setText(modeLabelB);
		        break;
		case 2: 
				modeA.setBackgroundResource(setPressedBG);
				modeB.setBackgroundResource(setNormalBG);
				modeA.setTextColor(unselectedTextColor);
		        modeB.setTextColor(selectedTextColor);
		        modeC.setText(modeLabelA);
		        break;
		default:	break;
		}
	}
	public void setOnKeyboardValue(Boolean value){
		TextView keyboardA=(TextView)findViewById(R.id.hwsetup_keyboard_a);
		TextView keyboardB=(TextView)findViewById(R.id.hwsetup_keyboard_b);
		TextView keyboardC=(TextView)findViewById(R.id.hwsetup_keyboard_value);
		onKeyboard=value;
		keyboardA.setText(keyboardOffLabel);
		keyboardB.setText(keyboardOnLabel);
	    int unselectBG=R.drawable.wgsearch_gao_hwsetup_item_selectdisable_left;//没有被选中的
	    int selectBG=R.drawable.wgsearch_gao_hwsetup_item_select_right;//选中了的
	    int setPressedBG=R.drawable.wgsearch_gao_hwsetup_item_selectdisable_right; //左面点击的效果了
	    int setNormalBG=R.drawable.wgsearch_gao_hwsetup_item_select_left; 
		// true selects keyboardA, which shows keyboardOffLabel, and puts keyboardOnLabel in the
		// summary; false selects keyboardB and shows keyboardOffLabel.
		if(value) {
			keyboardA.setTextColor(selectedTextColor);
			keyboardB.setTextColor(unselectedTextColor);
			keyboardA.setBackgroundResource(selectBG);
			keyboardB.setBackgroundResource(unselectBG);
			keyboardC.setText(keyboardOnLabel);
		}else {
			keyboardA.setBackgroundResource(setPressedBG);
			keyboardB.setBackgroundResource(setNormalBG);
			keyboardA.setTextColor(unselectedTextColor);
	    	keyboardB.setTextColor(selectedTextColor);
			keyboardC.setText(keyboardOffLabel);
		}
	}
	public void setWidthValue(int width){
		TextView widthC=(TextView)findViewById(R.id.hwsetup_width_value);
		widthValue=width;
		String text=null;
		// Five stored widths in pixels give four midpoints that split widths into five labels.
		// With widths 2, 4, 6, 8 and 10 the midpoints are 3, 5, 7 and 9, so width 5 reads as
		// second thin and 9.5 as thick. Every int falls in some branch, so text is never null.
		int w0=getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_circle);
		int w1=getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_quarter);
		int w2=getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_halfs);
		int w3=getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_threequarter);
		int w4=getResources().getDimensionPixelSize(R.dimen.hwsetup_strokewidth_circlemax);
		
		if(width<=midpoint(w0,w1)) {
			text=getResources().getString(R.string.hwsetup_strokwidht_thin);
		}else if((width>midpoint(w0,w1))
				&&(width<=midpoint(w1,w2))) {
			text=getResources().getString(R.string.hwsetup_strokwidht_second_thin);
		}else if((width>midpoint(w1,w2))
				&&(width<=midpoint(w2,w3))) {
			text=getResources().getString(R.string.hwsetup_strokwidht_middle);
		}else if((width>midpoint(w2,w3))
				&&(width<=midpoint(w3,w4))) {
			text=getResources().getString(R.string.hwsetup_strokwidht_second_thick);
		}else if((width>midpoint(w3,w4))) {
			text=getResources().getString(R.string.hwsetup_strokwidht_thick);
		}
		widthC.setText(text);
	}
}
