/*
 * Tab host offering two ways to pick a color, a "square" tab and a "round" tab, whose contents
 * come from ColorTabContentFactory and whose switches go to ColorTabChangeListener. It decodes the
 * three swatch bitmaps once after inflation, and PickerTabManager keeps track of the selected
 * swatch. getColor asks the round tab's SetupColorPicker when that tab is current and the selected
 * swatch otherwise, falling back to the last value it returned or was given.
 */
package com.oblaren.winguo.hybrid4.settings.colorSelete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.TabHost;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.settings.CustomButton;

public class SetupColorSelect extends TabHost {

	PickerTabManager pickerTabs;

	CustomButton squareTabButton;
	CustomButton roundTabButton;

	GridView gridView;
	int presetColors[] = { -142240, -422101, -434661, -2741461, -13289671, -12479824, -664363, -870228,
	        -11621497, -8403287, -5318220, -1184318, -2697772, -3035227, -7905909, -11065769, -2377078, -925497,
	        -15526107, -12500671, -11774615, -7825487, -4935765, -1267477 };

	Bitmap baseBitmap;
	Bitmap overlayBitmap;
	Bitmap selectedBitmap;

	int color;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		baseBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.colorselete_colorfill_light)).getBitmap();
		overlayBitmap = ((BitmapDrawable) getResources().getDrawable(
		        R.drawable.colorselete_colorfill_dark)).getBitmap();

		selectedBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.colorselete_colorfill_selected))
		        .getBitmap();

		pickerTabs = new PickerTabManager(this);

		// TabHost needs setup() before tabs can be added when it is not hosted by a TabActivity.
		setup();

		squareTabButton = new CustomButton(mContext);
		squareTabButton.setTextColor(0xFF101010);
		squareTabButton.setTextSize(16);
		squareTabButton.setText(R.string.settings_color_tab_square);
		squareTabButton.setBackgroundResource(R.drawable.selector_left_list_tab_fixed_bg);

		roundTabButton = new CustomButton(mContext);
		roundTabButton.setTextColor(0xFF8C8C8C);
		roundTabButton.setTextSize(16);
		roundTabButton.setText(R.string.settings_color_tab_round);
		roundTabButton.setBackgroundResource(R.drawable.selector_right_list_tab_fixed_bg);

		addTab(newTabSpec("square").setIndicator(squareTabButton).setContent(tabContentFactory));

		addTab(newTabSpec("round").setIndicator(roundTabButton).setContent(tabContentFactory));

		setOnTabChangedListener(tabChangeListener);
	}

	final int dpToPx(int dp) {
		// Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5, truncated to 23.
		return (int) (mContext.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	public SetupColorSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Field initializers run during construction, so the listener and factory exist before
	 * onFinishInflate adds the tabs.
	 */
	TabHost.OnTabChangeListener tabChangeListener = new ColorTabChangeListener(this);

	TabHost.TabContentFactory tabContentFactory = new ColorTabContentFactory(this);

	public int getColor() {
		if ("round".equals(getCurrentTabTag())) {
			// If the current view is not a SetupColorPicker, the cast fails and the previous color
			// is kept.
			try {
				SetupColorPicker colorSelector = ((SetupColorPicker) getCurrentView());
				color = colorSelector.getColor();
			} catch (Exception e) {
			}
		} else {
			if (pickerTabs.getSelectedPiece() != null) {
				color = pickerTabs.getSelectedPiece().getColor();
			}
		}
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

}
