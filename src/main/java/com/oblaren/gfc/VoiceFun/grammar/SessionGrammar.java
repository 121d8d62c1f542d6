package com.oblaren.gfc.VoiceFun.grammar;

import android.app.Activity;

import com.oblaren.gfc.VoiceFun.VoiceFunActivity;
import com.oblaren.gfc.VoiceFun.callback.ResultListener;

import java.util.ArrayList;

/**
 * The grammar of a whole utterance: the command grammars are tried in turn and the first that
 * matches is recognised on the activity's recognition thread; an utterance that no command
 * matches is plain input, which this grammar itself hands back.
 */
public class SessionGrammar extends VoiceRecognizerBase {

	private final VoiceFunActivity activity;
	private final ArrayList<VoiceRecognizerBase> grammars = new ArrayList<VoiceRecognizerBase>();

	public SessionGrammar(VoiceFunActivity activity) {
		super("session", 0);
		this.activity = activity;
		grammars.add(new ContactGrammar(activity, "call", ContactGrammar.TYPE_CALL, "打电话给|拨打|呼叫|call |Call "));
		grammars.add(new ContactGrammar(activity, "sms", ContactGrammar.TYPE_SMS,
				"发短信给|发信息给|send a message to |Send a message to "));
		// Added last, so the command grammars are tried first; its match returns 0 for any
		// character.
		grammars.add(this);
	}

	/**
	 * Empty text offers no character to any grammar and falls through to finishWithLocation.
	 */
	public void analyze(String text) {
		for (VoiceRecognizerBase grammar : grammars) {
			// reset comes before the scan, so a grammar's position starts again at the first
			// character.
			grammar.reset();
			for (int i = 0; i < text.length(); i++) {
				int end = grammar.match(text, text.charAt(i));
				if (end >= 0) {
					ArrayList arguments = new ArrayList();
					// Holds the text after the command words, trimmed; for this grammar end is 0,
					// so the whole utterance.
					arguments.add(text.substring(end).trim());
					activity.startRecognition(grammar, arguments);
					return;
				}
			}
		}
		// Nothing was heard.
		activity.finishWithLocation(text);
	}

	/** Any utterance is plain input, from its first character. */
	@Override
	int match(String text, char ch) {
		return 0;
	}

	@Override
	public void handleResults(RecognitionSession session, ArrayList candidates, String text, ResultListener listener) {
		// No result object: plain input goes on as the message.
		listener.onResult(session, null, (String) candidates.get(0));
	}

	/** Plain input starts no scene. */
	@Override
	public void startRecognition(Activity activity, Object data, String text, String extra) {
	}
}
