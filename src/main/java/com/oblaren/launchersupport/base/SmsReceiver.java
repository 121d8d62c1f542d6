package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.utils.MessageCountMonitor;

/**
 * Puts the unread SMS count on the messaging app's icons and tiles.
 */
final class SmsReceiver extends MissedCallReceiver {
	SmsReceiver(FolderController _owner) {
		super(_owner);
	}

	@Override
	String getComponentKey() {
		return LocalAppManager.getSmsComponentKey();
	}

	@Override
	int getCount(MessageCountMonitor monitor) {
		return monitor.getUnreadSmsCount();
	}
}
