/*
 * Builds a launcher widget laid out as three stacked rows that share a weight sum of 1: an empty
 * spacer (0.26), a toolbar of five icon cells (0.4) and a scrolling strip of text entries (0.34).
 * A cell can open a popup menu built from per-type label and icon arrays, and each menu item is
 * tagged with a number derived from the cell type. While attached, the widget reads rolling
 * entries from LifeplatformManager, listens for their broadcasts and for an update-flag broadcast,
 * and rebuilds the strip through updateContent. Detaching stops scrolling, restores icons and
 * unregisters the receivers. mAnimFlags records which icons updateContent highlighted, so
 * clearAnimations restores exactly those.
 */
package com.oblaren.winguo.hybrid4.innerwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;
import com.oblaren.winguo.hybrid4.lifeplatform.RollingEntry;

import java.util.ArrayList;

public class WGLifeplatform41 extends LinearLayout {
    
    /**
     * Normal icon for each toolbar cell, indexed by cell position; its length sets the cell count,
     * the size of mAnimFlags and MAX_TOOLSBAR. While a cell's menu is open, showPopMenu shows the
     * resource whose id is this value plus 2, and ToolsWindowDismissListener restores this one.
     */
    static final int[] TOOLSBAR_RES_IDS = {
            R.drawable.toolbar_wallet,
            R.drawable.toolbar_unicom,
            R.drawable.toolbar_addon,
            R.drawable.toolbar_scanner,
            R.drawable.toolbar_mine, };

    /**
     * Cell positions in the toolbar, used as indices into the arrays here and as the type passed
     * to showPopMenu.
     */
    private static final int WEALTH_TOOLSBAR = 0;

    private static final int UNICOM_TOOLSBAR = 1;
    
    private static final int PLATFORM_TOOLSBAR = 2;

    private static final int SCAN_TOOLSBAR = 3;

    private static final int ADD_TOOLSBAR = 4;

    private static final int WEALTH_BASE_NUM = 0;

    private static final int UNICOM_BASE_NUM = 10;

    private static final int PLATFORM_BASE_NUM = 20;

    private static final int ADD_BASE_NUM = 40;

    private static final int WC_NUM = 1;

    private static final int FLOW_NUM = 11;

    private static final int VENTURE_NUM = 21;

    private static final int SHOPS_NUM = 22;

    private static final int FEEDBACK_NUM = 41;

    private static final int SHARE_NUM = 42;

    /**
     * Menu item icons per type; getPopupLayout reads imageIds[i] for every label, so each array
     * needs at least as many entries as the matching string array.
     */
    private static final int[] UNICOM_RES_IDS = {
        R.drawable.toolbar_unicom_flow,
    };

    private static final int[] ADD_RES_IDS = {
            R.drawable.toolbar_community,
            R.drawable.toolbar_feedback,
    };

    private static final int[] PLATFORM_RES_IDS = {
            R.drawable.toolbar_investment,
            R.drawable.toolbar_shops, 
    };

    private static final int[] WEATH_RES_IDS = {
            R.drawable.toolbar_wallet,
    };

    /**
     * Label string-array resource for each cell position; getNames looks these up by type and
     * returns null only for a type at or past this length.
     */
    private static final int[] ARRAY_IDS = {
            R.array.hybrid4_lifeplatform_wallet,
            R.array.hybrid4_lifeplatform_unicom,
            R.array.hybrid4_lifeplatform_paltform,
            0, 
            R.array.hybrid4_lifeplatform_add,
    };

    private static final int GOLD_COLOR = 0xffffe400;

    /**
     * First and last cell positions; showPopMenu left-aligns the first cell's menu, right-aligns
     * the last one's and centres all the others.
     */
    static final int MIN_TOOLSBAR = 0;

    static final int MAX_TOOLSBAR = TOOLSBAR_RES_IDS.length - 1;

