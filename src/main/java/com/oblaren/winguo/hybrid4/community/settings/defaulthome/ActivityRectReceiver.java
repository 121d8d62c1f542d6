/*
 * Receives the broadcast carrying the two highlight rects and hands them to the activity's wizard
 * overlay. If the activity is already paused it sends handler message 257 to show the wizard;
 * otherwise it sets pendingShow.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

class ActivityRectReceiver extends BroadcastReceiver {

	final EmptyActivity activity;

	ActivityRectReceiver(EmptyActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (activity.finished == true) {
			return;
		}
		if (action.equals(EmptyActivity.showAction)) {
			Rect appRect = intent.getParcelableExtra("app_rect");
			Rect alRect = intent.getParcelableExtra("always_rect");

			// Both rects and the wizard are required; if any is missing the broadcast is dropped.
			if (appRect == null || alRect == null || activity.wizard == null) {
				return;
			}
			activity.wizard.setAppRect(appRect);
			activity.wizard.setAlwaysRect(alRect);
			if(activity.paused) {
				activity.mHandler.removeMessages(257);
				activity.mHandler.sendEmptyMessage(257);
			} else {
				activity.pendingShow = true;
			}
		} else if (EmptyActivity.closeAction.equals(action)) {

		}
	}
}
