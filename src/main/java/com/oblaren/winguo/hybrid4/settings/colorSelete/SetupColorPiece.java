/*
 * Draws a square color swatch: its color fills the view, then, when all three bitmaps are set and
 * not recycled, the base bitmap erases the swatch where it is opaque, the overlay is drawn on top,
 * overlayColor fills whatever is left transparent, and the selected bitmap is added while
 * selected.
 */
package com.oblaren.winguo.hybrid4.settings.colorSelete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SetupColorPiece extends ImageView {

	private Paint maskPaint;
	private Bitmap baseBitmap;
	private Bitmap overlayBitmap;
	private Bitmap selectedBitmap;
	private int color;
	private int overlayColor = 0xFFEEEEEE;
	private boolean selected = false;
	private Matrix mMatrix;

	/**
	 * Pieces built in code use this constructor, which also turns drawing on and prepares the
	 * DST_OUT mask paint.
	 */
	public SetupColorPiece(Context context) {
		this(context, null);
		setWillNotDraw(false);
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	public SetupColorPiece(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmaps(Bitmap bit, Bitmap over, Bitmap sel) {
		baseBitmap = bit;
		overlayBitmap = over;
		selectedBitmap = sel;

	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return this.color;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The scale is fixed on the first draw from the measured size against the base bitmap's
		// size.
		if (mMatrix == null) {
			mMatrix = new Matrix();
			mMatrix.setScale((float) getMeasuredWidth() / baseBitmap.getWidth(), (float) getMeasuredHeight()
					/ baseBitmap.getHeight());
		}

		canvas.drawColor(color);
		if (baseBitmap != null && !baseBitmap.isRecycled() && overlayBitmap != null && !overlayBitmap.isRecycled()
				 && selectedBitmap != null && !selectedBitmap.isRecycled()) {
			canvas.drawBitmap(baseBitmap, mMatrix, maskPaint);
			canvas.drawBitmap(overlayBitmap, mMatrix, null);
			canvas.drawColor(overlayColor, PorterDuff.Mode.DST_OVER);
			if (selected) {
				canvas.drawBitmap(selectedBitmap, mMatrix, null);
			}
		}
	}

	public void setSelete(boolean isSelete) {
		this.selected = isSelete;
		invalidate();
	}

	@Override
	protected void 
	onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height copies the width, so the piece is always square.
		int size = View.MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(size,size);
	}
}
