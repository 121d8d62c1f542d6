/*
 * Runs a grammar's handleResults off the UI thread and receives its callbacks as the analysis
 * listener. run picks the helper by grammar type, a contact matcher or a session helper, and each
 * callback forwards to the activity or back into the grammar unless the thread is canceled.
 */
package com.oblaren.gfc.VoiceFun;

import com.oblaren.gfc.VoiceFun.grammar.ContactGrammar;
import com.oblaren.gfc.VoiceFun.grammar.SessionGrammar;
import com.oblaren.gfc.VoiceFun.grammar.VoiceAnalysisListener;
import com.oblaren.gfc.VoiceFun.grammar.VoiceRecognizerBase;

import java.util.ArrayList;

/**
 * Background thread to perform actual recognition of contacts and sessions.
 *
 */
public class RecognitionThread extends Thread implements VoiceAnalysisListener
{
	/**
	 * Checked at the start of run and in each callback; once true, later results are dropped.
	 */
	boolean canceled;
	final VoiceFunActivity activity;
	ArrayList arguments;
	VoiceRecognizerBase task;

	public RecognitionThread(final VoiceFunActivity activity, final VoiceRecognizerBase task, final ArrayList arguments) {
		super();
		this.canceled = false;
		this.activity = activity;
		this.task = task;
		this.arguments = arguments;
	}

	@Override
	public boolean isCanceled() {
		return this.canceled;
	}

	@Override
	public void onMessage(final String message) {
		if(this.canceled) {
			return;
		}
		activity.finishWithLocation(message);
	}

	@Override
	public void onStatus(final String status) {
		if(this.canceled) {
			return;
		}
		activity.showMessage(status);
	}

	@Override
	public void dispatchResult(final Object action, final String message) {
		if(this.canceled) {
			return;
		}
		// Hands the chosen action back to the grammar together with the activity's stored raw
		// input.
		task.startRecognition(activity, action, message, activity.rawInput);
	}

	@Override
	public void run() {
		if (canceled) {
			return;
		}

		if(task instanceof ContactGrammar) {
			task.handleResults(this, this.arguments, activity.rawInput, activity.contactMatcher);
		}
		else if(task instanceof SessionGrammar){
			task.handleResults(this, this.arguments, activity.rawInput, activity.sessionHelper);
		}
	}
}
