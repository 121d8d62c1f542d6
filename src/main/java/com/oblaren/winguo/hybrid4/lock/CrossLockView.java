/*
 * Lock view with a central knob that can be dragged toward targets at the top, bottom, left and
 * right edges. The add methods create the targets, badges, guide and knob. onPressStart records
 * the touch point and the radius, and onPressMove drags the knob within that radius and flags a
 * target when the knob reaches it. onPressEnd then fires the matching callback action or animates
 * the knob back to its center, and the returning flag makes the view swallow touches during that
 * animation. The direction flags, hitRect and center values carry state between these steps.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class CrossLockView extends BaseLockView {

  /**
   * Set while the knob rests over the matching target, and read on release to choose the action.
   */
  private boolean rightPressed = false;
  private boolean leftPressed = false;
  private boolean topPressed = false;
  private boolean bottomPressed = false;

  private BadgeView rightBadge;
  private BadgeView leftBadge;

  TargetView knob;
  private TargetView topTarget;
  private TargetView bottomTarget;
  private TargetView leftTarget;
  private TargetView rightTarget;

  /**
   * Center and width of the knob's starting bounds, recorded by fillBounds; animateBack aims at
   * centerX and centerY.
   */
  float knobWidth;
  float centerX;
  float centerY;

  /**
   * Maximum drag distance, recomputed at every press start.
   */
  private int radius;
  private int downX;
  private int downY;

  GuideView guideView;
  boolean guideHidden = false;

  /**
   * Set when the return animation starts; onTouchEvent ignores input while it is true.
   */
  boolean returning;

  public CrossLockView(Context context) {
    super(context);
  }

  public CrossLockView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private float distance(float x1, float y1, float x2, float y2) {
    final float dx = Math.abs(x2 - x1);
    final float dy = Math.abs(y2 - y1);
    return (float) Math.hypot(dx, dy);
  }

  /**
   * The knob counts as over a target when their centers are within 0.7 of the target's height; for
   * a 100 px tall target that allows centers up to 70 px apart.
   */
  private boolean isOverTarget(TargetView target) {
    float x = (knob.getLeft() + knob.getRight()) / 2.f;
    float y = (knob.getTop() + knob.getBottom()) / 2.f;
    int height = target.getBottom() - target.getTop();

    float targetX = (target.getLeft() + target.getRight()) / 2.f;
    float targetY = (target.getTop() + target.getBottom()) / 2.f;
    if (distance(x, y, targetX, targetY) <= height * 0.7f) {
      return true;
    }

    return false;
  }

  /**
   * Checks targets in the order bottom, top, right, left and acts only on the first hit: it shows
   * that target as active, hides the knob and sets the flag. When no target is under the knob, it
   * returns the first flagged target to normal, shows the knob again and clears that flag.
   */
  private void updateTargetState() {
    // bottom
    if (isOverTarget(bottomTarget)) {
      bottomTarget.showActive();
      if (knob.getVisibility() == View.VISIBLE) {
        knob.setVisibility(View.INVISIBLE);
      }
      bottomPressed = true;
      return;
    } else if (isOverTarget(topTarget)) {
      topTarget.showActive();
      if (knob.getVisibility() == View.VISIBLE) {
        knob.setVisibility(View.INVISIBLE);
      }
      topPressed = true;
      return;
    } else if (isOverTarget(rightTarget)) {
      rightTarget.showActive();
      if (knob.getVisibility() == View.VISIBLE) {
        knob.setVisibility(View.INVISIBLE);
      }
      rightPressed = true;
      return;
    } else if (isOverTarget(leftTarget)) {
      leftTarget.showActive();
      if (knob.getVisibility() == View.VISIBLE) {
        knob.setVisibility(View.INVISIBLE);
      }
      leftPressed = true;
      return;
    } else {
      if (bottomPressed) {
        if (!isOverTarget(bottomTarget)) {
          bottomTarget.showNormal();
          if (knob.getVisibility() != View.VISIBLE) {
            knob.setVisibility(View.VISIBLE);
          }
          bottomPressed = false;
          return;
        }
      }

      if (topPressed) {
        if (!isOverTarget(topTarget)) {
          topTarget.showNormal();
          if (knob.getVisibility() != View.VISIBLE) {
            knob.setVisibility(View.VISIBLE);
          }
          topPressed = false;
          return;
        }
      }

      if (rightPressed) {
        if (!isOverTarget(rightTarget)) {
          rightTarget.showNormal();
          if (knob.getVisibility() != View.VISIBLE) {
            knob.setVisibility(View.VISIBLE);
          }
          rightPressed = false;
          return;
        }
      }

      if (leftPressed) {
        if (!isOverTarget(leftTarget)) {
          leftTarget.showNormal();
          if (knob.getVisibility() != View.VISIBLE) {
            knob.setVisibility(View.VISIBLE);
          }
          leftPressed = false;
          return;
        }
      }
    }
  }

  /**
   * Slides the knob from its current center back to the recorded start center at 500 ms per radius
   * of distance; 125 px with a radius of 250 gives 250 ms.
   */
  private void animateBack() {
    float fromX = (knob.getLeft() + knob.getRight()) / 2.f;
    float fromY = (knob.getTop() + knob.getBottom()) / 2.f;
    float toX = centerX;
    float toY = centerY;
    float dx = toX - fromX;
    float dy = toY - fromY;

    TranslateAnimation anim = new TranslateAnimation(0.f, dx, 0.f, dy);
    anim.setFillEnabled(true);

    anim.setDuration((long) (distance(fromX, fromY, toX, toY) * 500.f / (float) radius));
    anim.setAnimationListener(new ReturnAnimationListener(this));
    knob.startAnimation(anim);
    returning = true;
  }

  @Override
  protected void onPressStart(int x, int y) {
    downX = x;
    downY = y;

    guideView.showGuide();
    knob.showActive();

    // Half the view's width minus the bottom target's width: a 600 px view with a 100 px target
    // gives (600 - 100) >> 1 = 250. This needs addBottomTarget to have run before the first press.
    radius = getMeasuredWidth() - bottomTarget.getMeasuredWidth();
    radius = radius >> 1;
    postInvalidate();
  }

  @Override
  protected void onPressEnd(int x, int y) {
    // The flags are cleared on release and the knob is shown again at its start. The order top,
    // bottom, right, left decides which action fires.
    if (topPressed) {
      topPressed = false;
      restoreKnob();
      topTarget.showNormal();
      callback.onTopAction();
    } else if (bottomPressed) {
      bottomPressed = false;
      restoreKnob();
      bottomTarget.showNormal();
      // Only the bottom target unlocks; the other targets call their own callback actions, so
      // setCallback must have been called before any release over a target.
      callback.unlock();
    } else if (rightPressed) {
      rightPressed = false;
      restoreKnob();
      rightTarget.showNormal();
      callback.onRightAction();
    } else if (leftPressed) {
      leftPressed = false;
      restoreKnob();
      leftTarget.showNormal();
      callback.onLeftAction();
    } else {
      // Released away from every target: the knob slides home only if the press began on it.
      if (pressed) {
        animateBack();
      }
    }
  }

  /**
   * Puts the knob back at the bounds captured on the first press and restores its normal look.
   */
  private void restoreKnob() {
    knob.layout(hitRect.left, hitRect.top, hitRect.right, hitRect.bottom);
    knob.showNormal();
    knob.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onPressMove(int x, int y) {
    if (!pressed) {
      return;
    }
    // Offsets are measured from the touch-down point and capped at radius: a 500 px drag with
    // radius 250 is scaled by 0.5, so the knob moves 250 px in the same direction.
    final float distance = distance(downX, downY, x, y);
    int dx, dy;
    if (distance <= radius) {
      dx = (x - downX);
      dy = (y - downY);
    } else {
      final float scaling = radius / distance;
      dx = (int) (scaling * (x - downX));
      dy = (int) (scaling * (y - downY));
    }

    // The knob keeps its size and is shifted from its starting bounds by the offset.
    final int left = dx + hitRect.left;
    final int right = dx + hitRect.right;
    final int top = dy + hitRect.top;
    final int bottom = dy + hitRect.bottom;

    knob.layout(left, top, right, bottom);

    updateTargetState();
  }

  @Override
  protected void fillBounds(Rect r) {
    // Besides the bounds, this records the center used by animateBack and the knob width.
    if (r != null) {
      r.left = knob.getLeft();
      r.top = knob.getTop();
      r.right = knob.getRight();
      r.bottom = knob.getBottom();

      centerX = (r.left + r.right) / 2.f;
      centerY = (r.top + r.bottom) / 2.f;
      knobWidth = r.right - r.left;
    }
  }

  /// 相关设置函数
  public void setRightBadgeCount(int count) {
    // A count of zero or less hides the badge; nothing happens until addRightTarget has created
    // it.
    if (rightBadge != null) {
      if (count > 0) {
        rightBadge.setText(count);
        rightBadge.setVisibility(View.VISIBLE);
      } else {
        rightBadge.setVisibility(View.INVISIBLE);
      }
    }
  }

  public void setLeftBadgeCount(int count) {
    if (leftBadge != null) {
      if (count > 0) {
        leftBadge.setText(count);
        leftBadge.setVisibility(View.VISIBLE);
      } else {
        leftBadge.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Each add method creates its view only once, so repeated calls have no effect.
   */
  public void addLeftTarget() {
    if (leftTarget == null) {
      LockResources imgs = LockResources.getInstance();
      leftTarget = new TargetView(this, getContext(), imgs.getLeftNormalImage(), imgs.getLeftActiveImage());
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.addRule(CENTER_VERTICAL);
      params.addRule(ALIGN_PARENT_LEFT);
      addView(leftTarget, params);

      // A fixed ID lets the badge's layout rules align its top and right edges with the target;
      // the right target uses the next value, and the top and bottom targets get no badge.
      final int leftTargetId = 121231;
      leftTarget.setId(leftTargetId);
      leftBadge = new BadgeView(this, getContext());
      params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.addRule(ALIGN_TOP, leftTargetId);
      params.addRule(ALIGN_RIGHT, leftTargetId);
      addView(leftBadge, params);
    }
  }

  public void addRightTarget() {
    if (rightTarget == null) {
      LockResources imgs = LockResources.getInstance();
      rightTarget = new TargetView(this, getContext(), imgs.getRightNormalImage(), imgs.getRightActiveImage());
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.addRule(CENTER_VERTICAL);
      params.addRule(ALIGN_PARENT_RIGHT);
      addView(rightTarget, params);

      final int rightTargetId = 121232;
      rightTarget.setId(rightTargetId);
      rightBadge = new BadgeView(this, getContext());
      params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.addRule(ALIGN_TOP, rightTargetId);
      params.addRule(ALIGN_RIGHT, rightTargetId);
      addView(rightBadge, params);
    }
  }

  public void addTopTarget() {
    if (topTarget == null) {
      LockResources imgs = LockResources.getInstance();
      topTarget = new TargetView(this, getContext(), imgs.getTopNormalImage(), imgs.getTopActiveImage());
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.addRule(CENTER_HORIZONTAL);
      params.addRule(ALIGN_PARENT_TOP);
      addView(topTarget, params);
    }
  }

  public void addBottomTarget() {
    if (bottomTarget == null) {
      LockResources imgs = LockResources.getInstance();
      bottomTarget = new TargetView(this, getContext(), imgs.getBottomNormalImage(), imgs.getBottomActiveImage());
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.addRule(CENTER_HORIZONTAL);
      params.addRule(ALIGN_PARENT_BOTTOM);
      addView(bottomTarget, params);
    }
  }

  public void addKnob() {
    if (knob == null) {
      LockResources imgs = LockResources.getInstance();
      knob = new TargetView(this, getContext(), imgs.getKnobNormalImage(), imgs.getKnobActiveImage());

      // The guide is added before the knob, so the knob is drawn over it.
      guideView = new GuideView(this, getContext());
      LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.addRule(CENTER_IN_PARENT);
      addView(guideView, params);

      params = new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      params.addRule(CENTER_IN_PARENT);
      addView(knob, params);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Draws the guide straight onto this view's canvas unless guideHidden is set.
    if (!guideHidden) {
      guideView.onDraw(canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While the knob is returning, touches are consumed without reaching the press logic in
    // BaseLockView.
    if (returning) {
      return true;
    } else {
      return super.onTouchEvent(event);
    }
  }

}
