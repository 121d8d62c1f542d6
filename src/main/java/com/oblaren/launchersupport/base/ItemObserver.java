package com.oblaren.launchersupport.base;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

import com.oblaren.launchersupport.app.shortcut.ContactIconView;

/**
 * A change in the contacts refreshes every contact shortcut.
 */
final class ItemObserver extends ContentObserver {
	final FolderController owner;

	ItemObserver(FolderController _owner, Handler handler) {
		super(handler);
		owner = _owner;
	}

	@Override
	public final void onChange(boolean selfChange) {
		final ViewCollector2 iCollector = new ViewCollector2() {
			@Override
			protected boolean shouldCollect(View view) {
				return view instanceof ContactIconView;
			}
		};
		owner.applyFilter(iCollector);
		for (Object cView : iCollector.collected)
			FolderController.notifyIconUpdated((CollectedView) cView);
	}
}
