/*
 * Runnable that passes the updater's PreferenceFlags to onPrepareChangePreference of the CtieHost
 * from getPendingWidgetInfo, and does nothing when that returns null.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.ctie.CtieHost;

class CiePrepareNotifier implements Runnable {

    final LayoutUpdater owner;

    CiePrepareNotifier(LayoutUpdater ref) {
        owner = ref;
    }

    @Override
    public final void run() {
        CtieHost ctieObj = owner.owner.host.getPendingWidgetInfo();
        if (ctieObj == null) {
            return;
        }
        ctieObj.onPrepareChangePreference(owner.config);
    }

}
