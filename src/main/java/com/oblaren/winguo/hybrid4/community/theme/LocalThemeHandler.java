package com.oblaren.winguo.hybrid4.community.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LocalThemeHandler extends Handler {
	final LocalThemeActivity activity;

	LocalThemeHandler(LocalThemeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the handler's thread; every message is dropped once the activity is marked
	 * destroyed, so late posts never touch released views.
	 */
	@Override
	public void handleMessage(final Message msg) {
		if (activity.isDestroyed) {
			return;
		}

		// Message 0 also hides the footer and empty text and shows the grid; 1 only refreshes; 3
		// invalidates the whole grid; MSG_LOAD_THEMES starts a new local load. Other codes are
		// ignored.
		switch (msg.what) {
			case 0 : {
				activity.footerView.setVisibility(View.GONE);
				activity.themeAdapter.notifyDataSetChanged();
				activity.themeGrid.setVisibility(View.VISIBLE);
				activity.emptyTextView.setVisibility(View.GONE);
				// Type 0 is the local list; only then is theme state reloaded after each change.
				if (activity.mType == 0)
				{
					activity.reloadThemes();  // 刷新主题状态
				}
				break;
			}
			
			case 1 : {
				activity.themeAdapter.notifyDataSetChanged();
				if (activity.mType == 0)
				{
					activity.reloadThemes();  // 刷新主题状态
				}
				break;
			}
			
			case 3 : {
				activity.themeAdapter.notifyDataSetInvalidated();
				if (activity.mType == 0)
				{
					activity.reloadThemes();  // 刷新主题状态
				}
				break;
			}
			
			// Loading is asynchronous; results come back through themeCallback and post message 0
			// per theme.
			case LocalThemeActivity.MSG_LOAD_THEMES :
			{
				activity.themeManager.loadLocalThemes(activity.getApplicationContext(), activity.themeCallback);
				break;
			}
		}
	}
}
