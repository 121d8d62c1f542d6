/*
 * Moves the grid's single selection to the clicked swatch. The piece tagged TRUE is untagged and
 * deselected, then the clicked piece is tagged, marked selected and recorded on the adapter.
 */
package com.oblaren.winguo.hybrid4.community.settings.colorSelete;

import android.view.View;

class PieceClickListener implements View.OnClickListener {
	final ColorGridAdapter adapter;

	PieceClickListener(ColorGridAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		View preSelete = adapter.owner.colorGrid.findViewWithTag(Boolean.valueOf(
				true));
		if (preSelete != null) {
			preSelete.setTag(Boolean.valueOf(false));
			((SetupColorPiece) preSelete).setSelete(false);
		}
		adapter.selectedPiece = (SetupColorPiece) v;
		adapter.selectedPiece.setTag(Boolean.valueOf(true));
		adapter.selectedPiece.setSelete(true);
	}
}
