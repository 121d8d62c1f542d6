/*
 * Hosts one app widget on the launcher and adds its own long-press detection on top of the
 * platform host view. A touch down posts a CheckForLongPress runnable delayed by the system
 * long-press timeout, and up or cancel removes it again. When the runnable fires and
 * performLongClick succeeds, mHasPerformedLongPress is set so that the next intercepted event is
 * taken away from the widget's children. Trashing deletes the item's database row and releases its
 * widget id through the owning LauncherAppWidgetHost.
 */
package com.oblaren.launchersupport.widget.appwidget;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.Overlappable;
import com.oblaren.launchersupport.widget.WidgetUtils;

/**
 * 代表一个桌面AppWidget视图。
 *
 */
public final class AppWidgetView extends AppWidgetHostView implements Overlappable {

  // ---------------------- fields
  boolean mHasPerformedLongPress;
  /**
   * Created on the first touch down and reused for later presses; it stays null until then, so
   * each removal checks it first.
   */
  private CheckForLongPress mPendingCheckForLongPress;
  /**
   * Owning host, which onTrash uses to release the widget id; innerDestroy sets it back to null.
   */
  private LauncherAppWidgetHost mHost = null;
  private LauncherEnv2 mLauncherEnv = null;

  // ---------------------- public constructors
  public AppWidgetView(Context context, LauncherAppWidgetHost host) {
    super(context);

    mHost = host;
  }

  // ---------------------- override methods

  @Override
  public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
    boolean ret;
    // A long press has just fired. Return true once so this event goes to onTouchEvent instead of
    // the children, and reset the flag so the next gesture starts clean.
    if (mHasPerformedLongPress) {
      // 在长按之后，拦截onToucheEvent的一切事件
      mHasPerformedLongPress = false;
      ret = true;
    }
    else {
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          ret = false;
          // Down is never intercepted, so the widget's children still receive the press; only the
          // delayed check is started.
          postCheckForLongClick();
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          ret = false;
          mHasPerformedLongPress = false;
          // 取消任何未执行的长按检测
          if (mPendingCheckForLongPress != null) {
            removeCallbacks(mPendingCheckForLongPress);
          }
          break;
        default:
          ret = false;
          break;
      }
    }
    return ret;
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
          // Up or cancel reaching this view directly also ends the gesture, so the pending check
          // must not fire afterwards.
          mHasPerformedLongPress = false;
          // 取消任何未执行的长按检测
          if (mPendingCheckForLongPress != null) {
            removeCallbacks(mPendingCheckForLongPress);
          }
          break;
      default:
          break;
    }
    // 处理事件交由super的onTouchEvent处理
    return super.onTouchEvent(motionEvent);
  }

  @Override
  public void cancelLongPress() {
    super.cancelLongPress();
    mHasPerformedLongPress = false;
    if (mPendingCheckForLongPress != null) {
      removeCallbacks(mPendingCheckForLongPress);
    }
  }

  // 测量可得的横、纵向空间
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    WidgetUtils.setWidgetPadding(this);
  }

  @Override
  public void onBindToScreen(int screen) {
  }

  @Override
  public void onUnbindFromScreen() {
  }

  @Override
  public final void onTrash() {
    // 从DB中删除
    final ItemInfo itemInfo = (ItemInfo) getTag();
    // The row is deleted first. The uri is then parsed: for example "pkg/42" gives class name "42"
    // and widget id 42, the format that LauncherAppWidgetHost.createObjView writes.
    itemInfo.deleteFromDatabase(getContext());

    // 删除AppWidgetId
    final ComponentName cm = ComponentName.unflattenFromString(itemInfo.uri);
    final Integer appWidgetId = Integer.valueOf(cm.getClassName());
    mHost.deleteAppWidgetId(appWidgetId);

    // This runs last because it nulls mHost and the tag, which the steps above still read.
    innerDestroy();
  }

  @Override
  public void onDestroy() {
    innerDestroy();
  }

  public boolean onAcceptSpan(int spanX, int spanY) {
    return false;
  }

  // ---------------------- private methods


  // 销毁内部资源
  private final void innerDestroy() {
    setTag(null);

    mLauncherEnv = null;

    mHost = null;
  }

  // 长按时间触发后的逻辑
  class CheckForLongPress implements Runnable {
      private int mOriginalWindowAttachCount;

      @Override
      public void run() {
          // The long click fires only if the view still has a parent and window focus, has not
          // been detached and re-attached since the press (same attach count), and has not already
          // handled a long press.
          if (mParent != null && hasWindowFocus()
                  && mOriginalWindowAttachCount == getWindowAttachCount()
                  && !mHasPerformedLongPress) {
              if (performLongClick()) {
                  mHasPerformedLongPress = true;
              }
          }
      }

      public void rememberWindowAttachCount() {
          mOriginalWindowAttachCount = getWindowAttachCount();
      }
  }

  private void postCheckForLongClick() {
      mHasPerformedLongPress = false;

      if (mPendingCheckForLongPress == null) {
          mPendingCheckForLongPress = new CheckForLongPress();
      }
      // The attach count is snapshotted at post time and compared again in run().
      mPendingCheckForLongPress.rememberWindowAttachCount();
      postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
  }

  // ---------------------- public
  /**
   * 设置LauncherEnv2
   */
  public final void setLauncherEnv(LauncherEnv2 env) {
    mLauncherEnv = env;
  }
}
