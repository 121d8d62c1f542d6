package com.oblaren.launchersupport.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads an image tile's picture when the storage that holds it is mounted or unmounted.
 */
final class MediaMountReceiver extends BroadcastReceiver {
	final ImageCTieView3 view;

	MediaMountReceiver(ImageCTieView3 _view) {
		view = _view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		view.loadImg();
	}
}
