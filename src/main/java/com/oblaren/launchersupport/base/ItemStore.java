/*
 * A plain container for a grid's items: one list of all items, a sparse map keyed by id, separate
 * lists for shortcuts, widgets, folders and pending items, and the column and row counts. clear()
 * empties every collection but leaves both counts unchanged.
 */
package com.oblaren.launchersupport.base;

import android.util.SparseArray;

import java.util.LinkedList;

public final class ItemStore {
	public final LinkedList allItems = new LinkedList();
	public final SparseArray idMap = new SparseArray();
	public final LinkedList shortcuts = new LinkedList();
	public final LinkedList widgets = new LinkedList();
	public final LinkedList folders = new LinkedList();
	public final LinkedList pendingItems = new LinkedList();

	public int columnCount;
	public int rowCount;

	public final void clear() {
		allItems.clear();
		idMap.clear();

		shortcuts.clear();
		widgets.clear();
		folders.clear();
		pendingItems.clear();
	}
}
