package com.oblaren.launchersupport.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the recommendation manager's tile broadcasts, keyed by their serial, to the owner.
 */
final class CtieChangeReceiver extends BroadcastReceiver {
	final FolderController owner;

	CtieChangeReceiver(FolderController _owner) {
		owner = _owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		final String serial = intent.getStringExtra("serial");
		if (serial == null)
			return;
		if ("RecmdConfig.ACTION_CTIE_ITEMS_ADDED".equals(action))
			owner.onRecmdAdded(serial);
		else if ("RecmdConfig.ACTION_CTIE_ITEMS_REMOVED".equals(action))
			owner.onRecmdRemoved(serial);
		else if ("RecmdConfig.ACTION_CTIE_ITEMS_UPDATED".equals(action))
			owner.onRecmdUpdated2(serial);
	}
}
