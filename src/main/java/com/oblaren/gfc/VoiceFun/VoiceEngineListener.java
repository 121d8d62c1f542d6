package com.oblaren.gfc.VoiceFun;

/**
 * Events of a voice engine, in the engine-neutral form the voice screen shows.
 */
public interface VoiceEngineListener {

	/**
	 * SpeechRecognizerListener passes only whole texts here, always with isLast true.
	 */
	void onResult(String text, boolean isLast);

	void onPartialResult(String text);

	void onError();

	void onSpeakingChanged(boolean speaking);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onVolumeChanged(int volume);
}
