/*
 * Wraps the native handwriting recognizer in static methods that share one session. init loads two
 * raw resources, joins them into one byte array and starts the native engine with file paths under
 * a library directory. Points then go in through addTrace and finishTrace, recognize fills a
 * deduplicated candidate buffer, and commit records the chosen candidate together with its trace
 * history. In overlaid mode each finished stroke is pushed to the native side and the local buffer
 * is emptied, while in horizontal mode points pile up until recognize. Most calls do nothing or
 * return a failure value until init succeeds, and term clears the state so init can run again.
 */
package com.oblaren.gbime.engine;

import android.content.Context;

import com.oblaren.gfc.util.config.AppConfig;
import com.oblaren.gfc.display.ResourceUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 提供手写输入引擎
 * 
 */
public final class GBStringRcgHWEngine {
	private static final String TAG = "GBStringRcgHWEngine";

	/**
	 * commit drops the oldest records until fewer than this remain before adding, so at most 10
	 * records are kept.
	 */
	public static final int MAX_COMMIT_HISTORY_COUNT = 10;
	private static final int MAX_CAND = 8;
	/**
	 * Counts shorts, not points: each point or stroke end takes two slots. A pair written at size
	 * 498 lands at slots 498 and 499 of the 501-slot buffer that init allocates.
	 */
	private static final int MAX_TRACE_SIZE = 499;

	private static boolean mIsInit = false;
	private static String[] mCandBuffer = null;
	/**
	 * Stays -1 until the first recognize; afterwards it holds the deduplicated count.
	 */
	private static int mCandCount = -1;
	private static short[] mTraceBuffer = null;
	private static int mTraceSize = 0;
	/**
	 * Bit mask passed to every native update and recognition call; setRange accepts only the
	 * listed constants.
	 */
	private static int mRange = StringRcg.RANGE_DEFAULT;
	private static int mRcgMode = StringRcg.OVERLAID_STR_RCG;
	private static String mLibPath = null;

	private static boolean mEnableTracesCollecting = false;
	/**
	 * Holds "[x,y]" entries since the last resetTraces, with "[-1,-1]" for a stroke end; recognize
	 * copies it into mPreCommitTracesHistory, which commit writes into its record.
	 */
	private static String mLastTracesHistory = null;
	private static String mPreCommitTracesHistory = null;
	/**
	 * Raw list of record strings, oldest first.
	 */
	private static LinkedList mCommitHistoryList = null;


	private GBStringRcgHWEngine() {}


	public static final boolean addTrace(short x, short y) {
	    boolean isOk = false;
		// Check
		if (!isInit()) return isOk;
        // Refuses the point once the buffer holds 499 shorts, so the pair always fits.
        if (mTraceSize >= MAX_TRACE_SIZE) return isOk;

        // Store trace history
        if (mEnableTracesCollecting)
            addTraceHistory(x, y);

        // Add trace
        mTraceBuffer[mTraceSize++] = x;
        mTraceBuffer[mTraceSize++] = y;
        isOk = true;

        return isOk;
	}

	/**
	 * Replays a history string after clearing the traces, so null or empty input still resets.
	 * "(x,y)" sets the overlaid center, "[x,y]" adds a point, and other characters are skipped;
	 * for example "(10,20)[1,2][-1,-1]" sets center 10,20, adds point 1,2 and finishes the stroke.
	 * A malformed entry throws, which stops parsing and keeps the points already added.
	 */
	public static final void addTraceFromString(String tracesHistory) {
	    // Check
        if (!isInit()) return;

        // Reset
        resetTraces();

        // Check
        if (tracesHistory == null) return;
        if (!(tracesHistory.length() > 0)) return;

        // Exec
        try {
            int i = 0;
            while (i < tracesHistory.length()) {
                if (tracesHistory.charAt(i) == '(') {
                    // Set
                    int x, y;
                    int j = i + 1;
                    while (tracesHistory.charAt(j) != ',') j++;
                    x = Integer.valueOf(tracesHistory.substring(i + 1, j)).intValue();
                    // i moves past the comma so y starts there, while j scans on to the closing
                    // bracket; for "(10,20)" x is "10", then i=4, j=6 gives y "20", and the next i
                    // is 7.
                    i = j + 1;
                    while (tracesHistory.charAt(j) != ')') j++;
                    y = Integer.valueOf(tracesHistory.substring(i, j)).intValue();
                    setCenterPoint((float)x, (float)y);
                    // Next
                    i = j + 1;
                } else if (tracesHistory.charAt(i) == '[') {
    			    // Add
                    int x, y;
                    int j = i + 1;
                    while (tracesHistory.charAt(j) != ',') j++;
                    x = Integer.valueOf(tracesHistory.substring(i + 1, j)).intValue();
                    i = j + 1;
                    while (tracesHistory.charAt(j) != ']') j++;
                    y = Integer.valueOf(tracesHistory.substring(i, j)).intValue();
                    // An x of -1 is the stroke-end marker; y is not checked. The short cast keeps
                    // only the low 16 bits, so values outside -32768..32767 wrap.
                    if (x == -1)
                        finishTrace();
                    else
                        addTrace((short)x, (short)y);
                    // Next
    				i = j + 1;
    			} else {
                    // Next
                    i++;
                }
            }
        } catch (Exception e) {
            // Malformed history is ignored
        }
	}

