/*
 * Decides whether cell views are locked: a view is locked only if it implements PrevIconProvider
 * and the ItemInfo in its tag returns true from isSingleCell().
 */
package com.oblaren.launchersupport.utils;

import android.view.View;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.PrevIconProvider;

/**
 * Utility class for checking states of cells.
 */
public final class CellStateUtils {
    public static final boolean isCellLocked(View v) {
        if (v instanceof PrevIconProvider) {
            ItemInfo item = (ItemInfo) v.getTag();
            if (item.isSingleCell()) {
                return true;
            }
        }

        return false;
    }

    public static final boolean areBothCellsLocked(View v1, View v2) {
        // The && stops early, so v2 is examined only when v1 is already locked.
        if (isCellLocked(v1) && isCellLocked(v2)) {
            return true;
        }

        return false;
    }
}
