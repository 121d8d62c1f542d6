/*
 * Debug lines appear only while the debug switch in StatsConfig is on; errors are always written,
 * both under one tag.
 */
package com.oblaren.gfc.log2;

import com.oblaren.gfc.log.Logger;

/**
 * Log lines of the statistics engine.
 */
public final class StatsLogger {

	private static final String TAG = "GBStatistics";

	public static void logDebug(String msg) {
		if (StatsConfig.isDebugEnabled()) {
			Logger.debug(TAG, msg);
		}
	}

	public static void logError(String msg) {
		Logger.error(TAG, msg);
	}
}
