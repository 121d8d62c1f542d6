/*
 * Forwards an account operation's result to the activity's handler as message 1, with the result
 * code in arg1 and the text in obj; cancel and finish do nothing.
 */
package com.oblaren.winguo.hybrid4.community;

import android.os.Message;

import com.oblaren.gfc.GBAccount.ResultCallback;

  class AccountCallback implements ResultCallback {

	  final CommunityMainActivity activity;
	  AccountCallback(CommunityMainActivity context) {
		  activity = context;
	  }

	  @Override
	  public void onResult(int result, String data) {
		  Message msg = new Message();
		  msg.what = 1;
		  msg.arg1 = result;
		  msg.obj = data;
		  activity.mHandler.sendMessage(msg);
	  }

	  @Override
	  public void onCancel() {
	  }

	  @Override
	  public void onFinish() {
	  }
  }
