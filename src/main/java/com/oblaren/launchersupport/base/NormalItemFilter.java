/*
 * Collector that keeps every view tagged with an ItemInfo of type 0 whatever its parentFolder,
 * unlike EmptyFolderFilter. moveToNewFolders uses it.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

class NormalItemFilter extends ViewCollector2 {

    final LayoutUpdater owner;

    NormalItemFilter(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    protected final boolean shouldCollect(View view) {
        ItemInfo info = (ItemInfo)view.getTag();
        if (info != null) {
            return info.type == 0;
        } else {
            return false;
        }
    }

}
