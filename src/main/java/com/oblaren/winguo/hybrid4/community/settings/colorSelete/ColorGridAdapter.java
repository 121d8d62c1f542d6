/*
 * Feeds the owner's preset color array into the swatch grid, one SetupColorPiece per entry,
 * reusing recycled pieces. The piece whose color equals the owner's current color is marked
 * selected and tagged TRUE. That tag is how PieceClickListener later finds the selected piece and
 * clears it.
 */
package com.oblaren.winguo.hybrid4.community.settings.colorSelete;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ColorGridAdapter extends BaseAdapter {
	final SetupColorSelect owner;
	SetupColorPiece selectedPiece;

	public ColorGridAdapter(SetupColorSelect _owner) {
		super();
		owner = _owner;
	}

	public int getCount() {
		return owner.presetColors.length;
	}

	public Object getItem(int position) {
		return owner.presetColors[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		SetupColorPiece v;
		if (convertView == null) {
			v = new SetupColorPiece(owner.getContext());
		} else {
			v = (SetupColorPiece) convertView;
		}
		v.setColor(owner.presetColors[position]);
		v.setBitmaps(owner.maskBitmap, owner.overlayBitmap,
				owner.selectedBitmap);
		if (owner.color == owner.presetColors[position]) {
			v.setSelete(true);
			v.setTag(Boolean.valueOf(true));
			selectedPiece = v;
		}
		// Each bind attaches a fresh listener that shares this adapter's selection state.
		v.setOnClickListener(new PieceClickListener(this));
		return v;
	}

	public SetupColorPiece getSelectedPiece() {
		return selectedPiece;
	}
}
