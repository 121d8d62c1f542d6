/*
 * On each settings-changed broadcast, reads the current mode from a fresh GBHWSettingsManager and
 * switches GBStringRcgHWEngine to match. Mode 1 selects engine mode 0, and any other value selects
 * engine mode 1.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.gbime.engine.GBStringRcgHWEngine;
import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;

class SettingsReceiver extends BroadcastReceiver { 
	final SettingsFragment owner;
	SettingsReceiver(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// monitor settings writing
		final GBHWSettingsManager manager = new GBHWSettingsManager(context);
		final int mode = manager.getMode();
		if (mode == 1) {
			GBStringRcgHWEngine.switchMode(0);
		} else {
			GBStringRcgHWEngine.switchMode(1);
		}
	}
}
