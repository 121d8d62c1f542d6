package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.ctie.CTieItem;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A Runnable that binds each CTieItem in the list to the owning FolderController with the theme
 * from a ThemeHolder, passing the forceUpdate flag through. The theme is read when the task runs,
 * not when it is created, so a theme that is still null at run time makes the task do nothing.
 */
final class ItemApplyTask implements Runnable {
	final FolderController owner;
	final ThemeHolder holder;
	final LinkedList items;
	final boolean forceUpdate;

	ItemApplyTask(FolderController _owner, ThemeHolder _holder, LinkedList _items, boolean _forceUpdate) {
		owner = _owner;
		holder = _holder;
		items = _items;
		forceUpdate = _forceUpdate;
	}

	@Override
	public final void run() {
		if (holder.theme != null) {
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				// The list is raw, so any element that is not a CTieItem throws here.
				final CTieItem item = (CTieItem)iter.next();
				owner.bindCTieItem(holder.theme, item, forceUpdate);
			}
		}
	}
}
