/*
 * Commits a long-pressed candidate item through the owning keyboard, exactly as a click does, and
 * then returns false.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemFilter;

class ItemLongClickForwarder implements ItemFilter {
	
final SymbolKeyboardBase owner;
	
	ItemLongClickForwarder(SymbolKeyboardBase owner) {
		this.owner = owner;
	}
	@Override
	public boolean onItemLongClick(SizedItem item) {
		owner.commitKeyText(item);
		return false;
	}
}
