package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.ctie.CtieHost;
import com.oblaren.launchersupport.ctie.CtieItem;
import com.oblaren.launchersupport.hotseat.Hotseat3;
import com.oblaren.launchersupport.model.ItemModel;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;

import java.util.ArrayList;

/**
 * Host callbacks used by the loader; the TagCache-taking checks gate the optional load stages.
 */
public interface LauncherHost {
	public boolean canMove(TagCache itemInfo);

	public boolean canRemove(TagCache itemInfo);

	public boolean canPlace(TagCache itemInfo);

	public boolean canResize(TagCache itemInfo);

	public void finishLoad();

	public void setCategory(String category);

	public void setDescription(String description);

	public void setDisplayName(String displayName);

	public void setTag(String tag);

	public CtieHost getPendingWidgetInfo();

	public CtieHost getWidgetInfo();

	public ItemModel createItemInfo(ItemInfo itemInfo);

	public boolean createItemInfo(TagCache itemInfo);

	public View createItemView(CtieItem widget);

	public View createItemView(ItemInfo itemInfo);

	public boolean createItemView(TagCache itemInfo);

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

	public void addItem(TagCache itemInfo);

	public void removeScreen(Screen3 screen);

	/**
	 * dir is -1 for left, 0 for in place and 1 for right, as the loaders use it.
	 */
	public void moveScreen(Screen3 screen, int dir);

	public void setGridSize(int column, int rows);

	public void setCurrentScreen(int whichScreen);

	public void addShortcut(int id, String label, String intent, boolean check);

	public void removeWidget(CtieHost widget);

	public void onLoadEnd();

	public void startLoad();

	public void resetState();

	public void exchangeScreens(Screen3 a, Screen3 b);

	public void swapScreens(Screen3 a, Screen3 b);

	public void onFailed(int error);
}
