package com.oblaren.winguo.hybrid4;

/**
 * Posts a forced layout of the launcher's handwriting support.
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
		launcher.handwritingSupport.forceLayout();
	}
}
