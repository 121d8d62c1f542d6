/*
 * Holds the geometry of one icon in its area: set stores the size and position, builds iconRect
 * from them and builds clipRect by growing that square by up to ten percent, capped at areaWidth.
 * The fields are public, so writing them directly leaves both rects stale until set runs again.
 */
package com.oblaren.launchersupport.utils;

import android.graphics.Rect;

public final class IconLayout {
	public int areaWidth;
	public int areaHeight;

	public int iconSize;
	public int iconTop;
	public int iconLeft;

	public int extra;

	public final Rect iconRect = new Rect();
	public final Rect clipRect = new Rect();

	public final void set(final int areaWidth, final int areaHeight,
			final int iconSize, final int iconTop, final int iconLeft,
			final int extra) {
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;
		this.iconSize = iconSize;
		this.iconTop = iconTop;
		this.iconLeft = iconLeft;
		this.extra = extra;

		iconRect.set(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);

		{
			int border = this.areaWidth;

			final int temp = (int) (1.1 * this.iconSize);
			if (temp > border) {
				// Just ignore this condition.
			} else {
				border = temp;
			}
			// The growth is split unevenly, with any odd pixel going right and down; for example
			// iconSize 95 with a wide area gives border 104, inset1 4 and inset2 5.
			int inset1 = (border - this.iconSize) / 2;
			int inset2 = border - this.iconSize - inset1;
			clipRect.set(iconRect.left - inset1, iconRect.top - inset1,
					iconRect.right + inset2, iconRect.bottom + inset2);
		}
	}
}
