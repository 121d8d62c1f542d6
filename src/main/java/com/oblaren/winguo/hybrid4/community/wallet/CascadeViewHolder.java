/*
 * Caches a picker row's name text and check mark so CascadeListAdapter can rebind recycled rows
 * and read the stored position on click.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.widget.ImageView;
import android.widget.TextView;

class CascadeViewHolder{
	final AccountBankCardEditActivity editActivity;
	TextView nameText;
	ImageView checkMark;

	CascadeViewHolder(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}
}
