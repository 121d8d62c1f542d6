package com.oblaren.launchersupport.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.utils.MessageCountMonitor;

/**
 * Puts the missed-call count on the dialer's icons and tiles; a count of zero clears the notice.
 */
class MissedCallReceiver extends BroadcastReceiver {
	final FolderController owner;

	MissedCallReceiver(FolderController _owner) {
		owner = _owner;
	}

	String getComponentKey() {
		return LocalAppManager.getDialComponentKey();
	}

	int getCount(MessageCountMonitor monitor) {
		return monitor.getMissedCallCount();
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String key = getComponentKey();
		final MessageCountMonitor monitor = LauncherAppState.getInstance().getNewSmsAndMissedCallListener();
		if (key == null || monitor == null)
			return;
		final int count = getCount(monitor);
		final String notice = count > 0 ? String.valueOf(count) : null;

		final ViewCollector2 iCollector = new AppUriFilter(this, key);
		owner.applyFilter(iCollector);
		for (Object cView : iCollector.collected)
			FolderController.notifyIconNotice((CollectedView) cView, notice);

		final ViewCollector cCollector = new LocalAppUriFilter(this, key);
		owner.dispatchCTie(cCollector);
		for (Object vPair : cCollector.collected)
			FolderController.notifyNoticeUpdated((ViewPair) vPair, notice);
	}
}
