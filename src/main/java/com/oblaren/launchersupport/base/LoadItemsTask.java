package com.oblaren.launchersupport.base;

import java.util.LinkedList;

/**
 * Binds one batch of holders into the listener that the holder captured on the bus; an empty
 * holder binds nothing.
 */
final class LoadItemsTask implements Runnable {
	final FolderController owner;
	final ItemHolder holder;
	final LinkedList items;
	final boolean animate;

	LoadItemsTask(FolderController _owner, ItemHolder _holder, LinkedList _items, boolean _animate) {
		owner = _owner;
		holder = _holder;
		items = _items;
		animate = _animate;
	}

	@Override
	public final void run() {
		owner.bindHolders(holder.item, items, animate);
	}
}
