/*
 * A handler built with the no-argument constructor, so it runs on the looper of the thread that
 * created it and applies scan messages to the activity's views. Message 2 removes dialog 4, and
 * message 1 shows the title and a coloured progress text.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.oblaren.winguo.hybrid4.R;

final class FontSettingsHandler extends Handler {
	final FontSettingsActivity activity;

	FontSettingsHandler(FontSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.removeDialog(4);
		} else if (msg.what == 1 && activity.progressText != null) {
			activity.titleText.setText((String) msg.obj);

			int progress = msg.arg1;

			// Rebuilds the progress text only when the number differs from lastProgress, so
			// repeated equal values cost nothing.
			if (progress != activity.lastProgress) {
				String text = activity.getString(R.string.font_downloading, "" + progress);
				SpannableStringBuilder spannable = new SpannableStringBuilder(text);
				// The colour span runs from spanStart to spanEndOffset characters before the end.
				// For example, with spanStart 5 and spanEndOffset 1 on a 10-character text it
				// covers characters 5 to 8.
				spannable.setSpan(new ForegroundColorSpan(-16776961),
						activity.spanStart, text.length() - activity.spanEndOffset,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				activity.progressText.setText(spannable);
				activity.lastProgress = progress;
			}
		}
	}
}