	private static final void addTraceHistory(int x, int y) {
		// Grows by one entry per point or stroke end until resetTraces clears it.
		mLastTracesHistory +=
			"[" + String.valueOf(x) + "," + String.valueOf(y) + "]";
	}

	/**
	 * Records a choice only while collecting is on and the index is below the current candidate
	 * count. The record is history:mode:range:index:word, for example "[1,2][-1,-1]:0:34831:2:A",
	 * and it uses the history snapshot taken by the last recognize.
	 */
	public static final void commit(int index) {
		// Check
		if (!isInit()) return;
		if (!(mEnableTracesCollecting)) return;
		if (!(index >= 0)) return;

		// Commit
		String word = getCandByIdx(index);
		if (word == null) return;

		// Commit record
		String record = new String();
		record = mPreCommitTracesHistory + ":" + String.valueOf(mRcgMode) + ":" +
			String.valueOf(mRange) + ":" + String.valueOf(index) + ":" + word;

		// Commit history
		while (mCommitHistoryList.size() >= MAX_COMMIT_HISTORY_COUNT) {
			mCommitHistoryList.removeFirst();
		}
		mCommitHistoryList.addLast(record);
	}

	public static final void enableTracesCollecting(boolean enable) {
		mEnableTracesCollecting = enable;
	}

	/**
	 * Appends the (-1,-1) stroke-end pair. In overlaid mode it sends the whole buffer to the
	 * native side, and on success it empties the buffer so the next stroke starts at slot 0. On a
	 * native failure the buffer keeps its points and false is returned.
	 */
	public static final boolean finishTrace() {
        boolean isOk = false;
        // Check
        if (!isInit()) return isOk;
        if (mTraceBuffer == null) return isOk;
        if (mTraceSize >= MAX_TRACE_SIZE) return isOk;

        // Store trace history
        if (mEnableTracesCollecting)
            addTraceHistory(-1, -1);

        // Add trace
        mTraceBuffer[mTraceSize++] = (short)-1;
        mTraceBuffer[mTraceSize++] = (short)-1;

        if (mRcgMode == StringRcg.OVERLAID_STR_RCG) {
            int ret = StringRcg.strRcgOverlaidRealTimeUpdateData(
                mTraceSize, mTraceBuffer, mRange
            );
            if (ret != 1) {
                return isOk;
            }
            // Reset
            mTraceSize = 0;
        }
        isOk = true;

        return isOk;
    }

	/**
	 * Before any recognize mCandCount is -1, so every index yields null; stale entries past the
	 * count are never returned.
	 */
	public static final String getCandByIdx(int index) {
		String word = null;
		if (!isInit()) return word;
		if (mCandBuffer == null) return word;
		if (!(index >= 0)) return word;
		if (!(index < mCandCount)) return word;
		if (!(index < mCandBuffer.length)) {
			return word;
		}
		return mCandBuffer[index];
	}

	public static final int getCandCount() {
		if (!isInit()) return -1;
		return mCandCount;
	}

	/**
	 * Returns the live list, not a copy, so caller changes show up in later commits.
	 */
	public static final List getCommitHistory() {
		if (!isInit()) return null;
		return mCommitHistoryList;
	}

	public static final int getMode() {
		return mRcgMode;
	}

