package com.oblaren.winguo.hybrid4.lock.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3×3 图案输入控件。A drawn pattern is reported as the string of the touched cell numbers, 0 to 8
 * row by row, in the order they were touched.
 */
public class LockPatternView extends View {
    /**
     * Receives each pattern when the finger is lifted.
     */
    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    /**
     * Holds the digits 0 to 8, each at most once, in the order they were touched.
     */
    private final StringBuilder pattern = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean inputEnabled = true;
    private boolean wrong = false;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener l) {
        listener = l;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /**
     * Shows the current pattern in the error colour until the next touch.
     */
    public void setWrong() {
        wrong = true;
        invalidate();
    }

    public void clearPattern() {
        pattern.setLength(0);
        wrong = false;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int cell) {
        // The 3×3 grid is centred along the longer side. A 300 by 500 view gives cells of 100 and
        // a 100 px top offset, so cell 4 is at (150, 250).
        return (getWidth() - cellSize() * 3f) / 2f + cellSize() * (cell % 3 + 0.5f);
    }

    private float centerY(int cell) {
        return (getHeight() - cellSize() * 3f) / 2f + cellSize() * (cell / 3 + 0.5f);
    }

    /**
     * A cell is hit within a third of the cell size from its centre.
     */
    private void addCellAt(float x, float y) {
        for (int cell = 0; cell < 9; ++cell) {
            // The hit radius is a third of the cell, 33.3 px for 100 px cells. Cells the finger
            // passes between are not added unless the touch enters their circle.
            if (Math.hypot(x - centerX(cell), y - centerY(cell)) < cellSize() / 3f
                    && pattern.indexOf(String.valueOf(cell)) < 0) {
                pattern.append(cell);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while input is off or before layout, so cellSize is never 0 here.
        if (!inputEnabled || getWidth() == 0) {
            return false;
        }
        final float touchX = event.getX();
        final float touchY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Every new touch starts an empty pattern and clears the error colour.
            clearPattern();
            addCellAt(touchX, touchY);
            break;
        case MotionEvent.ACTION_MOVE:
            addCellAt(touchX, touchY);
            break;
        case MotionEvent.ACTION_UP:
            addCellAt(touchX, touchY);
            // An empty pattern is not reported, and nothing is sent while the listener is null.
            // ACTION_CANCEL keeps the pattern without reporting it.
            if (pattern.length() > 0 && listener != null) {
                listener.onPatternDetected(pattern.toString());
            }
            break;
        default:
            break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are a sixth of a cell in radius, so 100 px cells give dots of 16.7 px.
        final float radius = cellSize() / 6f;
        final int selectedColor = wrong ? 0xffe53935 : 0xff21cc39;
        paint.setStrokeWidth(radius / 3f);
        paint.setColor(selectedColor);
        for (int i = 1; i < pattern.length(); ++i) {
            // Each digit character is turned back into its cell number.
            int from = pattern.charAt(i - 1) - '0';
            int to = pattern.charAt(i) - '0';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        for (int cell = 0; cell < 9; ++cell) {
            boolean selected = pattern.indexOf(String.valueOf(cell)) >= 0;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected ? selectedColor : 0xffffffff);
            canvas.drawCircle(centerX(cell), centerY(cell), radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
