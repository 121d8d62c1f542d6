package com.oblaren.gbime.engine;

/**
 * Handwrite engine JNI bindings.
 *
 */
public final class StringRcg {
	static {
		// Runs on first use of the class. If the native library is missing, that first use fails
		// with a link error.
		System.loadLibrary("_gbime_RcgChar");
	}

	// Rcg mode
	public static final int OVERLAID_STR_RCG	 = 0;
	/**
	 * The rcgMode values accepted by strRcgInit and strRcgReinitChangeWritingStyle.
	 */
	public static final int HORI_STR_RCG		 = 1;

	// Rcg range
	public static final int RANGE_ASCII  		 = (1 << 3) | (1 << 2) | (1 << 1) | (1 << 0); // 15
	public static final int RANGE_LOWER_CHAR 	 = 1 << 1; // 2
	public static final int RANGE_UPPER_CHAR 	 = 1 << 2; // 4
	public static final int RANGE_ASC_PUNCTUATION= 1 << 3; // 8
	/**
	 * CHN_PUNCTUATION | ASC_PUNCTUATION = 2048 + 8.
	 */
	public static final int RANGE_PUNCTUATION	 = (1 << 11) | (1 << 3); // 2056
	public static final int RANGE_GBK			 = 1 << 10; // 1024
	public static final int RANGE_BIG5			 = 1 << 9; // 512
	public static final int RANGE_CHN_PUNCTUATION= 1 << 11; // 2048
	public static final int RANGE_NUMBER		 = 1 << 0; // 1
	public static final int RANGE_GB18030			 = 1 << 12; // 4096
	public static final int RANGE_GB2312			 = 1 << 15; // 32768

	/**
	 * GB2312 | CHN_PUNCTUATION | ASCII = 32768 + 2048 + 15 = 34831.
	 */
	public static final int RANGE_DEFAULT 		 = (1 << 15) | (1 << 11) | (1 << 3) | (1 << 2) | (1 << 1) | (1 << 0); // 34831

	/**
	 * Return 1: Init OK. Other: Init failed.
	 */
	public static native int strRcgInit(final String segFileName,
			final byte[] connnctorBytes, final String hsDbDir,
			final String lmFileName, int iEngineNum);

	public static native int strRcgEveryCharFirStrkFlag(int[] outIndex);

	/**
	 * Return 1: Set successfully. Other: Set failed.
	 */
	public static native int strRcgNewStringFlagSet();

	/**
	 * Returns the number of candidates written to sPool.
	 */
	public static native int strRcgRealTimeRecognition(int trajSize,
			final short[] trajBuf, String[] sPool, int poolSize, int rcgRange);

	public static native int strRcgDestory();

	/**
	 * Return 1: Reinit OK. Other: Reinit failed.
	 */
	public static native int strRcgReinitChangeWritingStyle(String sSegFileName,
			int iEngineMode);
	
	// For overlaid
	
	/**
	 * Return 1: Update OK. Other: Update failed.
	 */
	public static native int strRcgOverlaidRealTimeUpdateData(int trajSize,
			final short[] trajBuf, int rcgRange);

	/**
	 * Returns the number of candidates written to sPool.
	 */
	public static native int strRcgOverlaidDelayedRecognition(String[] sPool,
			int poolSize, int rcgRange);

	/**
	 * Return 1: Set OK. Other: Set failed.
	 */
	public static native int strRcgOverlaidSetCenter(float x, float y);

	public static native int strRcgOverlaidNewCharFlagGet();
	
	public static native int strRcgOverlaidNewCharFlagSet();

	public static native int strRcgReinitChangeCharDic(byte[] charDic, String sGsclInPath);

}
