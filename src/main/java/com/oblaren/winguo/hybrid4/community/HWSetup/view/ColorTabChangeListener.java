/*
 * Restyles the two color-selector tab labels whenever the tab host switches tabs. The "round" id
 * gives the round label white text and dims the square label to grey. Any other id, including
 * "square", does the reverse. Each label also gets its own background drawable for its active or
 * inactive state.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.widget.TabHost;

class ColorTabChangeListener implements TabHost.OnTabChangeListener {

	final HwSetupColorSelect colorSelect;
	
	ColorTabChangeListener(HwSetupColorSelect colorSelect) {
		this.colorSelect = colorSelect;
	}
	
	@Override
	public void onTabChanged(String tabId) {

		if ("round".equals(tabId) == true) {
						
			((HwSetupColorSelect) colorSelect).roundTabText.setTextColor(0xffffffff);
			((HwSetupColorSelect) colorSelect).squareTabText.setTextColor(0xffa1a1a1);
								
			((HwSetupColorSelect) colorSelect).roundTabText.setBackgroundResource(2130837927);
			((HwSetupColorSelect) colorSelect).squareTabText.setBackgroundResource(2130837928);
							
		} else {
			
			((HwSetupColorSelect) colorSelect).roundTabText.setTextColor(0xffa1a1a1);
			((HwSetupColorSelect) colorSelect).squareTabText.setTextColor(0xffffffff);
			
			((HwSetupColorSelect) colorSelect).roundTabText.setBackgroundResource(2130837926);
			((HwSetupColorSelect) colorSelect).squareTabText.setBackgroundResource(2130837929);	
		}
	}
	

}
