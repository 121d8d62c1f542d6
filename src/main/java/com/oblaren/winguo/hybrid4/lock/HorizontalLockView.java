/*
 * Slide-to-unlock view whose thumb can only be dragged rightward from its start toward an end
 * marker. fillBounds captures the thumb's bounds and, once, an end position beside the marker.
 * Moves shift the thumb by the drag distance; a release past the end position unlocks, and any
 * other release snaps the thumb back. initUI binds the child views by ID and must have run before
 * the first touch.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.oblaren.winguo.hybrid4.R;

public class HorizontalLockView extends NormalLockView {

  private ImageView thumb = null;
  private Rect trackRect = null;

  private int maxX;
  private int startX;

  boolean atEnd = false;

  public HorizontalLockView(Context context) {
    super(context);
  }

  public HorizontalLockView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onPressStart(int x, int y) {
    startX = x;
  }

  @Override
  protected void onPressEnd(int x, int y) {
    if (pressed) {
      // The thumb's left edge is taken as the finger position minus half the thumb's width,
      // floored at 0: with an 80 px thumb and maxX 400, x = 430 gives 390 and snaps back, while x
      // = 450 gives 410 and unlocks.
      final int left = (x - (thumb.getMeasuredWidth() >> 1));
      final int actualLeft = left < 0 ? 0 : left;

      if (actualLeft < maxX) {
        thumb.layout(hitRect.left, hitRect.top, hitRect.right, hitRect.bottom);
      } else {
        pressed = false;
        callback.unlock();
      }
    }
  }

  @Override
  protected void onPressMove(int x, int y) {
    if (pressed) {
      // A drag left of the start point is clamped, so the thumb never moves behind its start.
      x = x < startX ? startX : x;
      if (x - (thumb.getMeasuredWidth() >> 1) < maxX) {
        thumb.layout(x - startX + hitRect.left, hitRect.top, x - startX + hitRect.right, hitRect.bottom);
        invalidate();
        atEnd = false;
      } else {
        Log.e("View", "x > mMaxX:" + x);
        // atEnd makes the 100 ms vibration and the snap to the end position happen once per
        // arrival; moving back below maxX clears it.
        if (!atEnd) {
          vibrate(100);
          thumb.layout(trackRect.left, hitRect.top, trackRect.right, hitRect.bottom);
          atEnd = true;
        }
      }
    }
  }

  @Override
  protected void fillBounds(Rect r) {
    if (r != null) {
      r.left = thumb.getLeft();
      r.top = thumb.getTop();
      r.right = thumb.getRight();
      r.bottom = thumb.getBottom();

      // The end position is computed once: its right edge matches the marker's, its width matches
      // the thumb's, and its left edge becomes maxX.
      if (trackRect == null) {
        trackRect = new Rect();
        trackRect.left = endMarker.getRight() - thumb.getWidth();
        trackRect.top = endMarker.getTop();
        trackRect.right = endMarker.getRight();
        trackRect.bottom = endMarker.getBottom();
        maxX = trackRect.left;
      }
    }
  }

  private ImageView endMarker;

  @Override
  protected void initUI() {
    thumb = (ImageView) findViewById(R.id.slide_unlock_thumb);
    ringImage = (ImageView) findViewById(R.id.slide_unlock_ring);
    dotImage = (ImageView) findViewById(R.id.slide_unlock_dot);
    iconImage = (ImageView) findViewById(R.id.slide_unlock_icon);
    pointerImage = (ImageView) findViewById(R.id.slide_unlock_pointer);
    endMarker = (ImageView) findViewById(R.id.slide_unlock_marker);
  }

}
