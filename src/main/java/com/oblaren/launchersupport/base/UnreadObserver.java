package com.oblaren.launchersupport.base;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

import com.oblaren.launchersupport.app.shortcut.AudioIconView;

/**
 * A change in the media store redraws every music shortcut's icon.
 */
final class UnreadObserver extends ContentObserver {
	final FolderController owner;

	UnreadObserver(FolderController _owner, Handler handler) {
		super(handler);
		owner = _owner;
	}

	@Override
	public final void onChange(boolean selfChange) {
		final ViewCollector2 iCollector = new ViewCollector2() {
			@Override
			protected boolean shouldCollect(View view) {
				return view instanceof AudioIconView;
			}
		};
		owner.applyFilter(iCollector);
		for (Object cView : iCollector.collected)
			((AudioIconView) ((CollectedView) cView).view).updateIcon();
	}
}
