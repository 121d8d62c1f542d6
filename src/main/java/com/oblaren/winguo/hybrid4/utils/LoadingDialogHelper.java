/*
 * Static helper for a loading screen that runs as the LoadingDialog1 activity. show starts the
 * activity, and updateProgress and dismiss reach it through broadcasts. One static flag records
 * whether it is showing, so repeated show calls start a single activity, and progress or dismiss
 * calls made before show send nothing. createLoadingView picks one of two animated views at
 * random.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;
import android.content.Intent;

import com.oblaren.winguo.hybrid4.utils.loading.LoadingSurfaceView;
import com.oblaren.winguo.hybrid4.utils.loading.LoadingView1;
import com.oblaren.winguo.hybrid4.utils.loading.LoadingView2;

public final class LoadingDialogHelper {

	/**
	 * Set only by show and cleared only by dismiss.
	 */
	private static boolean loadingShown;

	/**
	 * The dismiss broadcast goes out once per show, after which the flag is cleared.
	 */
	public static final void dismiss(Context context) {
		if (!loadingShown) {
			return;
		}
		final String action = "com.oblaren.winguo.loadingdialog1.dismiss";
		context.sendBroadcast(new Intent(action));
		loadingShown = false;
	}

	public static final LoadingSurfaceView createLoadingView(Context context) {
		// Math.random() lies in [0, 1), so the product truncates to 0 or 1 and the switch always
		// assigns a view; for example, 0.73 * 2 = 1.46 selects LoadingView2.
		final int index = (int) (Math.random() * 2);
		LoadingSurfaceView view = null;
		switch (index) {
		case 0:
			view = new LoadingView1(context);
			break;
		case 1:
			view = new LoadingView2(context);
			break;
		}
		return view;
	}

	public static final boolean isShowing() {
		return loadingShown;
	}

	public static final void show(Context context, String title, String content) {
		if (loadingShown) {
			return;
		}

		Intent intent = new Intent(context, LoadingDialog1.class);
		context.startActivity(intent);
		loadingShown = true;
	}

	public static final void updateProgress(Context context, int progress) {
		if (!loadingShown) {
			return;
		}

		final String action = "com.oblaren.winguo.loadingdialog1.progress.change";
		Intent intent = new Intent(action);
		intent.putExtra("progress", progress);
		// Progress travels as the int extra "progress", and the flag guard means no broadcast is
		// sent before show.
		context.sendBroadcast(intent);
	}
}
