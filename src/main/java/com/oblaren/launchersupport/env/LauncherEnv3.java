/*
 * Declares the services a launcher host supplies to support code. These are its context, app and
 * widget registries, icon drawer, intent launching, app-widget host and local app manager, plus
 * folder open, dismiss and overlap handling, drag start, and the screen, folder and hotseat layout
 * specs. Every method is abstract, so an implementer must provide all of them.
 */
package com.oblaren.launchersupport.env;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblaren.launchersupport.base.InnerAppRegistry;
import com.oblaren.launchersupport.base.InnerWidgetRegistry;
import com.oblaren.launchersupport.base.LocalAppManager;
import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.folder.FolderCellLayout;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.hotseat.HotseatSpecBase;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;
import com.oblaren.launchersupport.widget.appwidget.AppWidgetHost2;

public interface LauncherEnv3 {

	public abstract Context getContext();

	public abstract InnerAppRegistry getInnerAppManager();

	public abstract InnerWidgetRegistry getInnerWidgetManager();

	public abstract ThemeIconDrawer getIconHelper();

	public abstract boolean startIntent(Intent intent);

	public abstract AppWidgetHost2 getAppWidgetHost();

	public abstract void setPreparingToUninstall(View view);

	public abstract LocalAppManager getLocalAppManager();

	public abstract void openFolder(FolderContainer folder);

	public abstract void setOverlappingFolderTag(String tag);

	public abstract void dismissFolder(FolderContainer folder);

	/**
	 * The parameter is named exactly like its type, FolderContainer. This is legal Java, and
	 * implementers may rename it because parameter names are not part of the signature.
	 */
	public abstract void setPreparingToDismiss(FolderContainer FolderContainer);

	public abstract void startDrag(DropCallbacks callbacks, View dragDummy);

	public abstract FolderContainer createOverlappingFolder();

	public abstract ScreenLayout getScreenLayoutSpec();

	public abstract FolderCellLayout getFolderLayoutSpec();

	public abstract HotseatSpecBase getHotseatLayoutSpec();

}
