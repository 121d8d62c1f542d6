/*
 * Supplies a grid with one color swatch per entry of the shared color selector's color array,
 * building a new piece view for each position. The piece whose color equals the selector's current
 * color is marked selected and remembered in selectedPiece. Every piece gets a click listener that
 * moves the selection mark through that same field.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ColorPieceAdapter extends BaseAdapter {

	HwSetupColorPiece selectedPiece;
	
	final HwSetupColorSelect colorSelect;
	
	public ColorPieceAdapter(HwSetupColorSelect colorSelect) {
		this.colorSelect = colorSelect;
	}
	
	@Override
	public int getCount() {
		return colorSelect.colors.length;
	}

	@Override
	public Object getItem(int position) {	
		return colorSelect.colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		HwSetupColorPiece retview;
		retview = new HwSetupColorPiece( ((HwSetupColorSelect) colorSelect).mContext);
		retview.setColor(colorSelect.colors[position]);
		retview.setBitmaps(colorSelect.normalBitmap, colorSelect.selectedBitmap, colorSelect.maskBitmap);
		// If several entries equal the current color, each is drawn selected, but selectedPiece
		// ends up holding the last one built.
		if (colorSelect.currentColor == colorSelect.colors[position]) {
			retview.setSelete(true);
			selectedPiece = retview;
		}
		retview.setOnClickListener(new ColorPieceClickListener(this));
		
		return retview;
	}
	
	public HwSetupColorPiece getSelectedPiece() {
		return selectedPiece;
	}
}
