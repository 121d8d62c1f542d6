/*
 * Builds the content view for each color-selector tab on demand, using the shared selector's
 * context and state. The "round" tag yields a color picker preset to the current color. The
 * "square" tag yields a six-column grid of swatches backed by the selector's shared colorAdapter,
 * wrapped in a centered layout with margins. Any other tag returns null.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

class ColorTabContentFactory implements TabHost.TabContentFactory {

	final HwSetupColorSelect colorSelect; 
	
	ColorTabContentFactory (HwSetupColorSelect colorSelect) {
		this.colorSelect = colorSelect;
	}
	
	@Override
	public View createTabContent(String tag) {
		View retView = null;
		
		if ("round".equals(tag)) {		
			
			HwSetupColorPicker picker =  new HwSetupColorPicker(((HwSetupColorSelect) colorSelect).mContext, null);
			 retView = (View) picker;
			 picker.setColor(colorSelect.currentColor);
			
		} else if ("square".equals(tag)) {
		
			GridView gridView = new GridView( ((HwSetupColorSelect) colorSelect).mContext);
			
			gridView.setNumColumns(6);
			// Spacing and margins are given in dip and converted to pixels: 8 dip horizontally and
			// on the sides and bottom, 12 dip vertically and on top.
			gridView.setHorizontalSpacing(colorSelect.dip2px(2 * 4));
			gridView.setVerticalSpacing(colorSelect.dip2px(3 * 4));
			gridView.setVerticalFadingEdgeEnabled(false);
			gridView.setAdapter(colorSelect.colorAdapter);

			RelativeLayout layout = new RelativeLayout(((HwSetupColorSelect) colorSelect).mContext);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			int margin = colorSelect.dip2px(2 * 4);
			int vertical_margin = colorSelect.dip2px(3 * 4);
			
			lp.setMargins(margin, vertical_margin, margin, margin);
			layout.addView(gridView, lp);		
		
			retView = layout;
		}
		
	
		return retView;
	}
}
