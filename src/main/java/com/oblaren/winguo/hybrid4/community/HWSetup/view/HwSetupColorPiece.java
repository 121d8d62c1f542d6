/*
 * Square color swatch. It fills itself with its color, cuts the base bitmap's shape out of that
 * fill and draws the mask on top. It then puts backgroundColor behind whatever is still
 * transparent and adds the selected overlay when selected. The three bitmaps come from setBitmaps
 * and are scaled to the view's size by a matrix built on first draw.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HwSetupColorPiece extends ImageView {
	public HwSetupColorPiece(Context paramContext) {
		this(paramContext, null);

		setWillNotDraw(false);

		// DST_OUT removes already drawn pixels wherever the source bitmap is opaque, so the base
		// bitmap punches its shape out of the color fill.
		this.maskPaint = new Paint();
		this.maskPaint.setAntiAlias(true);
		this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	public HwSetupColorPiece(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	private int backgroundColor = -1;
	private Bitmap baseBitmap;
	private int color;
	private Bitmap maskBitmap;
	private Paint maskPaint;
	private Matrix mMatrix;
	private boolean selected = false;
	private Bitmap selectedBitmap;

	public void setBitmaps(Bitmap paramBitmap1, Bitmap paramBitmap2, Bitmap paramBitmap3) {
		this.baseBitmap = paramBitmap1;
		this.maskBitmap = paramBitmap2;
		this.selectedBitmap = paramBitmap3;
	}

	public int getColor() {
		return this.color;
	}

	protected void onDraw(Canvas paramCanvas) {
		// Built once, from the size at the first draw; a later size change keeps the first scale.
		if (this.mMatrix == null) {
			this.mMatrix = new Matrix();

			this.mMatrix.setScale((float)getMeasuredWidth() / (float)this.baseBitmap.getWidth(),(float) getMeasuredHeight() / (float)this.baseBitmap.getHeight());
		}
		// The plain color fill is drawn even when the bitmaps are missing or recycled; only the
		// layered drawing below needs all three.
		paramCanvas.drawColor(this.color);

		if (this.baseBitmap != null && !this.baseBitmap.isRecycled() && this.maskBitmap != null && !this.maskBitmap.isRecycled() && this.selectedBitmap != null && !this.selectedBitmap.isRecycled()) {
			paramCanvas.drawBitmap(this.baseBitmap, this.mMatrix, this.maskPaint);
			paramCanvas.drawBitmap(this.maskBitmap, this.mMatrix, null);
			// DST_OVER paints behind existing pixels, filling only the areas left transparent by
			// the cut-out.
			paramCanvas.drawColor(this.backgroundColor, PorterDuff.Mode.DST_OVER);
			if (this.selected) {
				paramCanvas.drawBitmap(this.selectedBitmap, this.mMatrix, null);
			}
		}
	}

	protected void onMeasure(int paramInt1, int paramInt2) {
		// Height is forced to the width, keeping the piece square.
		int i = MeasureSpec.getSize(paramInt1);
		this.setMeasuredDimension(i, i);
	}

	/**
	 * Unlike setSelete, this does not invalidate; the new color shows on the next draw.
	 */
	public void setColor(int paramInt) {
		this.color = paramInt;
	}

	public void setSelete(boolean paramBoolean) {
		this.selected = paramBoolean;
		invalidate();
	}
}
