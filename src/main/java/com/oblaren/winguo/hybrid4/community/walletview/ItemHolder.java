/*
 * Caches the views of one inflated wallet row; it is stored as the row's tag so later updates skip
 * repeated view lookups.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	final WalletFragment owner;
	ItemHolder(WalletFragment owner) {
		this.owner = owner;
	}
	
	TextView titleView;
	TextView valueView;
	TextView chevronView;
	ImageView iconView;
	TextView detailView;
}
