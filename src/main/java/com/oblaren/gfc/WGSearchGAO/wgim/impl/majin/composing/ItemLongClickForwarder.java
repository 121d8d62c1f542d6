package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.CandidateItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.ItemFilter;

/**
 * Long press on a candidate commits its text, exactly like a click.
 */
class ItemLongClickForwarder implements ItemFilter {
	
final SymbolKeyboardBase owner;
	
	ItemLongClickForwarder(SymbolKeyboardBase owner) {
		this.owner = owner;
	}
	@Override
	public boolean accepts(CandidateItem item) {
		owner.commitKeyText(item);
		// Always false, after committing.
		return false;
	}
}
