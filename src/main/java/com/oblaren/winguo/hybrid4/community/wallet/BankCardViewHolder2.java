/*
 * Caches the name and icon views of one bank account row so BankCardListAdapter can rebind
 * recycled rows without looking the views up again.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.widget.ImageView;
import android.widget.TextView;

class BankCardViewHolder2{
	final AccountBankCardEditActivity editActivity;
	TextView nameText;
	ImageView icon;

	BankCardViewHolder2(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}
}
