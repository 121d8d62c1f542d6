/*
 * Logs the outcome of a lexicon upload to standard error: the SpeechError text on failure,
 * otherwise a success line.
 */
package com.oblaren.gfc.VoiceFun.utils;

import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;

final class LexiconUpdateLogger implements LexiconListener {
	@Override
	public void onLexiconUpdated(String lexiconId, SpeechError error) {
		if (error != null) {
			System.err.println(error.toString());
		} else {
			System.err.println("xunfei: update contact OK.");
		}
	}
}
