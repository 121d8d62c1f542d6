/*
 * Requests card details one at a time on the getting screen, passing itself as the callback so
 * each success asks for the card at the activity's counter and then advances the counter. Once the
 * counter passes the last index it opens the messages screen if any activity is recorded and
 * stops. An error clears the card list, toasts the message and finishes the activity.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.gfc.GBAccount.api.AccountDetail;

class BankCardSequenceCallback implements ResultCallback{
	final AccountBankCardGettingActivity gettingActivity;

	BankCardSequenceCallback(AccountBankCardGettingActivity gettingActivity){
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
				// With 3 cards the last index is 2, so the chain stops when the counter reaches 3.
				if(gettingActivity.spareCounter > gettingActivity.bankCards.size() - 1){
					if(gettingActivity.activityHelper.getActivityCount() > 0){
						gettingActivity.activityHelper.openActivity(gettingActivity, AccountBankCardMessagesActivity.class);
					}

					return;
				}

				if(!gettingActivity.accountManager.requestCardDetail((AccountDetail) gettingActivity.bankCards.get(gettingActivity.spareCounter), this)){
					gettingActivity.activityHelper.showErrorAndFinish(gettingActivity, true);
				}

				gettingActivity.spareCounter ++;
			}
		}
	}

	@Override
	public void onFinish(){}

	@Override
	public void onCancel(){}
}
