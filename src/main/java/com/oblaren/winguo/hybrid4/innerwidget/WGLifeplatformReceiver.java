/*
 * Relays rolling broadcasts to its WGLifeplatform while the widget is attached: start and update
 * refresh the content, and stop hides the marquee and restores the icons. A clear-update-flag
 * broadcast for the wallet key hides the dot on the first toolbar icon.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class WGLifeplatformReceiver extends BroadcastReceiver {

	final WGLifeplatform owner;

	WGLifeplatformReceiver(WGLifeplatform owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (owner.widget.mIsAttached) {
			String action = intent.getAction();
			if ("LifeplatformManager.ACTION_ROLLING_START".equals(action)) {
				owner.updateContent();
			} else if ("LifeplatformManager.ACTION_ROLLING_STOPED"
					.equals(action)) {
				owner.dismissMarquess();
				owner.clearAnimations();
			} else if ("LifeplatformManager.ACTION_ROLLING_UPDATED"
					.equals(action)) {
				owner.updateContent();
			} else if ("GBVersionChecker.ACTION_CLEAR_UPDATE_FLAG"
					.equals(action)) {
				// The intent must carry a key extra, because equals is called on it directly.
				String key = intent.getStringExtra("key");
				if (key.equals("wallet")) {
					// Child 1 of the first toolbar group is the dot view added by addToolbar.
					ImageView view = (ImageView) ((ViewGroup) owner.mToolBarLayout.getChildAt(0)).getChildAt(1);
					view.setVisibility(View.GONE);
				}
			}
		}
	}

}