    /**
     * One flag per toolbar cell; updateContent sets it when it swaps in a highlighted icon, and
     * clearAnimations clears it after restoring the normal icon.
     */
    private boolean[] mAnimFlags = new boolean[TOOLSBAR_RES_IDS.length];

    /**
     * Rolling entries last read from mLifeManager, refreshed on attach and by the data receiver;
     * updateContent casts each element to RollingEntry, skips null elements and shows nothing for
     * a null or empty list.
     */
    ArrayList mData;

    private final BroadcastReceiver mDataChangeReceiver;

    private final BroadcastReceiver mClearUpdateFlagReceiver;

    private LinearLayout mContentLayout;

    /**
     * Package-visible so the receivers can reach it; each child is a FrameLayout holding the icon
     * at index 0 and the update badge at index 1, which is the layout the constructor and
     * receivers index into.
     */
    LinearLayout mToolBarLayout;

    MarqueeLayout mScrollMarquee;

    private LinearLayout mMarquees;

    LifeplatformManager mLifeManager;

    /**
     * The most recently created menu window; showPopMenu does nothing while it is still showing,
     * so only one menu is open at a time.
     */
    PopupWindow mToolsWindow;

    public WGLifeplatform41(LauncherEnv3 env) {
        super(env.getContext());
        // Both receivers are only created here; registerReceiver attaches them when the widget
        // joins a window.
        mClearUpdateFlagReceiver = new ClearUpdateFlagReceiver(this);
        mDataChangeReceiver = new WGLifeplatform41DataReceiver(this);

        mContentLayout = new LinearLayout(getContext());
        mToolBarLayout = new LinearLayout(getContext());
        mContentLayout.addView(mToolBarLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The toolbar must be filled before the update-badge check at the end of the constructor,
        // because that check reaches into its first cell.
        addToolbar(getContext(), mToolBarLayout);

        setOrientation(LinearLayout.VERTICAL);
        // With a weight sum of 1 and zero heights, the three rows below take 0.26, 0.4 and 0.34 of
        // the height, which add up to 1.
        setWeightSum(1);

        View tempView = new View(getContext());
        addView(tempView, getLayouParams(0.26F, true, LayoutParams.MATCH_PARENT));

        addView(mContentLayout, getLayouParams(0.4F, true,
                LayoutParams.MATCH_PARENT));

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 0.34F);

        // Width of the spacers on either side of the strip; at density 2.0 this is 20 px.
        int px = dpToPx(getContext(), 10);
        mScrollMarquee = new MarqueeLayout(this, getContext());
        
        mMarquees = new LinearLayout(getContext());
        mMarquees.setOrientation(LinearLayout.HORIZONTAL);
        mScrollMarquee.addView(mMarquees, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Row of spacer, strip and spacer; the strip has zero width and a weight of 1, so it gets
        // all the width left after the two fixed spacers.
        LinearLayout temparam = new LinearLayout(getContext());
        temparam.setOrientation(LinearLayout.HORIZONTAL);

        tempView = new View(getContext());
        temparam.addView(tempView, px,
                LayoutParams.WRAP_CONTENT);

        mScrollMarquee.setPadding(-dpToPx(getContext(), 1), 0, 0, 0);
        temparam.addView(mScrollMarquee, new LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1F));

        tempView = new View(getContext());
        temparam.addView(tempView, px,
                LayoutParams.WRAP_CONTENT);

        addView(temparam, params);

        // If the version checker reports a wallet update, the badge in the first cell (child 1)
        // gets the update image, and ClearUpdateFlagReceiver hides it later.
        if (VersionChecker.peekInstance().hasUpdate("wallet")) {
            ImageView v = (ImageView) ((ViewGroup) mToolBarLayout.getChildAt(0)).getChildAt(1);
            v.setImageResource(R.drawable.toolbar_wallet_update);
        }

        // Must be set here because onAttachedToWindow and the data receiver read entries from it.
        mLifeManager = LifeplatformManager.peekInstance();
    }

