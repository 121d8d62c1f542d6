/*
 * Builds the account home tab: two expandable rows filled from the account manager's credentials
 * summary and token, an avatar, a refresh button and a wallet entry. init runs only when the root
 * view is first inflated. It registers a status receiver, finds the views, builds the Item list
 * and inflates one row plus one separator per item. Later updates go through updateItems, which
 * rewrites the Items in place, and invalidateViews, which copies them into the cached row views.
 * The receiver and the refresh listener both reach these through mHandler.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.AccountState;
import com.oblaren.gfc.GBAccount.api.Summary;
import com.oblaren.gfc.task.TaskQueue;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.wallet.AccountBankCardGettingActivity;
import com.oblaren.winguo.hybrid4.community.wallet.MenuPopupWindow;
import com.oblaren.winguo.hybrid4.community.wallet.SlideAnimation;
import com.oblaren.winguo.hybrid4.community.wallet.WalletActivityManager;
import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;

import java.util.ArrayList;

public class WalletFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Row data in display order. Index 0 is the credentials row and index 1 the token row;
	 * updateItems relies on these positions.
	 */
	private ArrayList<Item> mData = new ArrayList<Item>();
	private LinearLayout listContainer;
	ImageView refreshButton;
	private TextView statusText;
	/**
	 * Detail view of the currently expanded row, or null; onClick collapses the previous one
	 * before expanding another, so at most one is open.
	 */
	private View expandedItemView;

	private ImageView avatarView;

	private SettingsStore settings = SettingsStore.peekInstance();

	/**
	 * Latest snapshot from accountManager.getState(); its status 4 gates refresh and the wallet
	 * entry.
	 */
	AccountState accountInfo;
	private AccountManager accountManager;
	Activity activity = null;
	private MenuPopupWindow menuPopup;
	private View rootView = null;

	boolean destroyed = false;

	private BroadcastReceiver accountReceiver = new AccountReceiver(this);
	/**
	 * True from startRefresh until AccountTaskListener reports a result or finishes; callers check
	 * it to avoid overlapping fetches.
	 */
	boolean refreshing = false;

	/**
	 * Built when the fragment object is constructed, so the default Handler constructor binds it
	 * to that thread's looper.
	 */
	Handler mHandler = new UiHandler(this);

	/**
	 * Returns a background that shows the solid colour normally and the given drawable when
	 * pressed, selected or focused. populateList passes 0, which is a fully transparent colour.
	 */
	private StateListDrawable createPressedDrawable(int solid, int resId) {
		final Drawable normal = new ColorDrawable(solid);
		final Drawable pressed = getResources().getDrawable(resId);
		return createStateDrawable(normal, pressed);
	}

	private void showBadge(View view) {
		View badge = view.findViewById(R.id.view_wallet_badge);
		badge.setVisibility(View.VISIBLE);
	}

	private void hideBadge(View view) {
		View badge = view.findViewById(R.id.view_wallet_badge);
		badge.setVisibility(View.GONE);
	}

	/**
	 * Spins the given view with an endless 300 ms rotation about its centre, then asks the account
	 * manager to fetch fresh info. The listener cancels the rotation and clears refreshing. This
	 * method sets the flag unconditionally, so callers must check it first.
	 */
	final void startRefresh(View view) {
		refreshing = true;
		final RotateAnimation rot = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		rot.setRepeatCount(Animation.INFINITE);
		rot.setDuration(300);
		view.startAnimation(rot);
		accountManager
				.fetchInfo(new AccountTaskListener(this, rot));
	}

	private void showMenu(View anchor) {
		menuPopup = new MenuPopupWindow(activity);
		menuPopup.showAsDropDown(anchor);
	}

	/**
	 * StateListDrawable picks the first entry whose states match, so the empty state set must come
	 * last as the fallback; placed earlier, it would match every state and hide the pressed look.
	 */
	private StateListDrawable createStateDrawable(Drawable normal,
			Drawable pressed) {
		final StateListDrawable s = new StateListDrawable();
		s.addState(new int[] { android.R.attr.state_pressed }, pressed);
		s.addState(new int[] { android.R.attr.state_selected }, pressed);
		s.addState(new int[] { android.R.attr.state_focused }, pressed);
		s.addState(new int[] {}, normal);
		return s;
	}

	/**
	 * targetState 0 expands and 1 collapses. The indicator rotates from 0 to 90 degrees, or back,
	 * over the same 350 ms as the slide, and fillAfter keeps it at its end angle. The listener
	 * hides the child after a collapse.
	 */
	private void animateExpand(View child, View indicator, int targetState) {
		final Animation anim = new SlideAnimation(child, targetState);
		anim.setAnimationListener(new ExpandAnimationListener(this,
				targetState, child));
		anim.setDuration(350);
		Animation rot = null;
		if (targetState == 0) {
			rot = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, .5f);
		} else {
			rot = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, .5f,
					Animation.RELATIVE_TO_SELF, .5f);
		}
		rot.setDuration(350);
		rot.setFillAfter(true);
		indicator.startAnimation(rot);
		child.startAnimation(anim);
	}

	/**
	 * Avatar and status views are looked up in the host's tab content view, not in rootView, so
	 * the host must be a CommunityMainActivity. If that view is null, the host is finished but
	 * setup continues with rootView.
	 */
	private void initViews() {
		accountInfo = accountManager.getState();
		Typeface tf = settings.getTypeface();
		View parent = ((CommunityMainActivity) activity)
				.getTabContentView();
		if (parent != null) {
			this.avatarView = (ImageView) parent
					.findViewById(R.id.v_avatar_image);
			this.statusText = (TextView) parent
					.findViewById(R.id.v_status_text);
			statusText.setTypeface(tf);
		} else {
			this.finishHost();
		}
		
		listContainer = (LinearLayout) rootView
				.findViewById(R.id.v_account_list_container);

		View item = rootView.findViewById(R.id.v_account_wallet_title);
		TextView view = (TextView) rootView
				.findViewById(R.id.v_account_wallet_title_text);
		view.setTypeface(tf);
		item.setOnClickListener(this);
		// The wallet entry shows a badge while a "wallet" update is pending; onClick clears both
		// the flag and the badge.
		if (VersionChecker.peekInstance().hasUpdate("wallet")) {
			showBadge(item);
		}

		view = (TextView) rootView.findViewById(R.id.v_account_edit_title_text);
		view.setTypeface(tf);

		refreshButton = (ImageView) rootView.findViewById(R.id.v_refresh_button);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * Renders the avatar into a square of my_avatar_size: first a white, shadowed circle, then the
	 * decoded image masked to that circle. Callers pass non-null bytes; data that fails to decode
	 * falls back to the default avatar.
	 */
	private void setAvatarImage(byte[] data) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			int shadowWidth = (int) getResources().getDimension(
					R.dimen.my_avatar_highlight_size);
			int avatarSize = (int) getResources().getDimension(
					R.dimen.my_avatar_size);
			// init output image
			Bitmap output = Bitmap.createBitmap(avatarSize, avatarSize,
					Bitmap.Config.ARGB_4444);
			// The circle's diameter leaves shadowWidth pixels on the right and bottom for the
			// shadow. Example: avatarSize 100 and shadowWidth 10 give a 90 px circle centred at
			// (45, 45).
			int bmpWidth = avatarSize - shadowWidth;

			Canvas canvas = new Canvas(output);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawARGB(0, 0, 0, 0);

			Paint shadowHighlight = new Paint(Paint.ANTI_ALIAS_FLAG);
			shadowHighlight.setColor(0xffffffff);
			// Shadow radius is 0.6 × shadowWidth with an offset of (0.4, 0.6) × shadowWidth, each
			// truncated to an int; shadowWidth 10 gives radius 6 and offset (4, 6).
			shadowHighlight.setShadowLayer((int) (shadowWidth * 0.6f),
					(int) (shadowWidth * 0.4f), (int) (shadowWidth * 0.6f),
					0xff000000);

			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.drawCircle(bmpWidth / 2, bmpWidth / 2, bmpWidth / 2,
					shadowHighlight);
			canvas.restore();

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(0xffffffff);
			// Draws into an offscreen layer: the opaque circle first, then the bitmap with SRC_IN
			// so only pixels inside the circle keep the image. restoreToCount then composites the
			// layer onto the output.
			int sc = canvas.saveLayer(0, 0, bmpWidth, bmpWidth, null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			canvas.drawCircle(bmpWidth / 2, bmpWidth / 2, bmpWidth / 2, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			final int orgWidth = bitmap.getWidth();
			final int orgHeight = bitmap.getHeight();
			final float ratio = (float) orgWidth / orgHeight;
			int left = 0;
			int top = 0;
			int right = bmpWidth;
			int bottom = bmpWidth;
			// Images with an aspect ratio from 0.8 to 1.25 are stretched to fill the square; wider
			// or taller images are letterboxed to keep their ratio. Example: a 200×100 image has
			// ratio 2, so with bmpWidth 90 the height is 45, top 22 and bottom 67.
			if (ratio < 0.8 || ratio > 1.25) {
				if (ratio > 1) {
					float height = bmpWidth / ratio;
					top = (int) ((bmpWidth - height) / 2f);
					bottom = (int) (height + top);
				} else {
					float width = bmpWidth * ratio;
					left = (int) ((bmpWidth - width) / 2f);
					right = (int) (width + left);
				}
			}
			Rect bitmapRect = new Rect(0, 0, orgWidth, orgHeight);
			Rect outRect = new Rect(left, top, right, bottom);
			canvas.drawBitmap(bitmap, bitmapRect, outRect, paint);
			canvas.restoreToCount(sc);
			avatarView.setImageBitmap(output);
			// Only the decoded source is recycled; the separate output bitmap stays in avatarView.
			bitmap.recycle();
		} else {
			avatarView.setImageResource(R.drawable.profile_item_avatar_default);
		}
	}

	/**
	 * Order matters: activity and accountManager must be set before the receiver and the views.
	 * initViews loads the accountInfo that buildItems reads, and buildItems must fill mData before
	 * populateList inflates rows from it.
	 */
	private void init() {
		activity = this.getActivity();
		accountManager = AccountManager.peekInstance();
		registerReceiver();
		initViews();
		buildItems();
		populateList();

		// If LifeplatformManager reports an account wallet, a refresh is queued.
		// clearAccountWallet is called whether or not the refresh was queued.
		LifeplatformManager lm = LifeplatformManager.peekInstance();
		if (lm != null) {
			if (lm.hasAccountWallet()) {
				Log.d("hybrid4", "lifeplatformManager.isAccountWalletUpdated()");
				TaskQueue queue = new TaskQueue();
				queue.enqueue(new RefreshTask(this));
			}
			lm.clearAccountWallet();
		}
	}

	/**
	 * Copies each Item's value and detail into its row through the tag holder. Rows and separators
	 * alternate, so offset maps a child index to a data index. Example: child 2 has one separator
	 * before it, giving offset -1 and item 1.
	 */
	final void invalidateViews() {
		int N = listContainer.getChildCount();
		int offset = 0;
		for (int i = 0; i < N; ++i) {
			View view = listContainer.getChildAt(i);
			// separators are not LinearLayouts and have no data item
			if (!(view instanceof LinearLayout)) {
				offset--;
				continue;
			}
			LinearLayout layout = (LinearLayout) view;
			Item obj = mData.get(i + offset);
			final ItemHolder holder = (ItemHolder) layout.getTag();
			holder.valueView.setText(obj.value);
			if (obj.detail != null) {
				holder.detailView.setText(obj.detail);
			} else {
				holder.detailView.setText("");
			}
		}
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 1.5 gives 2 px.
	 */
	private int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	final void refreshList() {
		updateItems();
		invalidateViews();
	}

	private void finishHost() {
		getActivity().finish();
	}

	/**
	 * Inflates one row per Item in mData order, each followed by a separator: a 1 dp grey line
	 * between rows and a 2 dp bottom-background strip after the last. invalidateViews depends on
	 * this child layout.
	 */
	private void populateList() {
		int N = mData.size();
		for (int i = 0; i < N; i++) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.view_list_item2, null);
			ItemHolder holder = new ItemHolder(this);
			holder.titleView = (TextView) layout
					.findViewById(R.id.v_title);
			holder.valueView = (TextView) layout
					.findViewById(R.id.v_value);
			holder.chevronView = (TextView) layout
					.findViewById(R.id.v_chevron);
			holder.iconView = (ImageView) layout
					.findViewById(R.id.v_icon_arrow);
			holder.detailView = (TextView) layout
					.findViewById(R.id.v_detail);

			Typeface tf = settings.getTypeface();
			holder.chevronView.setTypeface(tf);
			holder.valueView.setTypeface(tf);
			holder.titleView.setTypeface(tf);
			holder.detailView.setTypeface(tf);

			Item obj = mData.get(i);
			holder.titleView.setText(obj.name);
			holder.valueView.setText(obj.value);
			if (obj.detail != null) {
				holder.detailView.setText(obj.detail);
			} else {
				holder.detailView.setText("");
			}

			final View detail = (View) layout
					.findViewById(R.id.v_list_item_detail);
			// Rows start collapsed; onClick measures the detail and slides it open.
			detail.setVisibility(View.GONE);

			View clickNot = layout
					.findViewById(R.id.v_list_item_click);
			// onClick finds the row as the click view's parent, so v_list_item_click must be a
			// direct child of the layout that carries the holder tag.
			clickNot.setBackgroundDrawable(createPressedDrawable(0,
					R.drawable.item_click_bg));
			clickNot.setOnClickListener(this);

			holder.chevronView.setVisibility(View.INVISIBLE);
			holder.iconView.setVisibility(View.INVISIBLE);
			layout.setTag(holder);
			listContainer.addView(layout);
			if (i != N - 1) {
				View sep = new View(activity);
				sep.setBackgroundColor(0xffcecece);
				listContainer
						.addView(sep, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								dpToPx(activity, 1)));
			} else {
				View sep = new View(activity);
				sep.setBackgroundResource(R.drawable.list_item_bg_bottom);
				listContainer
						.addView(sep, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								dpToPx(activity, 2)));
			}
		}
	}

	/**
	 * Rewrites the two existing Items in place, so mData must already hold both entries from
	 * buildItems. Values show only at status 4; otherwise the row shows "-" with an empty detail.
	 * Token amounts are cast to int, which drops any fraction: a balance of 12.9 shows as "12".
	 */
	final void updateItems() {
		accountInfo = accountManager.getState();
		Item it = mData.get(0);
		// status 4: signed in
		if (accountInfo.credentials != null
				&& accountInfo.status == 4) {
			Summary cr = accountInfo.credentials;
			it.value = "￥" + cr.score;
			it.detail = cr.description;
		} else {
			it.value = "-";
			it.detail = "";
		}

		it = mData.get(1);
		if (accountInfo.token != null
				&& accountInfo.status == 4) {
			it.value = String.valueOf((int) accountInfo.token.balance);
			StringBuffer buf = new StringBuffer();
			buf.append(getString(R.string.account_home_iccard_guo_bi))
					.append(" : ").append(((int) accountInfo.token.firstValue))
					.append("\n")
					.append(getString(R.string.account_home_iccard_jia_bi))
					.append(" : ").append(((int) accountInfo.token.secondValue));
			it.detail = buf.toString();
		} else {
			it.value = "-";
			it.detail = "";
		}

		// Avatar source priority is the signed-in profile avatar, then the payload bytes, then the
		// default image. A null avatarView means initViews found no tab content view, so the host
		// is finished instead.
		if (avatarView != null) {
			if (accountInfo.status == 4
					&& accountInfo.profile != null
					&& accountInfo.profile.avatar != null) {
				byte[] avtr = accountInfo.profile.avatar;
				setAvatarImage(avtr);
			} else if (accountInfo.payload != null) {
				setAvatarImage(accountInfo.payload);
			} else {
				avatarView
						.setImageResource(R.drawable.profile_item_avatar_default);
			}
		} else {
			this.finishHost();
		}
	}

	/**
	 * Clears and recreates the two Items. Their values depend only on whether credentials or a
	 * token are present; an absent one leaves detail null, which populateList shows as empty text.
	 */
	private void buildItems() {
		mData.clear();
		Item it = new Item(this);
		it.name = getString(R.string.account_home_contents_title_credits);
		if (accountInfo.credentials != null) {
			Summary cr = accountInfo.credentials;
			it.value = "￥" + cr.score;
			it.detail = cr.description;
		} else {
			it.value = "-";
		}
		mData.add(it);

		it = new Item(this);
		it.name = getString(R.string.account_home_contents_title_iccard);
		if (accountInfo.token != null) {
			it.value = String.valueOf((int) accountInfo.token.balance);
			StringBuffer buf = new StringBuffer();
			buf.append(getString(R.string.account_home_iccard_guo_bi))
					.append(" : ").append(((int) accountInfo.token.firstValue))
					.append("\n")
					.append(getString(R.string.account_home_iccard_jia_bi))
					.append(" : ").append(((int) accountInfo.token.secondValue));
			it.detail = buf.toString();
		} else {
			it.value = "-";
		}
		mData.add(it);
	}

	/**
	 * Registered on the activity field; unregisterReceiver must use the same activity and
	 * receiver, which onDestroy does through it.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AccountManager.STATUS_CHANGED_ACTION);
		activity.registerReceiver(accountReceiver, filter);
	}

	private void unregisterReceiver() {
		activity.unregisterReceiver(accountReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("hybrid4", "walletfragment: onActivityResult, requestCode=" + requestCode + ",resultCode=" + resultCode);
		// Request code 4 comes from the wallet entry launched in onClick. Re-enabling the entry
		// undoes the setEnabled(false) that blocks a second launch while that activity is open.
		switch (requestCode) {
		case 4:
			View view = rootView.findViewById(R.id.v_account_wallet_title);
			view.setEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_list_item_click: {
			final ViewGroup layout = (ViewGroup) v.getParent();
			final View child = (View) layout
					.findViewById(R.id.v_list_item_detail);
			// A visible detail means this click collapses the row (state 1); a hidden detail means
			// it expands (state 0).
			final boolean show = child.getVisibility() == View.VISIBLE;
			final int targetState = show ? 1 : 0;
			final ItemHolder holder = (ItemHolder) layout.getTag();
			// Clicking the expanded row collapses it. Clicking a different, hidden row collapses
			// the previous one and expands it. A different row whose detail is already visible is
			// left unchanged.
			if (child != expandedItemView) {
				if (targetState == 0) {
					// A detail that has never been laid out has a measured height of 0. It is
					// measured at the row's width with unbounded height so it has its full height
					// before the slide starts.
					if (child.getMeasuredHeight() == 0) {
						child.measure(View.MeasureSpec.makeMeasureSpec(layout.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
						child.requestLayout();
					}
					if (expandedItemView != null) {
						ViewGroup parent = (ViewGroup) expandedItemView
								.getParent();
						ItemHolder h2 = (ItemHolder) parent.getTag();
						animateExpand(expandedItemView, h2.iconView, 1);
					}
					animateExpand(child, holder.iconView, targetState);
					expandedItemView = child;
				}
			} else {
				expandedItemView = null;
				animateExpand(child, holder.iconView, 1);
			}
		}
			break;
		case R.id.v_refresh_button:
			// Same guard as RefreshTask: refresh only at status 4 and only when no fetch is
			// running.
			if (accountInfo.status == 4 && !refreshing) {
				startRefresh(v);
			}
			break;
		case R.id.v_menu_button:
			showMenu(v);
			break;
		case R.id.v_back_button:
			activity.finish();
			break;
		case R.id.v_account_wallet_title:
			if (VersionChecker.peekInstance().hasUpdate("wallet")) {
				VersionChecker.peekInstance().clearUpdateFlag("wallet");
				hideBadge(v);
			}
			// The entry opens only at status 4 and stays disabled until onActivityResult receives
			// request code 4; otherwise a login hint toast is shown.
			if (accountInfo.status == 4) {
				startActivityForResult(new Intent(activity,
						AccountBankCardGettingActivity.class), 4);
				v.setEnabled(false);
			} else {
				WalletActivityManager.getInstance().showToast(
						activity.getApplicationContext(),
						R.string.need_login_hint);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("hybrid4", "WalletFragment: onCreateView()");
		// The root view is inflated and initialized once per fragment instance and reused
		// afterwards. A reused view is detached from its old parent first, because a view with a
		// parent cannot be added again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.view_account_home2, container, false);
			init();
		}
		// Reset on every view creation so handler messages are handled again after a rebuild.
		destroyed = false;
		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.d("hybrid4", "walletfragment: onDestroy");
		// Set before teardown so pending handler messages are dropped; the receiver registered in
		// init is removed afterwards.
		destroyed = true;
		WalletActivityManager.getInstance().clear();
		super.onDestroy();
		unregisterReceiver();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
