/*
 * Holds the community screen's intent extra key and tab values, plus one shared instance that
 * checks the API level and times an interval between two calls. Each alias constant resolves to
 * the same extra key and to one of the four tab values.
 */
package com.oblaren.winguo.hybrid4.community;

import android.util.Log;

public class CommunityIntentKeys {

	public static String typeKey            = "community_type";
	public static String themeKey           = "community_theme";
	public static String walletKey          = "community_wallet";
	public static String writeSettingKey    = "community_writesetting";
	public static String deskSettingKey     = "community_desksetting";
	public static String aboutKey           = "community_about";

	/**
	 * The tab the screen opens on; every opener's key names this one extra.
	 */
	public static final String EXTRA_TAB = "community_tab";
	public static final String TAB_RANKING = "ranking";
	public static final String TAB_FEED = "feed";
	public static final String TAB_MINE = "mine";
	public static final String TAB_MORE = "more";

	/** The life-platform toolbar's wallet entry. */
	public static final String EXTRA_ENTRY = EXTRA_TAB;
	/**
	 * The entry and start-type aliases both write the shared extra and select the feed tab.
	 */
	public static final String ENTRY_PLATFORM = TAB_FEED;
	public static final String EXTRA_START_TYPE = EXTRA_TAB;
	public static final String START_TYPE_WALLET = TAB_FEED;

	/** Download notifications open the theme tab. */
	public static final String KEY_PAGE = EXTRA_TAB;
	public static final String PAGE_THEME = TAB_RANKING;

	private static CommunityIntentKeys instance = null;

	/**
	 * Created on the first call and reused after that, so every caller shares one start time.
	 */
	public static CommunityIntentKeys getInstance() {
		if (instance == null) {
			instance = new CommunityIntentKeys();
		}

		return instance;
	}

	private long startTime;

	/**
	 * ICE_CREAM_SANDWICH_MR1 is API 15, so this is true on API 14 and below; if reading SDK_INT
	 * throws, the version stays 0 and the check reports true.
	 */
	public boolean isOldAndroid() {
		int currApiVersion = 0;

		try {
			currApiVersion = android.os.Build.VERSION.SDK_INT;
		} catch (Exception e) {
		}

		final int apiVersion = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
		return (currApiVersion < apiVersion);
	}

	public boolean isFeatureEnabled() {
		boolean tooOld = isOldAndroid();
		if (tooOld)
			return false;

		return false;
	}

	public void startTimer() {
		startTime = System.currentTimeMillis();
		Log.d("hybrid4", "mStartTime=" + startTime);
	}

	/**
	 * Call startTimer first: while startTime is still 0, the result is the full epoch milliseconds
	 * rather than an interval.
	 */
	public long getElapsedTime() {
		long currentTime = System.currentTimeMillis();
		long offsetTime = currentTime - startTime;
		Log.d("hybrid4", "currentTime=" + currentTime);
		Log.d("hybrid4", "offsetTime=" + offsetTime);
		return offsetTime;
	}
}
