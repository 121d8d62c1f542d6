/*
 * Walks the edit screen's card list one detail request at a time, passing itself back so each
 * success requests the card at the activity's counter and then increments the counter. When the
 * counter passes the last index it opens the messages screen if any activity is recorded. An error
 * toasts the message and, if activities are recorded, clears them and opens that screen.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.gfc.GBAccount.api.AccountDetail;

class SequentialLoadCallback implements ResultCallback{
	final AccountBankCardEditActivity editActivity;

	SequentialLoadCallback(AccountBankCardEditActivity editActivity){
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
				// With 2 cards the last index is 1, so a counter of 2 ends the chain.
				if(editActivity.spareCounter > editActivity.bankCards.size() - 1){
					if(editActivity.activityHelper.getActivityCount() > 0){
						editActivity.activityHelper.openActivity(editActivity, AccountBankCardMessagesActivity.class);
					}

					return;
				}

				if(!editActivity.accountManager.requestCardDetail((AccountDetail) editActivity.bankCards.get(editActivity.spareCounter), this)){
					editActivity.activityHelper.showErrorAndFinish(editActivity, true);
				}

				editActivity.spareCounter ++;
			}
		}
	}

	@Override
	public void onFinish(){}

	@Override
	public void onCancel(){}
}
