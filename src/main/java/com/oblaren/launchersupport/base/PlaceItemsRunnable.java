/*
 * Runnable that places the given views with a mode 1 ViewPlacer, which starts on the screen after
 * getFirstScreen's and moves on when a screen fills.
 */
package com.oblaren.launchersupport.base;

import java.util.LinkedList;

class PlaceItemsRunnable implements Runnable {

    final LayoutUpdater owner;

    final LinkedList items;

    PlaceItemsRunnable(LayoutUpdater ref, LinkedList arg) {
        owner = ref;
        items = arg;
    }

    @Override
    public final void run() {
        ViewPlacer placer = new ViewPlacer(owner.owner);
        placer.placeViews(items);
    }

}
