/*
 * Shows an app chooser for the launching intent using the system resolver's layouts, strings and
 * styles, looked up by name in the framework package, and on resume starts EmptyActivity.
 * onCreate(Bundle) loads those resources and a title; the overload themes the window, builds a
 * ResolverAdapter and picks a grid, list or checkbox layout, or starts the only target when
 * exactly one resolves. putRectExtras writes the measured always-use control and app view under
 * the extras ActivityRectReceiver reads. A package monitor refreshes the adapter while the
 * activity is visible, and resolverFailed makes onDestroy show a toast and onResume skip
 * EmptyActivity.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.android.internal.content.PackageMonitor;

import java.util.List;
import java.util.Set;
import com.oblaren.winguo.hybrid4.R;

public class ResolverActivity extends AlertActivity {

	ResolverAdapter adapter;

	/**
	 * Chooses the type extra sent to EmptyActivity; it is cleared when the dialog has no button
	 * bar.
	 */
	boolean alwaysUseEnabled;
	private AbsListView resolverList;
	private boolean receiverRegistered;

	private int maxColumns;
	/**
	 * This app's own uid from its ApplicationInfo, or -1 if that lookup fails; -1 or a special uid
	 * makes onCreate finish.
	 */
	private int callingUid;

	private String alwaysName;
	private View alwaysUseView;
	private View onceButton;
	/**
	 * Reused by putRectExtras: left/top hold a screen position and right/bottom hold a width and
	 * height, which is how WizardView reads them.
	 */
	private final Rect appRect = new Rect();
	private final Rect alwaysRect = new Rect();
	/**
	 * Scratch array shared by both measurements in putRectExtras, so the app rect can pick up the
	 * location last measured for the always control.
	 */
	private final int[] screenLocation = new int[2];

	boolean gridLayout;

	Handler mHandler;

	PackageManager packageManager;

	private int largeIconDensity;
	int largeIconSize;

	View appRectView;
	Resources resolverResources;
	boolean resolverFailed;
	boolean unusedFlag;

	public ResolverActivity() {
		mHandler = new Handler();
	}

	private final PackageMonitor packageMonitor = new ResolverPackageMonitor(this);

	/**
	 * Returns the launcher large-icon density: on API 11+ from ActivityManager, otherwise the
	 * display density raised one bucket when the smallest screen width is at least 600 dp.
	 * Example: 160 dpi on such a screen gives 240, and an unlisted 213 gives 213*1.5 + 0.5,
	 * truncated to 320.
	 */
	private int computeIconDensity(ActivityManager am) {

		int density;

		if (Build.VERSION.SDK_INT >= 11) {
			density = am.getLauncherLargeIconDensity();
		} else {
			Resources resources = getResources();
			int sw = 0;
			density = 0;

			density = resources.getDisplayMetrics().densityDpi;
			Configuration conf = resources.getConfiguration();

			// smallest version support
			if (Build.VERSION.SDK_INT >= 13) {
				sw = conf.smallestScreenWidthDp;
			} else {
				DisplayMetrics metrics = resources.getDisplayMetrics();
				int shortSize = Math.min(metrics.widthPixels, metrics.heightPixels);
				// Smallest width in dp derived from pixels, e.g. a 1200 px short side at density
				// 2.0 gives 600.
				sw = (int) (shortSize / metrics.density);
			}

			if (sw >= 600) {
				switch (density) {
				case DisplayMetrics.DENSITY_LOW:
					density = DisplayMetrics.DENSITY_MEDIUM;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					density = DisplayMetrics.DENSITY_HIGH;
					break;
				case DisplayMetrics.DENSITY_TV:
					density = DisplayMetrics.DENSITY_XHIGH;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					density = DisplayMetrics.DENSITY_XHIGH;
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					density = DisplayMetrics.DENSITY_XXHIGH;
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					density = (int) (2 * DisplayMetrics.DENSITY_XHIGH);
					break;
				default:
					density = (int) (density * 1.5f + 0.5f);
				}
			}

		}
		return density;
	}

	// when the rect has no top offset, take the on-screen location instead.
	private void clampToScreen(final Rect rect, final int[] fixBtnScreenLoc) {
		// The location is copied only while top is not positive, so once a reused rect gets a
		// positive top, later calls keep that first position.
		if (rect.top > 0)
			return;
		if (fixBtnScreenLoc[0] > 0)
			rect.left = screenLocation[0];
		if (fixBtnScreenLoc[1] > 0)
			rect.top = screenLocation[1];

	}

	/**
	 * Returns the launcher large-icon size in pixels: on API 11+ from ActivityManager, otherwise
	 * the standard app icon size scaled to the next density bucket on screens at least 600 dp
	 * wide. Example: 48 px at 240 dpi becomes 48*320/240 = 64, and an unlisted density gives
	 * 48*1.5 + 0.5, truncated to 72.
	 */
	private int computeIconSize(ActivityManager am) {
		int iconSize = 0;

		if (Build.VERSION.SDK_INT >= 11) {
			iconSize = am.getLauncherLargeIconSize();
		} else {
			Resources resources = getResources();
			iconSize = resources.getDimensionPixelSize(android.R.dimen.app_icon_size);

			int sw = 0;

			Configuration conf = resources.getConfiguration();
			if (Build.VERSION.SDK_INT >= 13) {
				sw = conf.smallestScreenWidthDp;
			} else {
				DisplayMetrics metrics = resources.getDisplayMetrics();
				int shortSize = Math.min(metrics.widthPixels, metrics.heightPixels);
				sw = (int) (shortSize / metrics.density);
			}

			if (sw >= 600) { // Around 7" screens
				int density = resources.getDisplayMetrics().densityDpi;
				switch (density) {
				case DisplayMetrics.DENSITY_LOW:
					iconSize = (iconSize * DisplayMetrics.DENSITY_MEDIUM) / DisplayMetrics.DENSITY_LOW;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					iconSize = (iconSize * DisplayMetrics.DENSITY_HIGH) / DisplayMetrics.DENSITY_MEDIUM;
					break;
				case DisplayMetrics.DENSITY_TV:
					iconSize = (iconSize * DisplayMetrics.DENSITY_XHIGH) / DisplayMetrics.DENSITY_HIGH;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					iconSize = (iconSize * DisplayMetrics.DENSITY_XHIGH) / DisplayMetrics.DENSITY_HIGH;
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					iconSize = (iconSize * DisplayMetrics.DENSITY_XXHIGH) / DisplayMetrics.DENSITY_XHIGH;
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					iconSize = (iconSize * 2 * DisplayMetrics.DENSITY_XHIGH) / DisplayMetrics.DENSITY_XXHIGH;
					break;
				default:
					iconSize = (int) (iconSize * 1.5f + 0.5f);
				}
			}
		}

		return iconSize;
	}

	/**
	 * True when the app id of a positive uid falls in 99000..99999; e.g. uid 1099005 gives app id
	 * 99005 and true, while a uid of 0 or below is false.
	 */
	public static final boolean isSpecialUid(int uid) {

		int appid = -1;

		if (uid > 0) {
			appid = getAppId(uid);
			if (appid >= 99000 && appid <= 99999)
				return true;
		}

		return false;
	}

	/**
	 * The type extra is 2 when always-use is off; otherwise it is 8 when gridLayout is set and 4
	 * if not. always_name is added in every case.
	 */
	private void putResolverType(final Intent intent) {
		if (alwaysUseEnabled == false) {
			intent.putExtra("type", 2);
		} else {
			if (gridLayout) {
				intent.putExtra("type", 8);
			} else {
				intent.putExtra("type", 4);
			}
		}
		intent.putExtra("always_name", alwaysName);
	}

	/**
	 * Adds the rects of the views we are interested in to the intent passed.
	 * 
	 * @param i
	 *            the intent the rects will be added to.
	 */
	final void putRectExtras(Intent i) {

		// The always rect gets the control's screen location through clampToScreen and its
		// measured size in right/bottom; without the view, the previous values stay.
		if (alwaysUseView != null) {
			alwaysUseView.getLocationOnScreen(screenLocation);
			alwaysRect.right = alwaysUseView.getMeasuredWidth();
			alwaysRect.bottom = alwaysUseView.getMeasuredHeight();
		}

		clampToScreen(alwaysRect, screenLocation);

		i.putExtra("always_rect", new Rect(alwaysRect));

		if (appRectView != null) {
			appRectView.getLocationOnScreen(screenLocation);
			appRect.right = appRectView.getMeasuredWidth();
			appRect.bottom = appRectView.getMeasuredHeight();
		} else {
			// With no app view, the app area takes the always control's size and the last measured
			// location from the shared screenLocation.
			appRect.right = alwaysRect.right;
			appRect.bottom = alwaysRect.bottom;
		}

		clampToScreen(appRect, screenLocation);

		i.putExtra("app_rect", new Rect(appRect));
	}

	/**
	 * Remainder of division by 100000, e.g. uid 1010123 gives 10123.
	 */
	public static final int getAppId(int uid) {
		return uid % 100000;
	}

	private void launchEmptyActivity() {
		final Intent intent = new Intent(this, EmptyActivity.class);
		putResolverType(intent);
		startActivity(intent);
	}

	/** 获得当前的Intent 并清空Flag */
	private Intent getCleanIntent() {
		// Copies the launching intent and drops only FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, keeping
		// every other flag.
		Intent mIntent = new Intent(getIntent());
		int flag = mIntent.getFlags();
		final int mask = ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
		mIntent.setFlags(flag & mask);
		return mIntent;
	}

	/**
	 * Tries info.icon from resolvePackageName's resources first, then getIconResource from the
	 * activity's package, each at largeIconDensity, and falls back to info.loadIcon. A missing
	 * package is logged and also falls back.
	 */
	Drawable loadResolveIcon(ResolveInfo info) {

		Drawable icon = null;

		try {

			if (info.resolvePackageName != null && info.icon != 0) {

				Resources resources = packageManager.getResourcesForApplication(info.resolvePackageName);
				icon = loadDrawableForDensity(resources, info.icon);

				if (icon != null) {
					return icon;
				}
			}

			int resId = info.getIconResource();

			if (resId != 0) {

				Resources resources = packageManager.getResourcesForApplication(info.activityInfo.packageName);
				icon = loadDrawableForDensity(resources, resId);

				if (icon != null) {
					return icon;
				}

			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ResolverActivity", "Couldn't find resources for package", e);
		}

		icon = info.loadIcon(packageManager);

		return icon;
	}

	/**
	 * On API 15+ this loads at largeIconDensity, otherwise at the device density; a missing
	 * resource returns null so loadResolveIcon tries the next source.
	 */
	Drawable loadDrawableForDensity(Resources resources, int resId) {
		Drawable ret = null;
		try {
			if (Build.VERSION.SDK_INT >= 15) {
				ret = resources.getDrawableForDensity(resId, largeIconDensity);
			} else {
				ret = resources.getDrawable(resId);
			}

		} catch (Resources.NotFoundException e) {
			ret = null;
		}

		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		packageManager = getPackageManager();

		/** 获得系统的Activity resources */
		try {
			// Resources of the framework's own resolver activity; every layout, string, style and
			// id below is looked up by name in them.
			ComponentName cn = new ComponentName("android",
					"com.android.internal.app.ResolverActivity");
			resolverResources = packageManager.getResourcesForActivity(cn);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (null == resolverResources) {
			// super.onCreate still runs before finish, and resolverFailed makes onDestroy show the
			// fallback toast.
			super.onCreate(savedInstanceState);
			resolverFailed = true;
			finish();
		} else {

			Intent intent = getCleanIntent();
			int titleResource = 0;

			/** 修正标题显示的字符资源 */
			titleResource = resolverResources.getIdentifier("whichApplication", "string", "android");
			Set<String> cat = intent.getCategories();

			// The home title applies only to MAIN with exactly one category, HOME.
			if (Intent.ACTION_MAIN.equals(intent.getAction()) && cat != null && 1 == cat.size()
					&& cat.contains(Intent.CATEGORY_HOME)) {
				titleResource = resolverResources.getIdentifier("whichHomeApplication", "string", "android");
			}

			if (0 == titleResource) {
				titleResource = resolverResources.getIdentifier("whichApplication", "string", "android");
			}

			// Fallback used when no title id was found or loading the text throws.
			CharSequence charSeq = "Select a home app";
			if (titleResource > 0) {
				try {
					charSeq = getResources().getText(titleResource);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			onCreate(savedInstanceState, intent, charSeq, null, null, true);

		}
	}

	/**
	 * Replacement for AlertActivity.onCreate() that sets up the resolver
	 * dialog from the system resolver resources.
	 */
	protected void onCreate(Bundle savedInstanceState, Intent targetIntent, CharSequence title,
			Intent[] initialIntents, List rList, boolean alwaysUseOption) {

		/** 修改资源为OPPO主题 **/
		int theme = resolverResources.getIdentifier("Theme.OPPO.Dialog.Alert", "style", "oppo");
		// setTheme must come before super.onCreate builds the window. A dialog theme from another
		// package is preferred if found; otherwise the manufacturer and API level pick the light
		// or dark default alert theme.
		if (theme > 0) {
			setTheme(theme);
		} else if (!"HTC".equals(Build.MANUFACTURER) && (Build.VERSION.SDK_INT != 15)
				&& !"samsung".equals(Build.MANUFACTURER)) {
			setTheme(resolverResources.getIdentifier("Theme.DeviceDefault.Light.Dialog.Alert", "style", "android"));
		} else {
			setTheme(resolverResources.getIdentifier("Theme.DeviceDefault.Dialog.Alert", "style", "android"));
		}

		super.onCreate(savedInstanceState);
		/**
		 * 获得一个透明的背景
		 */
		Drawable background = new ColorDrawable(0);
		getWindow().setBackgroundDrawable(background);

		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
			this.callingUid = appInfo.uid;
		} catch (PackageManager.NameNotFoundException e1) {
			// Not gonna happen here.
			e1.printStackTrace();
			this.callingUid = -1;
		}

		packageManager = getPackageManager();

		alwaysUseEnabled = alwaysUseOption;
		int maxDefaultAppstResId = resolverResources.getIdentifier("config_maxResolverActivityColumns", "integer",
				"android");
		if (maxDefaultAppstResId > 0) {
			this.maxColumns = resolverResources.getInteger(maxDefaultAppstResId);
		}

		targetIntent.setComponent(null); // Don't expect we will match that way.

		final AlertController.AlertParams ap = mAlertParams;

		ap.mTitle = title;

		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		this.largeIconDensity = computeIconDensity(am);
		this.largeIconSize = computeIconSize(am);

		this.adapter = new ResolverAdapter(this, this, targetIntent, initialIntents, rList, this.callingUid);

		final int count = this.adapter.getCount();

		// Checked only after the adapter exists; a failed uid lookup or a special uid ends setup
		// with the failure toast.
		if (callingUid < 0 || isSpecialUid(callingUid)) {
			finish();
			resolverFailed = true;
			return;
		}

		if (count > 1) {
			// The grid layout is preferred, then the list layout; gridLayout records which one was
			// found.
			int layoutId = resolverResources.getIdentifier("resolver_grid", "layout", "android");

			if (layoutId <= 0) {
				layoutId = resolverResources.getIdentifier("resolver_list", "layout", "android");
				this.gridLayout = false;
			} else {
				this.gridLayout = true;
			}
			// With neither layout, the always-use checkbox layout becomes the dialog view, its
			// checkbox serves as the always control, and the clear-default hint is hidden.
			if (layoutId <= 0) {
				int resource = resolverResources.getIdentifier("always_use_checkbox", "layout", "android");
				ap.mView = getLayoutInflater().inflate(resolverResources.getLayout(resource), null);
				final CheckBox cb = (CheckBox) ap.mView.findViewById(resolverResources.getIdentifier("alwaysUse", "id",
						"android"));

				this.alwaysName = getString(resolverResources.getIdentifier("alwaysUse", "string", "android"));

				cb.setText(this.alwaysName);

				this.alwaysUseView = cb;
				TextView clearDefaultHint = (TextView) ap.mView.findViewById(resolverResources.getIdentifier(
						"clearDefaultHint", "id", "android"));
				clearDefaultHint.setVisibility(View.GONE);
			} else {
				ap.mView = getLayoutInflater().inflate(resolverResources.getLayout(layoutId), null);
			}

			// Inflation failure.
			if (ap.mView == null) {
				resolverFailed = true;
				finish();
				return;
			}

			ap.mView.setVisibility(View.INVISIBLE);
			// The SDK 35 resolver layout's root is @android:id/contentPanel, which AlertController takes
			// for its own content panel (and finds no scroll view in); without it, it is custom content.
			ap.mView.setId(View.NO_ID);

			ap.mView.getViewTreeObserver().addOnGlobalLayoutListener(new ResolverLayoutListener(this));
			try {
				// The grid id is looked up first and then the list id; an error on the grid
				// lookup, such as a view that is not an AbsListView, finishes the activity.
				this.resolverList = (AbsListView) ap.mView.findViewById(resolverResources.getIdentifier("resolver_grid",
						"id", "android"));
			} catch (Exception e) {
				finish();
				resolverFailed = true;
				return;
			}

			if ((resolverList) == null) {
				try {
					this.resolverList = (AbsListView) ap.mView.findViewById(resolverResources.getIdentifier(
							"resolver_list", "id", "android"));
				} catch (Exception e) {
				}
			}

			// With no list view in the layout, AlertController shows the adapter itself through
			// mAdapter.
			if (this.resolverList == null) {
				ap.mAdapter = adapter;

			} else {
				this.resolverList.setAdapter(adapter);
				if (alwaysUseOption) {
					this.resolverList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
				}
				setGridColumns();
			}

		} else if (count == 1) {

			// With exactly one target it starts directly and no dialog is set up; with zero
			// targets neither branch runs and setup continues below.
			startActivity(adapter.intentForPosition(0));
			finish();
			return;
		}

		// Registered on the main looper; receiverRegistered pairs this with the unregister in
		// onStop and the re-register in onRestart.
		this.packageMonitor.register(this, this.getMainLooper(), false);
		this.receiverRegistered = true;

		// Builds the dialog from mAlertParams, so every ap field must be set before this call.
		setupAlert();

		if (alwaysUseOption) {

			int id = resolverResources.getIdentifier("button_bar", "id", "android");
			final ViewGroup buttonLayout = (ViewGroup) findViewById(id);
			final View contentParent = ((FrameLayout) getWindow().getDecorView()).getChildAt(0);

			contentParent.setVisibility(View.INVISIBLE);

			if (buttonLayout != null) {

				buttonLayout.setVisibility(View.VISIBLE);

				// The framework always and once buttons replace any checkbox as the always
				// control, and the button's text becomes alwaysName.
				this.alwaysUseView = buttonLayout.findViewById(resolverResources.getIdentifier("button_always", "id",
						"android"));
				this.onceButton = buttonLayout.findViewById(resolverResources.getIdentifier("button_once", "id",
						"android"));
				this.alwaysName = ((TextView) this.alwaysUseView).getText().toString();
			} else {
				alwaysUseEnabled = false;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.resolverFailed) {
			Toast.makeText(this, R.string.hybrid4_settings_launcher_set_default_msg, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-registers the monitor released in onStop and refreshes the adapter for changes made
		// while it was unregistered.
		if (!receiverRegistered) {
			packageMonitor.register(this, getMainLooper(), false);
			receiverRegistered = true;
		}
		adapter.handlePackagesChanged();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (alwaysUseEnabled && resolverList != null) {
			int checkedPos = resolverList.getCheckedItemPosition();
			// After restore, both buttons are enabled only if an item is still checked, and the
			// list moves its selection to it.
			final boolean hasValidSelection = checkedPos != AbsListView.INVALID_POSITION;
			alwaysUseView.setEnabled(hasValidSelection);
			onceButton.setEnabled(hasValidSelection);
			if (hasValidSelection) {
				resolverList.setSelection(checkedPos);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// EmptyActivity starts on every resume unless setup failed or the launching intent sets
		// isConfigrationChanged to true.
		if (getIntent().getBooleanExtra("isConfigrationChanged", false) == false && !resolverFailed) {
			launchEmptyActivity();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (receiverRegistered) {
			packageMonitor.unregister();
			receiverRegistered = false;
		}

		// Finish this when leaving context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Finishes when launched with FLAG_ACTIVITY_NEW_TASK, unless the stop is part of a
			// configuration change.
			if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && !isChangingConfigurations()) {
				finish();
			}
		}
	}

	/**
	 * Columns are capped by the target count: 5 targets with maxColumns 3 give 3 columns, and 2
	 * targets give 2. Non-grid lists are left alone.
	 */
	void setGridColumns() {
		int count = adapter.getCount();
		if (resolverList != null && resolverList instanceof GridView) {
			((GridView) resolverList).setNumColumns(Math.min(count, maxColumns));
		}
	}
}
