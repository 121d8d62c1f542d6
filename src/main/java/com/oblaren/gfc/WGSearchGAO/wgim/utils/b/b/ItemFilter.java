package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

/**
 * Called with the item that was long-clicked; returns whether the long click was handled.
 */
public interface ItemFilter
{
	public abstract boolean onItemLongClick(SizedItem item);
}
