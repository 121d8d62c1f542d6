/*
 * Draws up to five time images in a row at the view's full height, each scaled to keep its aspect
 * ratio and placed right after the previous one. setDrawables stores the parts and requests a
 * redraw, while clearDrawables only drops the references. A null part is skipped without leaving a
 * gap, because the next part shifts by the last width actually drawn.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class LockTimeView extends View {
    private Drawable timePart1Drawable;
    private Drawable timePart2Drawable;
    private Drawable timePart3Drawable;
    private Drawable timePart4Drawable;
    private Drawable timePart5Drawable;

    public LockTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(Drawable drawable1, Drawable drawable2,
            Drawable drawable3, Drawable drawable4, Drawable drawable5) {
        timePart1Drawable = drawable1;
        timePart2Drawable = drawable2;
        timePart3Drawable = drawable3;
        timePart4Drawable = drawable4;
        timePart5Drawable = drawable5;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas == null) {
            return;
        }

        final int height = this.getHeight();
        // With zero height every part would get zero-sized bounds, so drawing stops early.
        if (height == 0) {
            return;
        }

        int width = 0;

        if (timePart1Drawable != null) {
            // Width scales with height by the image's own ratio: a 60x100 image in a view 200
            // pixels tall gets 1.0*200*60/100 = 120 pixels. The 1.0f factor makes the math float,
            // so the division does not truncate early.
            width = (int) (1.0f * height * timePart1Drawable.getMinimumWidth() / timePart1Drawable.
                    getMinimumHeight());
            timePart1Drawable.setBounds(0, 0, width, height);
            timePart1Drawable.draw(canvas);
        }
        if (timePart2Drawable != null) {
            // Shifts the canvas by the width of the last part drawn, so each part's bounds start
            // at zero. The shifts add up, placing this part after all earlier ones.
            canvas.translate(width, 0);
            width = (int) (1.0f * height * timePart2Drawable.getMinimumWidth() / timePart2Drawable.
                    getMinimumHeight());
            timePart2Drawable.setBounds(0, 0, width, height);
            timePart2Drawable.draw(canvas);
        }
        if (timePart3Drawable != null) {
            canvas.translate(width, 0);
            width = (int) (1.0f * height * timePart3Drawable.getMinimumWidth() / timePart3Drawable.
                    getMinimumHeight());
            timePart3Drawable.setBounds(0, 0, width, height);
            timePart3Drawable.draw(canvas);
        }
        if (timePart4Drawable != null) {
            canvas.translate(width, 0);
            width = (int) (1.0f * height * timePart4Drawable.getMinimumWidth() / timePart4Drawable.
                    getMinimumHeight());
            timePart4Drawable.setBounds(0, 0, width, height);
            timePart4Drawable.draw(canvas);
        }
        if (timePart5Drawable != null) {
            canvas.translate(width, 0);
            width = (int) (1.0f * height * timePart5Drawable.getMinimumWidth() / timePart5Drawable.
                    getMinimumHeight());
            timePart5Drawable.setBounds(0, 0, width, height);
            timePart5Drawable.draw(canvas);
        }
    }

    /**
     * Does not call invalidate, so the last drawn frame stays until the view redraws for another
     * reason.
     */
    public void clearDrawables() {
        timePart1Drawable = null;
        timePart2Drawable = null;
        timePart3Drawable = null;
        timePart4Drawable = null;
        timePart5Drawable = null;
    }
}
