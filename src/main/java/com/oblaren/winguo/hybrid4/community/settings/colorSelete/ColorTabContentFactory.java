/*
 * Builds each color tab's content from its tag. "round" gets a SetupColorPicker seeded with the
 * owner's current color. "square" gets a six-column GridView of preset swatches, centered in a
 * RelativeLayout. The grid is stored back on the owner so PieceClickListener can search it. Any
 * other tag yields null.
 */
package com.oblaren.winguo.hybrid4.community.settings.colorSelete;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

class ColorTabContentFactory implements TabHost.TabContentFactory {
	final SetupColorSelect owner;

	ColorTabContentFactory(SetupColorSelect _owner) {
		owner = _owner;
	}

	public View createTabContent(String tag) {
		View v = null;
		if ("round".equals(tag)) {
			SetupColorPicker colorPickerView = new SetupColorPicker(
					owner.getContext(), null);
			colorPickerView.setColor(owner.color);
			v = colorPickerView;
		} else if ("square".equals(tag)) {

			owner.colorGrid = new GridView(owner.getContext());
			owner.colorGrid.setNumColumns(6);
			// Spacing and margins are given in dip and converted with the owner's density.
			owner.colorGrid.setHorizontalSpacing(owner.toPixels(8));
			owner.colorGrid.setVerticalSpacing(owner.toPixels(12));
			owner.colorGrid.setVerticalFadingEdgeEnabled(false);
			owner.colorGrid.setAdapter(owner.colorAdapter);
			v = new RelativeLayout(owner.getContext());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			int p = owner.toPixels(8);
			params.setMargins(p, owner.toPixels(12), p, p);

			((ViewGroup) v).addView(owner.colorGrid, params);
		}
		return v;
	}

}
