/*
 * Handles the result of reloading the bank card list from the edit screen, and ignores any result
 * once the activity is marked as trash, checked under its trash lock. An error code toasts the
 * message and, if any activity is recorded, clears the records and opens the messages screen. On
 * success it branches on whether the activity's card and account lists are empty. When cards exist
 * it starts a SequentialLoadCallback chain at the first card.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.gfc.GBAccount.api.AccountDetail;
import com.oblaren.winguo.hybrid4.R;

class BankCardEditCallback implements ResultCallback{
	final AccountBankCardEditActivity editActivity;

	BankCardEditCallback(AccountBankCardEditActivity editActivity){
		this.editActivity = editActivity;
	}

	@Override
	public void onResult(int code, String message){
		synchronized(editActivity.trashLock){
			if(editActivity.isTrash) return;

			if(code != 0){
				editActivity.activityHelper.showToast(editActivity.getApplicationContext(), message);

				if(editActivity.activityHelper.getActivityCount() > 0){
					editActivity.activityHelper.clearRecords();
					editActivity.activityHelper.openActivity(editActivity, AccountBankCardMessagesActivity.class);
				}
			}else{
				final boolean isCardEmpty = editActivity.bankCards.isEmpty();
				final boolean isAccountEmpty = editActivity.bankAccounts.isEmpty();

				if(isCardEmpty && isAccountEmpty){
					editActivity.activityHelper.showToast(editActivity.getApplicationContext(), R.string.hybrid4_account_bankcard_readerr);
					editActivity.activityHelper.finishActivity(editActivity);
				}else if(isCardEmpty){
					if(editActivity.activityHelper.getActivityCount() > 0){
						editActivity.activityHelper.openActivity(editActivity, AccountBankCardNoMessageActivity.class);
					}
				}else{
					// Restarts the index that SequentialLoadCallback reads and advances, so the
					// detail chain begins at the first card.
					editActivity.spareCounter = 0;

					if(!editActivity.accountManager.requestCardDetail((AccountDetail) editActivity.bankCards.get(editActivity.spareCounter), new SequentialLoadCallback(editActivity))){
						editActivity.activityHelper.showErrorAndFinish(editActivity, true);
					}
				}
			}
		}
	}

	@Override
	public void onFinish(){}

	@Override
	public void onStart(){
		// Dialog 10 is shown when the list request starts.
		editActivity.showDialog(10);
	}

	@Override
	public void onCancel(){}
}
