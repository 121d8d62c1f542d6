package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.oblaren.winguo.hybrid4.R;

final class UpdateResponseListener implements UmengUpdateListener {
	final LauncherSettingsView view;

	UpdateResponseListener(LauncherSettingsView view) {
		this.view = view;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Status 0 offers the update. Status 1 reports a timeout and 2 shows the shelves message.
		// Status 3 reports "latest version" only when the network is available, and a network
		// error otherwise.
		switch (updateStatus) {
		case 3:
			if (view.isNetworkAvailable(view.getContext())) {
				Toast.makeText(view.getContext(), R.string.current_version_is_the_lastest_version, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(view.getContext(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			Toast.makeText(view.getContext(), R.string.timeout, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(view.getContext(), R.string.put_on_shelves_of_application, Toast.LENGTH_SHORT).show();
			break;
		case 0:
			UmengUpdateAgent.showUpdateDialog(view.getContext(), updateInfo);
			break;
		}
	}
}
