/*
 * Runs the wallet account screen. onCreate gets the shared AccountManager, wires the header views
 * from the loaded account info, builds two entries (balance and bank cards) into mData, and
 * inflates one row plus a divider per entry. Later changes go through refreshData, which rereads
 * the account info, rewrites those entries in place, redraws the status header and pushes the new
 * text into the existing rows. Rows expand and collapse one at a time, tracked by expandedView. A
 * receiver for ACTION_ACCOUNT_CHANGED is registered in onCreate and unregistered in onDestroy,
 * where the card background bitmap is also recycled.
 */
package com.oblaren.winguo.hybrid4.account;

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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.data.BalanceInfo;
import com.oblaren.gfc.base.prefs.NewFlagStore;
import com.oblaren.gfc.base.task.BackgroundRunner;
import com.oblaren.gfc.cache.BitmapDecoder;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.lifeplatform.LifePlatform;
import com.oblaren.winguo.hybrid4.settings.SettingsStore;

import java.util.ArrayList;

/**
 * Controller of wallet center.
 */
public class AccountCenterActivity extends Activity implements View.OnClickListener {
    /**
     * Row models in display order: index 0 is the balance entry and index 1 the bank card entry.
     * updateData reads them by these positions, so buildItems must have run first.
     */
    private ArrayList mData = new ArrayList();

    private SettingsStore fontManager = SettingsStore.getInstance();

    /**
     * Kept after initViews so that onDestroy can recycle it.
     */
    private Bitmap backgroundBitmap;

    private TextView summaryText;

    private TextView statusText;

    /**
     * Holds the most recently created menu popup; onKeyDown checks whether this instance is
     * showing to choose between dismissing it and opening a new one.
     */
    private CardMenuPopup popupWindow;

    ImageView refreshIcon;

    private Button actionButton;

    private View menuAnchor;

    private com.oblaren.gfc.GBAccount.AccountManager accountManager;

    com.oblaren.gfc.GBAccount.AccountInfo accountInfo;

    private ImageView backgroundImage;

    private ImageView avatarImage;

    /**
     * Detail view of the row that is currently expanded, or null; onClick uses it to keep at most
     * one row open.
     */
    private View expandedView;

    private LinearLayout itemContainer;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    private BroadcastReceiver accountReceiver = new AccountChangeReceiver(this);

    /**
     * Set by startRefresh; onClick ignores taps on the refresh button while it is true.
     */
    boolean refreshing = false;

    Handler mHandler = new RefreshHandler(this);

    /**
     * Passing color 0 gives a fully transparent normal state, so a row shows the resource only
     * while pressed, selected or focused.
     */
    private StateListDrawable createColorStateDrawable(int color, int activeResId) {
        return createStateListDrawable(new ColorDrawable(color),
                getResources().getDrawable(activeResId));
    }

    /**
     * Creates a new popup on every call, replaces popupWindow with it, and shows it below the
     * anchor.
     */
    private void showPopupMenu(final View anchor) {
        popupWindow = new CardMenuPopup(this);
        popupWindow.showAsDropDown(anchor);
    }

    private void showWalletBadge(final View anchor) {
        // The anchor must contain an ic_new child; here that anchor is the bank card area.
        final View badge = anchor.findViewById(R.id.ic_new);
        badge.setVisibility(View.VISIBLE);
    }

    private void hideWalletBadge(final View anchor) {
        final View badge = anchor.findViewById(R.id.ic_new);
        badge.setVisibility(View.GONE);
    }

    /**
     * Spins the icon around its centre, one full turn every 300 ms, without end, and then asks the
     * account manager to refresh. The animation is handed to RefreshCallback together with this
     * activity.
     */
    final void startRefresh(View icon) {
        refreshing = true;
        final RotateAnimation ra = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        ra.setRepeatCount(RotateAnimation.INFINITE);
        ra.setDuration(300);
        icon.startAnimation(ra);
        accountManager.refresh(new RefreshCallback(this, ra));
    }

