/*
 * EditText that applies the SettingsStore typeface at construction if both a store and a typeface
 * exist; otherwise it keeps the default typeface.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText
{
  public CustomEditText(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    SettingsStore localSettingsStore = SettingsStore.peekInstance();
    if ((localSettingsStore == null) || (localSettingsStore.getTypeface() == null))
      return;
    setTypeface(localSettingsStore.getTypeface());
  }
}
