package com.oblaren.gfc.log2;

/**
 * Switches of the statistics engine: records are kept (dataAllowed); this build sends none to a
 * statistics server (sendAllowed).
 */
public final class StatsConfig {

	/**
	 * Both are public and not final, so they can be changed at run time.
	 */
	public static boolean dataAllowed = true;

	public static boolean sendAllowed = false;

	/**
	 * Gates StatsLogger.logDebug only.
	 */
	private static boolean debugEnabled = false;

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}
}
