/*
 * Handles the outcome of submitting a bank card change from the edit screen. Failure toasts the
 * message. Success toasts a confirmation and reloads the card list with a BankCardEditCallback,
 * finishing with an error if that request is refused.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.winguo.hybrid4.R;

class BankCardSubmitCallback2 implements ResultCallback{
	final AccountBankCardEditActivity editActivity;

	BankCardSubmitCallback2(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}

	@Override
	public void onResult(int code, String message){
		synchronized(editActivity.trashLock){
			if(editActivity.isTrash) return;

			if(code != 0){
				editActivity.activityHelper.showToast(editActivity.getApplicationContext(), message);
				// Dialog 8 is shown at the start and removed on failure.
				editActivity.removeDialog(8);
			}else{
				editActivity.activityHelper.showToast(editActivity.getApplicationContext(), R.string.hybrid4_account_bankcard_alter_succeed);

				if(!editActivity.accountManager.requestBankCards(editActivity.bankCards, new BankCardEditCallback(editActivity))){
					editActivity.activityHelper.showErrorAndFinish(editActivity, true);
				}
			}
		}
	}

	@Override
	public void onFinish(){}

	@Override
	public void onStart(){
		editActivity.showDialog(8);
	}

	@Override
	public void onCancel(){}
}
