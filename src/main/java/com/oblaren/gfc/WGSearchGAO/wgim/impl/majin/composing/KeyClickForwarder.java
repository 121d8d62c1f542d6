/*
 * Passes every short key press on the keyboard view to the owner's handleKey, where the key code
 * picks the action.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;

class KeyClickForwarder implements KeyListener {
	
final SymbolKeyboardBase owner;

	KeyClickForwarder(SymbolKeyboardBase owner) {
		this.owner = owner;
	}

	@Override
	public void onKeyPressed(KeyItem item) {
		owner.handleKey(item);
	}
}
