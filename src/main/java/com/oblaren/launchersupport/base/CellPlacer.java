/*
 * Places views into grid cells row by row, left to right, and moves to a new screen once the
 * usable cells are full; each placed screen becomes the base from which the next one is obtained.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.screen.ScreenLayout;

final class CellPlacer {

	final LayoutUpdater host;

	private final int columns;
	private final int cellCount;
	private final int usableRows;

	private int count;
	private int cellX;
	private int cellY;

	private Screen3 screen;
	private Screen3 currentScreen;

	public CellPlacer(LayoutUpdater host, int usedRows) {
		this.host = host;
		// Rows reserved by the caller are left out: with 5 rows, 4 columns and usedRows 1, each
		// screen takes 16 views.
		this.usableRows = ScreenLayout.getRow() - usedRows;
		this.columns = ScreenLayout.getColumns();
		this.cellCount = usableRows * columns;
	}

	public final void placeView(View view) {
		if (currentScreen == null) {
			if (screen == null) {
				screen = host.owner.host.getLastScreen();
			}

			// Without a screen to build on, the view is returned without being added or counted.
			if (screen == null) {
				return;
			}

			currentScreen = host.owner.placeScreen(screen, 1);
			if (currentScreen == null) {
				return;
			}

			screen = currentScreen;
		}

		ItemInfo itemInfo = (ItemInfo) view.getTag();
		itemInfo.cellX = cellX;
		itemInfo.cellY = cellY;
		currentScreen.addItem(view, true);
		count++;

		if (count >= cellCount) {
			count = 0;
			currentScreen = null;
			cellX = 0;
			cellY = 0;
		} else {
			cellX++;
			if (cellX == columns) {
				cellX = 0;
				cellY++;
			}
		}
	}
}
