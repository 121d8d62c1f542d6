/*
 * Describes an inner application by its name, action, target, class name and icon resource name,
 * plus a uri built at construction as "action:target". The static helpers build and split that uri
 * at the first colon, and the preview icon is loaded by resource name.
 */
package com.oblaren.launchersupport.app.innerapp;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.cache.DrawableLoader;

/**
 * Information about inner applications.
 */
public final class InnerAppInfo {
	
	public final String name;
	public final String action;
	public final String target;
	public final String clsName;
	public final String uri;
	public final String iconResName;
	
	public String updateFlagKey;
	
	public InnerAppInfo(String name, String action, String target, String clsName, String iconResName) {
		this.name = name;
		this.action = action;
		this.target = target;
		this.clsName = clsName;
		this.iconResName = iconResName;
		uri = makeUri(action, target);
	}
	
	/**
	 * Splits at the first colon, so "open:a:b" gives action "open" and target "a:b".
	 */
	public static final String getActionFromUri(String uri) {
		return uri.substring(0, uri.indexOf(":"));
	}
	
	public static final String getTargetFromUri(String uri) {
		return uri.substring(uri.indexOf(":") + 1, uri.length());
	}
	
	public static final String makeUri(String action, String target) {
		// A null target becomes empty: makeUri("open", null) is "open:", whose target parses back
		// as "".
		return action + ":" + (target == null ? "" : target);
	}
	
	public final Drawable getPreviewIcon(Context context) {
		return DrawableLoader.getDrawableByName(context, iconResName);
	}
}
