/*
 * Cancel listener with an empty body, given to the download dialog.
 */
package com.oblaren.launchersupport.utils;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
