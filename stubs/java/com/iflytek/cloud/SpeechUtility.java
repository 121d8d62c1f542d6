// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (the speech SDK's set-up with the app id),
// which no registry serves. Nothing is checked here: the recogniser stand-in works with any app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
