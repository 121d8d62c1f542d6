/*
 * Runs one frame of a TranslationAnimator. After logging frame timing it advances currentY and
 * reposts itself until the end is reached. It then applies the value as translationY to each
 * listed view, or to the single view when the list is empty.
 */
package com.oblaren.winguo.hybrid4.community.animation;

import android.util.Log;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class TranslationStepTask
  implements Runnable
{
  final TranslationAnimator owner;

  TranslationStepTask(TranslationAnimator paramTranslationAnimator)
  {
    this.owner = paramTranslationAnimator;
  }

  @Override
  public void run()
  {
    try
    {
      // timing probe: logs the interval between the first few frames
      this.owner.remaining--;
      // The first interval is measured from start, so it includes the initial posting delay.
      long l2 = System.currentTimeMillis() - this.owner.startTime;
      if (l2 > this.owner.maxTime)
        this.owner.maxTime = l2;
      Log.d("hybrid4", "offsetTime=" + l2);
      this.owner.startTime = System.currentTimeMillis();
      // The longest interval is logged once the first few frames have run.
      if (this.owner.remaining == 0)
        Log.d("hybrid4", "mMaxTestTime=" + this.owner.maxTime);
      // Each ending path sets currentY to endY, calls the listener and does not repost; the final
      // position is still applied below.
      if (this.owner.stepIndex == this.owner.stepTotal)
      {
        this.owner.currentY = this.owner.endY;
        this.owner.finishListener.onFinished();
      }
      else
      {
        this.owner.currentY = this.owner.currentY + this.owner.step;
        // Example: 0 to 90 with the single-view constructor and 10 steps gives a step of 10; the
        // tenth frame reaches 100, passes 90 and is clamped to 90.
        if ((this.owner.forward) && (this.owner.currentY > this.owner.endY))
        {
          this.owner.currentY = this.owner.endY;
          this.owner.finishListener.onFinished();
        }
        else if ((!this.owner.forward) && (this.owner.currentY < this.owner.endY))
        {
          this.owner.currentY = this.owner.endY;
          this.owner.finishListener.onFinished();
        }
        else
        {
          this.owner.stepIndex++;
          this.owner.handler.postDelayed(this, this.owner.delayMs);
        }
      }
      if (this.owner.views.size() > 0)
      {
        for (int i = 0; i < this.owner.views.size(); i++)
          ViewHelper.setTranslationY((View)this.owner.views.get(i), this.owner.currentY);
      }
      else
      {
        ViewHelper.setTranslationY(this.owner.mView, this.owner.currentY);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
