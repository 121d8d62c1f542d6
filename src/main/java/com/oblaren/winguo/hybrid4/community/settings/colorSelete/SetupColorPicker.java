/*
 * Draws a sweep-gradient ring around the view center with a filled center disc showing the current
 * color. A touch that starts on the ring turns its angle into a position from 0 to 1, interpolates
 * the same color stops the gradient uses, and stores the result as the center paint's color. A
 * touch that starts in the disc only shows a halo. getColor and setColor read and write the center
 * paint.
 */
package com.oblaren.winguo.hybrid4.community.settings.colorSelete;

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

public final class SetupColorPicker extends View {

    /**
     * The first and last stops are equal, so the gradient and the interpolation meet without a
     * seam at angle 0.
     */
    private final int[] mColors = { -65536, -65281, -16776961, -16777216, -1, -16711681, -16711936, -256, -65536 };
    /**
     * Static defaults that every constructor overwrites from dimension resources, so all instances
     * share the last values read.
     */
    private static int ringRadius = 180, ringRadiusY = 180, ringStrokeWidth = 64;

    private Paint ringPaint;
    private Paint centerPaint;
    private boolean mTrackingCenter;
    private boolean mHighlightCenter;

    public SetupColorPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Centered at 0,0 because onDraw translates the canvas to the view center before drawing.
        SweepGradient s = new SweepGradient(0, 0, mColors, null);

        ringRadiusY = ringRadius = (int) getResources().getDimension(R.dimen.size_ringRadius);
        ringStrokeWidth = (int) getResources().getDimension(R.dimen.size_ringStrokeWidth);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(s);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        ringPaint.setColor(0xFF0000FF);
        ringPaint.setSubpixelText(true);
        ringPaint.setAntiAlias(true);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setSubpixelText(true);
        centerPaint.setAntiAlias(true);
    }

    private int lerp(final int a, final int b, final float f) {
        // Rounded linear step from a toward b; for example a=0, b=255, f=0.4 gives
        // 0+round(102)=102.
        return a + Math.round((b - a) * f);

    }

    private int interpolateColor(final int[] colors, float pos) {
        // Clamping both ends also keeps p+1 inside the array below.
        if (pos <= 0) return colors[0];

        if (pos >= 1) return colors[colors.length - 1];

        // Spreads pos over the gaps between stops, then splits it into an index and a fraction.
        // With 9 stops, pos 0.3 becomes 2.4, so p=2 and each channel blends stops 2 and 3 at 0.4.
        pos *= colors.length - 1;
        final int p = (int) pos;
        pos -= p;

        final int c0 = colors[p];
        final int c1 = colors[p + 1];

        final int a = lerp(Color.alpha(c0), Color.alpha(c1), pos);
        final int r = lerp(Color.red(c0), Color.red(c1), pos);
        final int g = lerp(Color.green(c0), Color.green(c1), pos);
        final int b = lerp(Color.blue(c0), Color.blue(c1), pos);

        return Color.argb(a, r, g, b);
    }

    public int getColor() {
        return centerPaint.getColor();
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // Insets by half the stroke so the ring's outer edge lands on ringRadius. A radius of 180
        // with stroke 64 draws the path at 148, covering 116 to 180.
        final float r = ringRadius - ringPaint.getStrokeWidth() * 0.5f;

        canvas.translate(this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
        canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
        // The disc radius equals the stroke width, the same bound onTouchEvent uses to decide a
        // touch is in the center.
        canvas.drawCircle(0, 0, ringStrokeWidth, centerPaint);

        if (this.mTrackingCenter) {
            // setAlpha changes the paint's color, so the color is saved here and restored after
            // the halo, along with the FILL style.
            final int c = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);

            if (mHighlightCenter) {
                centerPaint.setAlpha(255);
            } else {
                centerPaint.setAlpha(128);
            }
            canvas.drawCircle(0, 0,
                ringStrokeWidth + centerPaint.getStrokeWidth(),
                centerPaint);

            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(c);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Touch points are measured from the view center, where onDraw places the wheel.
        final float x = event.getX() - this.getMeasuredWidth() / 2;
        final float y = event.getY() - this.getMeasuredHeight() / 2;
        final boolean inCenter = Math.sqrt(x * x + y * y) <= ringStrokeWidth;

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mTrackingCenter = inCenter;

            if (inCenter) {
                mHighlightCenter = true;
                this.invalidate();
                break;
            }
            // a touch on the ring picks a color right away, as on move
        case MotionEvent.ACTION_MOVE:
            if (mTrackingCenter) {
                // While the gesture started in the disc, moving out or back in only switches the
                // halo between full and half opacity.
                if (mHighlightCenter != inCenter) {
                    mHighlightCenter = inCenter;
                    this.invalidate();
                }
            } else {
                float angle = (float) Math.atan2(y, x);

                // Converts the atan2 angle from radians to turns and shifts negatives up so unit
                // lies in 0 to 1. For example, a touch straight above the center gives -pi/2, then
                // -0.25, then 0.75.
                float unit = angle / 6.283185f;

                if (unit < 0) {
                    unit += 1;
                }
                setColor(interpolateColor(mColors, unit));
                this.invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mTrackingCenter) {
                mTrackingCenter = false; // so we draw w/o halo
                this.invalidate();
            }
            break;
        }
        return true;
    }

    public void setColor(final int color) {
        centerPaint.setColor(color);
    }
}
