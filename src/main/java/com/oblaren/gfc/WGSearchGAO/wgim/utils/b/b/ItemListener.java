package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

/**
 * Called with the item whose state has changed.
 */
public interface ItemListener
{
	public abstract void onItemChanged(SizedItem item);
}
