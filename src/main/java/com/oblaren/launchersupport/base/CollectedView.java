/*
 * Pairs a view with the two interaction targets that were current when it was recorded.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.obj.ItemInteractionListener;

public final class CollectedView {
    final ItemInteractionListener primary;
    final FolderContainer secondary;
    final View view;

    public CollectedView(View view, FolderContainer child, ItemInteractionListener parent) {
        this.view = view;
        this.secondary = child;
        this.primary = parent;
    }

    public ItemInteractionListener getTarget() {
        // The folder target takes precedence; the primary listener is returned only when no folder
        // target was set.
        return secondary != null ? secondary : primary;
    }
}
