/*
 * Turns the loaded bank list into the top level of the picker. onStart clears that level. A
 * successful result wraps each loaded City in a BankItem, appends a fixed extra entry, empties the
 * raw list and reopens dialog 11. An error toasts the message or a default text, clears the raw
 * list and removes dialog 14. Both steps are skipped once the activity is marked as trash.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.gfc.GBAccount.api.City;
import com.oblaren.winguo.hybrid4.R;

class BankListCallback implements ResultCallback{
	final AccountBankCardEditActivity editActivity;

	BankListCallback(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}

	@Override
	public void onResult(int code, String message){
		synchronized(editActivity.trashLock){
			if(editActivity.isTrash) return;

			if(code != 0){
				if(message != null){
					editActivity.activityHelper.showToast(editActivity.getApplicationContext(), message);
				}else{
					editActivity.activityHelper.showToast(editActivity.getApplicationContext(), editActivity.getString(R.string.hybrid4_account_bankcard_getting_err));
				}

				editActivity.bankList.clear();
				editActivity.removeDialog(14);
			}else{
				// An empty success still toasts and closes dialog 14, then goes on to add the
				// extra entry and open dialog 11, so the picker still has that one entry.
				if(editActivity.bankList.isEmpty()){
					editActivity.activityHelper.showToast(editActivity.getApplicationContext(), editActivity.getString(R.string.hybrid4_account_bankcard_getting_err));
					editActivity.removeDialog(14);
				}

				for(int index = 0, len = editActivity.bankList.size(); index < len; index ++){
					City city = (City) editActivity.bankList.get(index);
					BankItem bankItem = new BankItem(editActivity);
					bankItem.id = city.id;
					bankItem.name = city.name;

					editActivity.provinceList.add(bankItem);
				}

				//未列出银行
				BankItem bankItem = new BankItem(editActivity);
				// BranchLoadCallback compares against this same id to recognise the entry, so the
				// two literals must match.
				bankItem.id = "01055550100";
				bankItem.name = editActivity.getString(R.string.hybrid4_account_bankcard_our_diaoyudao);
				editActivity.provinceList.add(bankItem);

				editActivity.bankList.clear();
				editActivity.removeDialog(11);
				editActivity.showDialog(11);
			}
		}
	}

	@Override
	public void onFinish(){}

	@Override
	public void onStart(){
		synchronized(editActivity.trashLock){
			if(editActivity.isTrash) return;
			editActivity.provinceList.clear();
		}
	}

	@Override
	public void onCancel(){}
}
