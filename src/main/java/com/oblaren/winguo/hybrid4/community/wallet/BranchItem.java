/*
 * A branch entry for the cascade picker that takes a City's id and name and keeps its own list of
 * items for the last level.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import java.util.ArrayList;

import com.oblaren.gfc.GBAccount.api.City;

class BranchItem extends City{
	final AccountBankCardEditActivity editActivity;
	public final ArrayList items = new ArrayList();

	BranchItem(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}
}
