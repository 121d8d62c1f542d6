package com.oblaren.winguo.hybrid4;

import android.widget.FrameLayout;

/**
 * Frame layout params that carry the drag view's absolute x and y; pinned starts false.
 */
public class DragLayoutParams extends FrameLayout.LayoutParams
{
	public boolean pinned;
	public int x;
	public int y;

	public DragLayoutParams(int paramInt1, int paramInt2)
	{
		super(paramInt1, paramInt2);
		this.pinned = false;
	}
}
