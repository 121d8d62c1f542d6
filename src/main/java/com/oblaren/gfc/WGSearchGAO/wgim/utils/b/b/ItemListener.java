package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

/**
 * Called with the item that was clicked.
 */
public interface ItemListener
{
	public abstract void onItemClick(SizedItem item);
}
