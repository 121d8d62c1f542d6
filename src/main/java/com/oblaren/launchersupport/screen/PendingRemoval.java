package com.oblaren.launchersupport.screen;

import android.view.View;

/**
 * 記錄被擠開的View及其原本的格子範圍, 以便之後歸位.
 */
class PendingRemoval {

    final CellGrid grid;
    public final CellRange range;
    public final View view;

    /**
     * @param cellgrid 所屬的CellGrid
     * @param v 被擠開的View
     * @param cellrange 該View原本的格子範圍
     */
    PendingRemoval(CellGrid cellgrid, View v, CellRange cellrange) {
        grid = cellgrid;
        view = v;
        range = cellrange;
    }

}
