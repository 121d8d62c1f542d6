/*
 * TextKey with horizontal and vertical span counts that are fixed at construction and carried over
 * by the copy constructor.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;

public abstract class SizedItem extends TextKey
{
	private final int	spanX, spanY;

	public SizedItem(DrawableSource drawableSource, SizedItem parent, int hSpan, int vSpan)
	{
		super(drawableSource, parent);

		spanX = hSpan;
		spanY = vSpan;
	}

	protected SizedItem(SizedItem sizedItem)
	{
		super(sizedItem);
		
		spanX = sizedItem.spanX;
		spanY = sizedItem.spanY;
	}
}
