/*
 * Button that takes the shared typeface from SettingsStore when it is built. With no store or no
 * typeface the default stays, and later typeface changes do not reach buttons already created.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button
{
  public CustomButton(Context paramContext)
  {
    this(paramContext, null);
  }

  public CustomButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    SettingsStore localSettingsStore = SettingsStore.peekInstance();
    if ((localSettingsStore == null) || (localSettingsStore.getTypeface() == null))
      return;
    setTypeface(localSettingsStore.getTypeface());
  }
}
