/*
 * Hosts the community menu panel and a five-page tab pager. It is driven by panel keys (onValue),
 * tab steps (onStep) and an optional tab extra in the launch intent. onCreate sets the layout and
 * reads the screen height. onAttachedToWindow then computes the panel's slide offsets and calls
 * handleIntentTab, which either prepares the slide-in menu state or opens a page directly. The tab
 * view, account views and pager are built lazily on first need and reused afterward. Account state
 * is redrawn by refreshStatus after a status broadcast or a successful login, and several panel
 * choices close the activity with a result code and an analytics action.
 */
package com.oblaren.winguo.hybrid4.community;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.AccountState;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.callback.StepCallback;
import com.oblaren.winguo.hybrid4.community.callback.ValueCallback;
import com.oblaren.winguo.hybrid4.community.animation.FadeAnimator;
import com.oblaren.winguo.hybrid4.community.animation.TranslationAnimator;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.walletview.AboutFragment;
import com.oblaren.winguo.hybrid4.community.walletview.DeskSettingFragment;
import com.oblaren.winguo.hybrid4.community.walletview.FeedFragment;
import com.oblaren.winguo.hybrid4.community.walletview.SettingsFragment;
import com.oblaren.winguo.hybrid4.community.walletview.ThemeFragment;
import com.oblaren.winguo.hybrid4.community.walletview.WalletFragment;
import com.oblaren.winguo.hybrid4.community.wallet.AccountLoginActivity;
import com.oblaren.winguo.hybrid4.community.wallet.WalletActivityManager;
import com.oblaren.winguo.hybrid4.wallpaper.WallPaperMainActivity;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class CommunityMainActivity extends FragmentActivity implements View.OnClickListener, ValueCallback, StepCallback {
	private RelativeLayout contentLayout;
	private View panelView;
	private ImageView avatarView;
	private TextView statusText;
	Button loginButton;
	private WalletFragment shopFragment;
	private Fragment feedFragment;
	private Fragment postFragment;
	private Fragment profileFragment;
	private Fragment resultFragment;
	private Fragment moreFragment;
	/**
	 * Pager pages in index order: DeskSettingFragment, WalletFragment, SettingsFragment,
	 * ThemeFragment, AboutFragment. The list is filled once in showTab.
	 */
	private ArrayList fragmentList;
	private ViewPager viewPager;
	private int screenHeight;
	/**
	 * One duration shared by every slide and fade in animateMenuOpen.
	 */
	private int animDuration = 80;
	private boolean tabSwitching = false;
	/**
	 * Fetched once when the activity object is built. It supplies the typeface for the account
	 * status text and the login button.
	 */
	private SettingsStore fontManager = SettingsStore.peekInstance();
	private RelativeLayout rootLayout;
	/**
	 * menuHiddenY is the root layout's translation before the open animation, and menuShownY
	 * (always 0) is its translation after it. Both are set in onAttachedToWindow.
	 */
	private int menuHiddenY;
	private int menuShownY;
	private MenuSettingPanel settingPanel;
	MenuTabPanel tabPanel;
	AccountManager accountManager;
	/**
	 * Listens for AccountManager.STATUS_CHANGED_ACTION. It is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver accountReceiver = new AccountReceiver(this);
	Handler mHandler = new MenuHandler(this);
	AccountState accountInfo;

	/**
	 * Returns null until showTab has built the pager; the cast of null passes.
	 */
	public ThemeFragment getPostFragment() {
		return (ThemeFragment) postFragment;
	}

	/**
	 * Must run before any findViewById in onCreate. When the feature is off, the no-background
	 * layout is used.
	 */
	private void applyContentLayout() {
		if (!CommunityIntentKeys.getInstance().isFeatureEnabled()) {
			setContentView(R.layout.hybrid4_wallet_main_no_bg);
		} else {
			setContentView(R.layout.hybrid4_wallet_main);
		}
	}

	/**
	 * Slides the root layout from menuHiddenY to menuShownY while panel items move down and fade
	 * out and the content fades in.
	 */
	private void animateMenuOpen() {
		int animationDuration = animDuration;
		new TranslationAnimator(rootLayout, menuHiddenY, menuShownY, animationDuration).start();

		ArrayList animatedViews = new ArrayList();
		ArrayList transientViews = new ArrayList();
		for (int columnIndex = 0; columnIndex < settingPanel.getChildCount(); columnIndex++) {
			LinearLayout columnLayout = (LinearLayout) settingPanel.getChildAt(columnIndex);
			for (int rowIndex = 0; rowIndex < columnLayout.getChildCount(); rowIndex++) {
				View menuItem = columnLayout.getChildAt(rowIndex);
				// Only items with ids up to 1005 slide; every item fades out, including those.
				if (menuItem.getId() <= 1005) {
					animatedViews.add(menuItem);
				}
				transientViews.add(menuItem);
			}
		}
		if (animatedViews.size() > 0) {
			// The slide distance is the gap between the tops of the panel's first two children, so
			// the panel needs at least two children. For example, tops at 0 and 140 give a
			// 140-pixel slide.
			int rowHeight = settingPanel.getChildAt(1).getTop() - settingPanel.getChildAt(0).getTop();
			TranslationAnimator odd = new TranslationAnimator(animatedViews, 0, rowHeight, animationDuration);
			odd.setFinishListener(new AnimationEndListener(this));
			odd.start();
		}

		// Items and the panel background fade out while the content fades in, over the same
		// duration as the slide.
		new FadeAnimator(transientViews, 1.0F, 0.0F, animationDuration).start();
		new FadeAnimator(settingPanel.getBackground(), 1.0F, 0.0F, animationDuration).start();
		new FadeAnimator(contentLayout, 0.0F, 1.0F, animationDuration).start();
	}

	private void ensureTabViewInflated() {
		// contentLayout doubles as the inflated flag, so the panel is inflated and inserted only
		// once.
		if (contentLayout == null) {
			panelView = LayoutInflater.from(this).inflate(R.layout.hybrid4_wallet_menu_panel, null);
			// Index 0 puts the panel first in the root's drawing order, beneath its other
			// children.
			rootLayout.addView(panelView, 0);
			contentLayout = (RelativeLayout) panelView.findViewById(R.id.hybrid4_content_layout);
			tabPanel = (MenuTabPanel) panelView.findViewById(R.id.hybrid4_menu_tab_widget);
			tabPanel.getItemsPanel().setListener(this);
			// Must follow the tabPanel lookup, because initAccountViews reads its tab container.
			initAccountViews();
		}
	}

	private void finishForHome() {
		finishWithResult(100663296, R.string.track_menu_result_home);
	}

	private void finishForLogout() {
		finishWithResult(67108864, R.string.track_menu_result_exit);
	}

	private void finishForSettings() {
		finishWithResult(83886080, R.string.track_menu_result_settings);
	}

	private void finishForWallet() {
		finishWithResult(134217728, R.string.track_menu_result_wallet);
	}

	/**
	 * Shared exit path for the panel choices: it sets the result code, finishes, and records the
	 * choice's analytics action.
	 */
	private void finishWithResult(int resultCode, int trackerId) {
		String[] eventGroupList = new String[2];
		eventGroupList[0] = getClass().getName();
		// finish only schedules the close, so the tracking below still runs. The second group
		// entry stays null.
		setResult(resultCode, null);
		finish();
		String tracker = getString(trackerId);
		if (tracker != null) {
			AnalyticsManager.getExistingInstance().trackAction(tracker, eventGroupList);
		}
	}

	/**
	 * Passes a child activity's OK result and its intent on to this activity's caller.
	 */
	public void finishWithIntent(Intent intent) {
		setResult(-1, intent);
		finish();
	}

	/**
	 * accountManager is assigned only here, so onAccountChanged ignores broadcasts until the tab
	 * view has been inflated.
	 */
	private void initAccountViews() {
		accountManager = AccountManager.peekInstance();
		accountInfo = accountManager.getState();
		Typeface typeface = fontManager.getTypeface();
		View view = tabPanel.getTabContainer();
		avatarView = (ImageView) view.findViewById(R.id.hybrid4_user_account_avatar);
		TextView textView = (TextView) view.findViewById(R.id.hybrid4_user_account_status);
		textView.setTypeface(typeface);
		statusText = textView;
		loginButton = (Button) view.findViewById(R.id.hybrid4_account_ac_login);
		loginButton.setOnClickListener(this);
		loginButton.setTypeface(typeface);
		refreshStatus();
	}

	/**
	 * Sets the starting state for animateMenuOpen: root shifted to menuHiddenY (skipped on old
	 * Android), content fully transparent, panel background fully opaque.
	 */
	private void initMenuPanelOpen() {
		ensureTabViewInflated();
		if (!CommunityIntentKeys.getInstance().isOldAndroid()) {
			ViewHelper.setTranslationY(rootLayout, menuHiddenY);
		}
		ViewHelper.setAlpha(contentLayout, 0.0F);
		settingPanel.getBackground().setAlpha(255);
	}

	private void initReceiverAndCache() {
		registerReceiver();
		// The SettingsFlags cache is cleared on every creation.
		SettingsFlags.clear();
	}

	/**
	 * Finishes first, then starts the wallpaper screen from this still-valid context.
	 */
	private void openWallpaper() {
		finish();
		Intent intent = new Intent(this, WallPaperMainActivity.class);
		startActivity(intent);
		AnalyticsManager.getExistingInstance().trackEventType(getString(R.string.track_menu_event_wallpaper), 0, null);
	}

	private void registerReceiver() {
		IntentFilter messageFilter = new IntentFilter();
		messageFilter.addAction(AccountManager.STATUS_CHANGED_ACTION);
		registerReceiver(accountReceiver, messageFilter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(accountReceiver);
	}

	/**
	 * Re-reads the account state and redraws the status views; nothing happens before
	 * initAccountViews has run.
	 */
	final void onAccountChanged() {
		if (accountManager != null) {
			accountInfo = accountManager.getState();
			refreshStatus();
		}
	}

	@Override
	public void onClick(View v) {
		// The login button is the only view handled here, and it exists only after
		// initAccountViews has set accountInfo.
		Log.d("hybrid4", "communityActivity: onClick, mAccountInfo.status=" + accountInfo.status);
		int viewId = v.getId();
		switch (viewId) {
			case R.id.hybrid4_account_ac_login:
				Log.d("hybrid4",  "communityActivity: onClick, R.id.hybrid4_account_ac_login");
				// Clicks are ignored while the settings panel is showing.
				if ( settingPanel.getVisibility() != View.VISIBLE) {
					// Status 4 retries login in the background behind the non-cancelable progress
					// dialog that onCreateDialog builds for id 7. If accountManager is null,
					// nothing happens.
					if (accountInfo.status == 4) {
						if ( accountManager != null ) {
							showDialog(7);
							accountManager.autoLoginAsync(new AccountCallback(this));
							break;
						}
					} else {
						Intent intent = new Intent(this, AccountLoginActivity.class);
						String accountname = accountInfo.accountId;
						// A known account name is prefilled only for status 2. Request code 3 is
						// matched in onActivityResult.
						if (accountInfo.status == 2 && accountname != null && accountname.length() > 0) {
							intent.putExtra("accountname", accountname);
						}
						startActivityForResult(intent, 3);
						break;
					}
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent paramIntent) {
		super.onActivityResult(requestCode, resultCode, paramIntent);
		Log.d("hybrid4", "CommunityMainActivity: onActivityResult, requestCode=" + requestCode + ",resultCode=" + resultCode);
		// Request 148 forwards an OK result and its intent to this activity's caller and closes.
		// Request 3 re-reads the account state after a successful login.
		if (requestCode == 148) {
			if (resultCode == -1) {
				finishWithIntent(paramIntent);
			}
		}

		if (requestCode == 3) {
			if (resultCode == -1) {
				onAccountChanged();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		applyContentLayout();
		// Makes the window fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout = (RelativeLayout) findViewById(R.id.hybrid4_root_layout);
		settingPanel = (MenuSettingPanel) findViewById(R.id.hybrid4_setting_panel);
		settingPanel.setOnClickMenuListener(this);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		// Full display height; onAttachedToWindow later subtracts the status bar.
		screenHeight = localDisplayMetrics.heightPixels;
		initReceiverAndCache();
	}

	/**
	 * Only id 7 is built here: a progress dialog that neither the back key nor outside taps
	 * dismiss. It is shown from onClick.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
			default:
				dialog = super.onCreateDialog(id);
				break;
			case 7:
				dialog = new ProgressDialog(this);
				ProgressDialog progressDialog = (ProgressDialog) dialog;
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setMessage(getString(R.string.loading));
				break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		Log.d("hybrid4", "CommunityMainActivity: onDestroy");
		super.onDestroy();
		// Exceptions from either call are printed, not rethrown, so destruction carries on.
		try {
			WalletActivityManager.getInstance().clear();
			unregisterReceiver();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// With the settings panel hidden, the result code comes from the desk
		// settings fragment, so the pager must already exist.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (settingPanel.getVisibility() == View.VISIBLE) {
				finish();
			} else {
				setResult(((DeskSettingFragment) resultFragment).getResultCode());
				finish();
			}
			isHandled = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU && settingPanel.getVisibility() == View.VISIBLE) {
			// The menu key closes the activity only while the panel shows; otherwise it gets the
			// default handling.
			finish();
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}

		return isHandled;
	}

	protected void onRestart() {
		// Cleared before super.onRestart, as in onDestroy.
		WalletActivityManager.getInstance().clear();
		super.onRestart();
	}

	@Override
	public void onValue(int key) {
		// Keys 1001, 1007, 1009 and 1010 close with a result, and 1003 opens wallpaper. Keys 1002,
		// 1004, 1005, 1006 and 1008 show pager pages 1, 3, 4, 0 and 2. Other keys are ignored.
		switch (key) {
			default:
				break;
			case 1009:
				finishForWallet();
				break;
			case 1010:
				finishForLogout();
				break;
			case 1007:
				finishForSettings();
				break;
			case 1008:
				selectTabTwo();
				break;
			case 1005:
				selectHomeTab();
				break;
			case 1006:
				selectHomeTabWithHint();
				break;
			case 1004:
				selectTabThree();
				break;
			case 1001:
				finishForHome();
				break;
			case 1002:
				selectFeedTab();
				break;
			case 1003:
				openWallpaper();
				break;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	public FrameLayout getTabContentView() {
		// Null until the tab view has been inflated.
		return tabPanel != null ? tabPanel.getTabContainer() : null;
	}

	@Override
	public void onStep(int paramInt) {
		// Does nothing until showTab has created the pager. Pages 1 to 3 also record an analytics
		// event; pages 0 and 4 do not.
		if (viewPager != null) {
			viewPager.setCurrentItem(paramInt);
			switch (paramInt) {
				default:
					break;
				case 1:
					AnalyticsManager.getExistingInstance().trackEventType(getString(R.string.track_menu_event_home), 0, null);
					break;
				case 2:
					AnalyticsManager.getExistingInstance().trackEventType(getString(R.string.track_menu_event_result), 0,
							null);
					break;
				case 3:
					AnalyticsManager.getExistingInstance().trackEventType(getString(R.string.track_menu_event_shopp), 0,
							null);
					break;
			}
		}
	}

	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean isHandled = false;
		Log.d("hybrid4", "CommunityMainActivity: onTouchEvent");
		// Any tap that reaches the activity counts as handled, and closes
		// it while the panel shows.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			if (settingPanel.getVisibility() == View.VISIBLE) {
				finish();
			}
			isHandled = true;
		} else {
			isHandled = super.onTouchEvent(motionEvent);
		}
		return isHandled;
	}

	public void onWindowFocusChanged(boolean paramBoolean) {
		super.onWindowFocusChanged(paramBoolean);
		Log.d("hybrid4", "communityActivity: onWindowFocusChanged(), hasFocus=" + paramBoolean);
		CommunityIntentKeys.getInstance().getElapsedTime();
	}

	/**
	 * Builds the status line and login-button state from accountInfo.status and the account id,
	 * and sets the avatar from the profile image or the raw payload.
	 */
	final void refreshStatus() {
		Log.d("hybrid4", "communityActivity: initStatus, mAccountInfo.status=" + accountInfo.status);
		int status = accountInfo.status;
		StringBuilder statusBuilder = new StringBuilder();
		String accountId = accountInfo.accountId;
		switch (status) {
			// -1 and 0 show the not-logged-in text and leave the button and avatar as they are.
			case -1:
			case 0:
				statusBuilder.append(getString(R.string.hybrid4_not_login));
				break;
			case 2:
				if (accountId != null && accountId.length() >= 0) {
					statusBuilder.append(getString(R.string.hybrid4_has_login)).append(accountId)
							.append(getString(R.string.hybrid4___dot))
							.append(getString(R.string.quality));
				} else {
					statusBuilder.append("-");
				}

				// No break follows, so case 2, after its text and avatar, falls into case 1 and
				// shows the login button.
				if (accountInfo != null && accountInfo.payload != null) {
					setCircleAvatar(accountInfo.payload);
				}
			// Status 1 only shows the button, so the status text ends up empty.
			case 1:
				loginButton.setVisibility(View.VISIBLE);
				break;
			// Status 4 relabels the button and takes the profile avatar first, then the raw
			// payload, then the default image.
			case 4:
				loginButton.setText(getString(R.string.hybrid4_mobile_login));
				if (accountId != null && accountId.length() >= 0) {
					statusBuilder.append(getString(R.string.hybrid4_has_login)).append(accountId)
							.append(getString(R.string.hybrid4___dot));
				} else {
					statusBuilder.append("-");
				}

				if (accountInfo != null) {
					if (accountInfo.profile != null && accountInfo.profile.avatar != null) {
						setCircleAvatar(accountInfo.profile.avatar);
						break;
					}
					if (accountInfo != null && accountInfo.payload != null) {
						setCircleAvatar(accountInfo.payload);
						break;
					}
					avatarView.setImageResource(R.drawable.gb_hybrid4_user_account_avatar_bg);
				}
				break;
		}

		// Statuses not listed leave the builder empty, which clears the text.
		statusText.setText(statusBuilder);
	}

	/**
	 * Runs from onAttachedToWindow after the slide offsets are set, because initMenuPanelOpen uses
	 * menuHiddenY.
	 */
	public void handleIntentTab() {
		int tabIndex = 1;
		Intent intent = getIntent();
		String intentTab = intent.getStringExtra(CommunityIntentKeys.EXTRA_TAB);
		// With no tab extra and the feature on, the menu panel stays visible in its pre-animation
		// state. With the feature off, nothing changes.
		if (intentTab == null || intentTab.equals("")) {

			if (CommunityIntentKeys.getInstance().isFeatureEnabled()) {
				initMenuPanelOpen();
			}
		} else {
			// Any tab extra hides the menu and opens a page directly. Unknown values fall back to
			// page 0.
			settingPanel.setVisibility(View.INVISIBLE);

			if (intentTab.equals(CommunityIntentKeys.TAB_RANKING)) {
				// 跳转到排行榜
				tabIndex = 3;
			} else if (intentTab.equals(CommunityIntentKeys.TAB_FEED)) {
				// 跳转到动态
				tabIndex = 1;
			} else if(intentTab.equals(CommunityIntentKeys.TAB_MINE)){
				//跳转到“我的”
				tabIndex = 0;
			} else if(intentTab.equals(CommunityIntentKeys.TAB_MORE)){
				//跳转到“更多”
				tabIndex = 4;
			} else {
				tabIndex = 0;
			}
			
			showTab(tabIndex);
			// Highlights the matching tab item, because showTab does not.
			tabPanel.getItemsPanel().selectItem(tabIndex);
		}
	}

	private void selectFeedTab() {
		showTab(1);
		updateMenuVisibility();
		AnalyticsManager.getExistingInstance().trackEventType(getString(R.string.track_menu_event_msg), 0, null);
	}

	/**
	 * This is the only selection that plays the open animation when the feature is on; the others
	 * hide the panel at once.
	 */
	private void selectHomeTab() {
		showTab(4);
		tabPanel.getItemsPanel().selectItem(4);
		if (CommunityIntentKeys.getInstance().isFeatureEnabled()) {
			animateMenuOpen();
		} else {
			updateMenuVisibility();
		}
	}

	private void selectHomeTabWithHint() {
		showTab(0);
		tabPanel.getItemsPanel().selectItem(0);
		updateMenuVisibility();
		AnalyticsManager.getExistingInstance().trackEventType(getString(R.string.track_menu_event_myself), 0, null);
	}

	private void selectTabThree() {
		showTab(3);
		updateMenuVisibility();
		AnalyticsManager.getExistingInstance().trackEventType(getString(R.string.track_menu_event_more), 0, null);
	}

	private void selectTabTwo() {
		showTab(2);
		updateMenuVisibility();
		AnalyticsManager.getExistingInstance().trackEventType(getString(R.string.track_menu_event_theme), 0, null);
	}

	/**
	 * Draws the payload as a circular avatar on a white, shadowed disc. The canvas side is the
	 * avatar_radius dimension, and the drawing diameter is that value minus the border. For
	 * example, dimension 120 and border 6 give a 120 by 120 bitmap, diameter 114, a disc centered
	 * at 57 with radius 57, shadow radius 3 and offset (2, 3).
	 */
	private void setCircleAvatar(byte[] payload) {
		Bitmap resizeBitmap = BitmapFactory.decodeByteArray(payload, 0, payload.length);
		// Data that cannot be decoded falls back to the default avatar drawable.
		if (resizeBitmap != null) {
			int borderThickness = (int) getResources().getDimension(R.dimen.avator_border_thickness);
			int avatarRadius = (int) getResources().getDimension(R.dimen.avatar_radius);
			int canvasDiameter = avatarRadius;
			Bitmap targetBitmap = Bitmap.createBitmap(canvasDiameter, canvasDiameter, Bitmap.Config.ARGB_4444);

			avatarRadius -= borderThickness;
			Canvas canvas = new Canvas(targetBitmap);
			// Filtering and anti-aliasing smooth the scaled bitmap.
			PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(paintFilter);
			// Starts fully transparent, so the corners outside the circle stay clear.
			canvas.drawARGB(0, 0, 0, 0);
			Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			whitePaint.setColor(Color.WHITE);
			float shadowSize = 0.6F;
			int shadowRadius = ((int) (borderThickness * shadowSize));
			int shadowDx = ((int) (borderThickness * 0.4F));
			int shadowDy = ((int) (shadowSize * borderThickness));
			canvas.save(1);
			int centerX = (avatarRadius / 2);
			int centerY = (avatarRadius / 2);
			whitePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.BLACK);
			canvas.drawCircle(centerX, centerY, avatarRadius / 2, whitePaint);
			canvas.restore();
			Paint maskPaint = new Paint();
			maskPaint.setAntiAlias(true);
			maskPaint.setColor(Color.WHITE);
			// The layer holds the white mask circle; SRC_IN then keeps image pixels only where the
			// mask is opaque, which clips the image to the circle.
			int saveCount = canvas.saveLayer(0.0F, 0.0F, avatarRadius, avatarRadius, null, Canvas.ALL_SAVE_FLAG);
			canvas.drawCircle(avatarRadius / 2, avatarRadius / 2, avatarRadius / 2, maskPaint);
			maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			int imageWidth = resizeBitmap.getWidth();
			int imageHeight = resizeBitmap.getHeight();
			// shadowSize is reused here to hold width divided by height.
			shadowSize = (float) imageWidth / imageHeight;

			// Images far from square are fitted inside the circle, keeping their aspect ratio
			int srcLeft = 0;
			int srcTop = 0;
			int srcRight;
			int srcBottom;
			// Ratios from 0.8 to 1.25 are stretched to the full square. For example, a 400 by 200
			// image gives 2.0, so it is drawn 114 wide and 57 high into rect (0, 28, 114, 85).
			if ((shadowSize < 0.8D) || (shadowSize > 1.25D)) {
				float scaledWidth;
				float scaledHeight;
				if (shadowSize > 1.0F) {
					scaledWidth = avatarRadius;
					scaledHeight = avatarRadius / shadowSize;
				} else {
					scaledWidth = avatarRadius * shadowSize;
					scaledHeight = avatarRadius;
				}

				srcLeft = (int) ((avatarRadius - scaledWidth) / 2.0F);
				srcTop = (int) ((avatarRadius - scaledHeight) / 2.0F);
				srcRight = (int) (scaledWidth + srcLeft);
				srcBottom = (int) (scaledHeight + srcTop);
			} else {
				srcLeft = 0;
				srcTop = 0;
				srcRight = avatarRadius;
				srcBottom = avatarRadius;
			}
			canvas.drawBitmap(resizeBitmap, new Rect(0, 0, imageWidth, imageHeight), new Rect(srcLeft, srcTop, srcRight, srcBottom), maskPaint);
			canvas.restoreToCount(saveCount);
			avatarView.setImageBitmap(targetBitmap);
			// The decoded bitmap is recycled once it is drawn into targetBitmap, which the view
			// keeps.
			resizeBitmap.recycle();
		}else {
			avatarView.setImageResource(R.drawable.gb_hybrid4_user_account_avatar_bg);
		}
	}

	/**
	 * The pager and all five fragments are built only once. Later calls do nothing, so onStep
	 * must do the tab change.
	 */
	private void showTab(int position) {
		if (viewPager == null) {
			ensureTabViewInflated();
			viewPager = (ViewPager) panelView.findViewById(R.id.hybrid4_content_view_pager);
			fragmentList = new ArrayList();
			feedFragment = new FeedFragment();
			shopFragment = new WalletFragment();
			profileFragment = new SettingsFragment();
			postFragment = new ThemeFragment();
			resultFragment = new DeskSettingFragment();
			moreFragment = new AboutFragment();
			// List order sets the page indices, so page 0 is the DeskSettingFragment that
			// onKeyDown reads its result code from.
			fragmentList.add(resultFragment);
			fragmentList.add(shopFragment);
			fragmentList.add(profileFragment);
			fragmentList.add(postFragment);
			fragmentList.add(moreFragment);
			viewPager.setAdapter(
					new CommunityPagerAdapter(this, getSupportFragmentManager(), fragmentList));
			viewPager.setOnPageChangeListener(new CommunityPageChangeListener(this));
			viewPager.setCurrentItem(position);

			// Three pages are kept on each side of the current one, so with five pages at most one
			// is dropped at any time.
			viewPager.setOffscreenPageLimit(3);
		}
	}

	/**
	 * Reads the platform's internal status_bar_height resource id by reflection and converts it to
	 * pixels. Any failure gives 0, which leaves screenHeight unchanged.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class localClass = Class.forName("com.android.internal.R$dimen");
			Object localObject = localClass.newInstance();
			int i = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
			localObject = Integer.valueOf(getResources().getDimensionPixelSize(i));
			statusBarHeight = ((Integer) localObject).intValue();
		} catch (Exception localException) {
			localException.printStackTrace();
			statusBarHeight = 0;
		}
		return statusBarHeight;
	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		int statusBarHeight = getStatusBarHeight();
		Log.d("menupanel", "onAttachedToWindow: statusBarHeight=" + statusBarHeight);
		// For example, a 1920-pixel display and a 75-pixel bar give 1845; with a 600-pixel panel,
		// menuHiddenY is 1245.
		screenHeight -= statusBarHeight;
		int panelHeight = settingPanel.getLayoutParams().height;
		this.menuHiddenY = (screenHeight - panelHeight);
		this.menuShownY = 0;
		handleIntentTab();
	}

	/**
	 * Sets the final, content-visible state: panel hidden and, when the feature is on, root at
	 * menuShownY (not on old Android) and content opaque.
	 */
	private void updateMenuVisibility() {
		if (!CommunityIntentKeys.getInstance().isFeatureEnabled()) {
			settingPanel.setVisibility(View.INVISIBLE);
		} else {
			if (!CommunityIntentKeys.getInstance().isOldAndroid()) {
				ViewHelper.setTranslationY(rootLayout, menuShownY);
			}

			ViewHelper.setAlpha(contentLayout, 1.0F);
			settingPanel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Realigns the tab highlight with the pager's current page; viewPager must already exist.
	 */
	final void resetTabState() {
		tabSwitching = false;
		updateMenuVisibility();
		tabPanel.getItemsPanel().selectItem(viewPager.getCurrentItem());
	}
}
