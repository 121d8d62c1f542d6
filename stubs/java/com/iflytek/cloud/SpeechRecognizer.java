// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer (cloud speech recognition), which no
// registry serves. It hears no audio: its microphone is stood in for by hear(text), to which its caller
// hands the text of the utterance; while a session listens, that text comes back through the app's
// RecognizerListener as the recogniser's JSON result. A lexicon upload keeps what it is given.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class SpeechRecognizer {

	private static SpeechRecognizer recognizer;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> parameters = new HashMap<String, String>();
	private final HashMap<String, String> lexicons = new HashMap<String, String>();
	private RecognizerListener session;

	/** The recogniser is one for the process: made on the first call; each caller is told it is ready. */
	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		if (recognizer == null) {
			recognizer = new SpeechRecognizer();
		}
		recognizer.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(ErrorCode.SUCCESS);
			}
		});
		return recognizer;
	}

	public static SpeechRecognizer getRecognizer() {
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startListening(RecognizerListener listener) {
		session = listener;
		return ErrorCode.SUCCESS;
	}

	public void stopListening() {
		session = null;
	}

	public void cancel() {
		session = null;
	}

	public boolean isListening() {
		return session != null;
	}

	public int updateLexicon(final String lexiconName, String lexiconContent, final LexiconListener listener) {
		lexicons.put(lexiconName, lexiconContent);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLexiconUpdated(lexiconName, null);
			}
		});
		return ErrorCode.SUCCESS;
	}

	/** The lexicon last uploaded under the name, or null. */
	public String getLexicon(String lexiconName) {
		return lexicons.get(lexiconName);
	}

	/** The microphone: the listening session hears the utterance and gets it back as its one, last result. */
	public void hear(String utterance) {
		RecognizerListener listener = session;
		if (listener == null) {
			return;
		}
		session = null;
		listener.onBeginOfSpeech();
		listener.onEndOfSpeech();
		try {
			JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", utterance)));
			JSONObject result = new JSONObject().put("ls", true).put("ws", new JSONArray().put(word));
			listener.onResult(new RecognizerResult(result.toString()), true);
		} catch (JSONException e) {
			listener.onError(new SpeechError(20005, e.getMessage()));
		}
	}

	public boolean destroy() {
		session = null;
		if (recognizer == this) {
			recognizer = null;
		}
		return true;
	}
}
