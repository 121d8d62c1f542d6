/*
 * Translates recognizer callbacks into screen updates on the shared VoiceFunActivity, writing its
 * views, animation and state fields directly. A final result either goes to the activity's
 * analyzer or ends the activity with the text as its result. Each mic image change first stops and
 * clears the running animation, then starts the new drawable if it animates, so micAnimation holds
 * at most one running animation.
 */
package com.oblaren.gfc.VoiceFun;

import com.oblaren.winguo.hybrid4.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

/*
 * Event handlers.
 */
class ActivityEngineListener implements VoiceEngineListener
{
	final VoiceFunActivity activity;
	
	ActivityEngineListener (final VoiceFunActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final String text, final boolean isLast) {
		// With an analyzer, the raw text is stored before analysis so later recognition steps can
		// read it, and the activity stays open.
		if (activity.analyzer != null) {
			activity.rawInput = text;
			activity.analyzer.analyze(text);
			return;
		}
		
		final Intent extra = new Intent();
		extra.putExtra("result", "input");
		extra.putExtra("rawinput", text);
		// The extra "result" marks this as plain input.
		activity.setResult(Activity.RESULT_OK, extra);
		// Views are still reset after finish() because finish only schedules the activity to
		// close.
		activity.finish();
		if (activity.micAnimation != null) {
			activity.micAnimation.stop();
			activity.micAnimation = null;
		}
		activity.micImage.setVisibility(View.VISIBLE);
		activity.listenButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPartialResult(final String text) {
		// Empty or null partial text leaves the screen unchanged.
		if (text == null || text.length() <= 0) {
			return;
		}
		
		activity.hintText.setText(text);
		activity.hintText.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the status text's space in the collapsed layout; GONE drops it when
		// expanded.
		activity.statusText.setVisibility(activity.isExpanded()? View.GONE: View.INVISIBLE);
		activity.micImage.setVisibility(View.INVISIBLE);
		activity.listenButton.setVisibility(View.VISIBLE);
		activity.listenButton.setText(R.string.vf_cancel);
		activity.listenButton.setEnabled(true);
		// State is 1 while partial text is showing; onError sets it back to 0.
		activity.state = 1;
	}
	
	@Override
	public void onError() {
		activity.listenButton.setEnabled(true);
		activity.listenButton.setVisibility(View.VISIBLE);
		activity.micImage.setVisibility(View.VISIBLE);
		activity.statusText.setVisibility(View.VISIBLE);
		activity.statusText.setText(R.string.vf_oblaren_is_busy);
		activity.state = 0;
		activity.listenButton.setText(R.string.vf_listen);
		if (activity.micAnimation != null) {
			activity.micAnimation.stop();
			activity.micAnimation = null;
		}
		activity.micImage.setImageResource(R.drawable.vf_mic_in_0);
		final Drawable d = activity.micImage.getDrawable();
		if (d instanceof AnimationDrawable) {
			activity.micAnimation = (AnimationDrawable)d;
			activity.micAnimation.start();
		}
	}
	
	@Override
	public void onSpeakingChanged(final boolean speaking) {
		// True arrives once the engine is configured and immediately starts listening; false means
		// setup failed, so the screen closes.
		if (speaking) {
			activity.voiceEngine.startListening();
		}
		else {
			Toast.makeText(activity, "Unknow error!", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
	
	@Override
	public void onBeginOfSpeech() {
		activity.speechStarted = true;
		if (activity.micAnimation != null) {
			activity.micAnimation.stop();
			activity.micAnimation = null;
		}
		activity.micImage.setImageResource(R.drawable.vf_mic_leave);
		// The cast assumes vf_mic_leave is an AnimationDrawable; any other drawable type would
		// throw here.
		final AnimationDrawable listeningMicAnimation = (AnimationDrawable)activity.micImage.getDrawable();
		listeningMicAnimation.start();
		activity.micAnimation = listeningMicAnimation;
	}
	
	@Override
	public void onEndOfSpeech() {
		if (activity.micAnimation != null) {
			activity.micAnimation.stop();
			activity.micAnimation = null;
		}
		activity.micImage.setImageResource(R.drawable.vf_mic_in_min);
		final Drawable d = activity.micImage.getDrawable();
		if (d instanceof AnimationDrawable) {
			activity.micAnimation = (AnimationDrawable)d;
			activity.micAnimation.start();
		}
		// The listen button is removed while the spoken text is processed.
		activity.statusText.setText(this.activity.getString(R.string.vf_analyzing));
		activity.listenButton.setVisibility(View.GONE);
	}
	
	@Override
	public void onVolumeChanged(final int volume) {
	}
}
