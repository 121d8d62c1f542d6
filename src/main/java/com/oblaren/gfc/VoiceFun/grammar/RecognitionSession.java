package com.oblaren.gfc.VoiceFun.grammar;

/**
 * One recognition of an utterance, as the grammars see it.
 */
public interface RecognitionSession {

	/**
	 * Checked after slow work; true means the grammar drops its result.
	 */
	boolean isCanceled();

	/** The utterance is plain input: the screen returns it. */
	void onMessage(String message);

	/** A status for the user, while the session goes on. */
	void onStatus(String status);

	/** The grammar's action is to be started, with its message. */
	void dispatchResult(Object action, String message);
}
