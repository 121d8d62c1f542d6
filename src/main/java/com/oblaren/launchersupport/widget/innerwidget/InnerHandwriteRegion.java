/*
 * An inner widget that passes screen sliding in and out on to its content view. Content views that
 * do not implement ScreenSlidingListener, or a missing content view, are skipped.
 */
package com.oblaren.launchersupport.widget.innerwidget;

import android.view.View;

import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ScreenSlidingListener;

public final class InnerHandwriteRegion extends InnerWidgetHostView implements ScreenSlidingListener {

  // ---------------------- static fields
  public static final String PREFIX = InnerHandwriteRegion.class.getSimpleName();

  // ---------------------- public constructor
  public InnerHandwriteRegion(LauncherEnv2 env, ItemInfo itemInfo,
      View view) {
    super(env, itemInfo, view);
  }


  @Override
  public void onScreenSlidingIn() {
    View contentView = getContentView();
    // Only a content view that itself implements ScreenSlidingListener is told. onScreenSlidingOut
    // below applies the same rule.
    if (contentView != null && contentView instanceof ScreenSlidingListener) {
      ((ScreenSlidingListener) contentView).onScreenSlidingIn();
    }
  }


  @Override
  public void onScreenSlidingOut() {
    View contentView = getContentView();
    if (contentView != null && contentView instanceof ScreenSlidingListener) {
      ((ScreenSlidingListener) contentView).onScreenSlidingOut();
    }
  }
}
