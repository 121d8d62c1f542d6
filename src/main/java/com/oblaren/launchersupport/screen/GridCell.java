/*
 * One grid cell holding an occupant reference and a reservation flag. It counts as free only when
 * it has no occupant and is not reserved.
 */
package com.oblaren.launchersupport.screen;

import android.view.View;

//在CellGrid中, GridCell列行的起始都是0
public final class GridCell {

    final CellGrid grid;

    /**
     *占用該Cell的View的參考
     */
    View occupant;
    /**
     * Set while a drag covers the cell; this makes the cell not free but keeps its occupant.
     */
    private boolean reserved;
    /**
     * x is the column index and y is the row index, as setSize passes them.
     */
    public final int x;
    public final int y;

    /**
     * @param cellgrid 所屬的CellGrid
     * @param x 所在的列
     * @param y 所在的行
     */
    GridCell(CellGrid cellgrid, int x, int y) {
        grid = cellgrid;
        occupant = null;
        reserved = false;
        this.x = x;
        this.y = y;
        clear();
    }

    /**
     * 設置占用該Cell的View的參考
     * @param view 占用Cell的參考view
     */
    final void setOccupant(View view) {
        occupant = view;
    }

    /**
     * Unlike setOccupant(null), this also drops the reservation.
     */
    final void clear() {
        occupant = null;
        reserved = false;
    }

    final void setReserved(boolean state) {
        reserved = state;
    }

    public View getOccupant() {
        return occupant;
    }

    public boolean isFree() {
        return occupant == null && !reserved;
    }

    public boolean isOccupied() {
        return occupant != null;
    }

}
