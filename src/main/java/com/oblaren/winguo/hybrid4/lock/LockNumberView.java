package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class LockNumberView extends View {
    private int number = 0;
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint circlePaint = new Paint();
    private TextPaint textPaint;

    public LockNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.circlePaint.setColor(0xff21cc39);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.textPaint = new TextPaint();
        this.textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for 1, 0 or negative counts, leaving the view blank.
        if (this.number > 1) {
            canvas.setDrawFilter(this.drawFilter);
            float cvWidth = (float) this.getWidth();
            float cvHeight = (float) this.getHeight();
            // The radius fits the shorter side, so the circle stays round in a non-square view.
            float radius = Math.min(cvWidth / 2f, cvHeight / 2f);
            canvas.drawCircle(cvWidth / 2f, cvHeight / 2f, radius, this.circlePaint);

            float number_text_size = radius;
            // Two digits get a smaller size to fit the circle; with radius 20 that is 29 versus 34
            // for one digit or the dots.
            if (this.number >= 10 && this.number <= 99) {
                number_text_size *= 1.45f;
            } else {
                number_text_size *= 1.7f;
            }
            this.textPaint.setTextSize(number_text_size);

            // Numbers above 99 are shown as two middle dots
            String text;
            if (this.number > 99) {
                text = "\u00b7\u00b7";
            } else {
                text = "" + this.number;
            }
            int text_width = (int) this.textPaint.measureText(text);
            Paint.FontMetricsInt fontMetrics = this.textPaint.getFontMetricsInt();
            float text_start_x = (cvWidth - text_width) / 2f;
            // Centers the text's font box vertically; top is negative, so subtracting it moves
            // from the box's top edge down to the baseline.
            float text_start_y = (cvHeight - fontMetrics.bottom + fontMetrics.top) / 2f - fontMetrics.top;
            canvas.drawText(text, text_start_x, text_start_y, this.textPaint);
        }
    }

    public void setNumber(int n) {
        this.number = n;
        // The view only redraws with the new count after this call.
        this.invalidate();
    }
}
