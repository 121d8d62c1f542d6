/*
 * Collector that keeps only views tagged with an ItemInfo whose type and parentFolder are both 0;
 * a view with no tag is never collected.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

class EmptyFolderFilter extends ViewCollector2 {

    final LayoutUpdater owner;

    EmptyFolderFilter(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    protected final boolean shouldCollect(View view) {
        ItemInfo info = (ItemInfo)view.getTag();
        if (info != null) {
            return info.type == 0 && info.parentFolder == 0;
        } else {
            return false;
        }
    }

}
