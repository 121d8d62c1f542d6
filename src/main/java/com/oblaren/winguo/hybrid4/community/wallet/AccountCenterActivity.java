/*
 * Shows the wallet account centre: a header with the login state, an avatar and a background
 * image, and a list of two expandable rows, one for the wallet balance and one for coin, points
 * and coupons. onCreate reads the AccountManager state, builds the row data in mData, then
 * inflates one row per item into infoContainer, with a separator view after each row. Later
 * updates go through refreshAccount, which rewrites the existing mData items in place and copies
 * their values into the rows already built. The position of each item in mData, the order of rows
 * in infoContainer and the fixed indices used in refreshData must stay aligned. A receiver for
 * AccountManager.STATUS_CHANGED_ACTION lives from onCreate to onDestroy.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.gfc.cache.BitmapDecoder;
import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.AccountState;
import com.oblaren.gfc.GBAccount.api.Summary;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.gfc.task.TaskQueue;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;

import java.util.ArrayList;

/**
 * Also serves as the click listener for every view it wires up, and onClick dispatches on the view
 * id.
 */
public class AccountCenterActivity extends Activity implements View.OnClickListener {
	// 列表各行的数据: 名称(name)、数值(cardId)、详情(cardNumber)
	private ArrayList mData = new ArrayList();
	private AccountManager accountManager;
	private ImageView backgroundView;
	/**
	 * Decoded in initViews to about screen width by 124dp and recycled in onDestroy, so it is only
	 * valid while the activity is alive.
	 */
	private Bitmap backgroundBitmap;

	private TextView statusText;
	private Button loginButton;
	private LinearLayout infoContainer;

	private ImageView avatarView;
	ImageView arrowView;
	private View menuButton;
	private MenuPopupWindow morePopup;

	private TextView balanceText;
	/**
	 * Detail view of the row that is currently open, or null; onClick collapses it before opening
	 * another row, so at most one row stays expanded.
	 */
	private View expandedRow;

	private SettingsStore fontManager = SettingsStore.peekInstance();
	/**
	 * Registered in onCreate and unregistered in onDestroy, once each per instance.
	 */
	private BroadcastReceiver statusReceiver = new AccountActionReceiver(this);

	/**
	 * Snapshot from accountManager.getState(), taken in initViews and read again in refreshData;
	 * status 4 is the only value that enables the refresh arrow and the bank card screen.
	 */
	AccountState accountInfo;
	/**
	 * While this is true, onClick ignores further taps on the arrow.
	 */
	boolean rotating = false; // 箭头是否在旋转

	Handler mHandler = new CenterMessageHandler(this);

	/**
	 * The colour becomes the default layer and the resource drawable becomes the layer for the
	 * highlighted states, through buildSelector.
	 */
	private StateListDrawable buildStateDrawable(int color, int resid) {
		ColorDrawable palette = new ColorDrawable(color);
		Drawable overlay = getResources().getDrawable(resid);
		return buildSelector(palette, overlay);
	}

	// 此方法用于显示进度条
	private void showSpinner(View view) {
		// 使进度条显示
		view.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
	}

	/**
	 * 此方法用于隐藏进度条
	 * 
	 * @param view
	 */
	private void hideSpinner(View view) {
		// 使进度条隐藏
		view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
	}

	/**
	 * 此方法用于旋转箭头并刷新账户信息
	 * 
	 * @param rotor
	 */
	final void startRotation(View rotor) {
		// Set before the request starts so that a second tap during the fetch is dropped by
		// onClick.
		this.rotating = true;

		// Turns 0 to 360 degrees with the pivot at 0.5 on both axes and repeats without limit at
		// 300 ms a turn, so the arrow keeps spinning until someone else stops it.
		RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F,
				1, 0.5F);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(300L);
		rotor.startAnimation(animation);

