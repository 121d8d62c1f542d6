/*
 * Centres a text view's left compound drawable and its text together as one block. Before normal
 * drawing, onDraw shifts the canvas right by half the width left over after the text, the drawable
 * padding and the drawable's intrinsic width.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterTextView extends TextView {
	public CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable [] drawables = this.getCompoundDrawables();
		if( drawables != null ) {
			Drawable left = drawables[0];
			if( left != null ) {
				CharSequence charseq = this.getText();
				Paint p = this.getPaint();
				float text_w = p.measureText(charseq.toString());
				int padding = this.getCompoundDrawablePadding();
				float whole_w = text_w + padding + left.getIntrinsicWidth();
				// Example: view width 300, text 100, padding 10 and drawable 40 give a block of
				// 150 and a shift of 75; content wider than the view gives a negative shift.
				float translateX = (this.getWidth()-whole_w)/2;
				canvas.translate(translateX, 0);
			}
		}
		super.onDraw(canvas);
	}
}
