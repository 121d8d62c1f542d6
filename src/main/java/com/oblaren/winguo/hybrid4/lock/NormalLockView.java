/*
 * Base for lock views built from ring, dot, icon and pointer images that subclasses bind in
 * initUI. Each time the view is attached to a window it rebinds them, and if the dot has an image
 * or a background it posts message 1 to its RedrawHandler.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class NormalLockView extends BaseLockView {

  protected ImageView ringImage;
  protected ImageView dotImage;
  protected ImageView iconImage;
  protected ImageView pointerImage;

  Handler mHandler = new RedrawHandler(this);

  boolean initialized = false;

  public NormalLockView(Context context) {
    super(context);
  }

  public NormalLockView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  protected abstract void initUI();

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    initUI();
    // dotImage must be set by initUI, because it is read here without a null check.
    if (dotImage.getDrawable() != null
        || dotImage.getBackground() != null) {
      refreshDisplay();
    }
  }

  public void refreshDisplay() {
    if (ringImage != null) {
      // Message 1 is sent only after ringImage has been bound.
      mHandler.sendEmptyMessage(1);
    }
  }

}
