/*
 * Static helpers for checking and changing which activity answers the MAIN/HOME intent. There are
 * two views of the default home. The public PackageManager.resolveActivity path is used by
 * isLauncherDefaultHome and isOtherHomeDefault. The hidden IPackageManager last-chosen-activity
 * record is reached by reflection through AppGlobals; isDefaultHome reads it and setLauncherAsHome
 * writes it. Reflection failures are swallowed, so a failed read returns null and a failed write
 * does nothing. enableClearActivity and disableClearActivity share the static homeOverridden flag,
 * and the rest are small view-measuring and window utilities.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.community.settings.launcher.ClearDefaultLauncherUtilActivity;

import java.lang.reflect.Method;
import java.util.List;

public class DefaultHomeHelper
{
	private static final String TAG = DefaultHomeHelper.class.getSimpleName();

	/**
	 * Set by enableClearActivity and cleared by disableClearActivity; disableClearActivity acts
	 * only after an enable in the same process, because the flag is static and not persisted.
	 */
	private static boolean homeOverridden = false;

	/**
	 * Rounds half up by adding 0.5 before the int cast truncates. For example, 2.5 × 3 = 7.5, plus
	 * 0.5 is 8.0, giving 8; 1.2 × 1 = 1.2, plus 0.5 is 1.7, giving 1.
	 */
	public static int roundProduct(final float f1, final float f2)
	{
		return (int) (0.5F + f1 * f2);
	}

	/**
	 * Returns {width, height} of the view measured with no size limits; both stay 0 when the view
	 * is null.
	 */
	public static int[] measuredSize(final View view)
	{
		final int[] sizes = new int[2];
		measureView(view, sizes);
		return sizes;
	}

	public static Intent createHomeIntent()
	{
		final Intent homeIntent = new Intent("android.intent.action.MAIN");
		homeIntent.addCategory("android.intent.category.HOME");
		return homeIntent;
	}

	/**
	 * The intent has no component, so the system shows its home chooser or starts the current
	 * default, and the result comes back to onActivityResult with requestCode.
	 */
	public static void startHomePicker(final Activity activity, final int requestCode)
	{
		activity.startActivityForResult(createHomeIntent(), requestCode);
	}

	/**
	 * The filter the preference is stored against is MAIN plus the HOME and DEFAULT categories,
	 * which is what a home activity declares; match is passed on unchanged as the filter match
	 * quality.
	 */
	public static void setHomePreference(final Context context, final Intent intent, final int match)
	{
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.intent.action.MAIN");
		intentfilter.addCategory("android.intent.category.HOME");
		intentfilter.addCategory("android.intent.category.DEFAULT");
		setLastChosenActivity(context, intent, intentfilter, match);
	}

	// Records the intent's component as the last chosen activity through the hidden IPackageManager API.
	public static void setLastChosenActivity(final Context context,
			final Intent intent, final IntentFilter intentfilter, final int match)
	{
		try
		{
			Class<?> appGlobals = Class.forName("android.app.AppGlobals");
			Method getPkgMng = appGlobals.getMethod("getPackageManager");
			Object pm = getPkgMng.invoke(appGlobals);

			Class<?> packageManager = Class.forName("android.content.pm.IPackageManager");
			Method m = packageManager.getMethod("setLastChosenActivity", Intent.class,
					String.class, int.class, IntentFilter.class,
					int.class, ComponentName.class);
			// Arguments follow the hidden method's parameter order: the intent, its resolved MIME
			// type, MATCH_DEFAULT_ONLY, the filter, the match quality and the component to record.
			// Any exception from lookup or invocation is caught and ignored, so callers get no
			// sign that the write failed.
			m.invoke(pm, intent,
					intent.resolveTypeIfNeeded(context.getContentResolver()),
					android.content.pm.PackageManager.MATCH_DEFAULT_ONLY,
					intentfilter, match, intent.getComponent());
		}
		catch (final Exception e)
		{
		}
	}

	public static void measureView(final View view, final int[] intent)
	{
		if (view != null)
		{
			if (intent != null && intent.length >= 2)
			{
				// Size 0 with mode 0 is MeasureSpec.UNSPECIFIED, so the view reports its natural
				// size; the array needs at least two slots, and a shorter array or a null view is
				// left untouched.
				int size = View.MeasureSpec.makeMeasureSpec(0, 0);
				view.measure(size, size);

				intent[0] = view.getMeasuredWidth();
				intent[1] = view.getMeasuredHeight();
			}
		}
	}

	/**
	 * True only when the hidden last-chosen record names this app's package; a failed lookup
	 * yields null and therefore false.
	 */
	public static boolean isDefaultHome(final Context context)
	{
		String pckName = getLastChosenPackage(context);
		return (pckName != null && pckName.equals(context.getPackageName()));
	}

	private static String getLastChosenPackage(final Context context)
	{
		String pckName = null;

		try
		{
			Intent lastIntent = new Intent("android.intent.action.MAIN");
			lastIntent.addCategory("android.intent.category.HOME");
			lastIntent.setComponent(null);
			// A fresh intent has no component and no flags, so these two steps leave it as built.
			lastIntent.setFlags(lastIntent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			Class<?> appGlobals = Class.forName("android.app.AppGlobals");
			Method getPkgMng = appGlobals.getMethod("getPackageManager");
			Object pm = getPkgMng.invoke(appGlobals);

			final Class<?> packageManager =
					Class.forName("android.content.pm.IPackageManager");
			final Method m = packageManager.getMethod("getLastChosenActivity",
					Intent.class, String.class, int.class);
			final ResolveInfo resolve = (ResolveInfo) m.invoke(pm, lastIntent,
					lastIntent.resolveTypeIfNeeded(context.getContentResolver()),
					PackageManager.MATCH_DEFAULT_ONLY);

			// If the hidden call returns null, this dereference throws and the catch leaves
			// pckName null, so "no record" and "lookup failed" look the same to callers.
			pckName = resolve.activityInfo.packageName;
		}
		catch (final Exception e)
		{
		}

		return pckName;
	}

	/**
	 * Records this package's Launcher activity as the chosen home, with match quality
	 * MATCH_CATEGORY_EMPTY combined with MATCH_ADJUSTMENT_NORMAL.
	 */
	public static void setLauncherAsHome(final Context context)
	{
		Intent homeIntent = createHomeIntent();
		homeIntent.setComponent(new ComponentName(context.getPackageName(),
				Launcher.class.getName()));
		setHomePreference(context, homeIntent,
				IntentFilter.MATCH_CATEGORY_EMPTY | IntentFilter.MATCH_ADJUSTMENT_NORMAL);
	}

	/**
	 * Looks only at the top activity of the front task, since getRunningTasks(1) asks for one
	 * task; a null or empty list gives false.
	 */
	public static boolean isResolverShowing(final Context context)
	{
		final ActivityManager am = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);

		if (taskList != null && taskList.size() > 0)
		{
			final String resolver = "com.android.internal.app.ResolverActivity";
			final String topActivityClassName = taskList.get(0).topActivity.getClassName();
			return topActivityClassName.equals(resolver);
		}

		return false;
	}
	
	/**
	 * When no default is set, resolveActivity returns the platform's ResolverActivity, whose
	 * package differs from this app's, so the result is false.
	 */
	public static boolean isLauncherDefaultHome(final Context context)
	{
		final ResolveInfo resolveInfo = resolveHomeActivity(context);
		
		if (resolveInfo != null && resolveInfo.activityInfo != null)
		{
			return context.getPackageName().equals(resolveInfo.activityInfo.packageName);
		}
		
		return false;
	}
	
	/**
	 * The intent is implicit, so the result is whatever the system would start for it: a set
	 * default, the only home app, or the chooser.
	 */
	private static ResolveInfo resolveHomeActivity(final Context context)
	{
		final Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		return context.getPackageManager().resolveActivity(homeIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
	}
	
	/**
	 * True when any app, this one included, is the default home, because the resolved entry is
	 * then that app's activity rather than the platform chooser.
	 */
	public static boolean isOtherHomeDefault(final Context context)
	{
		final ResolveInfo resolveInfo = resolveHomeActivity(context);
		
		if (resolveInfo != null && resolveInfo.activityInfo != null)
		{
			return !resolveInfo.activityInfo.name.equals(
					"com.android.internal.app.ResolverActivity");
		}
		
		return false;
	}
	
	/**
	 * Turns the component on without killing the app and sets homeOverridden so that the matching
	 * disable call knows to undo it.
	 */
	public static void enableClearActivity(final Context context)
	{
		context.getPackageManager().setComponentEnabledSetting(
				new ComponentName(context, ClearDefaultLauncherUtilActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		homeOverridden = true;
	}
	
	/**
	 * Returns the component to its manifest-declared state; the flag is cleared first, so a second
	 * call does nothing.
	 */
	public static void disableClearActivity(final Context context)
	{
		if (homeOverridden)
		{
			homeOverridden = false;
			context.getPackageManager().setComponentEnabledSetting(
					new ComponentName(context, ClearDefaultLauncherUtilActivity.class),
					PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
					PackageManager.DONT_KILL_APP);
		}
	}

	/** Screen position of the view: [x, y]. */
	public static int[] getViewLocation(final View view)
	{
		final int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}

	/** The wizard stays while a home chooser (this app's or the platform's) is in front. */
	public static boolean isWizardNeeded(final Context context)
	{
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		if (taskList != null && taskList.size() > 0 && taskList.get(0).topActivity != null)
		{
			final String top = taskList.get(0).topActivity.getClassName();
			// Checks this package's ResolverActivity directly, while isResolverShowing runs the
			// task query again for the platform chooser class.
			return top.equals(ResolverActivity.class.getName()) || isResolverShowing(context);
		}
		return false;
	}

	/** Clears this app's default-home choice, so the chooser asks again. */
	public static void resetDefaultHome(final Activity activity)
	{
		activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
	}

	/**
	 * Adds to the flags already set on the window; nothing is cleared.
	 */
	public static void applyWindowFlags(final Activity activity, final int flags)
	{
		activity.getWindow().addFlags(flags);
	}

	/** Remembers the application context the chooser flow runs in. */
	static Context appContext;

	/**
	 * Stores the reference as given, so passing an Activity instead of its application context
	 * keeps that activity reachable from this static field.
	 */
	public static void setupAppContext(final Context context)
	{
		appContext = context;
	}
}
