/*
 * Builds a row of five toolbar icons above an empty strip and drives a scrolling text marquee in
 * views owned by the WGLifeplatform3in1 widget. WGLifeplatformReceiver calls updateContent when
 * rolling data starts or changes: it fetches entries from LifeplatformManager, switches the first
 * icon to a rotating drawable for the wallet entry and starts the marquee for each non-empty
 * value. showPopMenu opens a popup of items under an icon, with ToolbarOnClistener handling the
 * clicks. mAnimFlags records which icons carry an animation so clearAnimations can restore them,
 * and innerDestroy, reached from onDestroy or onTrash, unregisters the receiver and stops
 * scrolling.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.widget.WidgetContentViewNotification;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;
import com.oblaren.winguo.hybrid4.lifeplatform.RollingEntry;

import java.util.ArrayList;
import java.util.Iterator;

public class WGLifeplatform extends LinearLayout implements
		WidgetContentViewNotification {

	/**
	 * Constants for toolbar
	 */
	private static final int WEALTH_TOOLSBAR = 0;
	private static final int PLATFORM_TOOLSBAR = 1;
	private static final int SCAN_TOOLSBAR = 2;
	private static final int SHARE_TOOLSBAR = 3;
	private static final int SEARCH_TOOLSBAR = 4;

	/**
	 * Bound the loop in addToolbar and pick the left and right popup backgrounds in showPopMenu.
	 */
	static final int MIN_TOOLSBAR = WEALTH_TOOLSBAR;
	static final int MAX_TOOLSBAR = SEARCH_TOOLSBAR;

	private static final int GOLD_COLOR = 0xFFFFE400;

	/**
	 * Popup item tags are toolbar index times this base plus item position plus one, as
	 * getPopupLayout assigns them.
	 */
	private static final int PLATFORM_BASE_NUM = 10;
	private static final int VENTURE_NUM = PLATFORM_BASE_NUM + 1;
	private static final int SHOPS_NUM = PLATFORM_BASE_NUM + 2;

	private static final int WC_NUM = 1;
	private static final int WEALTH_BASE_NUM = 0;

	/**
	 * Indexed by toolbar position 0 to 4; addToolbar, clearAnimations and showPopMenu index it
	 * that way.
	 */
	final int[] TOOLSBAR_RES_IDS = new int[] {
			R.drawable.hybrid4_weather_widget_layout_9_1_icon, // 0. 我要理财
			R.drawable.hybrid4_weather_widget_layout_9_1_popup_icon, // 1. 平台
			R.drawable.hybrid4_weather_widget_layout_9_3_icon, // 2. 扫一扫
			R.drawable.hybrid4_weather_widget_layout_9_4_icon, // 3. 推广
			R.drawable.hybrid4_weather_widget_layout_9_5_icon // 4. 语音
	};
	/**
	 * String arrays of popup item names by toolbar index; getNames returns null for indices past
	 * the end.
	 */
	private final int[] ARRAY_IDS = new int[] {
			R.array.hybrid4_weather_widget_layout_wealthplatform_ar,
			R.array.hybrid4_weather_widget_layout_platform_names, 0, 0,
			R.array.hybrid4_weather_widget_layout_wealthplatform_names, };
	private final int[] PLATFORM_RES_IDS = new int[] {
			R.drawable.hybrid4_weather_widget_layout_9_2_popup_icon_1,
			R.drawable.hybrid4_weather_widget_layout_9_1_popup_item_icon, };

	private final int[] WEATH_RES_IDS = new int[] { R.drawable.hybrid4_weather_widget_layout_wealth_popup_item_icon};

	private LinearLayout mContentLayout;
	LinearLayout mToolBarLayout;

	/**
	 * One flag per toolbar icon, set when updateContent gives it an animated drawable.
	 */
	private boolean[] mAnimFlags = new boolean[TOOLSBAR_RES_IDS.length];
	PopupWindow mToolsWindow;

	private boolean mUpdateFlagCleared;

	private WGLifeplatformReceiver mLifeplatformReceiver;

	private ArrayList mData;

	final WGLifeplatform3in1 widget;

	public WGLifeplatform(WGLifeplatform3in1 widget,
			LauncherEnv3 service) {
		super(service.getContext());

		this.widget = widget;

		// Register broadcast receiver
		registerReceiver();

		// Init content layout
		mContentLayout = new LinearLayout(getContext());
		// Each toolbar child is a FrameLayout holding the icon at index 0 and the dot at index 1;
		// later lookups and WGLifeplatformReceiver rely on that order.
		mToolBarLayout = new LinearLayout(getContext());
		mContentLayout.addView(mToolBarLayout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addToolbar(getContext(), mToolBarLayout);

		// Set layout params
		setOrientation(LinearLayout.VERTICAL);
		// Weight sum 1 splits the height 82% toolbar and 18% empty space.
		setWeightSum(1.0f);
		addView(mContentLayout, getLayouParams(0.82f, true,
				LayoutParams.FILL_PARENT));
		addView(new View(getContext()), getLayouParams(0.18f, true,
				LayoutParams.FILL_PARENT));

		// Show the update mark
		if (VersionChecker.peekInstance().hasUpdate(
				"wallet")) {
			// Only the wallet icon gets a dot here; WGLifeplatformReceiver hides it again.
			ViewGroup group = (ViewGroup) mToolBarLayout.getChildAt(WEALTH_TOOLSBAR);
			ImageView view = (ImageView)group.getChildAt(1);
			view.setImageResource(R.drawable.hybrid4_weather_widget_layout_9_1_icon_dot);
		}
	}

	private void addToolbar(Context context, LinearLayout contentLayout) {
        // Dot size, margin
		float scale = getResources().getDisplayMetrics().density;
		// 16 dp dot height, 2 dp right margin and 4 dp icon top margin, e.g. 32, 4 and 8 pixels at
		// density 2.
		int size = (int) (16 * scale);
		int margin = (int) (2 * scale);
		int topMargin = (int) (4 * scale);

        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = MIN_TOOLSBAR; i <= MAX_TOOLSBAR; i++) {
            FrameLayout group = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(TOOLSBAR_RES_IDS[i]);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            lp.topMargin = topMargin;
            group.addView(imageView, lp);
            // Add dot view and hint it.
            ImageView dotView = new ImageView(context);
            lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, size);
            lp.rightMargin = margin;
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            group.addView(dotView, lp);
            // The tag is the toolbar index that ToolbarOnClistener switches on.
            imageView.setTag(i);
            imageView.setOnClickListener(new ToolbarOnClistener(this));
            // Width 0 with weight 1 shares the row equally among the five groups.
            contentLayout.addView(group, new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1));
        }
    }

	final void clearAnimations() {
		// Only flagged icons are touched: each loses its animation, gets its static drawable back
		// and is unflagged.
		for (int index = 0, length = mToolBarLayout.getChildCount(); index < length; index++) {
			if (mAnimFlags[index]) {
				ViewGroup group = (ViewGroup) mToolBarLayout.getChildAt(index);
				ImageView child = (ImageView) group.getChildAt(0);
				child.clearAnimation();
				child.setImageResource(TOOLSBAR_RES_IDS[index]);
				mAnimFlags[index] = false;
			}
		}
	}

	private final void clearUpdateFlag() {
		if (!mUpdateFlagCleared) {
			mUpdateFlagCleared = true;
			new Thread() {

				@Override
				public final void run() {

					final VersionChecker checker = VersionChecker
							.peekInstance();
					checker.clearUpdateFlag("widget_update_key_lifeplatform_3in1");
				}
			}.start();
		}
	}

	/**
	 * Stops and empties the scroller, marks rolling inactive and hides the marquee roots with
	 * INVISIBLE, so they keep their space.
	 */
	final void dismissMarquess() {
		if (widget.mScrollMarquee != null) {
			widget.mScrollMarquee.stopScroll();
			widget.mScrollMarquee.removeAllViews();

			final LifeplatformManager manager = LifeplatformManager
					.peekInstance();
			if (manager != null) {
				manager.setRollingActive(false);
			}
		}

		if (widget.mMarqueesRoot != null) {
			widget.mMarqueesRoot.setVisibility(View.INVISIBLE);
		}

		if (widget.mMarqueesLayout != null) {
			widget.mMarqueesLayout.removeAllViews();
		}

		if (widget.mScrollMarqueeCloseViewRoot != null) {
			widget.mScrollMarqueeCloseViewRoot.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the wealth and platform toolbars have item icons; null for the others makes showPopMenu
	 * do nothing.
	 */
	private int[] getImageIds(int itemid) {
		int[] res = null;
		switch (itemid) {
		case WEALTH_TOOLSBAR:
			res = WEATH_RES_IDS;
			break;
		case PLATFORM_TOOLSBAR:
			res = PLATFORM_RES_IDS;
			break;
		default:
			break;
		}

		return res;
	}

	/**
	 * true gives a vertical weight (width size, height 0), false a horizontal one (width 0, height
	 * size).
	 */
	private LinearLayout.LayoutParams getLayouParams(float weight,
			boolean orientation, int size) {
		LinearLayout.LayoutParams params;
		if (!orientation) {
			params = new LinearLayout.LayoutParams(0, size);
		} else {
			params = new LinearLayout.LayoutParams(size, 0);
		}
		params.weight = weight;
		params.gravity = Gravity.CENTER;
		return params;
	}

	private String[] getNames(int id) {
		if (id >= ARRAY_IDS.length) {
			return null;
		}
		return getResources().getStringArray(ARRAY_IDS[id]);
	}

	/**
	 * res must hold at least as many ids as names, since item i uses res[i]. Tags are 10 * type +
	 * i + 1, so type 1 gives 11 and 12, and a divider goes between items but not after the last.
	 */
	private LinearLayout getPopupLayout(int[] res, String[] names, int type) {
		LinearLayout root = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.hybrid4_weather_widget_layout, null);
		int size = names.length;
		int paddingValue = (int) ResourceUtils.getDimension(getContext(),
				"hybrid4_lifeplatform_line_height", 2);
		int imageSize = (int) ResourceUtils.getDimension(getContext(),
				"hybrid4_lifeplatform_image_size", 20);
		int tagIndex = PLATFORM_BASE_NUM * type;
		for (int i = 0; i < size; i++) {
			TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(
					R.layout.hybrid4_weather_widget_layout_item, null);
			Drawable d = getResources().getDrawable(res[i]);
			d.setBounds(0, 0, imageSize, imageSize);
			tv.setCompoundDrawables(d, null, null, null);
			tv.setText(names[i]);
			tv.setTag(tagIndex + i + 1);
			tv.setOnClickListener(new ToolbarOnClistener(this));
			root.addView(tv);
			if (i < size - 1) {
				View v = new View(getContext());
				v.setBackgroundResource(R.drawable.hybrid4_weather_widget_layout_9_1_white_line);
				root.addView(v, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, paddingValue));
			}
		}
		return root;
	}

	/**
	 * implements of widget
	 */
	private final void innerDestroy() {
		// clear Animation
		clearAnimations();

		// Unregister receiver
		unregisterReceiver();

		if (widget.mScrollMarquee != null) {
			widget.mScrollMarquee.stopScroll();
		}

		// Dropping the entries makes the next updateContent fetch fresh ones.
		if (mData != null) {
			mData.clear();
			mData = null;
		}
	}

	/**
	 * Receivers
	 */
	private void registerReceiver() {
		// Guarded so repeat calls register only once.
		if (mLifeplatformReceiver == null) {
			mLifeplatformReceiver = new WGLifeplatformReceiver(this);

			// Register it.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("LifeplatformManager.ACTION_ROLLING_START");
			intentFilter.addAction("LifeplatformManager.ACTION_ROLLING_STOPED");
			intentFilter.addAction("LifeplatformManager.ACTION_ROLLING_UPDATED");

			intentFilter.addAction("GBVersionChecker.ACTION_CLEAR_UPDATE_FLAG");

			mContext.registerReceiver(mLifeplatformReceiver, intentFilter);
		}
	}

	private void showDrawableMarquess(Drawable drawable) {
	}

	/**
	 * 
	 * @param markPosition
	 *            为-1时隐藏mark，否则为mark的位置
	 * @param arg
	 *            滚动内容，String或Drawable
	 * @param type
	 *            滚动区域的背景资源
	 * @param param
	 *            关闭按钮的图片资源
	 */
	private void showMarquees(int markPosition, Object arg, int type, int param) {
		// Every marquee view of the widget must exist, or nothing changes.
		if (widget.mMarqueesRoot == null || widget.mScrollMarquee == null
				|| widget.mMarqueesMarkLeft == null
				|| widget.mMarqueesMarkRight == null || widget.mScrollMarqueeCloseViewRoot == null) {
			return;
		}
		if (widget.mMarqueesLayout != null) {
			widget.mMarqueesLayout.setBackgroundResource(type);
		}

		widget.mScrollMarqueeCloseViewRoot.setVisibility(View.VISIBLE);
		if (widget.mScrollMarqueeCloseView != null) {
			widget.mScrollMarqueeCloseView.setImageResource(param);
		}
		widget.mMarqueesRoot.setVisibility(View.VISIBLE);

		// -1 hides the whole mark row.
		if (markPosition == -1) {
			// hide the mark
			View parent = (View) widget.mMarqueesMarkLeft.getParent();
			if (parent != null) {
				parent.setVisibility(View.GONE);
			}
		} else {
			View parent = (View) widget.mMarqueesMarkLeft.getParent();
			if (parent != null) {
				parent.setVisibility(View.VISIBLE);
			}

			widget.mMarqueesMarkLeft.setVisibility(View.VISIBLE);
			widget.mMarqueesMarkRight.setVisibility(View.VISIBLE);

			int mark = 0;
			ViewGroup.LayoutParams lp = widget.mMarqueesMarkLeft
					.getLayoutParams();
			if (lp != null && (lp instanceof LayoutParams)) {
				LayoutParams layout = (LayoutParams) lp;
				// Left and right weights add to 10, the left being 2 * position + 1: position 0
				// gives 1 and 9, position 2 gives 5 and 5.
				mark = 2 * markPosition + 1;
				layout.width = 0;
				layout.weight = mark;
				widget.mMarqueesMarkLeft.setLayoutParams(lp);
			}

			lp = widget.mMarqueesMarkRight.getLayoutParams();
			if (lp != null && (lp instanceof LayoutParams)) {
				LayoutParams layout = (LayoutParams) lp;
				layout.width = 0;
				layout.weight = 10 - mark;
				widget.mMarqueesMarkRight.setLayoutParams(lp);
			}
		}
		if (arg != null) {
			if (arg instanceof String) {
				showTextMarquess((String) arg);
			} else if (arg instanceof Drawable) {
				showDrawableMarquess((Drawable) arg);
			}
		}
	}

	final void showPopMenu(final View view, final int type) {
		// An open popup blocks another until it is dismissed.
		if (mToolsWindow != null && mToolsWindow.isShowing()) {
			return;
		}
		String[] names = getNames(type);
		int[] id = getImageIds(type);
		if (names != null && id != null) {
			if (view instanceof ImageView) {
				ImageView v = (ImageView) view;
				// While open, the icon shows the resource whose id is two above its normal icon;
				// the dismiss listener puts the normal one back.
				v.setImageResource(TOOLSBAR_RES_IDS[type] + 2);
			}

			int width = (int) ResourceUtils.getDimension(getContext(),
					"hybrid4_lifeplatform_pw_width", LayoutParams.WRAP_CONTENT);
			mToolsWindow = new PopupWindow(getPopupLayout(id, names, type),
					width, LayoutParams.WRAP_CONTENT, true);
			mToolsWindow.setTouchable(true);
			mToolsWindow.setOutsideTouchable(true);
			mToolsWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (view instanceof ImageView) {
						ImageView v = (ImageView) view;
						v.setImageResource(TOOLSBAR_RES_IDS[type]);
					}
				}
			});
			int parentWidth = view.getWidth();
			int downSize = ResourceUtils
					.getDimensionPixelSize(getContext(),
							"hybrid4_lifeplatform_down_size", 2);
			// The leftmost popup lines up with the icon's left edge, the rightmost with its right
			// edge (offset iconWidth - popupWidth) and the rest are centred: a 100-pixel icon and
			// 160-pixel popup give an offset of -30.
			if (type == MIN_TOOLSBAR) {
				mToolsWindow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.hybrid4_weather_widget_layout_9_1_left_bg));
				mToolsWindow.showAsDropDown(view, 0, downSize);
			} else if (type == MAX_TOOLSBAR) {
				mToolsWindow
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.hybrid4_weather_widget_layout_9_1_right_bg));
				mToolsWindow
						.showAsDropDown(view, parentWidth - width, downSize);
			} else {
				mToolsWindow
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.hybrid4_weather_widget_layout_9_1_middle_bg));
				mToolsWindow.showAsDropDown(view, (parentWidth - width) / 2,
						downSize);
			}
		}
	}

	private void showTextMarquess(String data) {
		if (widget.mMarqueesLayout != null) {
			// mScrollMarquee is detached from mMarqueesLayout and emptied first: a
			// HorizontalScrollView takes only one child, and a view with a parent cannot be added
			// again.
			widget.mScrollMarquee.stopScroll();
			widget.mMarqueesLayout.removeAllViews();
			widget.mScrollMarquee.removeAllViews();

			LinearLayout view = new LinearLayout(getContext());
			view.setGravity(Gravity.CENTER_VERTICAL);
			TextView contentView = new TextView(getContext());
			contentView.setGravity(Gravity.CENTER);
			contentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			contentView.setMarqueeRepeatLimit(-1);
			contentView.setTextColor(GOLD_COLOR);
			contentView.setSingleLine(true);
			contentView.setTextSize(13);
			contentView.setText(data);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// MarqueeLayout.run subtracts this right margin from its scroll end, so the loop wraps
			// once the text's right end leaves the left edge.
			params.rightMargin = widget.dpToPx(getContext(), 18);
			params.gravity = Gravity.CENTER;
			view.addView(contentView, params);
			widget.mScrollMarquee.addView(view, new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			// Scrolling starts 10 ms later, after the scroller is back in mMarqueesLayout.
			widget.mScrollMarquee.startScroll(10);

			widget.mMarqueesLayout.addView(widget.mScrollMarquee,
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));
			if (widget.mScrollMarqueeCloseView != null) {
				widget.mScrollMarqueeCloseView.setTag(0);
			}
		}
	}

	private void startRolling(String data) {
		// Mark position 0 with the information background and big close icon; the manager is then
		// told rolling is active.
		showMarquees(0, data,
				R.drawable.hybrid4_weather_widget_layout_9_1_information_bg,
				R.drawable.hybrid4_weather_widget_layout_9_1_close_bg_big_icon);

		// Set it
		final LifeplatformManager manager = LifeplatformManager
				.peekInstance();
		if (manager != null) {
			manager.setRollingActive(true);
		}
	}

	private void unregisterReceiver() {
		// The null check and reset let both onDestroy and onTrash call this, since
		// Context.unregisterReceiver throws for a receiver that is not registered.
		if (mLifeplatformReceiver != null) {
			mContext.unregisterReceiver(mLifeplatformReceiver);
			mLifeplatformReceiver = null;
		}
	}

	final void updateContent() {
		// Animations are cleared first, so an entry that has gone no longer leaves the wallet icon
		// rotating.
		clearAnimations();
		final LifeplatformManager manager = LifeplatformManager
				.peekInstance();
		if (manager != null) {
			mData = manager.acquire();
		} else {
			mData = null;
		}
		if (mData != null && mData.size() > 0) {
			// Each non-empty value restarts the marquee, so with several text entries the last one
			// stays shown.
			for (Iterator i = mData.iterator(); i.hasNext();) {
				RollingEntry entry = (RollingEntry) i.next();
				if (entry != null) {
					String data = entry.value;
					ViewGroup group = (ViewGroup) mToolBarLayout.getChildAt(WEALTH_TOOLSBAR);
					// Child 0 of the first group is the wallet icon image.
					ImageView view = (ImageView) group.getChildAt(0);
					if ("ROLLING_ITEM_KEY_ACCOUNT_WALLET"
							.equals(entry.key)) {
						view.setImageResource(R.drawable.hybrid4_weather_widget_9_2_rotate_animation);
						mAnimFlags[WEALTH_TOOLSBAR] = true;
					}
					if (data != null && data.length() > 0) {
						startRolling(data);
					}
				}
			}
		}
	}

	/**
	 * implements of widgetNotification
	 */
	@Override
	public void onDestroy() {
		innerDestroy();
	}

	@Override
	public void onTrash() {
		innerDestroy();
	}

}
