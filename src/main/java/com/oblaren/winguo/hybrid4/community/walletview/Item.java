/*
 * Holds one wallet row's title, displayed value and expandable detail text.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

class Item {
	final WalletFragment owner;
	Item(WalletFragment owner) {
		this.owner = owner;
	}
	
	String name;
	String value;
	String detail;
}
