/*
 * Hosts a system app widget with its own long-press detection and launcher lifecycle hooks. A down
 * event seen in onInterceptTouchEvent posts CheckForLongPress after the system long-press timeout.
 * If that succeeds, mHasPerformedLongPress makes the next intercepted event be taken from the
 * widget's children. Up, cancel and cancelLongPress remove the pending check. onTrash deletes the
 * stored item and frees the widget id through the environment's host, while onDestroy only drops
 * the tag and the environment.
 */
package com.oblaren.launchersupport.widget.appwidget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemLifecycleListener;

/**
 * 利用{@link android.appwidget.AppWidgetHost} API宿主系统自带的小组件.
 * <p>
 * 
 * <ul>
 * <li>1. 长按时触发{@link #performLongClick()}</li>
 * <li>2. 删除时调用{@link AppWidgetHost#deleteAppWidgetId(int)}</li>
 * </ul>
 * 
 */
public final class AppWidgetHostView2 extends AppWidgetHostView implements ItemLifecycleListener {

	public AppWidgetHostView2(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		super(context);
		setAppWidget(appWidgetId, appWidget);
	}

	private LauncherEnv3 mLauncherEnv;

	/**
	 * 取消该{@link android.view.View}长按处理事务.
	 */
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();

		mHasPerformedLongPress = false;

		if (mPendingCheckForLongPress != null) {
			removeCallbacks(mPendingCheckForLongPress);
		}
	}

	/* (non-Javadoc)
	 * @see com.oblaren.launchersupport.obj.ItemLifecycleListener#onAttachedToBinder()
	 */
	@Override
	public void onAttachedToBinder() {
		// 什么都不做.
	}

	/* (non-Javadoc)
	 * @see com.oblaren.launchersupport.obj.ItemLifecycleListener#onDestroy()
	 */
	@Override
	public void onDestroy() {
		innerDestroy();
	}

	/* (non-Javadoc)
	 * @see com.oblaren.launchersupport.obj.ItemLifecycleListener#onDetachedFromBinder()
	 */
	@Override
	public void onDetachedFromBinder() {
		// 什么都不做.
	}

	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;

		// After a long press fires, the next event that arrives here is intercepted, so the
		// children get a cancel instead of a click, and the flag is reset.
		if (mHasPerformedLongPress) {
			mHasPerformedLongPress = false;
			result = true;
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only down events arm the timer; move events leave a pending check running.
				postCheckForLongClick();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mHasPerformedLongPress = false;
				if (mPendingCheckForLongPress != null) {
					removeCallbacks(mPendingCheckForLongPress);
				}
				break;
			}
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mHasPerformedLongPress = false;
			if (mPendingCheckForLongPress != null) {
				removeCallbacks(mPendingCheckForLongPress);
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/* (non-Javadoc)
	 * @see com.oblaren.launchersupport.obj.ItemLifecycleListener#onTrash()
	 */
	@Override
	public void onTrash() {
		// The item's row is deleted before the tag is cleared by innerDestroy.
		ItemInfo itemInfo = (ItemInfo) getTag();
		if (itemInfo != null) {
			itemInfo.deleteFromDb(getContext());
		}

		// The widget id is released only while an environment is attached, so this must run before
		// innerDestroy clears it.
		if (mLauncherEnv != null) {
			AppWidgetHost awh = mLauncherEnv.getAppWidgetHost();
			if (awh != null) {
				awh.deleteAppWidgetId(getAppWidgetId());
			}
		}

		innerDestroy();
	}

	/**
	 * 设置所属{@link LauncherEnv3}.
	 */
	public final void setLauncherEnv(LauncherEnv3 launcherEnv) {
		mLauncherEnv = launcherEnv;
	}

	/**
	 * 内部销毁用的.
	 */
	private final void innerDestroy() {
		setTag(null);
		mLauncherEnv = null;
	}

	/**
	 * 延迟触发{@link #performLongClick()}.
	 */
	private void postCheckForLongClick() {
		mHasPerformedLongPress = false;

		if (mPendingCheckForLongPress == null) {
			mPendingCheckForLongPress = new CheckForLongPress(this);
		}

		// The same runnable is reused. Recording the attach count now lets it skip the long click
		// if the view is detached and reattached before the timeout.
		mPendingCheckForLongPress.rememberWindowAttachCount();
		postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
	}

	/**
	 * Package-private so that CheckForLongPress can read and set it. It stays true from a handled
	 * long click until the next intercepted event, up or cancel.
	 */
	boolean mHasPerformedLongPress;

	/**
	 * 执行长按处理事务延迟类.
	 * <p>
	 * 该操作需要等待一个等待时间.
	 */
	private CheckForLongPress mPendingCheckForLongPress;

	/**
	 * 延迟检测长按.<br>
	 * 
	 * {@link AppWidgetHostView#performLongClick()}是要一定条件的:
	 * 
	 * <ul>
	 * 	<li>1.父View存在</li>
	 * 	<li>2.窗口获焦</li>
	 * 	<li>3.期间未重新附加到窗口</li>
	 * 	<li>4.尚未执行过长按</li>
	 * </ul>
	 * 
	 * 满足以上条件就可以执行<i>长按动作</i>.
	 */
	static class CheckForLongPress implements Runnable {

		CheckForLongPress(AppWidgetHostView2 hostView) {
			this.hostView = hostView;
		}

		private int mOriginalWindowAttachCount;

		/**
		 * 记录当前的窗口附加次数.
		 */
		public void rememberWindowAttachCount() {
			mOriginalWindowAttachCount = hostView.getWindowAttachCount();
		}

		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// 满足条件时执行{@link View#performLongClick}操作
			if (hostView.mParent != null && hostView.hasWindowFocus()
					&& mOriginalWindowAttachCount == hostView.getWindowAttachCount()
					&& !hostView.mHasPerformedLongPress) {
				// The flag is set only when performLongClick reports the click as handled, so an
				// unhandled long press does not take over the gesture.
				if (hostView.performLongClick()) {
					hostView.mHasPerformedLongPress = true;
				}
			}
		}

		final AppWidgetHostView2 hostView;

	}

}
