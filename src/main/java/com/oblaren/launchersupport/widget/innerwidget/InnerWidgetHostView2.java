/*
 * Hosts an inner widget's content view in a frame and links it to launcher events. The uri of the
 * ItemInfo tag selects an InnerWidgetInfo from the registry, and its supportBg flag decides
 * whether the content gets the theme's widget background; the preference callbacks first clear
 * that background and then reload it. Long presses are detected as in AppWidgetHostView2.
 * onDestroy and onTrash first notify every WidgetContentViewNotification in the content tree,
 * onTrash also deletes the item, and both then release the tag, content, background and
 * environment.
 */
package com.oblaren.launchersupport.widget.innerwidget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblaren.launchersupport.base.InnerWidgetRegistry;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.PreferenceListener;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemLifecycleListener;
import com.oblaren.launchersupport.widget.WidgetUtils;
import com.oblaren.launchersupport.widget.WidgetContentViewNotification;

/**
 * 自定义小组件加载实现.
 * <p>
 * {@link View#getTag()}中加载{@link ItemInfo}实例.
 * <p>
 * 自定义小组件分两个实现---
 * {@link com.oblaren.launchersupport.widget.appwidget.AppWidgetHostView2} 和
 * {@link InnerWidgetHostView2}. 两者互相独立, 但功能逻辑差不多
 * 
 * <ul>
 * 	<li>1. 长按处理事务</li>
 * 	<li>2. 接口 {@link PreferenceListener}回调时重新加载背景</li>
 * 	<li>3. {@link ItemLifecycleListener}状态描述回调</li>
 * </ul>
 * 
 * 
 */
public class InnerWidgetHostView2 extends FrameLayout implements PreferenceListener, ItemLifecycleListener {

	/**
	 * The widget info stays null when the item is null or no registry is available, and then
	 * supportBg and supportHandwritting both return false.
	 */
	public InnerWidgetHostView2(LauncherEnv3 launcherEnv, ItemInfo itemInfo) {
		super(launcherEnv.getContext());

		mLauncherEnv = launcherEnv;
		setTag(itemInfo);

		if (itemInfo != null) {
			InnerWidgetRegistry manager = launcherEnv.getInnerWidgetManager();
			if (manager != null) {
				mWidgetInfo = manager.getInnerWidget(itemInfo.uri);
			}
		}
	}

	public InnerWidgetHostView2(LauncherEnv3 launcherEnv, ItemInfo itemInfo, View contentView) {
		// Runs after the lookup in the other constructor, so setContentView already knows whether
		// the background applies.
		this(launcherEnv, itemInfo);
		setContentView(contentView);
	}

