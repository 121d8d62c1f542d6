/*
 * Holds one bank card choice made on the edit screen: the chosen bank owner, the names and ids for
 * the bank, branch and city, and list indices for the bank and branch.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.api.Owner;

class BankCardSelection{
	final AccountBankCardEditActivity editActivity;
	public Owner selectedBank;
	public String bankAccountName;
	public String selectedBankId;
	public String selectedBranchId;
	public String selectedCityId;
	public String branchName;
	public String cityName;
	public int bankIndex;
	public int branchIndex;

	BankCardSelection(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}
}
