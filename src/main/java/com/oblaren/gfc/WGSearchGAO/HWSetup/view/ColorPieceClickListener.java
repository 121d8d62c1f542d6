/*
 * Moves the palette selection to the clicked piece and unmarks the previous one stored in the
 * shared adapter; the clicked view must be a HwSetupColorPiece.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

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

        adapter.selectedPiece = (HwSetupColorPiece) view;
        adapter.selectedPiece.setSelete(true);
    }

}
