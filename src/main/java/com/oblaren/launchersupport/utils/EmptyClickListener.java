/*
 * Button listener with an empty body; the dialog button using it just closes the dialog.
 */
package com.oblaren.launchersupport.utils;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
