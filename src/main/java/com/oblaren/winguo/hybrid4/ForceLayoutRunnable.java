package com.oblaren.winguo.hybrid4;

/**
 * Posts a forced layout of the launcher's theme engine.
 */
class ForceLayoutRunnable implements Runnable
{
	final Launcher launcher;

	ForceLayoutRunnable(Launcher launcher)
	{
		this.launcher = launcher;
	}

	public
	void run()
	{
		launcher.themeEngine.forceLayout();
	}
}
