package com.oblaren.gfc.VoiceFun;

import com.oblaren.gfc.VoiceFun.callback.ResultListener;
import com.oblaren.gfc.VoiceFun.grammar.RecognitionSession;
import com.oblaren.winguo.hybrid4.R;

/**
 * Carries a contact command on: says when the utterance names no contact, then starts the
 * command's scene either way.
 */
class ContactMatcher implements ResultListener {
	final VoiceFunActivity activity;

	ContactMatcher(final VoiceFunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final RecognitionSession session, final Object result, final String message) {
		if (result == null) {
			// A null result means no contact matched. The status is shown and the null result is
			// still dispatched.
			session.onStatus(activity.getString(R.string.vf_no_contact));
		}
		session.dispatchResult(result, message);
	}
}
