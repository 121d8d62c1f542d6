/*
 * Connects the voice screen's views to helper listeners and a SpeechVoiceEngine. The engine's
 * events come back through ActivityEngineListener. Commands are recognised on a RecognitionThread
 * with a grammar, and plain input ends the screen through finishWithLocation. The mic button
 * checks state to choose between starting and cancelling listening. onDestroy drops pending posts,
 * flags the thread cancelled and releases the engine.
 */
package com.oblaren.gfc.VoiceFun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.VoiceFun.callback.ResultListener;
import com.oblaren.gfc.VoiceFun.grammar.SessionGrammar;
import com.oblaren.gfc.VoiceFun.grammar.VoiceRecognizerBase;
import com.oblaren.winguo.hybrid4.R;

import java.util.ArrayList;

/**
 * The voice screen: listens as soon as it opens. A command ("call ...", "send a message to ...")
 * opens its scene; any other utterance is returned to the caller as extras result="input" and
 * rawinput=<text>. The help button swaps the listening group for the help group.
 */
public class VoiceFunActivity extends Activity implements View.OnClickListener {

	VoiceEngine voiceEngine;
	SessionGrammar analyzer;
	/**
	 * Carry a recognised result on: contactMatcher for contact commands, sessionHelper for plain
	 * input; both are built once in onCreate.
	 */
	ResultListener contactMatcher;
	ResultListener sessionHelper;
	RecognitionThread recognitionThread;
	String rawInput;
	/** 0 idle, 1 listening with the button as cancel. */
	int state;
	boolean speechStarted;
	private boolean expanded;

	/**
	 * Created along with the activity on the main thread, so the runnables it posts run on the UI
	 * thread.
	 */
	final Handler mHandler = new Handler();
	ImageView micImage;
	AnimationDrawable micAnimation;
	Button listenButton;
	TextView statusText;
	TextView hintText;
	View expandButton;
	View expandLayer;
	Animation scaleIn;
	Animation scaleOut;
	private ViewGroup helpGroup;
	private ViewGroup speechGroup;
	private ViewGroup contentGroup;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vf_main);
		micImage = (ImageView) findViewById(R.id.vf_mic);
		listenButton = (Button) findViewById(R.id.vf_listen);
		statusText = (TextView) findViewById(R.id.vf_status);
		hintText = (TextView) findViewById(R.id.vf_hint);
		expandButton = findViewById(R.id.vf_help_button);
		expandLayer = findViewById(R.id.vf_help_prompt);
		helpGroup = (ViewGroup) findViewById(R.id.vf_help_group);
		speechGroup = (ViewGroup) findViewById(R.id.vf_speech_group);
		contentGroup = (ViewGroup) findViewById(R.id.vf_content);

		listenButton.setOnClickListener(this);
		final ExpandClickListener expandClick = new ExpandClickListener(this);
		expandButton.setOnClickListener(expandClick);
		findViewById(R.id.vf_help_back).setOnClickListener(expandClick);
		final ExpandToggleClickListener toggle = new ExpandToggleClickListener(this);
		final View callToggle = findViewById(R.id.vf_help_call_toggle);
		// The detail view goes in as the toggle's tag, so both toggles share one listener instance
		// and each click carries its own detail.
		callToggle.setTag(findViewById(R.id.vf_help_call_detail));
		callToggle.setOnClickListener(toggle);
		final View smsToggle = findViewById(R.id.vf_help_sms_toggle);
		smsToggle.setTag(findViewById(R.id.vf_help_sms_detail));
		smsToggle.setOnClickListener(toggle);

		final ExpandAnimationListener expandAnimation = new ExpandAnimationListener(this);
		scaleIn = AnimationUtils.loadAnimation(this, R.anim.vf_scale_in);
		scaleIn.setAnimationListener(expandAnimation);
		scaleOut = AnimationUtils.loadAnimation(this, R.anim.vf_scale_out);
		scaleOut.setAnimationListener(expandAnimation);
		// Runs ExpandRunnable half a second after creation; onDestroy removes it if the screen
		// closes first.
		mHandler.postDelayed(new ExpandRunnable(this), 500L);

		contactMatcher = new ContactMatcher(this);
		sessionHelper = new SessionHelper();
		analyzer = new SessionGrammar(this);
		voiceEngine = new SpeechVoiceEngine(this, new ActivityEngineListener(this));
		voiceEngine.initialize();
	}

	@Override
	public void onClick(final View v) {
		// In state 1 the button cancels. The engine is stopped and onError is raised by hand, so
		// the screen gets the same event as after a recognizer error.
		if (state == 1) {
			voiceEngine.cancel();
			voiceEngine.listener.onError();
		}
		else {
			voiceEngine.startListening();
		}
	}

	final boolean isExpanded() {
		return expanded;
	}

	/** Swaps the listening group and the help group: the content hides, then shows the other. */
	final void toggleExpanded() {
		// The flag flips at once, before the animation, so isExpanded() already reports the new
		// side while the content is still hiding.
		expanded = !expanded;
		final Animation hide = AnimationUtils.loadAnimation(this, R.anim.vf_hide);
		// The listener is given both groups and their container, so it can swap them around the
		// hide animation.
		hide.setAnimationListener(new ExpandTransitionListener(this, helpGroup, speechGroup, contentGroup));
		contentGroup.startAnimation(hide);
	}

	/** Recognises the utterance with the grammar on a background thread. */
	public final void startRecognition(final VoiceRecognizerBase grammar, final ArrayList arguments) {
		// Each call replaces the field with a new thread, so only the latest one is flagged
		// cancelled in onDestroy.
		recognitionThread = new RecognitionThread(this, grammar, arguments);
		recognitionThread.start();
	}

	/** Returns the text to the caller as input. */
	public final void finishWithLocation(final String message) {
		final Intent extra = new Intent();
		extra.putExtra("result", "input");
		extra.putExtra("rawinput", message);
		setResult(RESULT_OK, extra);
		// finish() right after setResult ends the screen with this result, which the caller
		// receives in onActivityResult.
		finish();
	}

	final void showMessage(final String text) {
		// Posted through the handler so this can be called from the recognition thread; the
		// runnable itself runs on the main thread.
		mHandler.post(new ToastRunnable(this, text));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every pending runnable, including an ExpandRunnable that has not run yet.
		mHandler.removeCallbacksAndMessages(null);
		if (recognitionThread != null) {
			// Only sets a flag on the thread; it is neither interrupted nor joined here.
			recognitionThread.canceled = true;
		}
		// cancel() comes before destory(), so any listening in progress stops before the engine is
		// released.
		voiceEngine.cancel();
		voiceEngine.destory();
	}
}
