package com.oblaren.launchersupport.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The half-hour alarm of startTimer: the host refreshes its periodic state.
 */
final class TimerReceiver extends BroadcastReceiver {
	final FolderController owner;

	TimerReceiver(FolderController _owner) {
		owner = _owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.host.resetState();
	}
}