	/**
	 * 
	 * @param rcgMode
	 *            - StringRcg.OVERLAID_STR_RCG, StringRcg.HORI_STR_RCG
	 * @param allSegDic
	 *            - name of the resource holding the segment dictionary data
	 * @param connectorDic
	 *            - name of the resource holding the connector data
	 * @return true if init successfully
	 */
	public static final boolean init(Context context, int rcgMode,
			String allSegDic, String connectorDic) {

		// Starts true so a repeated init returns true without reloading, even with different
		// arguments.
		boolean isOk = true;

		if (isInit()) {
			return isOk;
		}

		try {

			// Path
			byte[] mDicAllSegBytes = ResourceUtils.getRawBytes(context,
					allSegDic);
			if (mDicAllSegBytes == null) {
				return false;
			}
			byte[] mConnectorBytes = ResourceUtils.getRawBytes(context,
					connectorDic);
			if (mConnectorBytes == null) {
				return false;
			}

			// Segment dictionary bytes come first and connector bytes follow; 100 and 20 bytes
			// give a 120-byte array with the connector at offset 100.
			byte[] mDicAllSegConnectorBytes = new byte[mDicAllSegBytes.length
					+ mConnectorBytes.length];
			System.arraycopy(mDicAllSegBytes, 0, mDicAllSegConnectorBytes, 0,
					mDicAllSegBytes.length);
			System.arraycopy(mConnectorBytes, 0, mDicAllSegConnectorBytes,
					mDicAllSegBytes.length, mConnectorBytes.length);

			// The config flag selects the system library directory or the app's own lib directory;
			// later names are appended to this prefix.
			if (isSystemApp(context)) {
				mLibPath = "/system/lib/lib_gbime_";
			} else {
				String nativeLibDir = "/data/data/"
						+ context.getPackageName() + "/lib/lib_gbime_";
				mLibPath = nativeLibDir;
			}
			String szDB = mLibPath + "DB12-lrce";
			String szLM = mLibPath + "LM.lm.so";

			LibName name = new LibName(mLibPath, rcgMode);
			int ret = StringRcg.strRcgInit(
					name.szAllSegDic,
					mDicAllSegConnectorBytes, szDB, szLM,
					rcgMode);
			// Native failure leaves mIsInit false, so a later init can try again.
			if (ret != 1) {
				isOk = false;
				return isOk;
			}

			mRcgMode = rcgMode;

			mCandBuffer = new String[MAX_CAND];
			mCandCount = -1;
			// Two spare slots beyond MAX_TRACE_SIZE for the last pair.
			mTraceBuffer = new short[MAX_TRACE_SIZE + 1 + 1];
			mTraceSize = 0;

			mLastTracesHistory = new String();
			mPreCommitTracesHistory = new String();
			mCommitHistoryList = new LinkedList();

			isOk = true;
			// Set last, so any earlier failure leaves the engine uninitialized.
			mIsInit = true;

		} catch (Exception e) {
			isOk = false;
		}

		return isOk;
	}

	public static final boolean isInit() {
		return mIsInit;
	}
	
	private static boolean isSystemApp(Context context) {
		String sysAppPref = AppConfig.getString(context,
				"SystemAppMode");
		// Only the exact value "on" counts.
		if (sysAppPref != null && sysAppPref.equals("on")) {
			return true;
		}
		return false;
	}

	/**
	 * Copies the history for commit, then asks the native side for up to 8 candidates. Overlaid
	 * mode uses strokes already sent by finishTrace, so the last stroke must be finished first.
	 * Horizontal mode sends the current buffer and returns 0 when it is empty. Duplicates keep
	 * their first position: ["a","b","a"] gives ["a","b"] and a count of 2.
	 */
	public static final int recognize() {
		int count = -1;
		// Check
		if (!isInit())
			return count;
		if (mCandBuffer == null)
			return count;

		// Store
		mPreCommitTracesHistory = mLastTracesHistory;

		// Exec
		String[] candBuffer = new String[MAX_CAND];
		int candNum = 0;
		if (mRcgMode == StringRcg.OVERLAID_STR_RCG) {
			candNum = StringRcg.strRcgOverlaidDelayedRecognition(
					candBuffer, MAX_CAND, mRange);

		} else {
			if (0 >= mTraceSize) {
				return 0;
			}
			if (mTraceBuffer == null) {
				return 0;
			}
			candNum = StringRcg.strRcgRealTimeRecognition(mTraceSize,
					mTraceBuffer, candBuffer, MAX_CAND, mRange);
		}

		// Copy, but remove duplications
		mCandCount = 0;
		HashSet set = new HashSet();
		// The pool size passed in is MAX_CAND, and candNum indexes both arrays, so it must not
		// exceed 8.
		for (int i = 0; i < candNum; i++) {

			String s = candBuffer[i];
			if (!set.contains(s)) {
				set.add(s);
				mCandBuffer[mCandCount++] = s;
			}

		}
		// Return
		count = mCandCount;

		return count;
	}

