/*
 * Shows an inner application whose icon comes from the item's icon resource, themed through the
 * environment's icon helper. Its label comes from a string resource named by the item's title, or
 * from the raw title when that lookup returns null. trashIcon detaches the old drawable's callback
 * and clears the icon before each reload, on destroy, and when a preference change has flag1 set.
 * Action and target are parsed from the item's uri by InnerAppInfo.
 */
package com.oblaren.launchersupport.app.innerapp;

import android.graphics.drawable.Drawable;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.AppIconView2;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;

/**
 * This class is just an application icon view for showing inner applications.
 */
public class InnerAppIconView2 extends AppIconView2 {
	
	/**
	 * Kept so that its callback can be cleared when the icon is replaced or dropped.
	 */
	private Drawable mAppIcon = null;
	
	public InnerAppIconView2(LauncherEnv3 launcherEnv, ItemInfo itemInfo) {
		super(launcherEnv, itemInfo);
	    loadIcon();
	    final String str = ResourceUtils.getString3(getContext(), itemInfo.title);
	    setLabel(str == null ? itemInfo.title : str);
	}
	
	/**
	 * Trashing first clears the old drawable even when the new load is skipped because the
	 * environment or the tag is null.
	 */
	private final void loadIcon() {
		trashIcon();
		final ItemInfo itemInfo = (ItemInfo) getTag();
		final LauncherEnv3 launcherEnv = getLauncherEnv();
		if (launcherEnv != null && itemInfo != null) {
		    mAppIcon = launcherEnv.getIconHelper().getThemeDrawable(itemInfo.iconRes);
		    setIcon(mAppIcon);
		}
	}
	
	private final void trashIcon() {
		if (mAppIcon != null) {
	        mAppIcon.setCallback(null);
	        mAppIcon = null;
	    }
	    setIcon(null);
	}
	
	/**
	 * Returns null when the view has no tag, for example after innerDestroy.
	 */
	public final String getAction() {
		final ItemInfo itemInfo = (ItemInfo) getTag();
		return itemInfo == null ? null : InnerAppInfo.getActionFromUri(itemInfo.uri);
	} 
	
	public final String getTarget() {
		final ItemInfo itemInfo = (ItemInfo) getTag();
		return itemInfo == null ? null : InnerAppInfo.getTargetFromUri(itemInfo.uri);
	}
	
	@Override
	public void innerDestroy() {
		// The icon is released before the parent's destroy clears the tag.
		trashIcon();
		super.innerDestroy();
	}
	
	@Override
	public void onPrepareChangePreference(PreferenceFlags flags) {
	    // The icon is dropped only when flag1 is set.
	    if (flags.hasFlag1()) {
	    	trashIcon();
	    }
	    super.onPrepareChangePreference(flags);
	}
	
	@Override
	public final void updateIcon() {
	    // The new drawable is loaded before the parent's update runs.
	    loadIcon();
	    super.updateIcon();
	}
}
