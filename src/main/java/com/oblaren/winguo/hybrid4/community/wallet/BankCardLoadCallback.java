/*
 * Handles the bank card list result on the getting screen. An error code clears the card list,
 * toasts the message and finishes the activity. On success, empty card and account lists end the
 * screen with a read-error toast, and empty cards alone open the no-message screen if any activity
 * is recorded. Otherwise the card at the activity's current counter is requested with the
 * activity's error callback. Results that arrive after the activity is marked as trash are
 * ignored.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.gfc.GBAccount.api.AccountDetail;
import com.oblaren.winguo.hybrid4.R;

class BankCardLoadCallback implements ResultCallback{
	final AccountBankCardGettingActivity gettingActivity;

	BankCardLoadCallback(AccountBankCardGettingActivity gettingActivity){
		this.gettingActivity = gettingActivity;
	}

	@Override
	public void onResult(int code, String message){
		synchronized(gettingActivity.trashLock){
			if(gettingActivity.isTrash) return;

			if(code != 0){
				gettingActivity.bankCards.clear();

				gettingActivity.activityHelper.showToast(gettingActivity.getApplicationContext(), message);
				gettingActivity.activityHelper.finishActivity(gettingActivity);
			}else{
				final boolean isCardEmpty = gettingActivity.bankCards.isEmpty();
				final boolean isAccountEmpty = gettingActivity.bankAccounts.isEmpty();

				if(isCardEmpty && isAccountEmpty){
					gettingActivity.activityHelper.showToast(gettingActivity.getApplicationContext(), R.string.hybrid4_account_bankcard_readerr);
					gettingActivity.activityHelper.finishActivity(gettingActivity);
				}else if(isCardEmpty){
					if(gettingActivity.activityHelper.getActivityCount() > 0){
						gettingActivity.activityHelper.openActivity(gettingActivity, AccountBankCardNoMessageActivity.class);
					}
				}else{
					// The counter is read as is and not reset here, so it must already hold a
					// valid index into the card list.
					if(!gettingActivity.accountManager.requestCardDetail((AccountDetail) gettingActivity.bankCards.get(gettingActivity.spareCounter), gettingActivity.errorCallback)){
						gettingActivity.activityHelper.showErrorAndFinish(gettingActivity, true);
					}
				}
			}
		}
	}

	@Override
	public void onFinish(){}

	@Override
	public void onCancel(){}
}
