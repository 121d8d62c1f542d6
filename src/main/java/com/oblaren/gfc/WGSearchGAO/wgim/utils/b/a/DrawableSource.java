package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a;

import android.graphics.drawable.Drawable;

/**
 * The constant values are array indices in StateColors and StateDrawableArray, so each has to stay
 * unique and below STATE_COUNT.
 */
public abstract class DrawableSource
{
	// Idle state, set while the item is not enabled.
	public static final int	IDLE				= 0;

	// Pressed state.
	public static final int	PRESSED_DESELECTED 	= 2;

	// Focused state.
	public static final int	FOCUSED				= 3;

	// Normal state, not selected.
	public static final int	IDLE_DESELECTED		= 1;

	// Normal state, selected.
	public static final int	IDLE_SELECTED		= 4;

	// Pressed selected.
	public static final int	PRESSED_SELECTED	= 5;

	public static final int	STATE_COUNT			= 6;

	public abstract Drawable getDrawable(int state);

	/**
	 * Scans states in numeric order starting at IDLE and returns null only when every state has no
	 * drawable.
	 */
	public final Drawable getFirstDrawable()
	{
		Drawable drawable = null;
		for (int i = 0; i < STATE_COUNT; ++i)
		{
			drawable = getDrawable(i);
			if (drawable != null)
			{
				break;
			}
		}
		return drawable;
	}
}
