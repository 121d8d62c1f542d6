/*
 * Records views along with the interaction targets current at the time, keeping at most two: a
 * primary listener and a folder container set over it.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.obj.ItemInteractionListener;

import java.util.LinkedList;

public abstract class ViewCollector2 {

    private ItemInteractionListener primary;
    private FolderContainer secondary;

    public final LinkedList<CollectedView> collected;

    public ViewCollector2() {
        this.collected = new LinkedList();
    }

    public final void setTarget(ItemInteractionListener listener) {
        // The first call fills primary; later calls cast to FolderContainer, which throws
        // ClassCastException for other listener types.
        if (primary == null) {
            primary = listener;
        } else {
            secondary = (FolderContainer) listener;
        }
    }

    public final void clearTarget(ItemInteractionListener target) {
        // The argument is not read; the folder target is cleared before the primary one.
        if (secondary != null) {
            secondary = null;
        } else {
            primary = null;
        }
    }

    public final void collect(View view) {
        if (shouldCollect(view)) {
            collected.add(new CollectedView(view, secondary, primary));
        }
    }

    // Decides whether the view is recorded together with the current targets.
    protected abstract boolean shouldCollect(View view);
}
