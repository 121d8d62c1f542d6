package com.oblaren.winguo.hybrid4.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A warning with a title, a message and one button that closes it.
 */
public final class SimpleWarningDialog {

	AlertDialog dialog;

	public static void show(String title, String message, String caption, Context context) {
		final SimpleWarningDialog warning = new SimpleWarningDialog();
		// dialog is assigned once show() returns, so it is null only while show() runs.
		warning.dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(caption, new WarningDialogClickListener(warning)).show();
	}
}
