/*
 * A title-less activity that shows a LoadingSurfaceView and listens for two broadcast actions
 * while it exists. The dismiss action finishes it, and the progress-change action passes its
 * "progress" extra to the view, or 0 when the extra is absent. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.oblaren.winguo.hybrid4.utils.loading.LoadingSurfaceView;

/**
 * The loading screen LoadingDialogHelper starts; its broadcasts move the progress and close it.
 */
public class LoadingDialog1 extends Activity {

	LoadingSurfaceView loadingView;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.oblaren.winguo.loadingdialog1.dismiss".equals(intent.getAction())) {
				finish();
			} else {
				// The filter admits only the two actions, so anything other than dismiss is a
				// progress change.
				loadingView.setProgress(intent.getIntExtra("progress", 0));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingView = LoadingDialogHelper.createLoadingView(this);
		setContentView(loadingView);

		IntentFilter filter = new IntentFilter("com.oblaren.winguo.loadingdialog1.dismiss");
		filter.addAction("com.oblaren.winguo.loadingdialog1.progress.change");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
