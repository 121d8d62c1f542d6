/*
 * Fills in the branches of the bank at the activity's current index after a branch request.
 * onStart clears that bank's branches. A successful result wraps each loaded City in a BranchItem,
 * adds it to the bank, empties the raw list and reopens dialog 12. For the fixed extra bank the
 * result code is forced to success, and one matching branch is first added to the raw list. An
 * error toasts the message or a default text, clears the raw list and removes dialog 15.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.gfc.GBAccount.api.City;
import com.oblaren.winguo.hybrid4.R;

class BranchLoadCallback implements ResultCallback{
	final AccountBankCardEditActivity editActivity;

	BranchLoadCallback(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(int code, String message){
		synchronized(editActivity.trashLock){
			if(editActivity.isTrash) return;
			BankItem bankItem = null;

			// An out-of-range index is caught and printed, which leaves bankItem null so no
			// branches are attached.
			try{
				bankItem = (BankItem) editActivity.provinceList.get(editActivity.provinceIndex);
			}catch(Exception e){
				e.printStackTrace();
			}

			//未列出银行：直接加入一个未列出项
			if(bankItem != null && "01055550100".equals(bankItem.id)){
				// Forcing success lets the extra bank through even when the request itself failed.
				code = 0;
				BranchItem branchItem = new BranchItem(editActivity);
				branchItem.id = "01055550100";
				branchItem.name = editActivity.getString(R.string.hybrid4_account_bankcard_our_diaoyudao);

				editActivity.cityList.add(branchItem);
			}

			if(code != 0){
				if(message != null){
					editActivity.activityHelper.showToast(editActivity.getApplicationContext(), message);
				}else{
					editActivity.activityHelper.showToast(editActivity.getApplicationContext(), editActivity.getString(R.string.hybrid4_account_bankcard_getting_err));
				}

				editActivity.cityList.clear();
				editActivity.removeDialog(15);
			}else{
				// An empty success toasts and removes dialog 15 but still reopens dialog 12 below.
				if(editActivity.cityList.isEmpty()){
					editActivity.activityHelper.showToast(editActivity.getApplicationContext(), editActivity.getString(R.string.hybrid4_account_bankcard_getting_err));
					editActivity.removeDialog(15);
				}

				if(bankItem != null){
					City city = null;
					BranchItem branch = null;

					for(int index = 0, len = editActivity.cityList.size(); index < len; index ++){
						city = (City) editActivity.cityList.get(index);
						branch = new BranchItem(editActivity);
						branch.id = city.id;
						branch.name = city.name;

						bankItem.branches.add(branch);
					}
				}

				editActivity.cityList.clear();
				editActivity.removeDialog(12);
				editActivity.showDialog(12);
			}
		}
	}

	@Override
	public void onFinish(){}

	@Override
	public void onStart(){
		// The start drops branches added before, so the loaded ones are not added twice.
		synchronized(editActivity.trashLock){
			if(editActivity.isTrash) return;

			try{
				BankItem bankItem = (BankItem) editActivity.provinceList.get(editActivity.provinceIndex);
				bankItem.branches.clear();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(){}
}
