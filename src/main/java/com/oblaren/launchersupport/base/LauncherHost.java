/*
 * Callback surface the loader drives. The loading runnables read the hotseat and screens from it
 * and ask it to move, attach or place them. Each whole load is bracketed by startLoad and
 * finishLoad.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.ctie.CtieHost;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.hotseat.Hotseat3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;

import java.util.ArrayList;

/**
 * Host callbacks used by the loader; the ItemStore-taking checks gate the optional load stages.
 */
public interface LauncherHost {
	/**
	 * loadSecondary calls this after ScreenCleaner; false skips pushing the current screen's
	 * items.
	 */
	public boolean canMove(ItemStore itemInfo);

	/**
	 * In loadSecondary, false skips the whole shortcut-screen stage.
	 */
	public boolean canRemove(ItemStore itemInfo);

	/**
	 * In loadSecondary, false skips pushing folders to the widget page.
	 */
	public boolean canPlace(ItemStore itemInfo);

	/**
	 * In loadSecondary, false skips the whole widget-screen stage.
	 */
	public boolean canResize(ItemStore itemInfo);

	public void finishLoad();

	public void setCategory(String category);

	public void setDescription(String description);

	public void setDisplayName(String displayName);

	public void setTag(String tag);

	public CtieHost getPendingWidgetInfo();

	public CtieHost getWidgetInfo();

	public FolderContainer createItemInfo(ItemInfo itemInfo);

	/**
	 * In loadSecondary, true lets the captured hotseat batch be pushed.
	 */
	public boolean addLocalAppItems(ItemStore itemInfo);

	public View createCtieView(CTieItem widget);

	public View createItemView(ItemInfo itemInfo);

	/**
	 * In loadPrimary with rowCount 3, true runs CellLoader.
	 */
	public boolean addPendingMyShop(ItemStore itemInfo);

	public Screen3 getLastScreen();

	public Screen3 nextScreen(Screen3 screen);

	public Screen3 getLeftScreen();

	public Screen3 getRightScreen();

	public void setHotseat(Hotseat3 hotseat);

	public Screen3 getCurrentScreen();

	public Screen3 getFirstScreen();

	public ArrayList getScreens();

	public Hotseat3 getHotseat();

	public Hotseat3 getDefaultHotseat();

	public void addItem(ItemStore itemInfo);

	public void removeScreen(Screen3 screen);

	/**
	 * The loader's runnables pass -1 for left, 0 for current and 1 for right.
	 */
	public void moveScreen(Screen3 screen, int dir);

	public void setGridSize(int column, int rows);

	public void setCurrentScreen(int whichScreen);

	public void addShortcut(int id, String label, String intent, boolean check);

	public void attachCtieHost(CtieHost widget);

	public void onLoadEnd();

	public void startLoad();

	public void resetState();

	public void exchangeScreens(Screen3 a, Screen3 b);

	public void swapScreens(Screen3 a, Screen3 b);

	public void onFailed(int error);
}
