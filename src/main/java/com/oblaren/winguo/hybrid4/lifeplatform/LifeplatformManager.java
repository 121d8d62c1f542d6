/*
 * Keeps a process-wide map of rolling items, here only the account wallet text, backed by private
 * preferences and fed by an AccountReceiver that is registered when the single instance is
 * created. Callers get the instance, call init to load the saved wallet entry, then read copies
 * through acquire or getEntries; destroyInstance clears the map and unregisters the receiver.
 * Other methods send start, stop and update broadcasts for rolling items and handwriting tips,
 * some only when the matching SettingsStore setting is on.
 */
package com.oblaren.winguo.hybrid4.lifeplatform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;

public final class LifeplatformManager {
	private static LifeplatformManager sInstance = null;
	private boolean  rollingActive = false;
	private boolean hwTipsActive = false;
	
	final Context mContext;
	
	/**
	 * AccountReceiver writes to these preferences too, so saved values outlast the process and are
	 * reloaded by init.
	 */
	final SharedPreferences prefs;
	
	/**
	 * Guards entries, refCount and initialized; AccountReceiver locks the same object while it
	 * updates entries.
	 */
	final Object mLock = new Object();
	private int refCount = 0;
	private boolean initialized;
	HashMap entries = new HashMap();
	/**
	 * Set by trash; once true, AccountReceiver ignores further broadcasts.
	 */
	boolean mIsDestroyed;
	
	private final BroadcastReceiver myBroadcastReceiver = new AccountReceiver(this);

	/**
	 * Loads the saved wallet entry at most once per instance; later calls do nothing.
	 */
	public final void init() {
		synchronized (mLock) {
			if (!initialized) {
				loadEntry("ROLLING_ITEM_KEY_ACCOUNT_WALLET");
				initialized = true;
			}
			return;
		}
	}

	/**
	 * Raises the reference count and returns the same list as getEntries, which is null when the
	 * setting is off.
	 */
	public final ArrayList acquire() {
		synchronized (mLock) {
			refCount++;
			if (refCount == 1) {
			}
			return getEntries();
		}
	}

	private final void loadEntry(String key) {
		String content = prefs.getString(key, null);
		if (content != null) {
			RollingEntry entry = new RollingEntry(LifeplatformManager.this);
			entry.key = key;
			entry.value = content;
			entries.put(key, entry);
		}
	}

	private LifeplatformManager(Context context) {
		mContext = context;
		prefs = context.getSharedPreferences("LifeplatformManager", Context.MODE_PRIVATE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("RecmdConfig.ACTION_ACCOUNT_NORTIFICATION_UPDATED");
		mContext.registerReceiver(myBroadcastReceiver, filter);
	}

	public final void setRollingActive(boolean rollingActive) {
		this.rollingActive = rollingActive;
	}

	public final void setHwTipsActive(boolean hwTipsActive) {
		this.hwTipsActive = hwTipsActive;
	}

	public static final LifeplatformManager getInstance(Context context) {
		if (sInstance == null) {
			// Only the first call creates the instance; later callers get that instance whatever
			// context they pass.
			sInstance = new LifeplatformManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public static final void destroyInstance() {
		if (sInstance != null) {
			sInstance.trash();
			sInstance = null;
		}
	}

	private final void notifyRollingState() {
		if (SettingsStore.peekInstance().isLifePlatformNormalEnabled()) {
			if (entries.size() > 0) {
				mContext.sendBroadcast(new Intent("LifeplatformManager.ACTION_ROLLING_UPDATED"));
			} else {
				mContext.sendBroadcast(new Intent("LifeplatformManager.ACTION_ROLLING_STOPED"));
			}
		}
	}

	public final void unregister() {
		synchronized (mLock) {
			refCount--;
			if (refCount == 0) {

			}
			return;
		}
	}

	public final ArrayList getEntries() {
		// Returns null, not an empty list, when the setting is off; otherwise a new list filled
		// under the lock, in the HashMap's key order, so callers can iterate it while the map
		// changes.
		if (!SettingsStore.peekInstance().isLifePlatformNormalEnabled()) {
			return null;
		}
		synchronized (mLock) {
			ArrayList localArray = new ArrayList(entries.size());
			for (Object key : entries.keySet()) {
				RollingEntry e = (RollingEntry) entries.get(key);
				localArray.add(e);
			}
			return localArray;
		}
	}

	public final boolean hasAccountWallet() {
		synchronized (mLock) {
			return entries.get("ROLLING_ITEM_KEY_ACCOUNT_WALLET") != null;
		}
	}

	public static final LifeplatformManager peekInstance() {
		return sInstance;
	}

	private final void trash() {
		synchronized (mLock) {
			entries.clear();
			mContext.unregisterReceiver(myBroadcastReceiver);
			mIsDestroyed = true;
			return;
		}
	}

	public final void clearAccountWallet() {
		synchronized (mLock) {
			String key = "ROLLING_ITEM_KEY_ACCOUNT_WALLET";
			// Storing null removes the key from the preferences, so a later load finds nothing for
			// it.
			prefs.edit().putString(key, null).apply();
			entries.remove(key);
			notifyRollingState();
			return;
		}
	}
	
	public final void startRolling(){
		if (SettingsStore.peekInstance().isLifePlatformNormalEnabled()) {
			mContext.sendBroadcast(new Intent("LifeplatformManager.ACTION_ROLLING_START"));
		}
	}
	
	public final void stopRolling(){
		mContext.sendBroadcast(new Intent("LifeplatformManager.ACTION_ROLLING_STOPED"));
	}
	
	public final boolean getHwTipsActive(){
		return hwTipsActive;
	}

	public final void startHwTips(){
		if (SettingsStore.peekInstance().isHwTipsEnabled()) {
			mContext.sendBroadcast(new Intent("LifeplatformManager.ACTION_HW_TIPS_START"));
		}
	}

	public final void stopHwTips() {
		// Turns the setting off before broadcasting, so later startHwTips calls send nothing.
		SettingsStore.peekInstance().setHwTipsEnabled(false);
		mContext.sendBroadcast(new Intent("LifeplatformManager.ACTION_HW_TIPS_STOPED"));
	}
	
	/** hand write status */
	public final void updateHwTipsState() {
		mContext.sendBroadcast(new Intent("LifeplatformManager.ACTION_HW_TIPS_UPDATE_STAT"));
	}
}
