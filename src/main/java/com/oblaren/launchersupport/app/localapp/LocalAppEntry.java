/*
 * Mutable record for one local app: its resolved activity, launch intent, label and loaded icon.
 * loadIcon picks the icon source: the unavailable fallback, the package's own icon, a theme
 * drawable, or a compound icon built from the package icon. It leaves at most one of oriIcon and
 * compoundIcon set, and getIcon returns whichever exists. setUnavailable drops the icon and the
 * resolution but keeps the label and theme name, while trash clears those as well.
 */
package com.oblaren.launchersupport.app.localapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.graphics.image.DrawableHolder;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.theme.ThemeImageManager;
import com.oblaren.launchersupport.utils.IconDrawingHelper;

public final class LocalAppEntry {

	public ComponentName  componenName = null;
	public ResolveInfo    resolveInfo  = null;
	public boolean    isBinded         = false;

	public Drawable oriIcon = null;
	public DrawableHolder compoundIcon = null;
	
	public Intent activityIntent = null; 

	public String          label = null;
	public String themeIconResName = null;

	public boolean supportGrouping;
	
	private void trashIcon() {
		if (oriIcon != null) {
			oriIcon.setCallback(null);
			oriIcon = null;
		}
		if (compoundIcon != null) {
			compoundIcon.trash();
			compoundIcon = null;
		}
	}
	
	public final Drawable getIcon() {
		// oriIcon wins when both are set, though loadIcon never leaves both set.
		return oriIcon != null ? oriIcon
				: compoundIcon != null ? compoundIcon.getDrawable() : null;
	}

	public final String getLabel() {
		return label;
	}

	public final boolean isAvailable() {
		// Availability means only that resolveInfo is non-null, which setUnavailable clears.
		return resolveInfo != null;
	}
	
	public final boolean isThemeApp() {
		return themeIconResName != null;
	}
	
	public final Drawable loadIcon(LauncherEnv2 launcherEnv) {
		trashIcon();

		final Context context = launcherEnv.getLauncherContext();
		final IconDrawingHelper iconDrawingHelper = launcherEnv.getIconDrawingHelper();
		final ThemeImageManager themeImageManager = launcherEnv.getThemeImageManager();

		// With no resolution, a fixed theme drawable is loaded; it is never turned into a compound
		// icon.
		if (resolveInfo == null) {
			// The app is unavailable.
			oriIcon = themeImageManager.loadDrawable(context, "winguo_theme_icon_sd");
		} else {
			// Normal.
			final PackageManager packageManager = context.getPackageManager();
			// The original-icons setting takes priority over any theme icon name.
			if (iconDrawingHelper.isUsingOriginalIcons()) {
				oriIcon = resolveInfo.activityInfo.loadIcon(packageManager);
			} else if (themeIconResName != null) {
				oriIcon = themeImageManager.loadDrawable(context, themeIconResName);
				if (oriIcon == null) {
					// The theme has no drawable for this name; load drawable from package.
					oriIcon = resolveInfo.activityInfo.loadIcon(packageManager);
				}
			} else {
				if (oriIcon == null) {
					// Load drawable from package.
					oriIcon = resolveInfo.activityInfo.loadIcon(packageManager);
				}
				// Compound icons are built only for apps with no theme icon name; the source
				// drawable is released once the holder exists, so only compoundIcon stays set.
				if (oriIcon != null && iconDrawingHelper.isCompoundIconEnabled()) {
					compoundIcon = iconDrawingHelper.createCompoundIcon(oriIcon);
					oriIcon.setCallback(null);
					oriIcon = null;
				}
			}
		}
		
		// prepareIcon runs only on a plain drawable; a compound icon is returned as the holder
		// built it.
		if (oriIcon != null) {
			iconDrawingHelper.prepareIcon(oriIcon);
		}
		
		return getIcon();
	}

	public final String loadLabel(LauncherEnv2 launcherEnv, ItemInfo itemInfo) {
		// Unavailable apps take the stored item title; available apps instead write the current
		// label, which may be null, into the item.
		if (resolveInfo == null) {
			label = itemInfo.title;
		} else {
			itemInfo.updateTitle(launcherEnv.getLauncherContext(), label);
		}

		return label;
	}
	
	public final void setUnavailable() {
		trashIcon();
		
		// label and themeIconResName are kept here; only trash clears them.
		resolveInfo  = null;
		componenName = null;
		activityIntent = null;
	}

	public final void trash() {
		setUnavailable();

		label          = null;
		themeIconResName = null;
	}
	
}
