package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The circle the knob of CrossLockView can be dragged in, drawn from the first press on.
 */
class GuideView extends View {
    final CrossLockView lockView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shown = false;

    GuideView(CrossLockView parent, Context context) {
        super(context);
        lockView = parent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x80ffffff);
    }

    void showGuide() {
        shown = true;
        // The parent is invalidated rather than this view, because the circle is placed by the
        // parent's size and centre.
        lockView.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown) {
            // The stroke is a tenth of the knob width.
            paint.setStrokeWidth(lockView.knobWidth / 10f);
            // This keeps the whole knob inside the smaller side: a 400 by 600 view with a 100 px
            // knob gives a radius of 150.
            float radius = (Math.min(lockView.getWidth(), lockView.getHeight()) - lockView.knobWidth) / 2f;
            canvas.drawCircle(lockView.centerX, lockView.centerY, radius, paint);
        }
    }
}
