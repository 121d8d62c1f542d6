/*
 * Dismisses the chooser held by its ResolverLayoutListener, which posts this runnable 500 ms after
 * layout.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

class DismissRunnable implements Runnable
{
	final ResolverLayoutListener outer;

	DismissRunnable(final ResolverLayoutListener outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{
		outer.activity.dismiss();
	}
}