    /**
     * Builds one FrameLayout cell per position from WEALTH_TOOLSBAR to ADD_TOOLSBAR, five in all;
     * each has zero width and weight 1, so the cells share the row equally. These pixel sizes
     * truncate rather than round: at density 1.5 they are 24, 9 and 6 px.
     */
    private void addToolbar(Context context, LinearLayout toolbar) {
        float density = getResources().getDisplayMetrics().density;

        int tmpPx1 = (int) (16 * density);
        int tmpPx2 = (int) (6 * density);
        int tmpPx3 = (int) (4 * density);
        FrameLayout tempLayout;
        ImageView image;
        ImageView badge;
        FrameLayout.LayoutParams param;
        for (int i = WEALTH_TOOLSBAR; i <= ADD_TOOLSBAR; i++) {
            tempLayout = new FrameLayout(context);

            image = new ImageView(context);
            image.setImageResource(TOOLSBAR_RES_IDS[i]);

            param = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            param.topMargin = tmpPx3;
            tempLayout.addView(image, param);

            // small badge in the top right corner, used for the update flag
            badge = new ImageView(context);

            // The badge height is fixed at 16 dp with a 6 dp inset from the right edge, and its
            // image stays empty until the constructor sets one.
            param = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, tmpPx1);
            param.rightMargin = tmpPx2;
            param.gravity = Gravity.TOP | Gravity.RIGHT;
            tempLayout.addView(badge, param);

            // The cell position is stored as the tag, and each icon gets its own listener
            // instance.
            image.setTag(i);
            image.setOnClickListener(new ToolbarOnClistener(this));

            toolbar.addView(tempLayout, getLayouParams(1F, false,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Restores only the cells flagged in mAnimFlags: it stops the icon's animation, puts back the
     * normal image and clears the flag. The loop indexes mAnimFlags by child position, so the
     * toolbar must not hold more children than the flag array has entries.
     */
    final void clearAnimations() {
        int count = mToolBarLayout.getChildCount();
        ViewGroup temp;
        for (int i = 0; i < count; i++) {
            if (mAnimFlags[i]) {
                temp = (ViewGroup) mToolBarLayout.getChildAt(i);
                ImageView imageView = (ImageView) temp.getChildAt(0);
                imageView.clearAnimation();
                imageView.setImageResource(TOOLSBAR_RES_IDS[i]);
                mAnimFlags[i] = false;
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    private int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Uses the same sum as dpToPx but keeps it as a float, so the result is half a pixel above the
     * exact product: 10 dp at density 2.0 gives 20.5.
     */
    final float dpToPxFloat(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dp * scale + 0.5f);
    }

    /**
     * Returns null for SCAN_TOOLSBAR and for any type outside the four listed cases.
     */
    private int[] getImageIds(int type) {
        int[] imageIds = null;
        switch (type) {
            case WEALTH_TOOLSBAR:
                imageIds = WEATH_RES_IDS;
                break;

            case UNICOM_TOOLSBAR:
                imageIds = UNICOM_RES_IDS;
                break;

            case PLATFORM_TOOLSBAR:
                imageIds = PLATFORM_RES_IDS;
                break;

            case ADD_TOOLSBAR:
                imageIds = ADD_RES_IDS;
                break;
        }
        return imageIds;
    }

    /**
     * isVertical chooses which dimension is zero so the weight applies along that axis. True keeps
     * the given width with zero height for the vertical parent; false keeps the given height with
     * zero width for the horizontal toolbar. Gravity is centred in both cases.
     */
    private LayoutParams getLayouParams(float weight, boolean isVertical, int leghth) {
        LayoutParams param;
        if (isVertical) {
            param = new LayoutParams(leghth, 0);
        } else {
            param = new LayoutParams(0, leghth);
        }
        param.weight = weight;
        param.gravity = Gravity.CENTER;
        return param;
    }

    /**
     * Types at or past the length of ARRAY_IDS return null, which makes showPopMenu skip the menu.
     */
    private String[] getNames(int type) {

        if (type >= ARRAY_IDS.length) {
            return null;
        }
        return this.getResources().getStringArray(ARRAY_IDS[type]);
    }

    /**
     * Inflates the menu container and adds, for each label, an item with its icon on the left, its
     * text and a numeric tag, with a divider between neighbouring items. The label count drives
     * the loop, so names must not be null and imageIds must be at least as long.
     */
    private LinearLayout getPopupLayout(int[] imageIds, String[] names, int type) {

        LinearLayout toolbarMenu = (LinearLayout) LayoutInflater.from(
                getContext()).inflate(R.layout.hybrid4_lfp_popubox, null);

        int len = names.length;
        int lineWidth = (int) ResourceUtils.getDimension(getContext(),
                "hybrid4_lifeplatform_line_height", 2);
        int imageSize = (int) ResourceUtils.getDimension(getContext(),
                "hybrid4_lifeplatform_image_size", 20);
        int temp = type * 10;

        TextView menu;
        View line;
        for (int i = 0; i < len; i++) {

            menu = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.hybrid4_lfp_popubox_item, null);
            Drawable drawable = getResources().getDrawable(imageIds[i]);
            // setCompoundDrawables draws the drawable within its own bounds, so they are set to an
            // imageSize square first.
            drawable.setBounds(0, 0, imageSize, imageSize);
            menu.setCompoundDrawables(drawable, null, null, null);
            menu.setText(names[i]);
            // The tag is type times ten plus the one-based position: the second item of type 2 is
            // tagged 22, and the first item of type 4 is tagged 41.
            menu.setTag(temp + i + 1);

            menu.setOnClickListener(new ToolbarOnClistener(this));
            toolbarMenu.addView(menu);

            // Dividers go only between items, so a menu with n labels gets n - 1 of them.
            if (i < len - 1) {
                line = new View(getContext());
                line.setBackgroundResource(R.drawable.hybrid4_lfp_divider);
                toolbarMenu.addView(line, new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, lineWidth));
            }
        }

        return toolbarMenu;
    }

    /**
     * Registers the data receiver for the three rolling actions and the flag receiver for the
     * clear-update action on the view's context; each call must be matched by one
     * unregisterReceiver call, which onDetachedFromWindow makes.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("LifeplatformManager.ACTION_ROLLING_START"); 
        filter.addAction("LifeplatformManager.ACTION_ROLLING_STOPED"); 
        filter.addAction("LifeplatformManager.ACTION_ROLLING_UPDATED"); 
        mContext.registerReceiver(mDataChangeReceiver, filter);

        // 检查更新事件
        filter = new IntentFilter();
        filter.addAction("GBVersionChecker.ACTION_CLEAR_UPDATE_FLAG"); 
        mContext.registerReceiver(mClearUpdateFlagReceiver, filter);

    }

    /**
     * Opens the menu for a cell unless one is already showing; if the type has no labels, nothing
     * changes. The anchor icon switches to the resource id plus 2 until the dismiss listener puts
     * the normal one back.
     */
    final void showPopMenu(View view, int type) {
        if (mToolsWindow != null && mToolsWindow.isShowing()) {
            return;
        }
        String[] names = getNames(type);
        int[] imageIds = getImageIds(type);
        if (names != null) {

            if (view instanceof ImageView) {
                int resId = TOOLSBAR_RES_IDS[type] + 2;
                ((ImageView) view).setImageResource(resId);
            }
            int width = (int) ResourceUtils.getDimension(getContext(),
                    "hybrid4_lifeplatform_pw_width", -2);
            mToolsWindow = new PopupWindow(getPopupLayout(imageIds, names, type),
                    width, LayoutParams.WRAP_CONTENT, true);

            mToolsWindow.setTouchable(true);
            mToolsWindow.setOutsideTouchable(true);
            mToolsWindow.setOnDismissListener(new ToolsWindowDismissListener(this, view, type));

            // These offsets place the menu under the anchor. With a 200 px cell and a 300 px menu,
            // the first cell uses x 0 (left edges match), the last uses -100 (right edges match)
            // and a middle cell uses -50 (centred).
            int xPos = view.getWidth();
            int yPos = ResourceUtils.getDimensionPixelSize(getContext(),
                    "hybrid4_lifeplatform_down_size", 2);

            if (type == MIN_TOOLSBAR) {
                mToolsWindow.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.drawer_linear_bg_l));
                mToolsWindow.showAsDropDown(view, 0, yPos);
            } else if (type == MAX_TOOLSBAR) {

                mToolsWindow.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.drawer_linear_bg_r));
                mToolsWindow.showAsDropDown(view, xPos - width, yPos);
            } else {
                mToolsWindow.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.drawer_linear_bg_c));
                mToolsWindow.showAsDropDown(view, (xPos - width) / 2, yPos);
            }

        }
    }

    private void startAnim(ImageView view) {

        Animation animation = new RotateAnimation(-20, 20,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(180);
        animation.setFillAfter(true);

        Animation nextAnimation = new RotateAnimation(20, -20,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        nextAnimation.setDuration(180);
        nextAnimation.setFillAfter(true);

        animation.setAnimationListener(new RotateAniListener(this, view, nextAnimation));
        nextAnimation.setAnimationListener(new RotateAniListener(this, view, animation));

        view.startAnimation(animation);
    }

    private void unregisterReceiver() {
        mContext.unregisterReceiver(mDataChangeReceiver);
        mContext.unregisterReceiver(mClearUpdateFlagReceiver);
    }

    /**
     * Clears the strip before rebuilding it: stops scrolling, removes old entries and restores
     * highlighted icons. When there is no data it returns and leaves the strip empty and stopped.
     */
    final void updateContent() {
        mScrollMarquee.stopScroll();
        mMarquees.removeAllViews();
        clearAnimations();
        if (mData == null || mData.size() <= 0) {
            return;
        }
        TextView entry;
        ImageView icon;
        String data;
        RollingEntry lifeEntity;
        
        for (Object o : mData) {
            lifeEntity = (RollingEntry) o;
            if (lifeEntity == null) {
                continue;
            }

            data = lifeEntity.value;
            // A wallet entry highlights the first cell's icon and sets its flag even when its
            // value is empty, because the value check comes afterwards.
            if ("ROLLING_ITEM_KEY_ACCOUNT_WALLET".equals(lifeEntity.key)) {
                icon = (ImageView) ((ViewGroup) mToolBarLayout.getChildAt(0)).getChildAt(0);
                icon.setImageResource(R.drawable.toolbar_wallet_hl);
                mAnimFlags[WEALTH_TOOLSBAR] = true;
            }
            if (data == null || data.length() <= 0) {
                continue;
            }

            entry = new TextView(getContext());
            entry.setGravity(Gravity.CENTER);
            entry.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 makes the marquee repeat without end.
            entry.setMarqueeRepeatLimit(-1);
            entry.setTextColor(GOLD_COLOR);
            entry.setSingleLine(true);
            // The one-argument setTextSize uses scaled pixels, so this is 13 sp.
            entry.setTextSize(13);
            entry.setText(data);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = dpToPx(getContext(), 18);
            params.gravity = Gravity.CENTER;
            mMarquees.addView(entry, params);

        }
        // Scrolling restarts only when data was present; the early return above leaves the strip
        // stopped.
        mScrollMarquee.startScroll(10);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Entries are read before the receivers are registered and the strip is built, so
        // updateContent sees the current list.
        mData = mLifeManager.getEntries();
        registerReceiver();
        updateContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes onAttachedToWindow: restores icons and unregisters both receivers, then calls the
        // manager's unregister and stops the scroll.
        clearAnimations();
        unregisterReceiver();
        mLifeManager.unregister();
        if (mScrollMarquee != null) {
            mScrollMarquee.stopScroll();
        }
    }

}
