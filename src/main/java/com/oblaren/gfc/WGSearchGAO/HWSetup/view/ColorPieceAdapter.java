/*
 * Feeds the palette of a HwSetupColorSelect into a grid, with one HwSetupColorPiece per entry of
 * colorSelect.paletteColors. It remembers which piece shows the current color so that
 * ColorPieceClickListener can move the selection.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ColorPieceAdapter extends BaseAdapter {
    /**
     * Null until a piece matching colorSelect.color is built or any piece is clicked.
     */
    HwSetupColorPiece selectedPiece;
    final HwSetupColorSelect colorSelect;

    public ColorPieceAdapter(HwSetupColorSelect cs) {
        super();
        this.colorSelect = cs;
    }

    public HwSetupColorPiece getSelectedPiece() {
        return selectedPiece;
    }

    @Override
    public int getCount() {
        return this.colorSelect.paletteColors.length;
    }

    @Override
    public Object getItem(int index) {
        return this.colorSelect.paletteColors[index];
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View hwColorPiece, ViewGroup parentView) {
        // The recycled view is ignored: each call builds a new piece, and a matching piece
        // replaces selectedPiece.
        HwSetupColorPiece new_hwColorPiece = new HwSetupColorPiece(colorSelect.getContext());
        new_hwColorPiece.setColor(colorSelect.paletteColors[index]);
        new_hwColorPiece.setBitmaps(colorSelect.baseBitmap, colorSelect.overlayBitmap, colorSelect.selectedBitmap);
        if (colorSelect.color == colorSelect.paletteColors[index]) {
            new_hwColorPiece.setSelete(true);
            selectedPiece = new_hwColorPiece;
        }

        new_hwColorPiece.setOnClickListener(new ColorPieceClickListener(this));
        return new_hwColorPiece;
    }
}
