/*
 * Shows a warning dialog whose title, message and caption are looked up by resource name, using
 * the launcher reached through its HandwritingCallback owner. The callback posts this task to the
 * serial bus on reset.
 */
package com.oblaren.winguo.hybrid4;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.winguo.hybrid4.utils.SimpleWarningDialog;

class WarningDialogTask implements Runnable {

	final HandwritingCallback owner;

	WarningDialogTask(HandwritingCallback host) {
		owner = host;
	}

	@Override
	public final void run() {
		final Launcher launcher = owner.launcher;

		final String title = ResourceUtils.getString3(launcher,
				"hybrid4_warning_dlg_title");
		final String message = ResourceUtils.getString3(launcher,
				"hybrid4_warning_dlg_msg_init_hw_failed");
		final String caption = ResourceUtils.getString3(launcher,
				"hybrid4_warning_dlg_caption");
		SimpleWarningDialog.show(title, message, caption, owner.launcher);
	}

}
