// Stand-in for iFlytek MSC's com.iflytek.cloud.LexiconListener: told when a lexicon upload is done.
package com.iflytek.cloud;

public interface LexiconListener {
	void onLexiconUpdated(String lexiconId, SpeechError error);
}