	/**
	 * Local traces and history are cleared only after the native new-string flag is set.
	 */
	public static final boolean resetTraces() {
		boolean isOk = false;
		// Check
		if (!isInit()) {
			return isOk;
		}

		// Exec
		if (StringRcg.strRcgNewStringFlagSet() != 1) {
			return isOk;
		}
		// Reset
		mTraceSize = 0;
		mLastTracesHistory = "";

		isOk = true;

		return isOk;
	}

	/**
	 * Only overlaid mode calls the native side; the other mode returns true without doing
	 * anything.
	 */
	public static final boolean setCenterPoint(float x, float y) {
		boolean isOk = false;
		// Check
		if (!isInit()) {
			return isOk;
		}
		// Exec
		if (mRcgMode == StringRcg.OVERLAID_STR_RCG) {
			// Set center
			if (StringRcg.strRcgOverlaidSetCenter(x, y) != 1) {
				return isOk;
			}
		}
		
		isOk = true;

		return isOk;
	}

	/**
	 * Only the listed constants are accepted, so RANGE_BIG5 or any other combined mask returns
	 * false and keeps the old range.
	 */
	public static final boolean setRange(int range) {
		boolean isOk = false;
		// Check
		if (!isInit()) {
			return isOk;
		}
		// Set
		switch (range) {
		case StringRcg.RANGE_NUMBER:
		case StringRcg.RANGE_LOWER_CHAR:
		case StringRcg.RANGE_UPPER_CHAR:
		case StringRcg.RANGE_ASCII:
		case StringRcg.RANGE_ASC_PUNCTUATION:
		case StringRcg.RANGE_GBK:
		case StringRcg.RANGE_PUNCTUATION:
		case StringRcg.RANGE_CHN_PUNCTUATION:
		case StringRcg.RANGE_GB18030:
		case StringRcg.RANGE_GB2312:
		case StringRcg.RANGE_DEFAULT:
			mRange = range;
			break;
		default:
			return isOk;
		}
		isOk = true;
		return isOk;
	}

	/**
	 * Reinitializes with the new mode's dictionary; on success the traces are cleared, but the
	 * candidates stay.
	 */
	public static final boolean switchMode(int rcgMode) {
		boolean isOk = false;
		// Check
		if (!isInit()) {
			return isOk;
		}
		// Exec
		LibName name = new LibName(mLibPath, rcgMode);
		int ret = StringRcg.strRcgReinitChangeWritingStyle(
				name.szAllSegDic, rcgMode);
		if (ret == 1) {
			mRcgMode = rcgMode;
			resetTraces();
			isOk = true;
		} else {
			return isOk;
		}
		return isOk;
	}

	/**
	 * Frees the native engine and turns collecting off; mRange and mRcgMode keep their values for
	 * the next init.
	 */
	public static final void term() {
		if (mIsInit) {
			StringRcg.strRcgDestory();
			mCandBuffer = null;
			mCandCount = -1;
			mTraceBuffer = null;
			mTraceSize = -1;
			mEnableTracesCollecting = false;
			mLastTracesHistory = null;
			mPreCommitTracesHistory = null;
			mCommitHistoryList = null;
			mIsInit = false;
		}
	}

	/**
	 * Any mode other than HORI_STR_RCG maps to the overlaid dictionary file.
	 */
	static class LibName {

		public final String szAllSegDic;

		LibName(String libPath, int rcgMode) {

			// szAllSegDic
			String szAllSegDic;
			if (rcgMode == StringRcg.HORI_STR_RCG) {
				szAllSegDic = libPath + "AllHorizontal";
			} else {
				szAllSegDic = libPath + "AllOverlaid";
			}

			this.szAllSegDic = szAllSegDic;
		}
	}
}
