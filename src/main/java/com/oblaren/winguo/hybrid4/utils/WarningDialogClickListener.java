/*
 * A dialog click listener that holds a SimpleWarningDialog reference and does nothing when a
 * button is clicked.
 */
package com.oblaren.winguo.hybrid4.utils;

import android.content.DialogInterface;

class WarningDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	final SimpleWarningDialog dialog;

	WarningDialogClickListener(SimpleWarningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	}
}
