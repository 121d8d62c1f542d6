/*
 * A vertical LinearLayout of three equally weighted white strips, which setGradientColors turns
 * into a solid band, a linear gradient and a second solid band. The strip weights set how much of
 * the height each part takes. Each new background fades in over the previous one, unless the
 * platform check in setViewBackground skips the animation.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class WeatherInfomationVerticalGradientView
  extends LinearLayout
{
  public WeatherInfomationVerticalGradientView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context);
  }
  
  private void setViewBackground(View v, Drawable d) {
    // On API level 18, or on release "4.2.2", the background is replaced at once with no
    // cross-fade.
    if ((Build.VERSION.SDK_INT == 18) || 
      (Build.VERSION.RELEASE.equals("4.2.2"))) {
        v.setBackgroundDrawable(d);
    }
    else {
      Drawable originDrawable = v.getBackground();
      // When the current background is a TransitionDrawable from an earlier call, its layer with
      // id 1, the last target, becomes the start layer, so transitions never nest.
      if ((originDrawable instanceof TransitionDrawable)) {
        TransitionDrawable layers = (TransitionDrawable)originDrawable;
        originDrawable = layers.findDrawableByLayerId(layers.getId(1));
      }
      TransitionDrawable td = new TransitionDrawable(new Drawable[] { originDrawable, d });
      td.setId(0, 0);
      td.setId(1, 1);
      td.setVisible(true, true);
      v.setBackgroundDrawable(td);
      // Cross-fades from the old background to the new one over 500 ms.
      td.startTransition(500);
    }
  }
  
  private void initViews(Context context) {
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.TOP);
    
    View view1 = new View(context);
    view1.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    View view2 = new View(context);
    view2.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    View view3 = new View(context);
    view3.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    
    // Zero height with weight 1 on each strip splits the height equally until setGradientColors
    // changes the weights.
    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F);
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F);
    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F);
    
    addView(view1, layoutParams1);
    addView(view2, layoutParams2);
    addView(view3, layoutParams3);
  }
  
  public void setGradientColors(float top, float bottom, int startColor, int endColor)
  {
    // Child 2 is the lowest strip on screen. It takes weight top and startColor, matching the
    // gradient's bottom edge, while child 0 at the top takes weight bottom and endColor.
    View topView = getChildAt(2);
    LinearLayout.LayoutParams tlayoutParams = (LinearLayout.LayoutParams)topView.getLayoutParams();
    tlayoutParams.weight = top;
    topView.setLayoutParams(tlayoutParams);
    setViewBackground(topView, new ColorDrawable(startColor));
    
    View centerView = getChildAt(1);
    LinearLayout.LayoutParams playoutParams = (LinearLayout.LayoutParams)centerView.getLayoutParams();
    // The middle strip takes the rest; for example, top 0.2 and bottom 0.3 leave 0.5, so the three
    // weights total 1.
    playoutParams.weight = (1.0F - top - bottom);
    centerView.setLayoutParams(playoutParams);
    
    int[] colors = { startColor, endColor };
    // BOTTOM_TOP runs from startColor at the bottom to endColor at the top, so the gradient meets
    // both solid strips in their own colours; type 0 is a linear gradient.
    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
    gradient.setGradientCenter(0.5F, 0.5F);
    gradient.setGradientType(0);
    setViewBackground(centerView, gradient);
    
    View bottomView = getChildAt(0);
    LinearLayout.LayoutParams blayoutParams = (LinearLayout.LayoutParams)bottomView.getLayoutParams();
    blayoutParams.weight = bottom;
    bottomView.setLayoutParams(blayoutParams);
    setViewBackground(bottomView, new ColorDrawable(endColor));
  }
}
