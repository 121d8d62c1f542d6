/*
 * On a click, clears the adapter's previously selected piece if there is one, then stores the
 * clicked view, which must be an HwSetupColorPiece, and marks it selected.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.view.View;

class ColorPieceClickListener implements View.OnClickListener {

	final ColorPieceAdapter adapter;
	
	ColorPieceClickListener(ColorPieceAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		if (adapter.selectedPiece != null) {
			adapter.selectedPiece.setSelete(false);
		}
		adapter.selectedPiece = (HwSetupColorPiece)view;
		adapter.selectedPiece.setSelete(true);	
	}

}
