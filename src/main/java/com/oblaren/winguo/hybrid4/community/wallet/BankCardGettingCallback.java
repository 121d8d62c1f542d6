/*
 * Reacts to a result on the getting screen: an error code toasts the message and finishes the
 * activity. Success requests the bank cards into the activity's list with its refresh callback,
 * and finishes with an error if that request is refused. Results that arrive after the activity is
 * marked as trash are dropped.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;

class BankCardGettingCallback implements ResultCallback{
	final AccountBankCardGettingActivity gettingActivity;

	BankCardGettingCallback(AccountBankCardGettingActivity gettingActivity){
		this.gettingActivity = gettingActivity;
	}

	@Override
	public void onResult(int code, String message){
		synchronized(gettingActivity.trashLock){
			if(gettingActivity.isTrash) return;

			if(code != 0){
				gettingActivity.activityHelper.showToast(gettingActivity.getApplicationContext(), message);
				gettingActivity.activityHelper.finishActivity(gettingActivity);
			}else{
				if(!gettingActivity.accountManager.requestBankCards(gettingActivity.bankCards, gettingActivity.refreshCallback)){
					gettingActivity.activityHelper.showErrorAndFinish(gettingActivity, true);
				}
			}
		}
	}

	@Override
	public void onFinish(){}

	@Override
	public void onCancel(){}
}
