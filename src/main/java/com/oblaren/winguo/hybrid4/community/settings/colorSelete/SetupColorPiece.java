/*
 * Square swatch view that paints its color through a mask. The color fills the canvas, the mask's
 * opaque parts are cut out, the overlay is drawn on top, and the border color fills behind
 * whatever became transparent. The selection bitmap is added last when the piece is selected. All
 * three bitmaps are scaled to the view with one matrix.
 */
package com.oblaren.winguo.hybrid4.community.settings.colorSelete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SetupColorPiece extends ImageView {
	private int color;
	private Paint maskPaint;
	private Matrix mMatrix;
	private Bitmap maskBitmap, overlayBitmap, selectedBitmap;
	private boolean selected;
	private int borderColor = Color.WHITE;

	public SetupColorPiece(Context context) {
		this(context, null);
		selected = false;
		// Makes sure onDraw runs for this custom drawing.
		setWillNotDraw(false);
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		// DST_OUT keeps the destination only where the mask is transparent, so drawing the mask
		// cuts holes in the color.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	public SetupColorPiece(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmaps(Bitmap maskBitmap, Bitmap overlayBitmap,
			Bitmap selectedBitmap) {
		this.maskBitmap = maskBitmap;
		this.overlayBitmap = overlayBitmap;
		this.selectedBitmap = selectedBitmap;
	}

	public int getColor() {
		return this.color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The scale is computed once, from the first measured size and the mask size, and reused
		// afterwards.
		if (mMatrix == null) {
			mMatrix = new Matrix();
			float x = (float) getMeasuredWidth() / maskBitmap.getWidth();
			float y = (float) getMeasuredHeight() / maskBitmap.getHeight();
			mMatrix.setScale(x, y);
		}
		canvas.drawColor(this.color);
		if (maskBitmap != null && maskBitmap.isRecycled() != true
				&& overlayBitmap != null && overlayBitmap.isRecycled() != true
				&& selectedBitmap != null && selectedBitmap.isRecycled() != true) {
			canvas.drawBitmap(this.maskBitmap, mMatrix, maskPaint);
			canvas.drawBitmap(this.overlayBitmap, mMatrix, null);
			canvas.drawColor(this.borderColor, PorterDuff.Mode.DST_OVER);
			if (this.selected) {
				canvas.drawBitmap(this.selectedBitmap, mMatrix, null);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		// The height is forced to the width so each grid cell is square.
		setMeasuredDimension(w, w);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setSelete(boolean seleted) {
		this.selected = seleted;
		// Redraws at once so the selection bitmap appears or disappears.
		invalidate();
	}
}
