/*
 * Holds the state of a stepped alpha fade and starts it; AlphaStepTask reads and writes these
 * package-private fields on each frame. Each constructor picks one target (a list of views, a
 * drawable or a single view) and sets the start alpha, the end alpha and the step count. start
 * posts the first frame after delayMs, and each frame reposts itself on the same handler.
 */
package com.oblaren.winguo.hybrid4.community.animation;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

public class FadeAnimator {
  float mAlpha = 0.0F;
  float endAlpha = 1.0F;
  int delayMs = 5;
  float alphaStep = 0.1F;
  int stepTotal = 0;
  int stepIndex = 0;
  ArrayList views = new ArrayList();
  Drawable mDrawable;
  /**
   * Built with the no-argument constructor, so frames run on the looper of the thread that creates
   * the animator, and that thread must have a looper.
   */
  Handler handler = new Handler();

  View mView;
  private Runnable stepRunnable = new AlphaStepTask(this);

  public FadeAnimator(ArrayList paramArrayList, float paramFloat1, float paramFloat2, int paramInt) {
    this.views = paramArrayList;
    this.mView = null;
    this.mDrawable = null;
    this.mAlpha = paramFloat1;
    this.endAlpha = paramFloat2;
    this.stepTotal = paramInt;
    this.stepIndex = 0;
    // Example: fading from 0 to 1 with 11 steps gives a step of 1 / 10 = 0.1.
    this.alphaStep = ((paramFloat2 - paramFloat1) / (this.stepTotal - 1));
  }

  public FadeAnimator(Drawable paramDrawable, float paramFloat1, float paramFloat2, int paramInt) {
    this.mDrawable = paramDrawable;
    this.views.clear();
    this.mView = null;
    this.mAlpha = paramFloat1;
    this.endAlpha = paramFloat2;
    this.stepTotal = paramInt;
    this.stepIndex = 0;
    this.alphaStep = ((paramFloat2 - paramFloat1) / (this.stepTotal - 1));
  }

  public FadeAnimator(View paramView, float paramFloat1, float paramFloat2, int paramInt) {
    this.mView = paramView;
    this.views.clear();
    this.mDrawable = null;
    this.mAlpha = paramFloat1;
    this.endAlpha = paramFloat2;
    this.stepTotal = paramInt;
    this.stepIndex = 0;
    this.alphaStep = ((paramFloat2 - paramFloat1) / (this.stepTotal - 1));
  }

  public void start() {
    this.handler.postDelayed(this.stepRunnable, this.delayMs);
  }
}
