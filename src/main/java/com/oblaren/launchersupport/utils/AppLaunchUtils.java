package com.oblaren.launchersupport.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.ContactsContract;

import java.util.List;

/**
 * Launch intents and package checks shared by the loader and the category rules.
 */
public final class AppLaunchUtils {
	private AppLaunchUtils() {
	}

	public static Intent createLaunchIntent(ComponentName component) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(component);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	/**
	 * The flattened component of the package's first launcher activity, or null when it has none.
	 */
	public static String getLaunchComponentName(Context context, String packageName) {
		if (packageName == null)
			return null;
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		List infos = context.getPackageManager().queryIntentActivities(intent, 0);
		if (infos == null || infos.isEmpty())
			return null;
		ResolveInfo info = (ResolveInfo) infos.get(0);
		return new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name).flattenToString();
	}

	/**
	 * The activity that handles the intent by default, or null when none does.
	 */
	public static ComponentName resolveDefaultComponent(PackageManager packageManager, Intent intent) {
		ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (info == null || info.activityInfo == null)
			return null;
		return new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
	}

	public static Intent createDialIntent() {
		return new Intent(Intent.ACTION_DIAL);
	}

	public static Intent createMessagingIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setType("vnd.android-dir/mms-sms");
		return intent;
	}

	public static Intent createContactsIntent() {
		return new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
	}

	public static boolean isBrowserPackage(String packageName) {
		return packageName != null && packageName.toLowerCase().contains("browser");
	}

	public static boolean isSystemApp(PackageInfo info) {
		return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public static boolean isUpdatedSystemApp(PackageInfo info) {
		return (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}
}
