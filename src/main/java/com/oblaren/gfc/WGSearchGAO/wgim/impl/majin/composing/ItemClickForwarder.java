/*
 * Routes a candidate item click to the owning symbol keyboard, which commits the item's text
 * without switching state.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemListener;

class ItemClickForwarder implements ItemListener {
	
final SymbolKeyboardBase owner;

	ItemClickForwarder(SymbolKeyboardBase owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(SizedItem item) {
		owner.commitKeyText(item);
	}
}
