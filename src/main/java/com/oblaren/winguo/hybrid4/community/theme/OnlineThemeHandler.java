/*
 * Applies online theme results to the UI on the handler's thread and ignores everything once the
 * activity is destroyed. The message codes cover single items, whole lists, plain refreshes, an
 * empty result, starting a load and showing a refresh count.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class OnlineThemeHandler extends Handler {
	final OnlineThemeActivity activity;

	OnlineThemeHandler(OnlineThemeActivity onlineThemeActivity) {
		this.activity = onlineThemeActivity;
	}

	@Override
	public void handleMessage(final Message message) {
		super.handleMessage(message);
		if (activity.isDestroyed) {
			return;
		}

		switch (message.what) {
		case 0:
			activity.loadingView.setVisibility(View.GONE);
			activity.themeGrid.setVisibility(View.VISIBLE);
			if (activity.themeAdapter != null) {
				// MSG_LOAD_THEMES sets this flag, so the first item of a new load replaces the old
				// items and later items are appended.
				if (activity.isForceRefresh) {
					activity.isForceRefresh = false;
					activity.themeAdapter.clearItems();
				}
				activity.themeAdapter
						.addItem((OnlineThemeEntity) message.obj);
			}
			break;
			
		case OnlineThemeActivity.MSG_UPDATE_THEMES:
			// A null payload leaves the loading view and the grid as they were.
			if (message.obj == null && !(message.obj instanceof ArrayList)) {
				break;
			}
			activity.loadingView.setVisibility(View.GONE);
			activity.themeGrid.setVisibility(View.VISIBLE);
			if (activity.themeAdapter != null) {
				activity.themeAdapter
						.setItems((ArrayList) message.obj);
			}
			break;
			
		case 2:
			if (activity.themeAdapter != null) {
				activity.themeAdapter.notifyDataSetChanged();
			}
			break;
			
		case 1:
			// The empty view appears only if no items are listed.
			if (activity.themeAdapter.getCount() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			activity.loadingView.setVisibility(View.GONE);
			break;
			
		case OnlineThemeActivity.MSG_LOAD_THEMES :
		{
			activity.isForceRefresh = true;
			ThemeManager.getInstance().loadOnlineThemes(activity.getApplicationContext(), activity);
			break;
		}
		case 3:
			int num = message.arg1;
			activity.showRefreshResult(num);
			break;
		}
	}
}
