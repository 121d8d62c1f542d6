/*
 * Hosts the launcher settings view and relays activity results to it. Request 263 with RESULT_OK
 * finishes the host activity and queues a task on the serial executor that kills this process.
 * Request 265 with RESULT_OK does the same after flipping the stored transparent navigation bar
 * flag. Every other result code is passed to the settings view's addResultFlag.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.settings.launcher.LauncherSettingsView;

public class DeskSettingFragment extends BaseFragment {

	private View mainView = null;
	private LauncherSettingsView settingsView = null;
	private TaskExecutor mRBus = TaskExecutor.peekInstance();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 263 && resultCode == Activity.RESULT_OK) {
			finishAndRestart();
		} else if (requestCode == 265 && resultCode == Activity.RESULT_OK) {
			SettingsStore store = SettingsStore
					.getInstance(DeskSettingFragment.this.getActivity()
							.getApplicationContext());
			// The flag is toggled rather than set, so each confirmed 265 result inverts the
			// current setting.
			store.setTransparentNorBarEnabled(!(store.isTransparentNorBar()));
			finishAndRestart();
		} else {
			if (settingsView != null) {
				settingsView.addResultFlag(resultCode);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SettingsFlags.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("hybrid4", "DeskSettingFragment: onCreateView()");
		if (null != mainView) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				parent.removeView(mainView);
			}
		} else {
			mainView = inflater.inflate(R.layout.hybrid4_settings_launcher_layout,
					container, false);
		}

		// The settings view is looked up on every onCreateView, because the cached layout may be
		// returned. If it is missing, the host activity is finished.
		settingsView = (LauncherSettingsView) mainView
				.findViewById(R.id.setting_topbar);
		if (settingsView == null) {
			finishHost();
		} else {
			settingsView.setFragment(this);
		}

		return mainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (settingsView != null) {
			settingsView.onDestroy();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end and page start are paired with onPause and onResume, so each visible period is
		// reported once.
		AnalyticsManager.getExistingInstance().onPageEnd(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (settingsView != null) {
			settingsView.onResume();
		}

		AnalyticsManager.getExistingInstance().onPageStart(this);
	}

	/**
	 * Returns 0 while no settings view exists; otherwise returns the view's own result code.
	 */
	public int getResultCode() {
		int ret = 0;
		if (settingsView != null) {
			ret = settingsView.getResultCode();
		}

		return ret;
	}

	private void finishHost() {
		getActivity().finish();
	}

	private void finishAndRestart() {
		// The kill is posted to the serial executor rather than run inline. It therefore runs
		// after finish() returns and after any tasks already queued on that executor.
		getActivity().finish();
		mRBus.postSerial(new ProcessKiller(this));
	}
}
