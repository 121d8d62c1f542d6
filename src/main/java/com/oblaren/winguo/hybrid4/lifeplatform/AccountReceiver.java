/*
 * Handles account notification broadcasts for its LifeplatformManager. A non-empty balance or
 * currency message is saved to preferences and to the manager's entry map under the wallet key,
 * and a rolling-update broadcast follows if the life-platform setting is on.
 */
package com.oblaren.winguo.hybrid4.lifeplatform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

class AccountReceiver extends BroadcastReceiver {

	AccountReceiver(LifeplatformManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive after the manager has been torn down are dropped, so its cleared
		// map is not filled again.
		if (!manager.mIsDestroyed) {
			String action = intent.getAction();

			String key = null;
			String content = null;
			boolean hasValue = false;

			String type;
			if (action.equals("RecmdConfig.ACTION_ACCOUNT_NORTIFICATION_UPDATED")
					&& (type = intent.getStringExtra("nor_type")) != null
					&& (type.equals("balance") || type.equals("currency"))) {
				content = intent.getStringExtra("nor_msg");
				if (content != null && content.length() > 0) {
					hasValue = true;
					// Balance and currency share one key, so the newest message of either type
					// replaces the older one.
					key = "ROLLING_ITEM_KEY_ACCOUNT_WALLET";
				}
			}

			if (hasValue) {
				manager.prefs.edit().putString(key, content).apply();
				synchronized (manager.mLock) {
					RollingEntry entry = (RollingEntry) manager.entries.get(key);
					if (entry == null) {
						entry = new RollingEntry(manager);
						entry.key = key;
						manager.entries.put(key, entry);
					}
					entry.value = content;
				}
				if (SettingsStore.peekInstance().isLifePlatformNormalEnabled()) {
					manager.mContext.sendBroadcast(new Intent("LifeplatformManager.ACTION_ROLLING_UPDATED"));
				}
			}
		}
	}

	final LifeplatformManager manager;
}
