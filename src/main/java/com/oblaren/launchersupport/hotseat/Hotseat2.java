/*
 * Abstract hotseat view group that keeps the launcher environment given at construction, takes its
 * context from it and enables drawing without a drawing cache, leaving the item limit and the
 * drag, item, preference and lock behaviour to subclasses.
 */
package com.oblaren.launchersupport.hotseat;

import android.view.ViewGroup;

import com.oblaren.launchersupport.a.DropTarget;
import com.oblaren.launchersupport.a.ItemAccessor;
import com.oblaren.launchersupport.c.PreferenceListener;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.Lockable;

public abstract class Hotseat2 extends ViewGroup
  implements DropTarget, ItemAccessor, PreferenceListener, Lockable {

  private LauncherEnv2 mLauncherEnv;

  protected Hotseat2(LauncherEnv2 env) {
    super(env.getLauncherContext());

    mLauncherEnv = env;

    setWillNotDraw(false);
    setBackgroundDrawable(null);

    setAlwaysDrawnWithCacheEnabled(false);
    setWillNotCacheDrawing(false);
    setDrawingCacheEnabled(false);
  }

  public final LauncherEnv2 getLauncherEnv() {
    return mLauncherEnv;
  }

  public abstract int getMaxItemCount();

}
