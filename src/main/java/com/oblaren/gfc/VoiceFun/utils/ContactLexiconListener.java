/*
 * Receives the contact-name lexicon produced by the contact query and uploads it to the iFlytek
 * cloud recognizer under the id "contact". Completion is reported asynchronously to
 * ContactUtils.lexiconListener.
 */
package com.oblaren.gfc.VoiceFun.utils;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.util.ContactManager;

final class ContactLexiconListener implements ContactManager.ContactListener {

	@Override
	public void onContactQueryFinish(String lexicon, boolean changeFlag) {
		SpeechRecognizer mRecognizer = SpeechRecognizer.getRecognizer();
		mRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		mRecognizer.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");

		// A non-zero return means the upload could not start and the listener will not be called;
		// it is only logged.
		int ret = mRecognizer.updateLexicon("contact", lexicon, ContactUtils.lexiconListener);
		if (ret != 0) {
			System.err.println("xunfei: update contact faild: " + ret);
		}
	}

}
