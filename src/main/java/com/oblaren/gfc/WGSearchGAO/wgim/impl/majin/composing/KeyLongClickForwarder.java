/*
 * Handles keyboard long presses: only codes 32769, 32770, 32771 and 53249 reach the owner's
 * handleKey, so space, backspace, enter and symbol keys also act when held.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;

class KeyLongClickForwarder implements KeyFilter {
	
final SymbolKeyboardBase owner;
	
	KeyLongClickForwarder(SymbolKeyboardBase owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean acceptsKey(KeyItem item) {
		switch (item.getKeyCode()) {
			case 32769:
			case 32770:
			case 32771:
			case 53249:
				owner.handleKey(item);
				break;
		}
		return false;
	}
}
