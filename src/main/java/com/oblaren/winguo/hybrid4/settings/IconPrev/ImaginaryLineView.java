/*
 * Draws one horizontal dashed line of 3-pixel black strokes at y 1, where dashes and gaps are each
 * three times the aphla dimension long.
 */
package com.oblaren.winguo.hybrid4.settings.IconPrev;

import android.content.Context;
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

		setWillNotDraw(false);
		setBackgroundColor(Color.TRANSPARENT);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);           
		linePaint.setStrokeWidth(3);
		linePaint.setColor(Color.BLACK);

		lineSpacing = (int)(getResources().getDimension(R.dimen.aphla) * 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getMeasuredWidth();

		// Steps by two so only even segments are drawn; width 100 with spacing 9 gives dashes at
		// 0-9, 18-27 and so on up to 90-99.
		for(int i = 0;i < width/lineSpacing ;i+=2){

			canvas.drawLine(i*lineSpacing,
					1,
					(i+1)*lineSpacing,
					1, 
					linePaint);
		}

	}


}
