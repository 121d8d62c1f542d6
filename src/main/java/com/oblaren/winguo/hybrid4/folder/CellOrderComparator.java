/*
 * Orders views by the grid cell stored in each view's ItemInfo tag, turning the cell into a single
 * row-major index.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

import java.util.Comparator;

// sort by row, then column
class CellOrderComparator implements Comparator {
    int                     columnCount;
    final FolderHostView2   host;

    public CellOrderComparator(FolderHostView2 host, int columnCount) {
        this.host = host;
        this.columnCount = columnCount;
    }

    public int compare(View lhs, View rhs) {
        ItemInfo item1 = (ItemInfo) lhs.getTag();
        ItemInfo item2 = (ItemInfo) rhs.getTag();

        // With columnCount 4, cell (1, 2) maps to 9 and cell (3, 1) maps to 7, so the second sorts
        // first. A tag that is not an ItemInfo throws ClassCastException.
        int id1 = columnCount * item1.cellY + item1.cellX;
        int id2 = columnCount * item2.cellY + item2.cellX;

        return id1 - id2;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compare((View) lhs, (View) rhs);
    }
    
}
