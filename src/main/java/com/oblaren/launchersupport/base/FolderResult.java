/*
 * Queue of Pair entries, each pairing a catalog name with its list of app labels, handed out in
 * insertion order.
 */
package com.oblaren.launchersupport.base;

import android.util.Pair;

import java.util.LinkedList;

public final class FolderResult {

    public final LinkedList items;

    public FolderResult() {
        this.items = new LinkedList();
    }

    public final void add(Pair item) {
        items.add(item);
    }

    public final void add(String catalogName, LinkedList appLabels) {
        items.add(new Pair(catalogName, appLabels));
    }

    public final Pair takeFirst() {
        // Returns null instead of throwing when the queue is empty.
        return items.isEmpty() ? null : (Pair) items.removeFirst();
    }
}
