package com.oblaren.gfc.VoiceFun;

import com.oblaren.gfc.VoiceFun.callback.ResultListener;
import com.oblaren.gfc.VoiceFun.grammar.RecognitionSession;

/**
 * Carries plain input on: the screen returns it.
 */
class SessionHelper implements ResultListener {

	@Override
	public void onResult(final RecognitionSession session, final Object result, final String message) {
		// Only the message is passed on; the result object is ignored.
		session.onMessage(message);
	}
}
