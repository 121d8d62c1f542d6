/*
 * Popup menu of account actions whose rows depend on the login status reported by AccountManager.
 * The constructor reads the labels and builds the row layout once, giving each row a
 * MenuItemClickListener that holds its array index. Those listeners and MenuAccountCallback share
 * this popup's mContext and mHandler, through which MenuResultHandler reports the logout result.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.AccountState;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

public class MenuPopupWindow extends PopupWindow {
	Context mContext;

	/**
	 * Indices into account_menu_items; the row actions rely on the array listing register, login,
	 * feedback and logout in this order.
	 */
	static final int ITEM_REGIST = 0;
	static final int ITEM_LOGIN = 1;
	static final int ITEM_FEEDBACK = 2;
	static final int ITEM_LOGOUT = 3;

	private String[] menuItems;
	private SettingsStore fontProvider = SettingsStore.peekInstance();

	/**
	 * Receives message 1 after a logout; it is created with the popup, so it is bound to the
	 * looper of the thread that builds it.
	 */
	Handler mHandler = new MenuResultHandler(this);

	public MenuPopupWindow(Context context) {
		super(context);
		mContext = context;

		menuItems = mContext.getResources().getStringArray(R.array.account_menu_items);

		this.setFocusable(true);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.m_popup_menu));
		// A null divider means plain grey lines. When the account manager or its state is missing,
		// the layout, and so the content view, is null.
		this.setContentView(this.buildMenuLayout(null));
	}

	private StateListDrawable createPressDrawable(int normalColor, int pressedDrawableRes) {
		Drawable normal = new ColorDrawable(normalColor);
		Drawable pressed = mContext.getResources().getDrawable(pressedDrawableRes);

		return buildStateDrawable(normal, pressed);
	}

	/**
	 * StateListDrawable uses the first state set that matches, so the empty set must come last as
	 * the fallback; pressed, selected and focused all share one drawable.
	 */
	private StateListDrawable buildStateDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] {android.R.attr.state_pressed}, pressed);
		drawable.addState(new int[] {android.R.attr.state_selected}, pressed);
		drawable.addState(new int[] {android.R.attr.state_focused}, pressed);
		drawable.addState(new int[] {}, normal);

		return drawable;
	}

	private LinearLayout buildMenuLayout(Drawable drawableDivider) {
		LinearLayout result;

		AccountManager accountManager = AccountManager.peekInstance();
		if (accountManager == null) {
			result = null;
		} else {
			final AccountState state = accountManager.getState();
			if (state == null) {
				result = null;
			} else {
				final String items[] = menuItems;

				result = new LinearLayout(mContext);
				result.setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams params;
				View.OnClickListener listener;

				int textColor = 0xFF555555;
				int textSize = 15;
				int paddingH = dpToPx(mContext, 28);
				int paddingV = dpToPx(mContext, 8);
				int dividerColor = 0xFFCECECE;
				int itemsCount = items.length;
				// Rows shown for each status: status 4 shows register, feedback and logout; status
				// 0 shows feedback only; any other status shows register and feedback. The login
				// row never appears.
				for (int i = 0; i < itemsCount; i++) {
					if (i == ITEM_LOGIN) {
						continue;
					}

					if (state.status == 0) {
						if (i == ITEM_REGIST) {
							continue;
						}
					}

					if (state.status != 4) {
						if (i == ITEM_LOGIN || i == ITEM_LOGOUT) {
							continue;
						}
					}

					String item = items[i];
					TextView view = new TextView(mContext);
					view.setTextColor(textColor);
					view.setTextSize(textSize);
					view.setText(item);
					view.setTypeface(fontProvider.getTypeface());

					params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// Feedback spans the full width with no right padding; other rows wrap their
					// text with equal padding on both sides.
					if (i == ITEM_FEEDBACK) {
						params.width = LayoutParams.MATCH_PARENT;
						view.setPadding(paddingH, paddingV, 0, paddingV);
					} else {
						view.setPadding(paddingH, paddingV, paddingH, paddingV);
					}
					result.addView(view, params);

					// The test compares the array index, not the last shown row. So when logout is
					// hidden, a divider still follows feedback.
					if (i != itemsCount - 1) {
						View divider = new View(mContext);
						if (drawableDivider == null) {
							divider.setBackgroundColor(dividerColor);
						} else {
							divider.setBackgroundDrawable(drawableDivider);
						}

						params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								dpToPx(mContext, 1));
						result.addView(divider, params);
					}

					view
							.setBackgroundDrawable(this
									.createPressDrawable(0, R.drawable.m_wallet_popupwindow_bg));

					listener = new MenuItemClickListener(this, i, accountManager);
					view.setOnClickListener(listener);
				}
			}
		}
		return result;
	}

	/**
	 * Rounds dp times density to the nearest pixel: at density 1.33, 8dp is 10.64, plus 0.5 gives
	 * 11.14, which the cast truncates to 11.
	 */
	private int dpToPx(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
