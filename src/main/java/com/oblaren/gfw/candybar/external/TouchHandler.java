/*
 * Receives queued touch events, and returning true stops the queue from passing the event on.
 */
package com.oblaren.gfw.candybar.external;

import android.view.MotionEvent;

public abstract interface TouchHandler
{
  public abstract boolean onMotion(MotionEvent paramMotionEvent);
}
