package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.CandidateItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.ItemListener;

/**
 * Commits a tapped candidate's text through the owner.
 */
class ItemClickForwarder implements ItemListener {
	
final SymbolKeyboardBase owner;

	ItemClickForwarder(SymbolKeyboardBase owner) {
		this.owner = owner;
	}

	@Override
	public void onItemChanged(CandidateItem item) {
		owner.commitKeyText(item);
	}
}
