/*
 * Runnable that calls onPrepareChangePreference with the updater's PreferenceFlags on each screen
 * from the host, in list order. A null screen list makes it return without doing anything.
 * notifyPreferenceChange queues it ahead of the hotseat and CtieHost notifiers.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.screen.Screen3;

import java.util.ArrayList;
import java.util.Iterator;

class PrepareChangeNotifier implements Runnable {

    final LayoutUpdater owner;

    PrepareChangeNotifier(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        ArrayList screens = owner.owner.host.getScreens();
        if (screens == null) {
            return;
        }
        for (Iterator iter = screens.iterator(); iter.hasNext();) {
            Screen3 screen = (Screen3)iter.next();
            screen.onPrepareChangePreference(owner.config);
        }
    }

}
