/*
 * Draws a dashed horizontal line at y = 1, with dashes and gaps each three times
 * R.dimen.line_height long.
 */
package com.oblaren.winguo.hybrid4.community.settings.IconPrev;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oblaren.winguo.hybrid4.R;

public class ImaginaryLineView extends View {

	private Paint linePaint;
	private int lineSpacing = 3;

	public ImaginaryLineView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setWillNotDraw(false);
		this.setBackgroundColor(0);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(3);
		linePaint.setColor(Color.BLACK);

		final Resources resources = getResources();
		lineSpacing = (int) (resources.getDimension(R.dimen.line_height) * 3.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Dashes sit on even slots: width 100 and spacing 9 give 11 slots, with dashes at 0-9,
		// 18-27, ... 90-99.
		int number = getMeasuredWidth() / lineSpacing;

		for(int i = 0; i < number; i += 2) {
			int startX = i * lineSpacing;
			int stopX = startX + lineSpacing;

			canvas.drawLine(startX, 1, stopX, 1, linePaint);
		}
	}

}
