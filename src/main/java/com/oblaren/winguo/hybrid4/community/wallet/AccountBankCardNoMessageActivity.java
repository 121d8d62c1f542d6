/*
 * Shows the card screen used when there are no saved cards: a grid of trade cards, a details panel
 * with account rows, and a button to add a card. Like the list screen, it registers with
 * WalletActivityManager and keeps that manager's bank-card list, and it calls
 * finishActivitiesExcept on create and on restart. The close button in an account row toggles that
 * row's panel with 350 ms slide animations, and expandedView tracks the one panel left open. The
 * first toggle also pins the outer details panel to its measured height. launching keeps the add
 * screen from opening twice until request 1 returns.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class AccountBankCardNoMessageActivity extends Activity implements View.OnClickListener {
	
	GridView gridView;
	ArrayList messageList;
	private WalletActivityManager cardManager;
	private BankCardAdapter gridAdapter;
	private View moreButton;
	/**
	 * The account panel currently expanded, or null when none is.
	 */
	private View expandedView;
	private View panel;
	private MenuPopupWindow popupMenu;
	private void showPopup(View parentView) {
		popupMenu = new MenuPopupWindow(this);
		popupMenu.showAsDropDown(parentView);
	}
	private void initViews() {
		findViewById(R.id.wallet_child_header_back).setOnClickListener(this);
		// settings is a field initialised at construction, so it is ready before onCreate calls
		// this method.
		Typeface typeface = settings.getTypeface();
		TextView title = (TextView)findViewById(R.id.wallet_child_header_title);
		title.setText(R.string.card_activity_title);
		title.setTypeface(typeface);
		moreButton = findViewById(R.id.wallet_child_header_more);
		moreButton.setOnClickListener(this);
		Button addCardButton = (Button)findViewById(R.id.wallet_card_messages_add);
		addCardButton.setOnClickListener(this);
		addCardButton.setTypeface(typeface);
		TextView descr = (TextView)findViewById(R.id.wallet_card_no_messages_descr);
		descr.setTypeface(typeface);
		descr = (TextView)findViewById(R.id.wallet_card_wtc_text);
		descr.setTypeface(typeface);
		descr = (TextView)findViewById(R.id.wallet_card_wtc_name_text);
		descr.setTypeface(typeface);
		descr = (TextView)findViewById(R.id.wallet_card_wtc_amount_text);
		descr.setTypeface(typeface);
		descr = (TextView)findViewById(R.id.wallet_card_stc_text);
		descr.setTypeface(typeface);
		descr = (TextView)findViewById(R.id.wallet_card_stc_name_text);
		descr.setTypeface(typeface);
		descr = (TextView)findViewById(R.id.wallet_card_stc_amount_text);
		descr.setTypeface(typeface);
		descr = (TextView)findViewById(R.id.wallet_card_stc_account_text);
		descr.setTypeface(typeface);
		descr = (TextView)findViewById(R.id.wallet_card_stc_account_date_text);
		descr.setTypeface(typeface);
		findViewById(R.id.wallet_card_stc_account_item_close).setOnClickListener(this);
		gridView = (GridView)findViewById(R.id.wallet_trade_cards_gridview);


        // Build.VERSION.SDK is a string and is parsed here. On API 9 and above, 2 is
        // View.OVER_SCROLL_NEVER; below that the fading edge is turned off instead.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 9) {
			// setOverScrollMode is only available from API 9, so it is called reflectively
			try {
				Method m = GridView.class.getMethod("setOverScrollMode", int.class);
				m.invoke(gridView, 2);
			} catch (NoSuchMethodException e) {
				// Each reflection failure is only printed, leaving the grid with its default
				// scroll behaviour.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			gridView.setVerticalFadingEdgeEnabled(false);
		}
		gridAdapter = new BankCardAdapter(this);
		gridView.setAdapter(gridAdapter);
		panel = findViewById(R.id.wallet_trade_details_panel);
	}
	final Drawable loadDrawable(String path) {
		return DrawableLoader.getDrawableByName(this, path);
	}
	/**
	 * onClick passes state 0 when opening a panel and 1 when closing one; the listener gets the
	 * same state and view.
	 */
	private void animateView(View v, int state) {
		Animation anim = new SlideAnimation(v, state);

		anim.setAnimationListener(new BankCardHideAnimationListener(this, state, v));
		anim.setDuration(350L);
		v.startAnimation(anim);
	}
	private int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Rounds to the nearest pixel, e.g. density 1.5 and 12 dp give 18.0 + 0.5 = 18.5, which
		// truncates to 18.
		return (int)((displayMetrics.density*dp) + 0.5F);   
	}
	private boolean paramsApplied = false;
	/**
	 * Runs its body only once. The flag is set only after the params are applied, so an exception
	 * leaves it false and the next click tries again.
	 */
	private void applyPanelLayout() {
		if (!paramsApplied) {
			try {
				int leftMargin = 12;
				int rightMargin = 12;
				int topMargin = 8;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = dpToPx(this, leftMargin);
				params.rightMargin = dpToPx(this, rightMargin);
				params.topMargin = dpToPx(this, topMargin);
				// WRAP_CONTENT is replaced by the panel's current measured height, which fixes its
				// height while rows inside expand and collapse.
				params.height = panel.getMeasuredHeight();
				panel.setLayoutParams(params);
				paramsApplied = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private SettingsStore settings = SettingsStore.peekInstance();
	private boolean launching = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only the add screen, started with request code 1, is tracked here.
			launching = false;
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_child_header_back: {
			cardManager.finishActivity(this);
			break;
		}
		case R.id.wallet_child_header_more: {
			showPopup(v);
			break;
		}
		case R.id.wallet_card_messages_add: {
			if (!launching) {
				Intent intent = new Intent(this, AccountBankCardEditActivity.class);
				intent.putExtra("editType", R.string.hybrid4_account_bankcard_add);
				startActivityForResult(intent, 1);
				launching = true;
			}
			break;
		}
		case R.id.wallet_card_stc_account_item_close: {
			applyPanelLayout();
			// The account panel is looked up two levels above the close button, so the layout must
			// keep that nesting.
			ViewGroup grandpa = (ViewGroup)v.getParent().getParent();
			View newView = grandpa.findViewById(R.id.wallet_trade_details_stc_account_panel);
			// Tapping the open row's button again just collapses it.
			if (newView == expandedView) {
				expandedView = null;
				animateView(newView, 1);
				break;
			}
			if (expandedView != null) {
				animateView(expandedView, 1);
			}
			// A panel that has not been measured yet is measured against the grandparent's size
			// before it is animated open.
			if (newView.getMeasuredHeight() == 0) {
				newView.measure(grandpa.getMeasuredWidth(), grandpa.getMeasuredHeight());
				newView.requestLayout();
			}
			animateView(newView, 0);
			expandedView = newView;
			break;
		}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bank_card_no_message);
		cardManager = WalletActivityManager.getInstance();
		cardManager.addActivity(this);
		cardManager.finishActivitiesExcept(getClass());
		messageList = cardManager.getBankCards();
		initViews();
	}
	@Override
	protected void onDestroy() {
		cardManager.removeActivity(this);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeated on restart, while onCreate runs it only on first creation.
		cardManager.finishActivitiesExcept(getClass());
	}
}
