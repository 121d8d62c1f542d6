package com.oblaren.gfc.VoiceFun;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * Passes the iFlytek recognizer's events on to the engine's listener. The recognizer sends the
 * text in parts; they are joined, and the whole text is the result once the last part comes.
 */
class SpeechRecognizerListener implements RecognizerListener {

	final SpeechVoiceEngine engine;
	private final StringBuffer text = new StringBuffer();

	SpeechRecognizerListener(final SpeechVoiceEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onVolumeChanged(final int volume) {
		engine.listener.onVolumeChanged(volume);
	}

	@Override
	public void onBeginOfSpeech() {
		// Cleared at the start of each utterance, so text from an earlier one is not carried into
		// it.
		text.setLength(0);
		engine.listener.onBeginOfSpeech();
	}

	@Override
	public void onEndOfSpeech() {
		engine.listener.onEndOfSpeech();
	}

	@Override
	public void onResult(final RecognizerResult result, final boolean isLast) {
		// Parts accumulate, so parts "ab" and "c" give partial "ab", then result "abc".
		text.append(SpeechVoiceEngine.parseResultText(result.getResultString()));
		if (isLast) {
			final String whole = text.toString();
			// Emptied before handing the text on, so a session the listener starts begins with an
			// empty buffer.
			text.setLength(0);
			engine.listener.onResult(whole, true);
		}
		else {
			engine.listener.onPartialResult(text.toString());
		}
	}

	@Override
	public void onError(final SpeechError error) {
		// A failed utterance drops what was heard so far.
		text.setLength(0);
		engine.listener.onError();
	}
}
