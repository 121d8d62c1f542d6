/*
 * TextView that paints its own background, fits its text size to the view and can overlay a prompt
 * icon. setBackground keeps the drawable in a BackgroundHolder instead of passing it to the
 * parent, so this class draws it, forwards drawable state to it and clears its callbacks.
 * onMeasure shrinks the text size until a sample string fits. onDraw paints the background, then
 * the text, then the icon when a flag is set and VersionChecker reports the matching update.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.winguo.hybrid4.R;

public class BlurTextView extends CustomTextView
{
  private boolean drawNewAdd = false;
  private boolean drawNewSetting = false;
  private boolean drawNewWallet = false;
  // No initializer: the parent constructor sets the layout background through setBackground first.
  private BackgroundHolder backgroundHolder;
  private Drawable promptDrawable = null;
  /**
   * Sizing uses this resource string, not the text the view actually shows.
   */
  private String text = getResources().getString(R.string.hybrid4_settings_panel_fontsize_test);

  public BlurTextView(Context paramContext)
  {
    this(paramContext, null);
  }

  public BlurTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  // shrinks the size until the text fits the view's width and 80% of its height
  private float adaptiveTextSize(float paramFloat, TextView paramTextView, String paramString)
  {
    try
    {
      float f2 = paramTextView.getMeasuredWidth();
      // Only 80% of the height is usable, so a view 50px tall allows a line height under 40px.
      float f3 = 0.8F * paramTextView.getMeasuredHeight();
      // Before layout the size is zero; 0 tells onMeasure to keep the current text size.
      if ((f2 <= 0.0F) || (f3 <= 0.0F))
        return 0.0F;
      TextPaint localTextPaint = new TextPaint();
      localTextPaint.setTextSize(paramFloat);
      float f4 = localTextPaint.measureText(paramString);
      Paint.FontMetrics localFontMetrics = localTextPaint.getFontMetrics();
      float f5 = (float)Math.ceil(localFontMetrics.descent - localFontMetrics.ascent);
      // Both checks are strict, so text exactly as wide as the view still shrinks; the size drops
      // by one pixel per pass and is measured again each time.
      while ((f4 >= f2) || (f5 >= f3))
      {
        paramFloat -= 1.0F;
        // When no positive size fits, 1 is returned rather than 0, because the caller reads 0 as
        // keeping the current size.
        if (paramFloat <= 0.0F)
          return 1.0F;
        localTextPaint.setTextSize(paramFloat);
        f4 = localTextPaint.measureText(paramString);
        localFontMetrics = localTextPaint.getFontMetrics();
        f5 = (float)Math.ceil(localFontMetrics.descent - localFontMetrics.ascent);
      }
      return paramFloat;
    }
    catch (Exception localException)
    {
    }
    // Any exception also yields 0, which leaves the text size unchanged.
    return 0.0F;
  }

  private boolean isDesktopSettingsOn(VersionChecker paramVersionChecker)
  {
    try
    {
      // An exception from the checker counts as no update.
      return paramVersionChecker.hasGroupUpdate("desktop_settings");
    }
    catch (Exception localException)
    {
    }
    return false;
  }

  private boolean isWalletOn(VersionChecker paramVersionChecker)
  {
    try
    {
      return paramVersionChecker.hasUpdate("wallet");
    }
    catch (Exception localException)
    {
    }
    return false;
  }

  private boolean isWidgetOrShortcutOn(VersionChecker paramVersionChecker)
  {
    boolean bool1 = false;
    boolean bool2 = false;
    boolean bool3;
    try
    {
      bool1 = paramVersionChecker.hasGroupUpdate("widget");
      bool2 = paramVersionChecker.hasGroupUpdate("shortcut");
      bool3 = paramVersionChecker.hasGroupUpdate("page_effect");
    }
    catch (Exception localException)
    {
      bool3 = false;
    }
    // If a later query throws, results already read still count, so a true widget result survives
    // a failing shortcut query.
    return bool1 || bool2 || bool3;
  }

  private void drawBackground(Canvas paramCanvas)
  {
    Drawable localDrawable;
    if ((this.backgroundHolder != null) && (this.backgroundHolder.drawable != null))
    {
      localDrawable = this.backgroundHolder.drawable;
      // Bounds follow the measured size on every draw, so the background fills the view after a
      // resize.
      localDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
      paramCanvas.save();
      paramCanvas.translate(0.0F, 0.0F);
      localDrawable.draw(paramCanvas);
      paramCanvas.restore();
      return;
    }
  }

  private void drawPromptIcon(Canvas paramCanvas)
  {
    if (this.promptDrawable != null)
    {
      try
      {
        int i = getMeasuredWidth();
        int j = getMeasuredHeight();
        // The left edge sits at 53% of the width and the top at 13% of the height; the icon's
        // width and height are 28% and 22% of the view width, so its shape does not depend on the
        // view height. Example: a 100x80 view gives bounds 53, 10, 81, 32.
        int k = (int)(0.53D * i);
        int m = (int)(0.13D * j);
        this.promptDrawable.setBounds(k, m, (int)(0.28D * i) + k, (int)(0.22D * i) + m);
        this.promptDrawable.draw(paramCanvas);
      }
      catch (Exception localException)
      {
      }
    }
  }

  @Override
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    // A holder exists only after setBackground has received a non-null drawable, so its drawable
    // is non-null here.
    if (this.backgroundHolder != null)
    {
      int[] arrayOfInt = getDrawableState();
      this.backgroundHolder.drawable.setState(arrayOfInt);
    }
    // Repaints so that the background drawn in onDraw shows its new state.
    postInvalidate();
  }

  @Override
  public void jumpDrawablesToCurrentState()
  {
    super.jumpDrawablesToCurrentState();
    if ((this.backgroundHolder != null) && (this.backgroundHolder.drawable != null))
      this.backgroundHolder.drawable.jumpToCurrentState();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if (this.backgroundHolder != null)
    {
      Drawable localDrawable = this.backgroundHolder.drawable;
      // Only a StateListDrawable and its state children have their callbacks cleared, so they no
      // longer refer to this view once it leaves the window.
      if ((localDrawable != null) && ((localDrawable instanceof StateListDrawable)))
      {
        StateListDrawable localStateListDrawable = (StateListDrawable)localDrawable;
        int i = localStateListDrawable.getStateCount();
        int j = 0;
        while (j < i)
        {
          Drawable localDrawable2 = localStateListDrawable.getStateDrawable(j);
          if (localDrawable2 != null)
            localDrawable2.setCallback(null);
          j++;
        }
        localStateListDrawable.setCallback(null);
      }
    }
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    drawBackground(paramCanvas);
    super.onDraw(paramCanvas);
    VersionChecker localVersionChecker = VersionChecker.getInstance(this.mContext);
    // Flags are checked in the order wallet, add, setting. A set flag whose update check fails
    // falls through to the next one, and the icon is drawn at most once.
    if ((this.drawNewWallet) && (isWalletOn(localVersionChecker)))
      drawPromptIcon(paramCanvas);
    else if ((this.drawNewAdd) && (isWidgetOrShortcutOn(localVersionChecker)))
      drawPromptIcon(paramCanvas);
    else if ((this.drawNewSetting) && (isDesktopSettingsOn(localVersionChecker)))
      drawPromptIcon(paramCanvas);
  }

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    float f = adaptiveTextSize(getTextSize(), this, this.text);
    // Skipping 0 and an unchanged size stops onMeasure from setting the text size again once it
    // has settled.
    if (f > 0.0F && f != getTextSize())
      setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
  }

  @Override
  public void setBackground(Drawable paramDrawable)
  {
    // A null drawable is ignored and the previous background stays.
    if (paramDrawable != null)
    {
      if (this.backgroundHolder == null)
        this.backgroundHolder = new BackgroundHolder();
      this.backgroundHolder.drawable = paramDrawable;
      paramDrawable.setState(getDrawableState());
      paramDrawable.copyBounds(this.backgroundHolder.bounds);
      paramDrawable.setCallback(this);
      invalidate();
      requestLayout();
    }
  }

  /**
   * The flags are read only in onDraw and nothing here invalidates, so a change shows on the next
   * redraw.
   */
  public void setIsDrawNewAdd(boolean paramBoolean)
  {
    this.drawNewAdd = paramBoolean;
  }

  public void setIsDrawNewSetting(boolean paramBoolean)
  {
    this.drawNewSetting = paramBoolean;
  }

  public void setIsDrawNewWallet(boolean paramBoolean)
  {
    this.drawNewWallet = paramBoolean;
  }

  public void setPromptDrawable(Drawable paramDrawable)
  {
    this.promptDrawable = paramDrawable;
  }
}
