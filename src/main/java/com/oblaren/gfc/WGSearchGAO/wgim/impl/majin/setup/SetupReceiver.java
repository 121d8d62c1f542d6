/*
 * On each settings broadcast, reads the mode from a new GBHWSettingsManager and passes it to
 * GBHWHelper: mode 1 calls switchModeOvr, and any other value calls switchModeHor.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;

class SetupReceiver extends BroadcastReceiver {

    final MajinHWSetupActivity owner;

    SetupReceiver(MajinHWSetupActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GBHWSettingsManager manager = new GBHWSettingsManager(context);
        int newMode = manager.getMode();

        if (newMode == 1) {
            GBHWHelper.switchModeOvr();
        } else {
            GBHWHelper.switchModeHor();
        }
    }

}