		// The running animation is passed to AccountRequestCallback together with this activity,
		// so the callback can reach both when the fetch finishes.
		this.accountManager.fetchInfo(new AccountRequestCallback(this, animation));
	}

	/**
	 * 此方法用于显示弹出窗口
	 * 
	 * @param anchor
	 */
	private void showMorePopup(View anchor) {
		// A new popup is created on each tap, and the field keeps only the latest one.
		this.morePopup = new MenuPopupWindow(this);
		this.morePopup.showAsDropDown(anchor);
	}

	/**
	 * 此方法用于解析一个图片
	 * 
	 * @param reqWidth
	 * @param reqHeight
	 * @param resId
	 * @param config
	 * @return Bitmap
	 */
	private Bitmap decodeBitmap(int reqWidth, int reqHeight, int resId,
			Bitmap.Config config) {
		try {
			// Decodes resId sampled toward reqWidth by reqHeight in the given config; any
			// exception is printed and null is returned, so callers must check the result for
			// null, as initViews does.
			return BitmapDecoder
					.decodeResourceSampled(getResources(), resId, reqWidth,
							reqHeight, config, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * localDrawable2 is used for three specific states and localDrawable1 for all other states.
	 */
	private StateListDrawable buildSelector(Drawable localDrawable1,
			Drawable localDrawable2) {
		StateListDrawable localStateListDrawable = new StateListDrawable();
		localStateListDrawable.addState(new int[] { 16842919 }, localDrawable2);
		localStateListDrawable.addState(new int[] { 16842913 }, localDrawable2);
		localStateListDrawable.addState(new int[] { 16842908 }, localDrawable2);
		// The empty state set matches every state, and StateListDrawable uses the first entry that
		// matches, so this fallback must stay after the specific entries.
		localStateListDrawable.addState(new int[0], localDrawable1);
		return localStateListDrawable;
	}

	/**
	 * 
	 * @param vParent
	 *            当前需要展开或者隐藏的图层View
	 * @param vRotor
	 *            旋转箭头ImageView
	 * @param stat
	 *            旋转状态 0---展开 1---折叠
	 */
	private void animateExpand(final View vParent, final View vRotor,
			final int stat) {
		// The listener gets stat and vParent so it can finish the show or hide once the slide
		// ends.
		Animation localSlideAnimation = new SlideAnimation(vParent, stat);
		// 启动隐藏的View的动画
		localSlideAnimation
				.setAnimationListener(new CenterHideAnimationListener(this,
						stat, vParent));
		localSlideAnimation.setDuration(350L);

		RotateAnimation localRotateAnimation = null;
		// stat 0 turns the arrow from 0 to 90 degrees and stat 1 turns it back from 90 to 0; both
		// the turn and the slide last 350 ms, so they end together.
		if (stat == 0) {
			localRotateAnimation = new RotateAnimation(0.0F, 90.0F, 1, 0.5F, 1,
					0.5F);
		} else {
			localRotateAnimation = new RotateAnimation(90.0F, 0.0F, 1, 0.5F, 1,
					0.5F);
		}
		localRotateAnimation.setDuration(350L);
		// 在动画结束时，控件在动画结束后的位置
		localRotateAnimation.setFillAfter(true);
		vRotor.startAnimation(localRotateAnimation);
		vParent.startAnimation(localSlideAnimation);
	}

	/**
	 * 此方法用于更新登录账户中的各种状态
	 * 
	 * @param statusTextV
	 */
	private void updateStatus(TextView statusTextV) {
		// Status codes: -1 and 0 show the login prompt and hide the login button; 1 and 2 hide the
		// text and show the button; 4 shows the authenticated text and picks an avatar; any other
		// code changes only the summary text.
		int stat = accountInfo.status;
		StringBuilder builder = new StringBuilder();
		String accountId = accountInfo.accountId;

		switch (stat) {
		case -1:
		case 0:
			statusTextV.setVisibility(View.VISIBLE);
			statusTextV.setText(getString(R.string.account_login));
			loginButton.setVisibility(View.GONE);
			break;
		case 2:
			if ((accountId != null) && (accountId.length() >= 0)) {
				builder.append(getString(R.string.account_current)).append(accountId)
						.append(getString(R.string.account_logged))
						.append(getString(R.string.account_accessingInformation));
			} else {
				builder.append("-");
			}

			// For status 2 the avatar comes only from payload; the profile avatar is tried only in
			// the status 4 branch.
			if (accountInfo != null && accountInfo.payload != null) {
				setAvatar(accountInfo.payload);
			}
			// fall through
		case 1:
			statusTextV.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			break;
		case 4:
			statusTextV.setVisibility(View.VISIBLE);
			statusTextV.setText(getString(R.string.account_authentic));
			this.loginButton.setVisibility(View.GONE);
			if ((accountId != null) && (accountId.length() >= 0)) {
				String str4 = getString(R.string.account_current);
				String str5 = getString(R.string.account_logged);

				builder.append(str4).append(accountId).append(str5);
			} else {
				builder.append("-");
			}
			// Avatar priority is profile.avatar, then payload, then the bundled portrait drawable.
			if (accountInfo != null) {
				if ((this.accountInfo.profile != null)
						&& (this.accountInfo.profile.avatar != null)) {
					setAvatar(this.accountInfo.profile.avatar);
				} else if ((accountInfo != null) && (accountInfo.payload != null)) {
					setAvatar(accountInfo.payload);
				} else {
					avatarView.setImageResource(R.drawable.wallet_portrait);
				}
			}
			break;
		default:
			break;
		}
		// Writes the built summary into the statusText field, not the parameter; for codes -1, 0
		// and 1 the builder is empty, so the field is cleared.
		statusText.setText(builder);
	}

	/**
	 * Must run after setContentView and after accountManager is set, because it looks up views and
	 * calls getState; loadData later reads the accountInfo set here.
	 */
	private void initViews() {
		this.accountInfo = accountManager.getState();

		// 存储各组数据的LinearLayout
		this.infoContainer = ((LinearLayout) findViewById(R.id.accountCenter_info_container));
		View backBtn = findViewById(R.id.page_back_btn);
		backBtn.setOnClickListener(this);

		// 状态信息(未登录)
		Typeface typeface = this.fontManager.getTypeface();
		TextView statusTextV = (TextView) findViewById(R.id.accountCenter_state_text);
		statusTextV.setTypeface(typeface);
		statusText = statusTextV;

		this.balanceText = (TextView) findViewById(R.id.accountCenter_balance_text);
		this.balanceText.setTypeface(typeface);

		// 标题“账户中心”
		TextView titleView = (TextView) findViewById(R.id.page_title_text);
		titleView.setText(R.string.account_center);
		titleView.setTypeface(typeface);

		// 登录
		this.loginButton = (Button) findViewById(R.id.accountCenter_login_btn);
		this.loginButton.setOnClickListener(this);
		this.loginButton.setTypeface(typeface);

		// 获取银行卡
		View getBankCardBtn = (View) findViewById(R.id.accountCenter_bankCard_btn);
		getBankCardBtn.setOnClickListener(this);
		// A pending wallet update flag shows the spinner on the bank card button; onClick clears
		// the flag and hides the spinner again.
		boolean hasUpdate = VersionChecker.peekInstance().hasUpdate("wallet");
		if (hasUpdate) {
			showSpinner(getBankCardBtn);
		}
		TextView titleView2 = (TextView) findViewById(R.id.accountCenter_bankCard);
		titleView2.setTypeface(typeface);

		// 获取头像
		this.avatarView = ((ImageView) findViewById(R.id.accountCenter_portrait));
		// 获取旋转箭头
		this.arrowView = ((ImageView) findViewById(R.id.page_more_btn_img));
		this.arrowView.setOnClickListener(this);
		// 更多菜单按钮
		this.menuButton = findViewById(R.id.accountCenter_more_btn);

		this.menuButton.setOnClickListener(this);

		this.backgroundView = ((ImageView) findViewById(R.id.accountCenter_bgImg));

		int i = getResources().getDisplayMetrics().widthPixels;

		// The height target is 124dp in pixels; for example, at density 2.0 that is 248 px, and
		// the width is the full screen width.
		this.backgroundBitmap = decodeBitmap(i, dpToPx(this, 124),
				R.drawable.bgaccountandwallet_pic, Bitmap.Config.ARGB_8888);
		BitmapDrawable localBitmapDrawable = new BitmapDrawable(getResources(),
				this.backgroundBitmap);

		// 对背景图片进行处理
		if (this.backgroundBitmap != null) {
			this.backgroundView.setBackgroundDrawable(localBitmapDrawable);
		}
	}

	/**
	 * 此方法用于给账户界面设置头像
	 * 
	 * @param avatorBytes
	 */
	private void setAvatar(byte[] avatorBytes) {
		// decodeByteArray returns null for bytes it cannot decode, which leads to the placeholder
		// in the else branch; the array itself must not be null, and the callers check for that.
		Bitmap avatorBitmap = BitmapFactory.decodeByteArray(avatorBytes, 0,
				avatorBytes.length);
		if (avatorBitmap != null) {
			// 边框宽度
			int lineWidth = (int) getResources().getDimension(
					R.dimen.account_portrait_frame_stroke);
			// 圆形区域直径
			int roundWidth = (int) getResources().getDimension(
					R.dimen.account_portrait_round_diameter);

			// The output is a square roundWidth wide, while the avatar circle uses roundWidth
			// minus the stroke width to leave room for the shadow; for example, roundWidth 100 and
			// stroke 6 give a diameter of 94, so the circle is centred at 47 with radius 47.
			Bitmap avatorRoundBitmap = Bitmap.createBitmap(roundWidth,
					roundWidth, Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(avatorRoundBitmap);
			// 获取头像区域的总直径
			int diameter = roundWidth - lineWidth;

			// 去除锯齿
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
			// Clears the new bitmap to fully transparent so that everything outside the circle
			// stays clear.
			canvas.drawARGB(0, 0, 0, 0);
			// 画圆选框
			Paint paint = new Paint(1);
			paint.setColor(-1);
			// The shadow radius and offsets scale with the stroke and are truncated to int; with a
			// stroke of 6 the radius is 3, dx is 2 and dy is 3.
			paint.setShadowLayer((int) (lineWidth * 0.6F),
					(int) (lineWidth * 0.4F), (int) (lineWidth * 0.6F),
					-16777216);

			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			// The shadowed base circle is drawn before the layer is saved, so it sits behind the
			// avatar.
			canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);
			canvas.restore();

			Paint paintSRC_IN = new Paint();
			paintSRC_IN.setAntiAlias(true);
			paintSRC_IN.setColor(-1);

			// 保存图层
			int layer = canvas.saveLayer(0, 0, diameter, diameter, null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			// This circle, drawn into the new layer, is the mask; once SRC_IN is set, the bitmap
			// keeps only the pixels where the circle already has alpha.
			canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paintSRC_IN);

			// The xfermode is set only after the mask circle, so that the mask itself is drawn
			// normally.
			paintSRC_IN.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));

			int avatorBitmaps = avatorBitmap.getWidth();
			int avatorBitmapsHeight = avatorBitmap.getHeight();
			int left = 0;
			int top = 0;
			int right = diameter;
			int bottom = diameter;

			// Ratios from 0.8 to 1.25 are stretched to fill the square; outside that range the
			// image is fitted without distortion. A 200x100 image gives f 2.0, f1 47, top 23 and
			// bottom 70, while a 100x200 image gives left 23 and right 70, with a diameter of 94.
			float f = (float) avatorBitmaps / avatorBitmapsHeight;

			if ((f < 0.8D) || (f > 1.25D)) {
				if (f > 1.0F) {
					float f1 = diameter / f;
					top = (int) ((diameter - f1) / 2.0F);
					bottom = (int) (f1 + top);
					right = diameter;
				} else {
					float f2 = f * diameter;
					left = (int) ((diameter - f2) / 2.0F);
					top = 0;
					right = (int) (f2 + left);
					bottom = diameter;
				}
			} else {
				left = 0;
				top = 0;
				right = diameter;
				bottom = diameter;
			}
		
			// The whole source is scaled into the target rectangle through the SRC_IN paint, so it
			// is clipped to the circle.
			canvas.drawBitmap(avatorBitmap, new Rect(0, 0, avatorBitmaps,
					avatorBitmapsHeight), new Rect(left, top, right, bottom),
					paintSRC_IN);
		
			// 恢复图层
			canvas.restoreToCount(layer);
		
			// restoreToCount has already composited the masked layer, so only the round copy is
			// kept and the decoded source is recycled after it is drawn.
			this.avatarView.setImageBitmap(avatorRoundBitmap);
			avatorBitmap.recycle();
		} else {
			this.avatarView.setImageResource(R.drawable.wallet_portrait);
		}
	}

	/**
	 * Refreshes the rows built by buildList from mData without inflating anything new.
	 */
	final void invalidateViews() {
		int len = this.infoContainer.getChildCount();
		// 分隔线不对应数据项，需从下标中扣除
		int offset = 0;
		// Children alternate between row and separator; separators are not LinearLayouts, and each
		// one lowers offset by one.
		for (int i = 0; i < len; i++) {
			View row = infoContainer.getChildAt(i);
			if (!(row instanceof LinearLayout)) {
				offset--;
			} else {
				LinearLayout _row = (LinearLayout) row;
				// i + offset maps a child back to its data index: child 0 maps to item 0, child 1
				// is a separator (offset becomes -1), and child 2 maps to item 1.
				AccountItem item = (AccountItem) mData.get(i + offset);
				CenterViewHolder holder = (CenterViewHolder) _row.getTag();

				// Only the title and value texts are updated; the labels set in buildList stay as
				// they are.
				holder.titleView.setText(item.cardId);
				if (item.cardNumber != null) {
					holder.valueView.setText(item.cardNumber);
				} else {
					holder.valueView.setText("");
				}
			}
		}
	}

	private int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; 1 dp at density 1.5 gives 2,
		// and 124 dp gives 186.
		return (int) (density * dp + 0.5F);
	}

	/**
	 * 
	 * 此方法用于刷新当前账户
	 */
	final void refreshAccount() {
		// refreshData must run first, because it reads the state again and rewrites mData before
		// updateStatus and invalidateViews read them.
		refreshData();
		updateStatus(this.balanceText);
		invalidateViews();
	}

	/**
	 * Appends to infoContainer without clearing it, so it is meant to run once, after loadData has
	 * filled mData.
	 */
	private void buildList() {
		int size = this.mData.size();
		for (int i = 0; i < size; i++) {
			LinearLayout row = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.layout_account_center_list_item, null);
			CenterViewHolder holder = new CenterViewHolder(this);
			holder.labelView = ((TextView) row
					.findViewById(R.id.accountCenter_list_item_label));
			holder.titleView = ((TextView) row
					.findViewById(R.id.accountCenter_list_item_title));
			holder.subtitleView = ((TextView) row
					.findViewById(R.id.accountCenter_list_item_status));
			holder.iconView = ((ImageView) row
					.findViewById(R.id.accountCenter_list_item_arrow));
			holder.valueView = ((TextView) row
					.findViewById(R.id.accountCenter_list_item_content));

			Typeface typeface = this.fontManager.getTypeface();
			holder.subtitleView.setTypeface(typeface);
			holder.titleView.setTypeface(typeface);
			holder.labelView.setTypeface(typeface);
			holder.valueView.setTypeface(typeface);

			AccountItem item = (AccountItem) this.mData.get(i);
			holder.labelView.setText(item.name);
			holder.titleView.setText(item.cardId);

			if (item.cardNumber != null) {
				holder.valueView.setText(item.cardNumber);
			} else {
				holder.valueView.setText("");
			}

			View tree = row
					.findViewById(R.id.account_center_list_item_detail_tree); // 下拉时展示的条目
			// The detail area starts hidden, and onClick toggles it through animateExpand.
			tree.setVisibility(View.GONE);

			View ribbon = row
					.findViewById(R.id.account_center_list_item_header);
			// The header is transparent normally and shows the list background in the highlighted
			// states; its clicks reach onClick under the header id.
			ribbon.setBackgroundDrawable(buildStateDrawable(
					android.graphics.Color.TRANSPARENT,
					R.drawable.common_list_item_background));
			ribbon.setOnClickListener(this);

			holder.subtitleView.setVisibility(View.INVISIBLE);
			holder.iconView.setVisibility(View.INVISIBLE);
			// The holder is stored on the row so that invalidateViews and onClick can reach the
			// row's views.
			row.setTag(holder);

			this.infoContainer.addView(row);

			// Every row but the last is followed by a 1dp coloured line, and the last by a 2dp
			// separator drawable; each row always has exactly one non-LinearLayout view after it,
			// which invalidateViews depends on.
			if (i != size - 1) {
				View split = new View(this);
				split.setBackgroundColor(-3223858);

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, dpToPx(this, 1));
				this.infoContainer.addView(split, param);
				continue;
			}
			View split = new View(this);
			split.setBackgroundResource(R.drawable.list_item_separator);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, dpToPx(this, 2));
			this.infoContainer.addView(split, param);
		}
	}

	/**
	 * 此方法用于刷新账户的数据
	 */
	final void refreshData() {
		// Items are read at the fixed indices 0 and 1, so loadData must already have added both;
		// unlike loadData, the values appear only when status is 4 and otherwise fall back to "-"
		// and empty detail text.
		this.accountInfo = accountManager.getState();
		// 刷新数据时，只需改变积分，券价格等数据，其他的仍保持原有数据
		AccountItem item = (AccountItem) this.mData.get(0);
		/* 刷新账户余额 */
		if ((this.accountInfo.credentials != null)
				&& (this.accountInfo.status == 4)) {
			Summary credentials = this.accountInfo.credentials;
			item.cardId = ("￥" + credentials.score);
			item.cardNumber = credentials.description;
		} else {
			item.cardId = "-";
			item.cardNumber = "";
		}

		/* 刷新代币相关的数据 */
		item = (AccountItem) this.mData.get(1);
		if ((this.accountInfo.token != null)
				&& (this.accountInfo.status == 4)) {
			// The (int) cast drops any fraction, so a balance of 9.8 would show as "9".
			item.cardId = String.valueOf((int) this.accountInfo.token.balance);

			StringBuffer sb = new StringBuffer();
			String pointsStr = getString(R.string.account_points_format);
			sb.append(pointsStr).append(" : ")
					.append((int) this.accountInfo.token.points)
					.append("\n");

			String couponsStr = getString(R.string.account_coupons_format);
			sb.append(couponsStr).append(" : ")
					.append((int) this.accountInfo.token.coupons);

			// The detail text is two lines, the points label with its count, a newline, then the
			// coupons label with its count.
			item.cardNumber = sb.toString();
		} else {
			item.cardId = "-";
			item.cardNumber = "";
		}

		/* 刷新个人头像 */
		if ((this.accountInfo.status == 4)
				&& (this.accountInfo.profile != null)
				&& (this.accountInfo.profile.avatar != null)) {
			// The profile avatar is used only at status 4, while payload is the fallback at any
			// status.
			setAvatar(this.accountInfo.profile.avatar);
		} else if (this.accountInfo.payload != null) {
			setAvatar(this.accountInfo.payload);
		} else {
			this.avatarView.setImageResource(R.drawable.wallet_portrait);
		}
	}

	/**
	 * Builds the two items once from the accountInfo read in initViews, ignoring status; when data
	 * is missing only cardId is set, and the null cardNumber is shown as empty text by buildList.
	 */
	private void loadData() {
		AccountItem item = new AccountItem(this);
		item.name = getString(R.string.account_walletAccount);
		if (this.accountInfo.credentials != null) {
			Summary credentials = this.accountInfo.credentials;
			item.cardId = "￥" + credentials.score;
			item.cardNumber = credentials.description;
		} else {
			item.cardId = "-";
		}
		this.mData.add(item);

		item = new AccountItem(this);
		item.name = getString(R.string.account_centerCoin);
		if (this.accountInfo.token != null) {
			item.cardId = String.valueOf((int) this.accountInfo.token.balance);
			StringBuffer sb = new StringBuffer();
			String pointsStr = getString(R.string.account_points_format);
			sb.append(pointsStr).append(" : ")
					.append((int) this.accountInfo.token.points).append("\n");

			String couponsStr = getString(R.string.account_coupons_format);
			sb.append(couponsStr).append(" : ")
					.append((int) this.accountInfo.token.coupons);

			item.cardNumber = sb.toString();
		} else {
			item.cardId = "-";
		}
		this.mData.add(item);
	}

	private void registerReceiver() {
		// Only AccountManager.STATUS_CHANGED_ACTION is delivered to statusReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(AccountManager.STATUS_CHANGED_ACTION);
		registerReceiver(this.statusReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(this.statusReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 3 is the login screen and only RESULT_OK refreshes the account; code 4 is the bank
		// card screen, and its button, which was disabled at launch, is enabled again whatever the
		// result.
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_OK) {
				refreshAccount();
			}
			break;
		case 4:
			findViewById(R.id.accountCenter_bankCard_btn).setEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_back_btn: {
			finish();
			break;
		}
		case R.id.accountCenter_login_btn: {
			Intent intent = new Intent(this, AccountLoginActivity.class);
			// The account name is passed to the login screen only when status is 2 and the name is
			// non-empty.
			String current = this.accountInfo.accountId;
			if (this.accountInfo.status == 2
					&& current != null && current.length() > 0) {
				intent.putExtra("accountname", current);
			}
			startActivityForResult(intent, 3);
			break;
		}
		case R.id.account_center_list_item_header: {
			// v is the row header, and its parent row holds both the detail tree and the
			// CenterViewHolder tag.
			ViewGroup holder = (ViewGroup) v.getParent();
			View detail = holder
					.findViewById(R.id.account_center_list_item_detail_tree);
			int state;
			if (detail.getVisibility() == View.VISIBLE) {
				state = 1;
			} else {
				state = 0;
			}
			CenterViewHolder viewHolder = (CenterViewHolder) holder.getTag();
			// Tapping the row that is already open collapses it and clears expandedRow.
			if (detail == expandedRow) {
				expandedRow = null;
				animateExpand(detail, viewHolder.iconView, 1);
				return;
			}

			if (state == 0) {
				// A detail that has been GONE since it was created has no measured height yet, so
				// it is measured against the row before the slide starts.
				if (detail.getMeasuredHeight() == 0) {
					detail.measure(holder.getMeasuredWidth(),
							holder.getMeasuredHeight());
					detail.requestLayout();
				}

				// The row that was open before is collapsed first, so only one row stays open.
				if (expandedRow != null) {
					CenterViewHolder holder1 = (CenterViewHolder) ((ViewGroup) expandedRow
							.getParent()).getTag();
					View rotor = holder1.iconView;

					animateExpand(expandedRow, rotor, 1);
				}
				View rotor = viewHolder.iconView;
				animateExpand(detail, rotor, state);
				expandedRow = detail;
			}
			break;
		}
		case R.id.page_more_btn_img: {
			// A refresh starts only at status 4 and only when no rotation is already running.
			if (this.accountInfo.status != 4 || rotating) {
				return;
			}
			startRotation(v);
			break;
		}
		case R.id.accountCenter_bankCard_btn: {
			VersionChecker checker = VersionChecker.peekInstance();
			boolean flag = checker.hasUpdate("wallet");
			if (flag) {
				VersionChecker.peekInstance().clearUpdateFlag("wallet");
				hideSpinner(v);// 隐藏圆圈形菊花
			}

			/* 判断账户的状态；若已经登录并验证了则放行 */
			if (this.accountInfo.status == 4) {
				Intent intent = new Intent(this,
						AccountBankCardGettingActivity.class);
				startActivityForResult(intent, 4);
				v.setEnabled(false);// 锁定当前此按钮，防止用户一直点击，直到返回数据
			} else {
				WalletActivityManager.getInstance()
						.showToast(getApplicationContext(),
								R.string.account_accessingInformation);
			}
			break;
		}
		case R.id.accountCenter_more_btn: {
			showMorePopup(v);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: accountManager must be set before initViews reads the state, and
		// initViews sets accountInfo and infoContainer, which loadData and then buildList need.
		setContentView(R.layout.layout_account_center);

		this.accountManager = AccountManager.peekInstance();
		registerReceiver();
		initViews();
		loadData();
		buildList();

		LifeplatformManager lifeplatformManager = LifeplatformManager
				.peekInstance();
		// When the life platform reports a wallet account, a status poll task is queued; the
		// report is cleared whether or not it was set.
		if (lifeplatformManager != null) {
			// 获取标识信息
			boolean hasWallet = lifeplatformManager.hasAccountWallet();
			if (hasWallet) {
				TaskQueue taskQueue = new TaskQueue();
				taskQueue.enqueue(new AccountStatusPollTask(this));
			}
			lifeplatformManager.clearAccountWallet();// 清除标识信息
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Dialog 7 is a progress dialog with the reset message that the user cannot cancel by back
		// or by touching outside.
		case 7: {
			ProgressDialog pd = new ProgressDialog(this);
			dialog = pd;
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.setMessage(getString(R.string.account_reseting));
			break;
		}

		default: {
			dialog = super.onCreateDialog(id);
		}
		}
		return dialog;

	}

	@Override
	protected void onDestroy() {
		WalletActivityManager.getInstance().clear();
		super.onDestroy();

		unregisterReceiver();

		// The background bitmap is recycled and released only when it exists and has not been
		// recycled already.
		if ((this.backgroundBitmap == null)
				|| (this.backgroundBitmap.isRecycled()))
			return;
		this.backgroundBitmap.recycle();
		this.backgroundBitmap = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Clears the WalletActivityManager each time the screen comes back, as onDestroy also
		// does.
		WalletActivityManager.getInstance().clear();
		super.onRestart();
	}

}
