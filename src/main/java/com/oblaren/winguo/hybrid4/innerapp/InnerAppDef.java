/*
 * Action strings carried by inner app icons; GeneralInnerAppIconView compares its action against
 * these with equals, so stored actions must match exactly, case included.
 */
package com.oblaren.winguo.hybrid4.innerapp;

public final class InnerAppDef {
	public static final String ACTION_OPEN = "open";
	public static final String ACTION_BROWSE = "browse";
	public static final String ACTION_THEMEMGR = "thememgr";
	public static final String ACTION_WALLPAPER = "wallpaper";
	public static final String ACTION_DESKTOP_SETTINGS = "desktop_settings";
	/*for search*/
	public static final String ACTION_WGSEARCH = "wgsearch";
	/*for mall*/
	public static final String ACTION_MALL = "mall";
	/*for feedback*/
	public static final String ACTION_FEEDBACK = "feedback";
	/*for voice search*/
	public static final String ACTION_VOICESEARCH = "voicesearch";
	/*for cleaning*/
	public static final String ACTION_CLEANING = "cleaning";
	/*for scan*/
	public static final String ACTION_SCAN = "scan";
}
