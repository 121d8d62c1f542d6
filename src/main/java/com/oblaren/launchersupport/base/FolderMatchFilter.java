/*
 * Collector that keeps views tagged with an ItemInfo of type 1 whose label passes
 * LayoutUpdater.matchesFolderLabel for the given key. addFolderContents uses it to find an
 * existing folder for a group.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;

class FolderMatchFilter extends ViewCollector2 {

    final LayoutUpdater owner;

    final String label;

    FolderMatchFilter(LayoutUpdater ref, String name) {
        owner = ref;
        label = name;
    }

    @Override
    protected final boolean shouldCollect(View view) {
        ItemInfo info = (ItemInfo)view.getTag();
        if (info != null) {
            return info.type == 1 && owner.matchesFolderLabel(info, label);
        } else {
            return false;
        }
    }

}
