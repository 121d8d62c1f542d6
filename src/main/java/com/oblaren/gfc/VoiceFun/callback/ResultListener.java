package com.oblaren.gfc.VoiceFun.callback;

import com.oblaren.gfc.VoiceFun.grammar.RecognitionSession;

/**
 * Takes what a grammar made of an utterance and carries the session on with it.
 */
public interface ResultListener {

	/**
	 * result is what the grammar found (for contacts the matched contact, or null when the
	 * utterance names none); message is the text that goes with it.
	 */
	void onResult(RecognitionSession session, Object result, String message);
}
