/*
 * Reacts to an update check result. A found update always opens the update dialog, while
 * no-update, wifi-only and timeout results show a toast only when the listener is not silent. A
 * timeout is reported as "no network" when no active network is available, and other statuses are
 * ignored.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.Context;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

final class UpdateResponseListener implements UmengUpdateListener {

	final Context context;

	final boolean silent;

	UpdateResponseListener(Context context, boolean silent) {
		this.context = context;
		this.silent = silent;
	}

	@Override
	public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case UpdateStatus.Yes: // has update
			UmengUpdateAgent.showUpdateDialog(context, updateInfo);
			break;
		case UpdateStatus.No: // has no update
			if (!silent) {
				Toast.makeText(context, R.string.update_status_no_update,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case UpdateStatus.NoneWifi: // none wifi
			if (!silent) {
				Toast.makeText(context, R.string.update_status_wifi_only,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case UpdateStatus.Timeout: // time out
			if (!silent) {
				// Separates a slow server from having no network at all, so the user sees the
				// message that matches.
				if (UpdateHelper.isNetworkAvailable(context)) {
					Toast.makeText(context, R.string.update_status_timeout,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,
							R.string.update_status_no_network,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
}
