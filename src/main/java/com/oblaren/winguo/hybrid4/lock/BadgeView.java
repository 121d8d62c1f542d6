/*
 * Draws a count as white text centered on a filled red circle that is always 20 dp square,
 * converted through the parent CrossLockView; setText stores the number and redraws.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A count in a red circle at the corner of a CrossLockView target.
 */
class BadgeView extends View {
    final CrossLockView lockView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until setText is called, so only the circle is drawn.
     */
    private String text = "";

    BadgeView(CrossLockView parent, Context context) {
        super(context);
        lockView = parent;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setText(int count) {
        text = String.valueOf(count);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = lockView.dpToPx(getContext(), 20);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text size equals the radius. Subtracting half of ascent plus descent centers the
        // glyphs vertically: for example, an ascent of -8 and a descent of 2 move the baseline 3
        // px below the center.
        float radius = getWidth() / 2f;
        paint.setColor(0xffe53935);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius);
        canvas.drawText(text, radius, radius - (paint.ascent() + paint.descent()) / 2f, paint);
    }
}
