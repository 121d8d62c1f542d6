/*
 * Square color tile in a palette. Each draw fills the canvas with the tile's color, then erases it
 * where baseBitmap is opaque (DST_OUT) and draws overlayBitmap on top. Light gray is then filled
 * in behind whatever is still transparent, and selectedBitmap is drawn over it all when the tile
 * is selected. All three bitmaps are scaled to the view by one matrix built at the first draw.
 * setBitmaps must be called before that first draw, since the matrix is computed from baseBitmap's
 * size. Only the one-argument constructor creates maskPaint and turns drawing on.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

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

/**
 * 颜色选择器方块
 */
public class HwSetupColorPiece extends ImageView {
    private Bitmap baseBitmap;
    private Bitmap overlayBitmap;
    private Bitmap selectedBitmap;
    private int backgroundColor = 0xffeeeeee;

    private int color; // 该颜色块所表示的颜色

    private Matrix mMatrix;
    private Paint maskPaint;

    private boolean selected = false;

    public HwSetupColorPiece(Context c) {
        this(c, null);
        setWillNotDraw(false);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

    }

    public HwSetupColorPiece(Context c, AttributeSet s) {
        super(c, s);
    }

    public void setBitmaps(Bitmap b, Bitmap b2, Bitmap b3) {
        baseBitmap = b;
        overlayBitmap = b2;
        selectedBitmap = b3;
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built once from the measured size. A 120px view over a 60px bitmap scales by 2, and
        // later size changes do not rescale.
        if (mMatrix == null) {
            mMatrix = new Matrix();

            mMatrix.setScale((float) getMeasuredWidth() / baseBitmap.getWidth(),
                    (float) getMeasuredHeight() / baseBitmap.getHeight());
        }
        // 遮罩
        canvas.drawColor(color);
        if (baseBitmap != null && !baseBitmap.isRecycled() && overlayBitmap != null
                && !overlayBitmap.isRecycled() && selectedBitmap != null
                && !selectedBitmap.isRecycled()) {
            // DST_OUT removes the already-drawn color wherever baseBitmap has alpha, cutting its
            // shape out of the fill.
            canvas.drawBitmap(baseBitmap, mMatrix, maskPaint);
            canvas.drawBitmap(overlayBitmap, mMatrix, null);

            // 背景
            canvas.drawColor(backgroundColor,
                    PorterDuff.Mode.DST_OVER);

            // 覆盖
            if (selected) {
                canvas.drawBitmap(selectedBitmap, mMatrix, null);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        // Uses the width for both sides, so the tile is always square and the height spec is
        // ignored.
        setMeasuredDimension(w, w);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSelete(boolean b) {
        // Invalidates so the check mark appears or disappears at once; setColor does not redraw.
        selected = b;
        invalidate();
    }
}
