/*
 * Mutable entry in CellGrid.placements. moveViewTo rewrites its range, and setPending toggles its
 * flag.
 */
package com.oblaren.launchersupport.screen;

/**
 * Placement 記錄Cell Layout中一個View物件所佔有的格子範圍(CellRange),
 * 以及該View是否被擠開而等待歸位.
 */
class Placement {

    final CellGrid grid;
    public boolean pending;
    public CellRange range;

    Placement(CellGrid cellgrid, CellRange cellrange) {
        grid = cellgrid;
        pending = false;
        range = cellrange;
    }
}