	/**
	 * 递归遍历{@code root}及其所有子控件, 对每个控件回调{@code callback}.
	 */
	private static final void findChildView(View root, ChildViewFoundCallback callback) {
		// Post-order walk: each descendant is reported before its parent, and root is reported
		// last. A null root reports nothing.
		if (root != null) {
			if (root instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) root;
				final int childCount = viewGroup.getChildCount();

				for (int i = 0; i < childCount; i++) {
					View child = viewGroup.getChildAt(i);
					findChildView(child, callback);
				}
			}

			if (callback != null) {
				callback.onChildViewFound(root);
			}
		}
	}

	private LauncherEnv3 mLauncherEnv;

	private InnerWidgetInfo mWidgetInfo;

	private View mContentView;

	private Drawable mWidgetBg;

	/**
	 * 从当前主题加载小组件背景.
	 */
	private final void loadBg() {
		// Drops the previous drawable first, so at most one background is held. After innerDestroy
		// clears the environment, nothing is loaded and mWidgetBg stays null.
		trashBg();

		LauncherEnv3 launcherEnv = mLauncherEnv;
		if (launcherEnv != null) {
			// The drawable comes from the global theme manager; the environment only decides
			// whether it is loaded.
			mWidgetBg = LauncherAppState.getInstance().getThemeResManager().getDrawableManager()
					.getDrawable(getContext(), "winguo_theme_widget_bg");
		}
	}

	/**
	 * 延迟触发{@link #performLongClick()}.
	 */
	private void postCheckForLongClick() {
		mHasPerformedLongPress = false;

		if (mPendingCheckForLongPress == null) {
			mPendingCheckForLongPress = new CheckForLongPress(this);
		}

		// The runnable is created once per view and reused, and its remembered attach count is
		// refreshed on each down event.
		mPendingCheckForLongPress.rememberWindowAttachCount();
		postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
	}

	/**
	 * 释放背景图.
	 */
	private final void trashBg() {
		if (mWidgetBg != null) {
			mWidgetBg.setCallback(null);
			mWidgetBg = null;
		}
	}

	/**
	 * Shared with CheckForLongPress. Set after a handled long click, and cleared by up, cancel,
	 * cancelLongPress or the next intercepted event.
	 */
	boolean mHasPerformedLongPress;

	/* (non-Javadoc)
	 * @see android.view.View#cancelLongPress()
	 */
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();

		mHasPerformedLongPress = false;

		if (mPendingCheckForLongPress != null) {
			removeCallbacks(mPendingCheckForLongPress);
		}
	}

	protected final View getContentView() {
		return mContentView;
	}

	public final LauncherEnv3 getLauncherEnv() {
		return mLauncherEnv;
	}

	/**
	 * 内部销毁用的.
	 */
	protected void innerDestroy() {
		// Once the tag and content are cleared, later onTrash or preference calls find no item to
		// delete and no content to restyle.
		trashBg();

		setTag(null);
		setContentView(null);

		mLauncherEnv = null;
		mWidgetInfo = null;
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
	public final void onDestroy() {
		// 通知内容视图中的控件销毁.
		findChildView(mContentView, new ChildViewFoundCallback() {

			@Override
			public final void onChildViewFound(View child) {
				// Content views opt in by implementing WidgetContentViewNotification; other views
				// in the tree are passed over.
				if (child instanceof WidgetContentViewNotification) {
					((WidgetContentViewNotification) child).onDestroy();
				}
			}
		});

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

		// Same rule as AppWidgetHostView2: one event after a handled long press is intercepted, so
		// the children see a cancel instead of a click.
		if (mHasPerformedLongPress) {
			mHasPerformedLongPress = false;
			result = true;
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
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
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Padding is reset on each measure pass from the themed dimension, with left, top and
		// right forced to zero.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 重新设置小组件的padding.
		WidgetUtils.setWidgetPadding(this);
	}

	/* (non-Javadoc)
	 * @see com.oblaren.launchersupport.base.PreferenceListener#onPreferenceChanged(com.oblaren.launchersupport.base.PreferenceFlags)
	 */
	@Override
	public final void onPreferenceChanged(PreferenceFlags flags) {
		// Reloads only for background-capable widgets that have content, and only when
		// flags.hasFlag1() is set. The view's background is cleared before loadBg, so the drawable
		// is detached from the view before its callback is removed.
		if (supportBg() && flags.hasFlag1() && mContentView != null) {
			mContentView.setBackgroundDrawable(null);

			// 重新设置
			loadBg();
			mContentView.setBackgroundDrawable(mWidgetBg);
			mContentView.invalidate();
		}
	}

	/* (non-Javadoc)
	 * @see com.oblaren.launchersupport.base.PreferenceListener#onPrepareChangePreference(com.oblaren.launchersupport.base.PreferenceFlags)
	 */
	@Override
	public final void onPrepareChangePreference(PreferenceFlags flags) {
		// Pairs with onPreferenceChanged under the same condition, which leaves the content with
		// no background between the two calls.
		if (supportBg() && flags.hasFlag1() && mContentView != null) {
			// 先将原背景置空---
			mContentView.setBackgroundDrawable(null);
			trashBg();
		}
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
	public final void onTrash() {
		findChildView(mContentView, new ChildViewFoundCallback() {

			@Override
			public final void onChildViewFound(View child) {
				if (child instanceof WidgetContentViewNotification) {
					((WidgetContentViewNotification) child).onTrash();
				}
			}
		});

		// Read after the content tree is notified but before innerDestroy, which clears the tag.
		ItemInfo itemInfo = (ItemInfo) getTag();
		if (itemInfo != null) {
			itemInfo.deleteFromDb(getContext());
		}

		innerDestroy();
	}

	protected final void setContentView(View contentView) {
		// Replacing content first detaches the old view and strips its background. Passing null
		// leaves the frame empty.
		removeAllViews();

		if (mContentView != null) {
			mContentView.setBackgroundDrawable(null);
		}

		if (contentView != null) {
			// Each installed content view gets a newly loaded background drawable, which replaces
			// the one held before.
			if (supportBg()) {
				// 只有支持背景效果的才显示.
				loadBg();
				contentView.setBackgroundDrawable(mWidgetBg);
			}

			addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		mContentView = contentView;
	}

	public final boolean supportBg() {
		// False until the constructor finds widget info, and false again after innerDestroy.
		return mWidgetInfo != null && mWidgetInfo.supportBg;
	}

	/**
	 * 内部是否支持手写效果.
	 */
	public final boolean supportHandwritting() {
		return mWidgetInfo != null && mWidgetInfo.supportHandwritting;
	}

	private CheckForLongPress mPendingCheckForLongPress;

	/**
	 * 延迟检测长按.<br>
	 * 
	 * {@link InnerWidgetHostView2#performLongClick()}是要一定条件的:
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
	static final class CheckForLongPress implements Runnable {

		CheckForLongPress(InnerWidgetHostView2 hostView) {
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
				if (hostView.performLongClick()) {
					hostView.mHasPerformedLongPress = true;
				}
			}
		}

		final InnerWidgetHostView2 hostView;

	}

}
