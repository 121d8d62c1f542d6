/*
 * A non-cancelable dialog fragment that shows a title from its arguments and a line of text with a
 * percentage. The detached flag is set by the attach and detach callbacks. setProgress checks it
 * and skips updates while no activity is attached, because getResources needs one.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

public class ProgressDialogFragment extends DialogFragment {

	/**
	 * Starts as true, so setProgress called before onAttach does nothing.
	 */
	private boolean detached = true;

	private TextView progressText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		detached = false;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Requires arguments containing a title key; if no arguments were set, getArguments
		// returns null and this line throws.
		String title = getArguments().getString("title");
		String content = getResources().getString(R.string.home_loading_v4,
				"0%");
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		progressText = (TextView) inflater.inflate(R.layout.text, null);
		progressText.setText(content);
		Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title)
				.setView(progressText).create();
		// Neither the back key nor outside touches close the dialog, so it stays until code
		// dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public void onDetach() {
		detached = true;
		super.onDetach();
	}

	public void setProgress(int progress) {
		if (isDetachedState()) {
			return;
		}

		// Only values strictly between 0 and 100 update the text; for example, 45 formats as 45%,
		// while 0, 100 and out-of-range values leave the text unchanged.
		if (progress > 0 && progress < 100) {
			String content = getResources().getString(R.string.home_loading_v4,
					progress + "%");
			progressText.setText(content);
		}
	}

	public boolean isDetachedState() {
		return detached;
	}
}
