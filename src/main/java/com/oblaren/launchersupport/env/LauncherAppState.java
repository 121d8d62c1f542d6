/*
 * Keeps one process-wide launcher state that owns the theme, message-count and recommendation
 * managers, and fixes icon size, label size and row count from the display at construction.
 * createInstance must run before getInstance returns non-null. destroyInstance trashes the owned
 * managers and empties the slot, so the next createInstance builds a new object.
 */
package com.oblaren.launchersupport.env;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.oblaren.launchersupport.recmd.RecmdManager;
import com.oblaren.launchersupport.theme.ThemeManager;
import com.oblaren.launchersupport.utils.MessageCountMonitor;

public final class LauncherAppState {

	@SuppressWarnings("unused")
	private static final String TAG = LauncherAppState.class.getSimpleName();

	/**
	 * Null before createInstance and again after destroyInstance.
	 */
	private static LauncherAppState _instance;

	public static final LauncherAppState createInstance(Context context) {
		if (_instance == null) {
			// The application context is stored rather than the caller's, so the instance does not
			// hold on to an activity. Later calls ignore their argument and return the existing
			// instance.
			Context appContext = context.getApplicationContext();
			_instance = new LauncherAppState(appContext);
		}
		return _instance;
	}

	public static final void destroyInstance() {
		if (_instance != null) {
			_instance.trash();
			_instance = null;
		}
	}

	public static final LauncherAppState getInstance() {
		return _instance;
	}

	private final Context mContext;
	private final MessageCountMonitor mNewSmsAndMissedCallListener;
	private final RecmdManager mRecmdManager;
	private final ThemeManager mThemeResMgr = new ThemeManager();
	private final float mMaxLabelSizePredefined;
	private final int mMaxIconSizePredefined;
	private final int mDefScreenRow;

	/**
	 * These static fields are not reset by destroyInstance, so their values outlive any one
	 * instance.
	 */
	public static int sIconLabelColor = 0;
	public static int sIconLabelShadowColor = 0;
	public static boolean sUseOriIcon = false;
	public static Typeface sTypeface = null;

	private final void trash() {
		mThemeResMgr.trash();
		mNewSmsAndMissedCallListener.trash();
		mRecmdManager.trash();
	}

	private LauncherAppState(Context context) {
		this.mContext = context;
		mNewSmsAndMissedCallListener = new MessageCountMonitor(
				this.mContext);
		mRecmdManager = new RecmdManager(this.mContext);
		// Recommendation work begins while the object is built, not on first use.
		mRecmdManager.startRecmd();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		final float maxLabelSizeSp;
		final float maxIconSizeDIP;
		// The height threshold picks larger sizes on taller screens. A heightPixels of 1280 gives
		// 13.4sp and 63.8dip, while 960 gives 12.6sp and 62.8dip.
		if (dm.heightPixels >= 1000) {
			maxLabelSizeSp = 13.4f;
			maxIconSizeDIP = 63.8f;
		} else {
			maxLabelSizeSp = 12.6f;
			maxIconSizeDIP = 62.8f;
		}
		final float maxLabelSizePixels = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, maxLabelSizeSp, dm);
		mMaxLabelSizePredefined = maxLabelSizePixels;
		final float maxIconSizePixels = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, maxIconSizeDIP, dm);
		// The cast truncates toward zero. At a density of 2.0, 63.8dip becomes 127.6px and is
		// stored as 127.
		mMaxIconSizePredefined = (int) (maxIconSizePixels);
		// The row threshold of 900 is lower than the size threshold of 1000, so a screen 960
		// pixels tall gets 5 rows but the smaller icon and label sizes.
		mDefScreenRow = (dm.heightPixels >= 900) ? 5 : 4;
	}

	/**
	 * 获取一页最多能显示多少行的GuoMIcon
	 */
	public final int getDefScreenRow() {
		return mDefScreenRow;
	}

	public final int getMaxIconSizePredefined() {
		return mMaxIconSizePredefined;
	}

	public final float getMaxLabelSizePredefined() {
		return mMaxLabelSizePredefined;
	}

	public final MessageCountMonitor getNewSmsAndMissedCallListener() {
		return mNewSmsAndMissedCallListener;
	}

	public final RecmdManager getRecmdManager() {
		return mRecmdManager;
	}

	public final ThemeManager getThemeResManager() {
		return mThemeResMgr;
	}

	public final void initTheme(String theme) {
		mThemeResMgr.setTheme(theme);
	}
}
