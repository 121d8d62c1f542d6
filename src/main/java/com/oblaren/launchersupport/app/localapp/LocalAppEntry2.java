/*
 * Holds the state of one local app, keyed by uri: resolve info, launch intent, label, theme icon
 * name and icon holder. The static loadIcon builds a LocalAppIconHolder from that state through a
 * ThemeIconDrawer, and the instance loadIcon caches the result until trashIcon runs or a reload is
 * forced. loadLabel reconciles the cached label with an ItemInfo title. setUnavailable and trash
 * each drop progressively more of the state.
 */
package com.oblaren.launchersupport.app.localapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

public final class LocalAppEntry2 {
	public final String uri;
	public String catalog;
	public String tag;
	public String label;
	public Intent activityIntent;
	public LocalAppIconHolder iconHolder;
	public String themeIconResName;
	public ResolveInfo resolveInfo;
	public ComponentName componenName;
	
	/**
	 * Set once a holder has been built; trashIcon resets it so the next non-forced loadIcon
	 * rebuilds the holder.
	 */
	private boolean iconLoaded;

	public LocalAppEntry2(String uri) {
		this.uri = uri;
	}

	/**
	 * Picks the icon in this order: a theme placeholder when the app is missing, the system icon
	 * when sUseOriIcon is set, otherwise the named theme icon returned as is, and failing that the
	 * system icon. Only that last system-icon fallback is composited onto a tray, when the theme
	 * has one, which leaves compoundIcon set and oriIcon null.
	 */
	public static final LocalAppIconHolder loadIcon(LocalAppEntry2 entry, ThemeIconDrawer idw) {
		LocalAppIconHolder iconHolder = new LocalAppIconHolder();
		ResolveInfo resolveInfo = entry.resolveInfo;
		String themeIconResName = entry.themeIconResName;
		if (resolveInfo == null) {
			// app not found
			iconHolder.oriIcon = idw.getThemeDrawable("winguo_theme_icon_sd");
		} else if (LauncherAppState.sUseOriIcon) {
			iconHolder.oriIcon = idw.resolveIcon(resolveInfo);
		} else {
			// use theme icon
			if (themeIconResName != null) {
				iconHolder.oriIcon = idw.getThemeDrawable(themeIconResName);
				if (iconHolder.oriIcon != null) {
					return iconHolder;
				}
			}
			
			// fall back to system icon
			if (iconHolder.oriIcon == null) {
				iconHolder.oriIcon = idw.resolveIcon(resolveInfo);
			}
			
			// compound the icon into the theme's tray
			if (iconHolder.oriIcon != null && idw.hasTray()) {
				iconHolder.compoundIcon = idw.createIconBitmap(iconHolder.oriIcon);
				// The callback is cleared before the drawable is dropped, so it no longer refers
				// to any view.
				iconHolder.oriIcon.setCallback(null);
				iconHolder.oriIcon = null;
			}
		}
		return iconHolder;
	}

	public final Drawable getIcon() {
		return iconHolder != null ? iconHolder.getIcon() : null;
	}

	public final String getLabel() {
		return label;
	}
	
	public final boolean isAvailable() {
		return resolveInfo != null;
	}
	
	public final boolean isThemeApp() {
		return themeIconResName != null;
	}
	
	public final Drawable loadIcon(LauncherEnv3 launcherEnv, boolean includeTheme) {
		// includeTheme forces a rebuild; otherwise the cached holder is reused after the first
		// load.
		if (includeTheme || !iconLoaded) {
			// free current icon
			trashIcon();
			
			iconHolder = loadIcon(this, launcherEnv.getIconHelper());
			iconLoaded = true;
		}
        return getIcon();
	}

	/**
	 * forceLoad reloads the label through the package manager and writes it to the item, keeping
	 * the old label if the app is missing. Otherwise the order is the cached label, then a
	 * non-empty item title, then the package-manager label. For example, with no cached label and
	 * a title of "Mail", "Mail" is cached and returned without a package-manager lookup.
	 */
	public final String loadLabel(LauncherEnv3 launcherEnv, ItemInfo ii, boolean forceLoad) {
		Context context = launcherEnv.getContext();
		PackageManager pm = context.getPackageManager();

		String labelStr = null;
		
		if (forceLoad) {
			if (resolveInfo != null) {
				labelStr = resolveInfo.loadLabel(pm).toString();
				this.label = labelStr;
				ii.setTitle(context, labelStr);
			}
			labelStr = this.label;
        } else {
	        if (this.label != null) {
	            labelStr = this.label;
	            ii.setTitle(context, labelStr);
	        } else {
	        	if (resolveInfo == null) {
	        		labelStr = ii.title;
	        		this.label = labelStr;
	        	} else {
		            if (ii.title != null && ii.title.length() > 0) {
		                labelStr = ii.title;
		                this.label = labelStr;
		            } else {
		            	if (labelStr == null) {
		            		labelStr = resolveInfo.loadLabel(pm).toString();
			                this.label = labelStr;
			            }
		            	ii.setTitle(context, labelStr);
		            }
	        	}
	        }
        }
		
		return labelStr;
	}

	/**
	 * Keeps the label and the theme icon name so they can be reused later; trash clears those as
	 * well.
	 */
	public final void setUnavailable() {
		trashIcon();
		
		resolveInfo = null;
		componenName = null;
		activityIntent = null;
	}
	
	public final void trash() {
		setUnavailable();
		
		label = null;
		themeIconResName = null;
	}
	
	public void trashIcon() {
		if (iconHolder != null) {
			iconHolder.trashIcon();
			iconHolder = null;
		}
		
		iconLoaded = false;
	}
}
