// Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener: told when a recogniser is ready.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
