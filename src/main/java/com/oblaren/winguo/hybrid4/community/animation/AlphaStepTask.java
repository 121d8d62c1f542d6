/*
 * Runs one frame of a FadeAnimator fade. It reads and updates the animator's shared fields and
 * reposts itself on the animator's handler until the step count is reached. It applies the new
 * alpha to the drawable if one is set, otherwise to each view in the list, otherwise to the single
 * view.
 */
package com.oblaren.winguo.hybrid4.community.animation;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class AlphaStepTask
  implements Runnable
{
  final FadeAnimator owner;

  AlphaStepTask(FadeAnimator paramFadeAnimator)
  {
    this.owner = paramFadeAnimator;
  }

  @Override
  public void run()
  {
    try
    {
      // The frame after the last increment sets the exact end alpha and does not repost, which
      // ends the animation.
      if (this.owner.stepIndex == this.owner.stepTotal)
      {
        this.owner.mAlpha = this.owner.endAlpha;
      }
      else
      {
        this.owner.mAlpha = this.owner.mAlpha + this.owner.alphaStep;
        this.owner.stepIndex++;
        this.owner.handler.postDelayed(this, this.owner.delayMs);
      }
      if (this.owner.mDrawable != null)
      {
        float f = this.owner.mAlpha * 255.0F;
        // a fully opaque final frame is clamped to 255
        float f1 = f > 255.0F || this.owner.endAlpha == this.owner.mAlpha && this.owner.mAlpha == 1.0F ? 255.0F : f;
        this.owner.mDrawable.setAlpha((int)f1);
      }
      else if (this.owner.views.size() > 0)
      {
        for (int i = 0; i < this.owner.views.size(); i++)
          ViewHelper.setAlpha((View)this.owner.views.get(i), this.owner.mAlpha);
      }
      else
      {
        ViewHelper.setAlpha(this.owner.mView, this.owner.mAlpha);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
