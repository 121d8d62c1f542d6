/*
 * Tracks a current version number per key in memory and compares it with the last acknowledged
 * version saved in SharedPreferences. It reports updates per key or per group of keys. register or
 * setVersion sets the current version. clearUpdateFlag saves that version as acknowledged and
 * broadcasts the key. No update is reported until setEnabled(true), and every access runs under
 * mLock.
 */
package com.oblaren.gfc.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class VersionChecker {

	private static VersionChecker sInstance = null;
	
	/**
	 * Maps each key to its VersionEntry.
	 */
	private final HashMap mEntries = new HashMap();
	/**
	 * Maps each group name to a HashSet of its keys. Keys are added to these sets and never
	 * removed.
	 */
	private final HashMap mKeyGroups = new HashMap();
	private final Object mLock = new Object(); // Guard all above fields
	private final SharedPreferences mPrefs;
	private final Context mContext;
	
	/**
	 * Defaults to false, so hasUpdate and hasGroupUpdate report nothing until the checker is
	 * enabled.
	 */
	private boolean mEnabled; // Guarded by mLock

	private VersionChecker(Context context) {
		mContext = context;
		mPrefs = context.getApplicationContext().getSharedPreferences("GBVersionChecker", Context.MODE_PRIVATE);
	}
	
	/**
	 * @param context
	 * @return return VersionChecker
	 */
	public static final VersionChecker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new VersionChecker(context.getApplicationContext());
		}
		return sInstance;
	}
	
	public static final VersionChecker peekInstance() {
		return sInstance;
	}

	public final void register(String key, String group, int version) {
		synchronized (mLock) {
			VersionEntry entry = (VersionEntry) mEntries.get(key);
			if (null == entry) {
				entry = new VersionEntry(this);
				mEntries.put(key, entry);
			}
			entry.mVersion = version;
			entry.mGroup = group;
			// A null group records the entry without adding the key to any group set.
			if (group != null) {
				HashSet keySet = (HashSet) mKeyGroups.get(group);
				if (null == keySet) {
					keySet = new HashSet();
					mKeyGroups.put(group, keySet);
				}
				keySet.add(key);
			}
		}
	}
	
	/**
	 * Creates an ungrouped entry if the key is unknown, and never touches the group sets.
	 */
	public final void setVersion(String key, int version) {
		synchronized (mLock) {
			VersionEntry entry = (VersionEntry) mEntries.get(key);
			if (null == entry) {
				entry = new VersionEntry(this);
				mEntries.put(key, entry);
			}
			entry.mVersion = version;
		}
	}
	
	public final void setEnabled(boolean enabled) {
		synchronized (mLock) {
			mEnabled = enabled;
		}
	}

	public final int getVersion(String key) {
		synchronized (mLock) {
			VersionEntry entry = (VersionEntry) mEntries.get(key);
			// An unknown key counts as version 0.
			return null == entry ? 0 : entry.mVersion;
		}
	}
	
	public final int getSavedVersion(String key) {
		synchronized (mLock) {
			// A key that was never saved reads as 0. A registered version of 3 therefore shows as
			// an update until it is cleared.
			return mPrefs.getInt(key, 0);
		}
	}
	
	public final boolean hasUpdate(String key) {
		synchronized (mLock) {
			// Example: current 5 and saved 4 gives true. After clearUpdateFlag saves 5, it gives
			// false. getVersion takes mLock again, which Java's reentrant monitors allow.
			return mEnabled && (getVersion(key) > getSavedVersion(key));
		}
	}
	
	public final boolean hasGroupUpdate(String group) {
		synchronized (mLock) {
			if (!mEnabled) {
				return false;
			}

			// An unknown group, or a group with no pending key, returns false.
			HashSet keySet = (HashSet) mKeyGroups.get(group);
			if (null != keySet) {
				final Iterator it = keySet.iterator();
				while (it.hasNext()) {
					if (hasUpdate((String) it.next())) {
						return true;
					}
				}
			}
			return false;
		}
	}
	
	public final void clearUpdateFlag(String key) {
		synchronized (mLock) {

			VersionEntry entry = (VersionEntry) mEntries.get(key);
			if (null != entry) {
				// apply() updates the in-memory preferences at once, so hasUpdate returns false
				// right away. Unknown keys are skipped, with no save and no broadcast.
				mPrefs.edit().putInt(key, entry.mVersion).apply();
				final Intent intent = new Intent("GBVersionChecker.ACTION_CLEAR_UPDATE_FLAG");
				intent.putExtra("key", key);
				mContext.sendBroadcast(intent);
			}

		}
	}
}
