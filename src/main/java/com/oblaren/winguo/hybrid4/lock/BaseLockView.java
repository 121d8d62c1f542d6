/*
 * Base for touch-driven lock views: it turns raw touch events into press start, move and end calls
 * that subclasses implement. The knob's bounds are captured once through fillBounds on the first
 * down event, and a press starts only when the touch lands inside them.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public abstract class BaseLockView extends RelativeLayout {

  protected LockCallback callback = null;
  protected boolean pressed = false;
  /**
   * Filled lazily on the first ACTION_DOWN and reused afterwards, so it reflects where the knob
   * was laid out at that moment.
   */
  protected Rect hitRect;

  public BaseLockView(Context context) {
    super(context);
  }

  public BaseLockView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  protected abstract void onPressStart(int x, int y);
  protected abstract void onPressEnd(int x, int y);
  protected abstract void onPressMove(int x, int y);

  protected abstract void fillBounds(Rect r);

  protected boolean containsPoint(Rect r, int x, int y) {
    return r.contains(x, y);
  }

  /**
   * Any exception from the vibrator service is swallowed, so haptic feedback cannot interrupt
   * touch handling.
   */
  protected void vibrate(int ms) {
    try {
      Vibrator vib = (Vibrator) getContext().getSystemService(
          Context.VIBRATOR_SERVICE);
      if (vib != null) {
        vib.vibrate(ms);
      }
    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which truncates to
   * 15.
   */
  protected int dpToPx(Context c, int dp) {
    final float scale = c.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Only the first pointer is tracked.
    final int x = (int) event.getX(0);
    final int y = (int) event.getY(0);

    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      if (hitRect == null) {
        hitRect = new Rect();
        fillBounds(hitRect);
      }
      if (hitRect.contains(x, y)) {
        // / give user some feeling.
        vibrate(30);
        pressed = true;
        onPressStart(x, y);
      }
      break;

    case MotionEvent.ACTION_MOVE:
      // Moves are forwarded even when no press started; subclasses check pressed themselves.
      onPressMove(x, y);
      break;

    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_OUTSIDE:
      // Called before pressed is cleared, so the subclass can still tell whether the gesture began
      // on the knob.
      onPressEnd(x, y);
      pressed = false;
      break;
    }

    // Returning true for every event keeps the rest of the gesture coming to this view even when
    // the down event landed outside the knob.
    return true;
  }

  public void setCallback(LockCallback cb) {
    callback = cb;
  }

}
