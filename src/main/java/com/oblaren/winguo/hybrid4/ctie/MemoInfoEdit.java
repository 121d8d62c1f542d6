/*
 * Multi-line text field that draws a ruled line under each text line and keeps drawing lines at
 * the same spacing down to the bottom, so it looks like lined paper. The line image is tiled
 * across the field's width once and then reused on every draw.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.oblaren.winguo.hybrid4.R;

public class MemoInfoEdit extends EditText {

	private Rect bounds;
	private Paint paint;;
	private Bitmap lineBitmap;

	public MemoInfoEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		bounds = new Rect();
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	/**
	 * Tiles the drawable horizontally into a bitmap exactly measuredWidth wide, using ceiling
	 * division: width 100 with a 30-pixel tile gives (100+29)/30 = 4 copies, and the last copy is
	 * clipped. The drawable must be a BitmapDrawable.
	 */
	public Bitmap createTiledBitmap(int measuredWidth, int resId) {
		Bitmap bitmap = ((BitmapDrawable) getContext().getResources()
				.getDrawable(resId)).getBitmap();
		int tileCount = (measuredWidth + bitmap.getWidth() - 1)
				/ bitmap.getWidth();
		Bitmap tiledBitmap = Bitmap.createBitmap(measuredWidth,
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tiledBitmap);
		for (int i = 0; i < tileCount; ++i) {
			canvas.drawBitmap(bitmap, i * bitmap.getWidth(), 0, null);
		}
		return tiledBitmap;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Built lazily on the first draw, once the width is known; it is not rebuilt if the width
		// changes later.
		if (lineBitmap == null) {
			lineBitmap = createTiledBitmap(getMeasuredWidth(),
					R.drawable.hybrid4_widget_memo_line);
		}
		final int count = getLineCount();
		final Rect r = bounds;
		int baseline = 0;

		for (int i = 0; i < count; i++) {
			baseline = getLineBounds(i, r);
			// getLineBounds returns the line's baseline, and the rule is drawn 4 pixels below it.
			canvas.drawBitmap(lineBitmap, r.left, baseline + 4, paint);
		}

		// Ensure the lines fill whole content
		int lh = getLineHeight();
		// Fills the remaining height. With height 300, a last baseline of 100 and padding of 10 at
		// top and bottom, 180 is left; with line height 40, four more rules are drawn, each 40
		// apart.
		int blankSpace = getHeight() - baseline - getPaddingTop()
				- getPaddingBottom();
		int blankLineCnt = blankSpace / lh;
		for (int i = 0; i < blankLineCnt; i++) {
			baseline += lh;

			canvas.drawBitmap(lineBitmap, r.left, baseline + 4, paint);
		}
	}

}
