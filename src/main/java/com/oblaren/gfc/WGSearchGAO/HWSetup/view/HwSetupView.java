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

/**
 * 手写设置，布局
 */
@SuppressWarnings("deprecation")
public class HwSetupView extends ScrollView implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
    private int modeValue,effectMode,colorValue,widthValue;
    /**
     * Resources are read in field initialisers. This is allowed because the View superclass
     * constructor has already run by then.
     */
    private String effectLabelA = getResources().getString(2131231965);
    private String effectLabelB = getResources().getString(2131231964);
//效果有两种
    private String keyboardOnLabel=getResources().getString(2131231979);
    private String keyboardOffLabel=getResources().getString(2131231980);
    private boolean onKeyboard;
    private boolean fading;
    private String modeLabelB = getResources().getString(2131231974);
    private String modeLabelA = getResources().getString(2131231975);
    private String fadingLabelB = getResources().getString(2131231981);
    private String fadingLabelA = getResources().getString(2131231982);
    private int intervalValue;
    private int unselectedTextColor =getResources()
                    .getColor(2131492959);
    private int selectedTextColor = getResources()
                    .getColor(2131492957);
    private GBHWSettingsManager settings;
	public HwSetupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		settings = new GBHWSettingsManager(getContext());
	}

	/**
	 * Boundary halfway between two adjacent steps, so a value is labelled by the nearest step. For
	 * steps 10 and 20 the boundary is 15.0.
	 */
	private float midpoint(int a, int b){
		return (a + b) / 2.0f;
	}
	/** 初始化设置Item*/
	public void init(){
		// Reloads the stored settings before the setters below read them and paint the rows.
		settings.update();
		setEffectValue(settings.getStrokeType());//效果
		setColorValue(settings.getColor());
		setWidthValue(settings.getStrokeWidth());
		setIntervalValue(settings.getSpeed());
		setFadingValue(settings.isEnableFading());
		setOnKeyboardValue(settings.isOnKeyboard());
		setModeValue(settings.getMode());
		
		LinearLayout small=(LinearLayout)findViewById(2131362680);
		LinearLayout big=(LinearLayout)findViewById(2131362685);
		LinearLayout two=(LinearLayout)findViewById(2131362690);
		LinearLayout three=(LinearLayout)findViewById(2131362703);
		LinearLayout four=(LinearLayout)findViewById(2131362695);
		LinearLayout five=(LinearLayout)findViewById(2131362708);
		LinearLayout six=(LinearLayout)findViewById(2131362716);
		TextView effectA=(TextView)findViewById(2131362683);
		TextView effectB=(TextView)findViewById(2131362684);
		ImageButton colorView=(ImageButton)findViewById(2131362688);
		ImageButton widthView=(ImageButton)findViewById(2131362693);
		ImageButton speed=(ImageButton)findViewById(2131362706);
		TextView autoFadingA=(TextView)findViewById(2131362698);
		TextView autoFadingB=(TextView)findViewById(2131362699);
		TextView keyboardA=(TextView)findViewById(2131362711);
		TextView keyboardB=(TextView)findViewById(2131362712);
		TextView modeA=(TextView)findViewById(2131362719);
		TextView modeB=(TextView)findViewById(2131362720);
		
		 String mode=com.oblaren.gfc.util.config.AppConfig.getString(mContext,"HWSetupMode");
		 if(mode !=null &&	"compact".equals(mode)) {
			 findViewById(2131362694).setVisibility(View.GONE);
			 findViewById(2131362707).setVisibility(View.GONE);
			 findViewById(2131362713).setVisibility(View.GONE);
			 findViewById(2131362714).setVisibility(View.GONE);
		 }
		 
		 // This row is hidden in every mode, not only in compact mode.
		 findViewById(2131362707).setVisibility(View.GONE);
		
		 // Without extension mode the two mode rows stay hidden.
		 if(!GBHWHelper.isSupportExtMode()) {//如果不支持扩展模式
			 findViewById(2131362714).setVisibility(View.GONE);
			 findViewById(2131362713).setVisibility(View.GONE);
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
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		Context context=getContext();
		 switch(comId)
		 {
		 // Each case group pairs a whole row container with its own buttons, so a tap anywhere on
		 // the row acts the same way.
		 case 2131362680:
		 case 2131362683:
		 case 2131362684:
			    // Toggles between 1 and 2. Any other stored value is left as it is and is still
			    // committed.
			    switch(effectMode) {
				case 1: setEffectValue(2);break;
				case 2: setEffectValue(1);break;
			    default:break;
			    }
		 settings.setStrokeType(effectMode);
		 settings.commit();
		 break;
		 case 2131362685:
		 case 2131362688:
			 intent.setClass(context,HwSetupViewActivity.class);
			 // "witchview" selects which editor the activity opens: 2 for color, 3 for width, 4
			 // for interval. The current value is passed along with it.
			 bundle.putInt("witchview", 2);
			 bundle.putInt("color", colorValue);
			 intent.putExtras(bundle);
			 context.startActivity(intent);
			 break;
		 case 2131362690:
		 case 2131362693:
			 intent.setClass(context,HwSetupViewActivity.class);
			 bundle.putInt("witchview", 3);
			 bundle.putInt("width", widthValue);
			 intent.putExtras(bundle);
			 context.startActivity(intent);
			 break;
		 case 2131362703:
		 case 2131362706:  
			 intent.setClass(context,HwSetupViewActivity.class);
			 bundle.putInt("witchview", 4);
			 bundle.putInt("interval", intervalValue);
			 intent.putExtras(bundle);
			 context.startActivity(intent);
			 break;
		 case 2131362695:
		 case 2131362698:
		 case 2131362699: 
			// Flips the state through the setter first so the UI and the field agree, then saves
			// the new field value.
			setFadingValue(!fading);
			settings.setEnableFading(fading);
			settings.commit();
			 break;
		 case 2131362708:
		 case 2131362711:
		 case 2131362712:
			 setOnKeyboardValue(!onKeyboard);
			 settings.setOnKeyboard(onKeyboard);
			 settings.commit();
			 break;
		 case 2131362716:
		 case 2131362719:
		 case 2131362720:
			 // Same toggle rule as effect: only 1 and 2 swap.
			 switch(modeValue) {
			 case 1: setModeValue(2);break;
			 case 2: setModeValue(1);break;
			 default:break;
			 }
			 settings.setMode(modeValue);
			 settings.commit();
			 break;
		  default: break;
		 }//end switch
	}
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
	public void setColorValue(int color){//设置颜色的值
		HwSetupColorBlock block = (HwSetupColorBlock) findViewById(2131362687);
		block.setColorValue(color);
		colorValue=color;
		// The block does not redraw itself when its color changes, so it is invalidated here.
		block.invalidate();
	}
	public void setEffectValue(int value){//effect
	    int unselectBG=2130838493;//没有被选中的
	    int selectBG=2130838492;//选中了的
	    int setPressedBG=2130838494; //左面点击的效果了
	    int setNormalBG=2130838491; 
		
		TextView effectA=(TextView)findViewById(2131362683);
		TextView effectB=(TextView)findViewById(2131362684);
		TextView effectC=(TextView)findViewById(2131362682);
		effectMode=value;
		// Button A always shows label B and button B shows label A. The caption below carries the
		// label for the current value.
		effectA.setText(effectLabelB);
		effectB.setText(effectLabelA);
		// Values other than 1 and 2 change only the labels, leaving the old backgrounds and
		// colors.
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
	    int unselectBG=2130838493;//没有被选中的
	    int selectBG=2130838492;//选中了的
	    int setPressedBG=2130838494; //左面点击的效果了
	    int setNormalBG=2130838491; 
		TextView fadingA=(TextView)findViewById(2131362698);
		TextView fadingB=(TextView)findViewById(2131362699);
		TextView fadingC=(TextView)findViewById(2131362697);//最下面的状态值
		this.fading=value;
		fadingA.setText(fadingLabelA);
		fadingB.setText(fadingLabelB);
		// true highlights A and shows fadingLabelB as the caption; false highlights B and shows
		// fadingLabelA.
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
		TextView intervalC = (TextView) findViewById(2131362705);
		intervalValue = interval;
		String text=null;
		
		int slower=getResources().getInteger(2131558408);
		int slow=getResources().getInteger(2131558409);
		int quicker=getResources().getInteger(2131558410);
		/*中间值*/
		if(interval<=midpoint(slower, slow)){
			text= getResources().getString(2131231992);
		}else if((interval>midpoint(slower, slow)) &&
				(interval<=midpoint(slow, quicker))){
			text= getResources().getString(2131231993);
		}else if(interval>midpoint(slow, quicker)){
			text= getResources().getString(2131231994);
		}
		
		// text stays null only if interval is NaN-like; for any int one branch always matches.
		intervalC.setText(text);
	}
	public void setModeValue(int value){
	    int unselectBG=2130838493;//没有被选中的
	    int selectBG=2130838492;//选中了的
	    int setPressedBG=2130838494; //左面点击的效果了
	    int setNormalBG=2130838491; 
		TextView modeA=(TextView)findViewById(2131362719);
		TextView modeB=(TextView)findViewById(2131362720);
		TextView modeC=(TextView)findViewById(2131362718);
		modeA.setText(modeLabelA);
		modeB.setText(modeLabelB);
		modeValue=value;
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
		TextView keyboardA=(TextView)findViewById(2131362711);
		TextView keyboardB=(TextView)findViewById(2131362712);
		TextView keyboardC=(TextView)findViewById(2131362710);
		onKeyboard=value;
		keyboardA.setText(keyboardOffLabel);
		keyboardB.setText(keyboardOnLabel);
	    int unselectBG=2130838493;//没有被选中的
	    int selectBG=2130838492;//选中了的
	    int setPressedBG=2130838494; //左面点击的效果了
	    int setNormalBG=2130838491; 
		// true highlights button A, which carries the off label.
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
		TextView widthC=(TextView)findViewById(2131362692);
		widthValue=width;
		String text=null;
		// Five width steps. Each width is labelled with the nearest step by halfway boundaries,
		// and anything past midpoint(w3, w4) gets the last label.
		int w0=getResources().getDimensionPixelSize(2131165337);
		int w1=getResources().getDimensionPixelSize(2131165338);
		int w2=getResources().getDimensionPixelSize(2131165339);
		int w3=getResources().getDimensionPixelSize(2131165340);
		int w4=getResources().getDimensionPixelSize(2131165341);
		
		if(width<=midpoint(w0,w1)) {
			text=getResources().getString(2131231987);
		}else if((width>midpoint(w0,w1))
				&&(width<=midpoint(w1,w2))) {
			text=getResources().getString(2131231988);
		}else if((width>midpoint(w1,w2))
				&&(width<=midpoint(w2,w3))) {
			text=getResources().getString(2131231989);
		}else if((width>midpoint(w2,w3))
				&&(width<=midpoint(w3,w4))) {
			text=getResources().getString(2131231990);
		}else if((width>midpoint(w3,w4))) {
			text=getResources().getString(2131231991);
		}
		widthC.setText(text);
	}
}
