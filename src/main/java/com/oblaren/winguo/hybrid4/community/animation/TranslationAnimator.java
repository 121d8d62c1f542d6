/*
 * Holds the state of a stepped vertical translation and starts it. TranslationStepTask moves
 * translationY from the start value toward the end value by a fixed step each frame, then calls
 * the finish listener. The list constructor divides the distance by the step count and the
 * single-view constructor divides it by one less. forward records which way the value moves so the
 * step task can tell when it passes the end.
 */
package com.oblaren.winguo.hybrid4.community.animation;

import android.os.Handler;
import android.view.View;

import com.oblaren.winguo.hybrid4.community.CommunityIntentKeys;
import com.oblaren.winguo.hybrid4.community.callback.FinishCallback;

import java.util.ArrayList;

public class TranslationAnimator {
  float currentY = 0.0F;
  float endY = 0.0F;
  int delayMs = 5;
  float step = 3.0F;
  int stepTotal = 0;
  int stepIndex = 0;
  boolean forward = true;
  ArrayList views = new ArrayList();
  FinishCallback finishListener;
  long startTime = 0L;
  int remaining = 4;
  long maxTime = 0L;
  View mView;
  Handler handler = new Handler();

  private Runnable stepRunnable = new TranslationStepTask(this);

  public TranslationAnimator(ArrayList paramArrayList, int paramInt1, int paramInt2, int paramInt3) {
    this.views = paramArrayList;
    this.currentY = paramInt1;
    this.endY = paramInt2;
    this.stepTotal = paramInt3;
    this.stepIndex = 0;
    this.step = ((float)(paramInt2 - paramInt1) / this.stepTotal);
    if (paramInt2 > paramInt1) {
      this.forward = true;
    } else {
      this.forward = false;
    }
  }

  public TranslationAnimator(View paramView, int paramInt1, int paramInt2, int paramInt3) {
    CommunityIntentKeys.getInstance().startTimer();
    this.mView = paramView;
    this.currentY = paramInt1;
    this.endY = paramInt2;
    this.stepTotal = paramInt3;
    this.stepIndex = 0;
    this.step = ((paramInt2 - paramInt1) / (float)(this.stepTotal - 1));
    if (paramInt2 > paramInt1) {
      this.forward = true;
    } else {
      this.forward = false;
    }
  }

  /**
   * The step task calls this listener without a null check when the end is reached, so it must be
   * set before the last frame runs.
   */
  public void setFinishListener(FinishCallback paramFinishCallback) {
    this.finishListener = paramFinishCallback;
  }

  public void start() {
    // Resets the timing probe that the step task logs from.
    this.remaining = 4;
    this.maxTime = 0L;
    this.startTime = System.currentTimeMillis();
    this.handler.postDelayed(this.stepRunnable, this.delayMs);
  }
}
