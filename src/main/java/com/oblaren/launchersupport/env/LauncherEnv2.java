/*
 * Collects the launcher services that screen and hotseat views need into one interface: the
 * launcher context, folder, drag, intent and uninstall actions, the cell layout spec, theme and
 * app managers, and desktop text style and background drawables. Screen2 and Hotseat2 take an
 * implementation in their constructors.
 */
package com.oblaren.launchersupport.env;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.oblaren.launchersupport.a.DropTarget;
import com.oblaren.launchersupport.b.Folder;
import com.oblaren.launchersupport.b.FolderItem;
import com.oblaren.launchersupport.c.InnerAppManager;
import com.oblaren.launchersupport.c.InnerWidgetManager;
import com.oblaren.launchersupport.c.LocalAppManager;
import com.oblaren.launchersupport.e.ThemeColorManager;
import com.oblaren.launchersupport.e.ThemeConfigManager;
import com.oblaren.launchersupport.e.ThemeImageManager;
import com.oblaren.launchersupport.screen.CellLayoutSpec;
import com.oblaren.launchersupport.utils.IconDrawingHelper;

public abstract interface LauncherEnv2 {
	/**
	 * Screen2 and Hotseat2 pass this context to their view constructors, so it must be usable as a
	 * view context.
	 */
	public abstract Context getLauncherContext();
	
	public abstract void setPreparingToDismiss(Folder maybeDismissing);
	public abstract void dismissFolder(Folder toDimiss);
	public abstract void openFolder(Folder toOpen);
	public abstract boolean startIntent(Intent intent, String group, String id);
	public abstract void setPreparingToUninstall(View toUninstall);
	public abstract void trashFolderItem(Folder toTrash, FolderItem toBeTrashed);
	/**
	 * Screen2 calls this when two overlappable items are dropped onto each other, then places the
	 * folder's view at the covered item's cell.
	 */
	public abstract Folder createDefaultFolder();
	public abstract void startRecmd(String id, String price, String imsi);
	public abstract void startDrag(DropTarget target, View view);
	
	/**
	 * Screen2 reads the spec again on each measure, layout and rearrange, so a changed spec takes
	 * effect at the next pass.
	 */
	public abstract CellLayoutSpec getCellLayoutSpec();
	public abstract IconDrawingHelper getIconDrawingHelper();
	public abstract ThemeConfigManager getThemeConfigManager();
	public abstract ThemeImageManager getThemeImageManager();
	public abstract ThemeColorManager getThemeColorManager();
	public abstract LocalAppManager getLocalAppManager();
	public abstract InnerWidgetManager getInnerWidgetManager();
	public abstract InnerAppManager getInnerAppManager();
	
	public abstract Typeface getDesktopTextTypeface();
	public abstract int getDesktopTextColor();
	public abstract int getDesktopTextShadowColor();
	public abstract Drawable getCTieBackgroundDrawable();
	public abstract Drawable getWidgetBackgroundDrawable();
	
}
