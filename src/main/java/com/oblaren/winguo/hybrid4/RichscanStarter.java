/*
 * Opens the RichscanAcitivity screen from the launcher when run; it holds only the launcher
 * reference.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Intent;

import com.oblaren.winguo.hybrid4.lifeplatform.RichscanAcitivity;

class RichscanStarter implements Runnable {

	final Launcher launcher;

	RichscanStarter(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		final Intent intent = new Intent(launcher, RichscanAcitivity.class);
		launcher.startActivity(intent);
	}

}
