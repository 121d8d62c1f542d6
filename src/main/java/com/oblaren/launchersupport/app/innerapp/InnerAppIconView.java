/*
 * Icon view for an item whose icon and label come from resource names stored on its ItemInfo. The
 * constructor loads the drawable through the theme image manager and resolves the title as a
 * string resource, falling back to the raw title. loadIcon always drops the previous drawable
 * through trashIcon before loading, and it runs again on updateIcon; innerDestroy also calls
 * trashIcon. getAction and getTarget parse the item uri through InnerAppInfo.
 */
package com.oblaren.launchersupport.app.innerapp;

import android.graphics.drawable.Drawable;

import com.oblaren.gfc.common.res.ResUtils;
import com.oblaren.launchersupport.app.AppIconView;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;

public class InnerAppIconView extends AppIconView {

	private Drawable mAppIcon = null;

	public InnerAppIconView(LauncherEnv2 launcherEnv, ItemInfo itemInfo) {
		super(launcherEnv, itemInfo);

		// Update icon.
		loadIcon();

		// Built-in app should use already defined title.
		String label = ResUtils.getString(getContext(), itemInfo.title);
		// itemInfo.title is treated as a resource name; when the lookup gives null, the title text
		// is shown as it is.
		if (label == null) {
			label = itemInfo.title;
		}
		setLabel(label);
	}

	private final void loadIcon() {
		trashIcon();

		final LauncherEnv2 launcherEnv = getLauncherEnv();
		if (launcherEnv != null) {
			final ItemInfo itemInfo = (ItemInfo) getTag();
			if (itemInfo != null) {
				mAppIcon = launcherEnv.getThemeImageManager().loadDrawable(getContext(), itemInfo.iconResName);
				if (mAppIcon != null) {
					launcherEnv.getIconDrawingHelper().prepareIcon(mAppIcon);
				}
				// Runs even when loading gave null, so a missing drawable clears the icon instead
				// of leaving the old one.
				setIcon(mAppIcon);
			}
		}
	}

	private final void trashIcon() {
		if (mAppIcon != null) {
			// Clearing the callback detaches the old drawable from this view before the reference
			// is dropped.
			mAppIcon.setCallback(null);
			mAppIcon = null;
		}
	}

	public final String getAction() {
		ItemInfo itemInfo = (ItemInfo) getTag();
		// Returns null once the view is destroyed and its tag cleared.
		return itemInfo == null ? null : InnerAppInfo.getActionFromUri(itemInfo.uri);
	}

	public final String getTarget() {
		ItemInfo itemInfo = (ItemInfo) getTag();
		return itemInfo == null ? null : InnerAppInfo.getTargetFromUri(itemInfo.uri);
	}
	
	@Override
	public void innerDestroy() {
		trashIcon();
		
		super.innerDestroy();
	}
	
	/**
	 * Reloads the drawable before the base class does its own update, so the base works with the
	 * fresh icon.
	 */
	@Override
	public final void updateIcon() {
		// Update icon.
		loadIcon();

		// Update the icon.
		super.updateIcon();
	}

}
