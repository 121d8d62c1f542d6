package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

/**
 * Decides whether an item is to be used.
 */
public interface ItemFilter
{
	public abstract boolean accepts(SizedItem item);
}
