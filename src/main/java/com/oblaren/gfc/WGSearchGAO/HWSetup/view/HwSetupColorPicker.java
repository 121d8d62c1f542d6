/*
 * A circular color picker: a ring stroked with a sweep gradient through mColors, with a filled
 * disc in the middle showing the current color. Both draw around the view centre. A touch outside
 * the disc maps its angle to a position along mColors and interpolates a color into the disc's
 * paint. A touch that starts inside the disc only tracks the press: a halo is drawn, opaque while
 * the finger stays inside and half transparent once it leaves. getColor and setColor both go
 * through the disc paint tPaint, so the disc always shows the value getColor returns.
 */
package com.oblaren.gfc.WGSearchGAO.HWSetup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.oblaren.winguo.hybrid4.R;

/**
 * 颜色选择器画板
 */
public final class HwSetupColorPicker extends View {
    private Paint mPaint, tPaint;
    private final int[] mColors = new int[] { 0xFFFF0000, 0xFFFF00FF,
            0xFF0000FF, 0xFF000000, 0xFFFFFFFF, 0xFF00FFFF, 0xFF00FF00,
            0xFFFFFF00, 0xFFFF0000 };
    /**
     * These are static, so every instance shares the radius and ring width loaded by the most
     * recent constructor; the constructor replaces these defaults with dimension resources.
     */
    private static int r = 180;
    private static int rr = 180;
    private static int t = 64;

    private boolean mTrackingCenter;
    private boolean mHighlightCenter;

    public HwSetupColorPicker(Context c, AttributeSet s) {
        super(c, s);
        // The gradient is centred at (0,0) because onDraw moves the origin to the view centre. Its
        // sweep starts at the positive x-axis and turns the same way atan2 does in screen
        // coordinates, so the touch angle lines up with the colors drawn.
        SweepGradient s2 = new SweepGradient(0, 0, mColors, null);

        r = rr = (int) getResources().getDimension(R.dimen.hwsetup_colorpicker_radius);
        t = (int) getResources().getDimension(R.dimen.hwsetup_colorpicker_ring_width);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setShader(s2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(t);
        mPaint.setColor(0xFF0000FF);
        mPaint.setSubpixelText(true);
        mPaint.setAntiAlias(true);

        tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint.setSubpixelText(true);
        tPaint.setAntiAlias(true);
    }

    /**
     * Linear blend rounded to an int: s=0, d=255, p=0.5 gives 0 + round(127.5) = 128.
     */
    private int ave(int s, int d, float p) {
        return s + Math.round(p * (d - s));
    }

    private int interpColor(int[] colors, float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        // Scales unit onto the gaps between the 9 colors. For unit 0.3, p = 2.4, so i = 2 and the
        // fraction is 0.4. That blends 0xFF0000FF toward 0xFF000000, and blue becomes 255 +
        // round(0.4 * -255) = 153.
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        // now p is just the fractional part [0...1] and i is the index
        int c0 = colors[i];
        // i + 1 stays in range because unit is below 1 here, which keeps i at most length - 2.
        int c1 = colors[i + 1];
        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        // This local r shadows the static radius r for the rest of the method.
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    public int getColor() {
        return tPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the ring's outer edge sits at radius r; with r=180
        // and t=64, r2 is 148 and the ring spans 116 to 180.
        float r2 = r - mPaint.getStrokeWidth() * 0.5f;

        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        canvas.drawOval(new RectF(-r2, -r2, r2, r2), mPaint);

        // The centre disc's radius equals the ring width t, which is also the hit radius used in
        // onTouchEvent.
        canvas.drawCircle(0, 0, t, tPaint);

        // setAlpha changes the paint color itself, so the color is saved in c and restored
        // afterwards, leaving getColor unaffected by the halo.
        if (mTrackingCenter) {
            int c = tPaint.getColor();
            tPaint.setStyle(Paint.Style.STROKE);

            if (mHighlightCenter) {
                tPaint.setAlpha(0xFF);
            } else {
                tPaint.setAlpha(0x80);
            }
            // tPaint's stroke width is never set, so it keeps Paint's default of 0 and the halo is
            // a hairline at radius t.
            canvas.drawCircle(0, 0, t + tPaint.getStrokeWidth(), tPaint);

            tPaint.setStyle(Paint.Style.FILL);
            tPaint.setColor(c);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touch coordinates are taken from the view centre, the same origin onDraw translates to.
        float x = event.getX() - getMeasuredWidth() / 2;
        float y = event.getY() - getMeasuredHeight() / 2;
        boolean inCenter = Math.sqrt(x * x + y * y) <= t;
        // getAction is compared without masking, so pointer-down and pointer-up events for extra
        // fingers fall into default and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTrackingCenter = inCenter;
                if (inCenter) {
                    mHighlightCenter = true;
                    invalidate();
                    break;
                }
                // a touch on the ring picks a color right away

            case MotionEvent.ACTION_MOVE:
                // Any point outside the disc picks a color, whether it is on the ring or beyond
                // it, because no outer radius is checked.
                if (mTrackingCenter) {
                    if (mHighlightCenter != inCenter) {
                        mHighlightCenter = inCenter;
                        invalidate();
                    }
                } else {

                    float angle = (float) Math.atan2(y, x);
                    // need to turn angle [-PI ... PI] into unit [0....1]

                    float unit = angle / 6.283185f;
                    // Example: a touch straight above the centre gives angle -PI/2, so unit is
                    // -0.25 and becomes 0.75.
                    if (unit < 0) {
                        unit += 1;
                    }
                    tPaint.setColor(interpColor(mColors, unit));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting after a centre press only removes the halo; the picked color does not
                // change.
                if (mTrackingCenter) {
                    mTrackingCenter = false; // so we draw w/o halo
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }

    public void setColor(int color) {
        tPaint.setColor(color);
    }
}
