/*
 * TextView that applies the SettingsStore typeface once at construction when a store and a
 * typeface exist; subclasses such as BlurTextView inherit this.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView
{
  public CustomTextView(Context paramContext)
  {
    this(paramContext, null);
  }

  public CustomTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    SettingsStore localSettingsStore = SettingsStore.peekInstance();
    if ((localSettingsStore == null) || (localSettingsStore.getTypeface() == null))
      return;
    setTypeface(localSettingsStore.getTypeface());
  }
}
