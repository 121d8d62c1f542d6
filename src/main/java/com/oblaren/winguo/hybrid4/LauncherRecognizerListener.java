package com.oblaren.winguo.hybrid4;

import android.content.Context;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gbime.engine.GBIMEHelper;
import com.oblaren.gfc.WGSearchGAO.search2.LoadListener;

/**
 * Loads the handwriting and keyboard engines on the recognizer's loader thread, so the search
 * panel's recognition tasks, which wait for the recognizer, find both ready.
 */
final class LauncherRecognizerListener implements LoadListener {
	final LauncherApplication application;

	LauncherRecognizerListener(LauncherApplication application) {
		this.application = application;
	}

	@Override
	public void onLoaded(Context context) {
		GBHWHelper.init(context);
		GBIMEHelper.init(context);
	}
}
