/*
 * Lays entries out row by row on a grid that is n rows shorter than the screen layout. The entries
 * are flushed as one folder batch when the grid fills or the last entry arrives. Each flush first
 * picks a target screen through BatchLoader and then resets the cursor to cell (0,0).
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.screen.ScreenLayout;

import java.util.LinkedList;

final class ItemBatcher {
	private final int colCount;
	private final int rowCount;

	private final int capacity;

	private int curRow;
	private int curCol;

	private LinkedList pending;

	final LoadTask owner;

	Screen3 screen;

	public ItemBatcher(LoadTask owner, int n) {
		this.owner = owner;
		this.rowCount = ScreenLayout.getRow() - n;
		this.colCount = ScreenLayout.getColumns();
		this.capacity = this.rowCount * this.colCount;
	}

	public final void addEntry(FolderItemHolder fih0, boolean last) {
		if (pending == null) {
			pending = new LinkedList();
		}

		fih0.item.cellX = curCol;
		fih0.item.cellY = curRow;
		pending.add(fih0);

		// Example: with 4 columns and 5 rows minus n=1, capacity is 16. The 16th entry lands at
		// cell (3,3) and triggers the flush.
		if (pending.size() == capacity || last) {
			ItemHolder h = new ItemHolder();
			owner.launcher.mRBus.runSync(new BatchLoader(this, h));
			owner.launcher.pushFolderBatch(h, pending, true, null);
			// Dropping the list makes the next addEntry start a new one, so the batch already
			// pushed is never appended to.
			pending = null;
			curRow = 0;
			curCol = 0;
		} else {
			curCol++;
			if (curCol == colCount) {
				curCol = 0;
				curRow++;
			}
		}
	}
}