    private Bitmap decodeScaledBitmap(int reqWidth, int reqHeight, int id, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            // Any exception during decoding is printed and null is returned; initViews checks for
            // null before using the bitmap.
            bitmap = BitmapDecoder.decodeResource(getResources(), id, reqWidth, reqHeight, config, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    private StateListDrawable createStateListDrawable(Drawable normal, Drawable active) {
        StateListDrawable stateList = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches. The empty set added last
        // matches every state, so it must come after the three active states, or the active
        // drawable would never show.
        stateList.addState(new int[] {
                android.R.attr.state_pressed
        }, active);
        stateList.addState(new int[] {
                android.R.attr.state_selected
        }, active);
        stateList.addState(new int[] {
                android.R.attr.state_focused
        }, active);
        stateList.addState(new int[] {}, normal);
        return stateList;
    }

    private void toggleDetail(View detailView, View indicator, int action) {
        // The detail view and the indicator animate over the same 350 ms. fillAfter keeps the
        // indicator at 90 degrees after expanding and at 0 after collapsing.
        final ExpandAnimation ea = new ExpandAnimation(detailView, action);
        ea.setAnimationListener(new ToggleAnimationListener(this, action, detailView));
        ea.setDuration(350);
        RotateAnimation ra;
        // Action 0 expands the detail view, 1 collapses it.
        if (action == 0) {
            ra = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            ra = new RotateAnimation(90, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        ra.setDuration(350);
        ra.setFillAfter(true);
        indicator.startAnimation(ra);
        detailView.startAnimation(ea);
    }

    /**
     * Account status indicates what wallet will show. This method updates wallet card status text.
     * According to status of wallet, status text shows different messages.
     */
    private void updateStatusText(TextView status) {
        // Statuses -1 and 0 show the not-logged-in text and hide the action button. Status 2
        // builds the name summary and then falls into status 1, which hides the status text and
        // shows the button. Status 4 shows the account_status_token_expired text, the name summary
        // and an avatar. Any other value changes nothing except the summary.
        final int s = accountInfo.status;
        final StringBuilder sb = new StringBuilder();
        final String name = accountInfo.accountName;
        switch (s) {
            case -1:
            case 0:
                status.setVisibility(View.VISIBLE);
                status.setText(getString(R.string.account_status_not_login));
                actionButton.setVisibility(View.GONE);
                break;

            case 2:
                if (name != null && name.length() >= 0) {
                    // Unlike status 4, status 2 appends one more string resource after the suffix.
                    sb.append(getString(R.string.account_name_prefix));
                    sb.append(name);
                    sb.append(getString(R.string.account_name_suffix));
                    sb.append(getString(2131230827));
                } else {
                    sb.append("-"); //$NON-NLS-1$
                }
                if (accountInfo != null && accountInfo.defaultAvatar != null) {
                    showAvatar(accountInfo.defaultAvatar);
                }
                // Falls through.
            case 1:
                status.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                break;

            case 4:
                status.setVisibility(View.VISIBLE);
                status.setText(getString(R.string.account_status_token_expired));
                actionButton.setVisibility(View.GONE);
                if (name != null && name.length() >= 0) {
                    sb.append(getString(R.string.account_name_prefix));
                    sb.append(name);
                    sb.append(getString(R.string.account_name_suffix));
                } else {
                    sb.append("-"); //$NON-NLS-1$
                }
                // For status 4 the avatar is chosen in this order: the user's own avatar, then the
                // default avatar, then the built-in placeholder.
                if (accountInfo != null) {
                    if (accountInfo.userInfo != null && accountInfo.userInfo.avatar != null) {
                        showAvatar(accountInfo.userInfo.avatar);
                    } else if (accountInfo.defaultAvatar != null) {
                        showAvatar(accountInfo.defaultAvatar);
                    } else {
                        avatarImage.setImageResource(R.drawable.mw_pic_account_null);
                    }
                }
                break;

            default:
                break;
        }

        // The builder stays empty for statuses -1, 0, 1 and unhandled values, so in those cases
        // the summary is cleared.
        summaryText.setText(sb);
    }

    private void initViews() {
        // accountInfo must be loaded here, because updateStatusText below reads it and onClick and
        // buildItems depend on it later.
        accountInfo = accountManager.getAccountInfo();
        itemContainer = (LinearLayout) findViewById(R.id.items);

        // Back button
        final View backBtn = findViewById(2131361889);
        backBtn.setOnClickListener(this);
        final Typeface icon = fontManager.getTypeface();

        // Set summary.
        final TextView summary = (TextView) findViewById(R.id.summary);
        summary.setTypeface(icon);
        summaryText = summary;

        // Enter arrow.
        final TextView arrow = (TextView) findViewById(R.id.arrow);
        arrow.setTypeface(icon);

        // Title.
        final TextView title = (TextView) findViewById(2131361890);
        title.setText(R.string.label_wallet_card_title);
        title.setTypeface(icon);

        // Status.
        final TextView status = (TextView) findViewById(R.id.status);
        status.setTypeface(icon);

        // Main button that opens the login screen.
        actionButton = (Button) findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);
        actionButton.setTypeface(icon);

        // Bank card area.
        final View cardArea = findViewById(R.id.cards);
        cardArea.setOnClickListener(this);
        // The badge shows only while the "wallet" new flag is set; the first tap on the card area
        // clears the flag and hides the badge.
        if (NewFlagStore.getInstance().isNew("wallet")) {
            showWalletBadge(cardArea);
        }

        // Card count.
        final TextView cardCount = (TextView) findViewById(R.id.card_count);
        cardCount.setTypeface(icon);

        // User avatar image.
        final ImageView avatar = (ImageView) findViewById(R.id.account_avatar);
        avatarImage = avatar;

        // This call must come after summaryText, actionButton and avatarImage are assigned,
        // because updateStatusText writes to all three. statusText is stored afterwards so that
        // refreshData can reuse it.
        updateStatusText(status);
        statusText = status;

        // Refresh button.
        final ImageView refreshBtn = (ImageView) findViewById(R.id.refresh);
        refreshBtn.setOnClickListener(this);
        refreshIcon = refreshBtn;
        menuAnchor = findViewById(R.id.menu);
        menuAnchor.setOnClickListener(this);

        backgroundImage = (ImageView) findViewById(R.id.background);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // The image is decoded to screen width by 124 dp. For example, a 1080 px wide screen at
        // density 3 requests 1080 by 372 (124 × 3 + 0.5 = 372.5, truncated to 372). It is applied
        // only when decoding produced a bitmap.
        backgroundBitmap = decodeScaledBitmap(dm.widthPixels, dpToPx(this, 124),
                R.drawable.mw_card_bg, Bitmap.Config.ARGB_8888);
        final Drawable bg = new BitmapDrawable(getResources(), backgroundBitmap);
        if (backgroundBitmap != null) {
            backgroundImage.setBackgroundDrawable(bg);
        }
    }

    private void showAvatar(byte[] data) {
        // Decode user avatar.
        final Bitmap decodedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (decodedBitmap != null) {
            final int strokeWidth = (int) getResources().getDimension(
                    R.dimen.account_avatar_stroke_width);
            final int size = (int) getResources().getDimension(R.dimen.account_avatar_size);
            // The circle's diameter is the full size minus the stroke width, which leaves room at
            // the right and bottom for the shadow offset. For example, a size of 60 and a stroke
            // of 4 give a 56 px circle centred at 28,28 inside a 60 px bitmap.
            final int avatarSize = size - strokeWidth;
            final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            canvas.drawARGB(0, 0, 0, 0);

            // Shadow.
            final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setColor(0xffffffff);
            // The shadow radius and y offset are 0.6 of the stroke and the x offset is 0.4 of it.
            // With a stroke of 4, the int casts give radius 2, dx 1 and dy 2.
            shadowPaint.setShadowLayer((int) (strokeWidth * 0.6f), (int) (strokeWidth * 0.4f),
                    (int) (strokeWidth * 0.6f), 0xff000000);
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.drawCircle(avatarSize / 2, avatarSize / 2, avatarSize / 2,
                    shadowPaint);
            canvas.restore();

            // Content.
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xffffffff);
            // The photo is drawn into its own layer: first an opaque white circle, then the photo
            // with SRC_IN, so only photo pixels inside the circle remain. restoreToCount then
            // composites that clipped circle over the shadow.
            final int layerId = canvas.saveLayer(0, 0, avatarSize, avatarSize,
                    null, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(avatarSize / 2, avatarSize / 2,
                    avatarSize / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final int width = decodedBitmap.getWidth();
            final int height = decodedBitmap.getHeight();
            int left = 0, top = 0, right = avatarSize, bottom = avatarSize;
            final float ratio = width / (float) height;

            // Photos with a width-to-height ratio from 0.8 to 1.25 are stretched to fill the
            // square. Outside that band the photo keeps its shape. For example, a 200×100 photo
            // (ratio 2) in a 56 px square gets h = 28, top = 14 and bottom = 42, so it fills the
            // width and sits centred vertically.
            if (ratio < 0.8 || ratio > 1.25f) {
                // Keep the original aspect ratio to avoid distortion.
                if (ratio > 1.0f) {
                    final float h = avatarSize / ratio;
                    top = (int) ((avatarSize - h) / 2);
                    bottom = (int) (top + h);
                } else {
                    final float w = avatarSize * ratio;
                    left = (int) ((avatarSize - w) / 2);
                    right = (int) (left + w);
                }
            }

            canvas.drawBitmap(decodedBitmap, new Rect(0, 0, width, height), new Rect(left, top,
                    right, bottom), paint);
            canvas.restoreToCount(layerId);
            avatarImage.setImageBitmap(bitmap);

            // The source bitmap is not needed once it has been drawn into the circular bitmap.
            decodedBitmap.recycle();
        } else {
            avatarImage.setImageResource(R.drawable.mw_pic_account_null);
        }
    }

    final void invalidateViews() {
        // The children alternate row, divider, row, divider. Dividers are plain Views rather than
        // LinearLayouts, so off drops by one for each divider to map a child index to an mData
        // index. For example, child 2 gives 2 + (-1) = 1, the card entry. This relies on the rows
        // built by populateItemViews, each tagged with an ItemViewHolder.
        final int n = itemContainer.getChildCount();
        for (int i = 0, off = 0; i < n; i++) {
            final View item = itemContainer.getChildAt(i);
            if (!(item instanceof LinearLayout)) {
                off--;
                continue;
            }

            final LinearLayout itemView = (LinearLayout) item;
            final AccountItem itemData = (AccountItem) mData.get(i + off);
            final ItemViewHolder holder = (ItemViewHolder) itemView.getTag();

            // Only value and detail change here; titles are set once when the rows are built.
            holder.valueText.setText(itemData.value);
            if (itemData.detail != null) {
                holder.detailText.setText(itemData.detail);
            } else {
                holder.detailText.setText("");
            }
        }
    }

    private void populateItemViews() {
        final int count = mData.size();
        // Rows are added in mData order, one divider after each: a 1 dp grey line between rows and
        // a 2 dp drawable after the last. invalidateViews depends on this layout.
        for (int i = 0; i < count; i++) {
            final LinearLayout itemWrapper = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.account_banlance_item, null);

            final ItemViewHolder holder = new ItemViewHolder(this);
            holder.titleText = (TextView) itemWrapper.findViewById(2131361912);
            holder.valueText = (TextView) itemWrapper.findViewById(R.id.value);
            holder.arrowText = (TextView) itemWrapper.findViewById(R.id.ic_arrow);
            holder.indicatorView = (ImageView) itemWrapper.findViewById(R.id.indicator);
            holder.detailText = (TextView) itemWrapper.findViewById(2131361916);

            final Typeface tf = fontManager.getTypeface();
            holder.arrowText.setTypeface(tf);
            holder.valueText.setTypeface(tf);

            holder.titleText.setTypeface(tf);
            holder.detailText.setTypeface(tf);
            final AccountItem item = (AccountItem) mData.get(i);
            // Update content data.
            holder.titleText.setText(item.name);
            holder.valueText.setText(item.value);
            if (item.detail != null) {
                holder.detailText.setText(item.detail);
            } else {
                holder.detailText.setText(""); //$NON-NLS-1$
            }

            // Each row starts with its detail hidden and its arrow and indicator invisible;
            // tapping the row's action view expands the detail through onClick.
            itemWrapper.findViewById(R.id.detail).setVisibility(View.GONE);
            itemWrapper.findViewById(R.id.action).setBackgroundDrawable(
                    createColorStateDrawable(0, R.drawable.mw_card_item_bg));
            itemWrapper.findViewById(R.id.action).setOnClickListener(this);
            holder.arrowText.setVisibility(View.INVISIBLE);
            holder.indicatorView.setVisibility(View.INVISIBLE);

            // The holder is stored as the tag so that onClick and invalidateViews can reach the
            // row's views without looking them up again.
            itemWrapper.setTag(holder);
            itemContainer.addView(itemWrapper);

            if (i != count - 1) {
                final View divider = new View(this);
                divider.setBackgroundColor(0xffcecece);
                itemContainer.addView(divider,
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(this, 1)));
            } else {
                final View divider = new View(this);
                divider.setBackgroundResource(R.drawable.mw_card_divider);
                itemContainer.addView(divider,
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(this, 2)));
            }
        }
    }

    final void refreshData() {
        // The order matters: updateData reloads accountInfo before updateStatusText reads it, and
        // invalidateViews then copies the rewritten entries into the rows.
        updateData();
        updateStatusText(statusText);
        invalidateViews();
    }

    final void updateData() {
        accountInfo = accountManager.getAccountInfo();

        // The existing entry objects are edited in place, because the rows are matched to them by
        // position.
        final AccountItem balance = (AccountItem) mData.get(0);
        // Unlike buildItems, real values appear only when status is 4; otherwise the value is "-"
        // and the detail is empty. The amount gets a fullwidth yen sign in front, so an amount of
        // 12.50 shows as "￥12.50".
        if (accountInfo.balance != null && accountInfo.status == 4) {
            final BalanceInfo banlanceData = accountInfo.balance;
            balance.value = "\uffe5" + banlanceData.amount;
            balance.detail = banlanceData.description;
        } else {
            balance.value = "-"; //$NON-NLS-1$
            balance.detail = ""; //$NON-NLS-1$
        }

        // Panel for bank card.
        final AccountItem card = (AccountItem) mData.get(1);
        if (accountInfo.bankCards != null && accountInfo.status == 4) {
            card.value = String.valueOf((int) accountInfo.bankCards.cardCount);
            final StringBuffer cardInfo = new StringBuffer();
            // The detail has two lines: the credit card label, " : " and its count, then the cash
            // card label, " : " and its count.
            cardInfo.append(getString(R.string.account_credit_card_status)).append(" : ") //$NON-NLS-1$
                    .append((int) accountInfo.bankCards.creditCardCount).append("\n") //$NON-NLS-1$
                    .append(getString(R.string.account_cash_card_status)).append(" : ") //$NON-NLS-1$
                    .append((int) accountInfo.bankCards.cashCardCount);
            card.detail = cardInfo.toString();
        } else {
            card.value = "-"; //$NON-NLS-1$
            card.detail = ""; //$NON-NLS-1$
        }

        // Show user avatar.
        if (accountInfo.status == 4 && accountInfo.userInfo != null
                && accountInfo.userInfo.avatar != null) {
            showAvatar(accountInfo.userInfo.avatar);
        } else if (accountInfo.defaultAvatar != null) { // Show default avatar.
            showAvatar(accountInfo.defaultAvatar);
        } else {
            avatarImage.setImageResource(R.drawable.mw_pic_account_null);
        }
    }

    private void buildItems() {
        // Entries are built from the accountInfo loaded in initViews, without the status check
        // that updateData applies. When balance is missing, detail stays null, and
        // populateItemViews shows it as empty text.
        final AccountItem walletAmount = new AccountItem(this);
        walletAmount.name = getString(R.string.account_balance);
        if (accountInfo.balance != null) {
            final BalanceInfo banlanceData = accountInfo.balance;
            walletAmount.value = "\uffe5" + banlanceData.amount;
            walletAmount.detail = banlanceData.description;
        } else {
            walletAmount.value = "-"; //$NON-NLS-1$
        }

        mData.add(walletAmount);

        final AccountItem cashCard = new AccountItem(this);
        cashCard.name = getString(R.string.bank_card_account);
        if (accountInfo.bankCards != null) {
            cashCard.value = String.valueOf((int) accountInfo.bankCards.cardCount);
            final StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.account_credit_card_status)).append(" : ") //$NON-NLS-1$
                    .append((int) accountInfo.bankCards.creditCardCount).append("\n") //$NON-NLS-1$
                    .append(getString(R.string.account_cash_card_status)).append(" : ") //$NON-NLS-1$
                    .append((int) accountInfo.bankCards.cashCardCount);
            cashCard.detail = sb.toString();
        } else {
            cashCard.value = "-"; //$NON-NLS-1$
        }

