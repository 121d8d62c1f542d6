/*
 * ImageView whose measured height follows the drawable's proportions at the width it is given;
 * with no drawable, ImageView measures normally.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SmartImageView extends ImageView
{
  public SmartImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    Drawable localDrawable = getDrawable();
    if (localDrawable != null)
    {
      // Example: a width spec of 300 with a 200x100 drawable yields a height of 300 * 100 / 200 =
      // 150.
      int i = localDrawable.getIntrinsicWidth();
      int j = localDrawable.getIntrinsicHeight();
      // height follows the drawable's aspect ratio at the given width
      paramInt2 = View.MeasureSpec.makeMeasureSpec((int)((float)j * View.MeasureSpec.getSize(paramInt1) / i), 1073741824);
    }
    super.onMeasure(paramInt1, paramInt2);
  }
}
