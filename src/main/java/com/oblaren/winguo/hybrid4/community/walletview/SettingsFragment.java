/*
 * Hosts an HwSetupView inside a fragment and listens for settings-changed broadcasts while the
 * fragment lives. The root view is inflated only once and then reused. On later onCreateView calls
 * it is detached from its old parent and marked initialized, so onActivityCreated skips init and
 * the receiver is not registered a second time. The receiver registered in init is unregistered in
 * onDestroy, and each onResume re-initializes the settings view if it was found.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.gfc.WGSearchGAO.HWSetup.view.HwSetupView;

public class SettingsFragment extends BaseFragment {
	private View rootView = null;
	private HwSetupView settingsView;
	private boolean initialized = false;

	private final BroadcastReceiver myBroadcastReceiver = new SettingsReceiver(this);

	private void init() {
		try {
			settingsView = (HwSetupView) rootView
					.findViewById(R.id.view_hwsetup);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(GBHWSettingsManager.ACTION_HWSETTINGS_CHANGED);
			final Context hostContext = getActivity();
			hostContext.registerReceiver(myBroadcastReceiver,
					intentFilter);
		} catch (Exception e) {
			// Any exception during view lookup or receiver registration finishes the host
			// activity; the stack trace is printed afterwards.
			this.finishHost();
			e.printStackTrace();
		}
	}

	/**
	 * 异常时，结束宿主Activity
	 */
	private void finishHost() {
		// 结束宿主Activity
		getActivity().finish();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!initialized) {
			init();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("hybrid4", "WriteSettingFragment: onCreateView()");
		// A retained root view means init already ran for it. The view must be removed from its
		// previous parent before being returned, because Android refuses to add a view that still
		// has a parent.
		if (rootView != null) {
			initialized = true;
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.view_setup_write,
					container, false);
			initialized = false;
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		final Context hostContext = getActivity();
		// Pairs with the registration done in init on the same host activity.
		hostContext.unregisterReceiver(myBroadcastReceiver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (settingsView != null) {
			settingsView.init();
		}
	}

}
