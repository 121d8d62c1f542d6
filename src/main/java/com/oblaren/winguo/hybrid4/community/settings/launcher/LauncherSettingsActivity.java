/*
 * Hosts the launcher settings content view and forwards its resume and destroy callbacks to it,
 * alongside analytics page tracking, while ignoring the back key. Request codes 263 and 265
 * returning RESULT_OK close the screen and queue a ProcessKiller on the serial task executor. For
 * 265, the transparent-bar setting is flipped first. Any other result code is handed to the view
 * as a flag.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

public class LauncherSettingsActivity extends FragmentActivity {
	private LauncherSettingsView settingsView;
	private TaskExecutor mRBus = TaskExecutor.peekInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launcher_settings);
		settingsView = (LauncherSettingsView) findViewById(R.id.settings_contentview);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		settingsView.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

	@Override
	protected void onResume() {
		super.onResume();
		settingsView.onResume();
		AnalyticsManager.getExistingInstance().onPageStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsManager.getExistingInstance().onPageEnd(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 263 && resultCode == RESULT_OK) {
			finishAndNotify();
		} else if(requestCode == 265 && resultCode == RESULT_OK) {
			SettingsStore settings = SettingsStore.getInstance(getApplicationContext());
			// Inverts the value read from the store in the same call.
			settings.setTransparentNorBarEnabled(!settings.isTransparentNorBar());
			finishAndNotify();
		} else {
			// This branch also receives non-OK results for 263 and 265.
			settingsView.addResultFlag(resultCode);
		}
	}
	
	/**
	 * Finishes first, then posts a ProcessKiller holding this activity to run serially on the
	 * executor taken when the activity was constructed.
	 */
	private void finishAndNotify() {
		finish();
		mRBus.postSerial(new ProcessKiller(this));
	}
}
