/*
 * A bank entry for the cascade picker that takes a City's id and name and collects that bank's
 * loaded branches as BranchItem objects.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import java.util.ArrayList;

import com.oblaren.gfc.GBAccount.api.City;

class BankItem extends City{
	final AccountBankCardEditActivity editActivity;
	public final ArrayList branches = new ArrayList();

	BankItem(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}
}
