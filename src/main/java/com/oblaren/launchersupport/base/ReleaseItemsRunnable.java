/*
 * Runnable that calls reflowLayout on every screen with the same list, so all screens share one
 * list. reloadAll hands that list to PlaceItemsRunnable, queued right after, which places whatever
 * it then holds. A null screen list leaves the list untouched.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.screen.Screen3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

class ReleaseItemsRunnable implements Runnable {

    final LayoutUpdater owner;

    final LinkedList items;

    ReleaseItemsRunnable(LayoutUpdater ref, LinkedList target) {
        owner = ref;
        items = target;
    }

    @Override
    public final void run() {
        ArrayList screens = owner.owner.host.getScreens();
        if (screens == null) {
            return;
        }
        for (Iterator iter = screens.iterator(); iter.hasNext();) {
            Screen3 screen = (Screen3)iter.next();
            screen.reflowLayout(items);
        }
    }

}
