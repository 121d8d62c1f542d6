/*
 * Handles the card list result for the messages screen, but only while the screen is not marked as
 * trash, checked under its lock. An error code toasts the message, clears the manager's records,
 * refreshes the list and dismisses dialogs. A success with no cards and no messages does the same
 * with a read-error toast. With messages but no cards it opens the no-message screen, and with
 * cards it requests the first card's detail with an AccountBankCardMessagesCallback.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import com.oblaren.gfc.GBAccount.ResultCallback;
import com.oblaren.gfc.GBAccount.api.AccountDetail;
import com.oblaren.winguo.hybrid4.R;

class BankCardMessagesCallback implements ResultCallback{
	final AccountBankCardMessagesActivity messagesActivity;

	BankCardMessagesCallback(AccountBankCardMessagesActivity messagesActivity){
		this.messagesActivity = messagesActivity;
	}

	@Override
	public void onResult(int code, String message){
		synchronized(messagesActivity.lock){
			if(messagesActivity.isTrash) return;

			if(code != 0){
				messagesActivity.cardManager.showToast(messagesActivity.getApplicationContext(), message);
				messagesActivity.cardManager.clearRecords();

				messagesActivity.refreshList();
				messagesActivity.dismissDialogs();
			}else{
				final boolean isCardEmpty = messagesActivity.cardList.isEmpty();
				final boolean isMessageEmpty = messagesActivity.messageList.isEmpty();

				if(isCardEmpty && isMessageEmpty){
					messagesActivity.cardManager.showToast(messagesActivity.getApplicationContext(), R.string.hybrid4_account_bankcard_readerr);

					messagesActivity.refreshList();
					messagesActivity.dismissDialogs();
				}else if(isCardEmpty){
					if(messagesActivity.cardManager.getActivityCount() > 0){
						messagesActivity.cardManager.openActivity(messagesActivity, AccountBankCardNoMessageActivity.class);
					}
				}else{
					// Resets the pending index so the detail request starts at the first card.
					messagesActivity.pendingIndex = 0;

					if(!messagesActivity.account.requestCardDetail((AccountDetail) messagesActivity.cardList.get(messagesActivity.pendingIndex), new AccountBankCardMessagesCallback(messagesActivity))){
						messagesActivity.cardManager.showErrorAndFinish(messagesActivity, true);
					}
				}
			}
		}
	}

	@Override
	public void onFinish(){}

	@Override
	public void onStart(){
		messagesActivity.showDialog(10);
	}

	@Override
	public void onCancel(){}
}
