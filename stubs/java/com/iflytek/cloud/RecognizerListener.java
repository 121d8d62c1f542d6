// Stand-in for iFlytek MSC's com.iflytek.cloud.RecognizerListener: the events of one recognition session.
package com.iflytek.cloud;

public interface RecognizerListener {
	void onVolumeChanged(int volume);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onResult(RecognizerResult result, boolean isLast);

	void onError(SpeechError error);
}
