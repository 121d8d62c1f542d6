/*
 * Looks the package up once, in the constructor, and sets the icon and label the PackageManager
 * gives for it. If the package is not installed, the icon stays unset and the label is the package
 * name itself.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.utils.IconLayout;
import com.oblaren.launchersupport.utils.IconView3;

/**
 * The icon and label of an installed application, named by its package, as the desktop draws them.
 */
public final class SimpleLocalAppIconView extends IconView3 {
	/**
	 * Read from the environment's screen layout spec when the view is built; getIconSizeSpec
	 * returns this same object.
	 */
	private final IconLayout iconSizeSpec;

	public SimpleLocalAppIconView(LauncherEnv3 launcherEnv, String packageName) {
		super(launcherEnv);
		iconSizeSpec = launcherEnv.getScreenLayoutSpec().getIconSizeSpec();
		PackageManager pm = launcherEnv.getContext().getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			setIcon(pm.getApplicationIcon(info));
			setLabel(pm.getApplicationLabel(info).toString());
		} catch (PackageManager.NameNotFoundException e) {
			setLabel(packageName);
		}
	}

	@Override
	protected IconLayout getIconSizeSpec() {
		return iconSizeSpec;
	}
}
