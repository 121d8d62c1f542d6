package com.oblaren.winguo.hybrid4.community.settings.IconPrev;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One icon size of the preview. The sizes not selected are drawn under a translucent cover.
 */
public class CoverView extends View {
	private final Paint coverPaint = new Paint();
	private boolean drawCover = true;

	public CoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The colour is ARGB: alpha 0x99 (153 of 255) over black, so the icon shows through
		// dimmed.
		coverPaint.setColor(0x99000000);
	}

	public void setIsDrawCover(boolean drawCover) {
		this.drawCover = drawCover;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawCover) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
		}
	}
}