        mData.add(cashCard);
    }

    private void dismissPopupMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private int dpToPx(Context ctx, int dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 1 dp at density 1.5 gives 1.5 + 0.5 = 2 px.
        return (int) (dp * scale + .5f);
    }

    private void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AccountManager.ACTION_ACCOUNT_CHANGED);
        registerReceiver(accountReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(accountReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the login screen: a successful login reloads everything through
        // refreshData. Request 4 is the bank card screen: the card area disabled at launch is
        // enabled again whatever the result.
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    refreshData();
                }
                break;

            case 4:
                findViewById(R.id.cards).setEnabled(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.action:
                final ViewGroup item = (ViewGroup) v.getParent();
                final View detail = item.findViewById(R.id.detail);
                // This is read before expandedView changes, so it reflects the tapped row's state
                // at the moment of the tap.
                final boolean open = detail.getVisibility() == View.VISIBLE;
                final ItemViewHolder holder = (ItemViewHolder) item.getTag();

                // Tapping the open row collapses it. Tapping a closed row collapses any other open
                // row and expands this one. A visible detail that is not expandedView is left as
                // it is.
                if (detail == expandedView) { // The present expanded view.
                    expandedView = null;
                    toggleDetail(detail, holder.indicatorView, 1);
                    break;
                }

                if (!open) {
                    // If this view is measured first time, measure it manually.
                    if (detail.getMeasuredHeight() == 0) {
                        detail.measure(item.getMeasuredWidth(), item.getMeasuredHeight());
                        detail.requestLayout();
                    }

                    if (expandedView != null) {
                        // Collapses previous expanded view.
                        final ViewGroup itemView = (ViewGroup) expandedView.getParent();
                        final ItemViewHolder previousHolder = (ItemViewHolder) itemView.getTag();
                        toggleDetail(expandedView, previousHolder.indicatorView, 1);
                    }

                    // open is false on this path, so this call always expands.
                    toggleDetail(detail, holder.indicatorView, open ? 1 : 0);
                    // Record current item action view as expanded view.
                    expandedView = detail;
                }
                break;

            case R.id.refresh:
                // A refresh starts only for status 4 and only when none is already running.
                if (accountInfo.status == 4) {
                    if (!refreshing) {
                        startRefresh(v);
                    }
                }
                break;

            case R.id.cards:
                final NewFlagStore account = NewFlagStore.getInstance();
                if (account.isNew("wallet")) {
                    account.clearNew("wallet");
                    hideWalletBadge(v);
                }

                // For status 4 the bank card screen opens and the card area is disabled until
                // onActivityResult handles request 4, so a second launch cannot start. Otherwise
                // CardManager shows a tip.
                if (accountInfo.status == 4) {
                    final Intent intent = new Intent(this, AccountBankCardGettingActivity.class);
                    startActivityForResult(intent, 4);
                    v.setEnabled(false);
                } else {
                    final CardManager cm = CardManager.getInstance();
                    cm.showTip(getApplicationContext(), 2131230827);
                }
                break;

            case R.id.btn_action:
                final Intent intent = new Intent(this, AccountLoginActivity.class);
                final String name = accountInfo.accountName;
                // The name goes to AccountLoginActivity as "accountname" only for status 2 with a
                // non-empty name; that screen then prefills its account field with it.
                if (accountInfo.status == 2 && name != null
                        && name.length() > 0) {
                    intent.putExtra("accountname", name);
                }

                // Request code 3 makes onActivityResult call refreshData on RESULT_OK.
                startActivityForResult(intent, 3);
                break;

            case 2131361889:
                finish();
                break;

            case R.id.menu:
                showPopupMenu(v);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_center);

        // The order matters: initViews needs accountManager, buildItems needs the accountInfo that
        // initViews loads, and populateItemViews needs the entries from buildItems.
        accountManager = AccountManager.getInstance();
        registerReceiver();
        initViews();
        buildItems();
        populateItemViews();

        final LifePlatform platform = LifePlatform.getInstance();
        // A background sync runs only when the platform reports it is needed; update is called
        // whenever a platform instance exists.
        if (platform != null) {
            if (platform.needsSync()) {
                final BackgroundRunner syncManager = new BackgroundRunner();
                syncManager.run(new SyncCallback(this));
            }
            platform.update();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final Dialog dialog;
        switch (id) {
            // Dialog 7 is a progress dialog that the user cannot cancel, either by the back key or
            // by touching outside it.
            case 7:
                dialog = new ProgressDialog(this);
                final ProgressDialog pd = (ProgressDialog) dialog;
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                pd.setMessage(getString(2131230898));
                break;

            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // CardManager is cleared here and also in onRestart.
        CardManager.getInstance().clear();
        super.onDestroy();
        unregisterReceiver();
        // The reference is nulled after recycling, so the check cannot recycle the same bitmap
        // twice.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the popup anchored to the menu view and is consumed; all other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopupMenu();
            } else {
                showPopupMenu(menuAnchor);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        CardManager.getInstance().clear();
        super.onRestart();
    }

}
