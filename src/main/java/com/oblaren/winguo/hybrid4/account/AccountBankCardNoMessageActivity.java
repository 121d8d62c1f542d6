/*
 * Shows cards from the shared CardManager as a grid in which each cell has a detail panel that
 * slides open or shut, and only the last tapped panel stays open. onCreate registers this activity
 * with CardManager. Then initViews sets the label typefaces, turns off grid overscroll or fading
 * edges, and attaches the adapter. A tap on a cell's arrow fixes the detail layout once, then
 * collapses the panel held in selectedView and expands the tapped one through ExpandAnimation.
 * Adding a card opens the edit screen for a result, and editPending blocks a second launch until
 * onActivityResult clears it.
 */
package com.oblaren.winguo.hybrid4.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.settings.Settings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class AccountBankCardNoMessageActivity extends Activity implements OnClickListener {
    private static final int REQ_NEW_CARD = 1;

    /**
     * Detail panel currently expanded, or null when none is; onClick uses it to choose between
     * collapsing and expanding.
     */
    private View selectedView;
    private View detailView;
    private CardMenuPopup popupMenu;
    private View menuAnchor;

    /**
     * Set once adjustDetailLayout has replaced detailView's layout params, so that change runs
     * only one time.
     */
    private boolean layoutDone = false;
    /**
     * True while the edit screen is open for a result; the add button does nothing while it is
     * set.
     */
    private boolean editPending = false;

    private CardManager cardManager;

    private Settings settings = Settings.getInstance();

    GridView cardGrid;
    private CardGridAdapter gridAdapter;
    ArrayList cards;
    private void showMenu(View view) {
        popupMenu = new CardMenuPopup(this);
        popupMenu.showAsDropDown(view);
    }
    
    final Drawable loadIcon(String packageName) {
        return com.oblaren.gfc.graphics.drawable.DrawableUtils.loadDrawable(this, packageName);
    }

    private void initViews() {
        findViewById(R.id.promote_btn).setOnClickListener(this);

        Typeface tf = settings.getTypeface();

        TextView tv = (TextView) findViewById(R.id.title_text);
        tv.setText(R.string.account_title_card_manage);
        tv.setTypeface(tf);

        menuAnchor = findViewById(R.id.title_tag);
        menuAnchor.setOnClickListener(this);
        
        Button btn = (Button) findViewById(R.id.ctrl_add_btn);
        btn.setOnClickListener(this);
        btn.setTypeface(tf);

        tv = (TextView) findViewById(R.id.card_type_text);
        tv.setTypeface(tf);

        tv = (TextView) findViewById(R.id.location_text);
        tv.setTypeface(tf);

        tv = (TextView) findViewById(R.id.card_balance_text);
        tv.setTypeface(tf);

        tv = (TextView) findViewById(R.id.account_owner_text);
        tv.setTypeface(tf);

        tv = (TextView) findViewById(R.id.card_exp_date_text);
        tv.setTypeface(tf);

        tv = (TextView) findViewById(R.id.service_tel_text);
        tv.setTypeface(tf);

        tv = (TextView) findViewById(R.id.quick_pay_type_text);
        tv.setTypeface(tf);

        tv = (TextView) findViewById(R.id.credit_limit_text);
        tv.setTypeface(tf);

        tv = (TextView) findViewById(R.id.last_deal_time_text);
        tv.setTypeface(tf);

        View v = findViewById(R.id.arrow_btn_dir);
        v.setOnClickListener(this);

        cardGrid = (GridView) findViewById(R.id.card_messages_grid);

        // Build.VERSION.SDK is a string and is parsed here. From API level 9 setOverScrollMode is
        // reached by reflection, while older versions only lose the vertical fading edge.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            try {
                Method method = GridView.class.getMethod("setOverScrollMode", int.class);
                method.invoke(cardGrid, View.OVER_SCROLL_NEVER);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            cardGrid.setVerticalFadingEdgeEnabled(false);
        }

        gridAdapter = new CardGridAdapter(this);
        cardGrid.setAdapter(gridAdapter);

        detailView = findViewById(R.id.more_detail_container);
    }
    
    // type 0 expands the view, type 1 collapses it
    private void animateView(View view, int type) {
        // The listener receives the same type and view, and the animation runs for 350 ms.
        Animation anim = new ExpandAnimation(view, type);
        anim.setAnimationListener(new ExpandAnimationListener(this, type, view));
        anim.setDuration(350L);
        view.startAnimation(anim);
    }
    
    private void adjustDetailLayout() {
        // Later calls return at once.
        if (layoutDone) return;
        
        try {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dpToPx(this, 12);
            lp.rightMargin = dpToPx(this, 12);
            lp.topMargin = dpToPx(this, 8);
            // Pins the height to whatever detailView measured last, with the width filling the
            // parent and 12, 12 and 8 dp left, right and top margins.
            lp.height = detailView.getMeasuredHeight();
            detailView.setLayoutParams(lp);

            // Only set on success; an exception leaves the flag clear, so the next arrow tap tries
            // again.
            layoutDone = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void dismissMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }
    
    /**
     * Converts dp to pixels, rounding to nearest: at density 1.5, 12 dp gives 12 × 1.5 + 0.5 =
     * 18.5, cut to 18.
     */
    private int dpToPx(Context context, int value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5F);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        // The result code is ignored; any return from the edit screen lets the add button work
        // again.
        case REQ_NEW_CARD:
            editPending = false;
            break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        
        switch (v.getId()) {
        case R.id.ctrl_add_btn:
            if (!editPending) {
                intent = new Intent(this, AccountBankCardEditActivity.class);
                // string resource id that selects the "add card" mode
                intent.putExtra("editType", 2131230832);
                startActivityForResult(intent, REQ_NEW_CARD);

                editPending = true;
            }
            break;

        case R.id.promote_btn:
            cardManager.onPromoteClick(this);
            break;

        case R.id.arrow_btn_dir:
            // The arrow's grandparent is taken as the grid cell, and the panel is looked up inside
            // that cell by id.
            adjustDetailLayout();

            ViewGroup grid = (ViewGroup) v.getParent().getParent();
            View detail = grid.findViewById(2131361850);
            // Tapping a new cell collapses the old panel and expands this one; tapping the open
            // cell again collapses it and clears the selection. Tapping A, then B, then B again
            // opens A, then closes A as B opens, then closes B.
            if (detail != selectedView) {
                if (selectedView != null) {
                    animateView(selectedView, 1);
                }
                
                // A panel that has never been laid out measures 0 and could not animate open, so
                // it is measured at the cell's width, to its full height, first.
                if (detail.getMeasuredHeight() == 0) {
                    int width = grid.getMeasuredWidth();
                    detail.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    detail.requestLayout();
                }
                animateView(detail, 0);

                selectedView = detail;
            } else {
                selectedView = null;
                animateView(detail, 1);
            }
            break;

        case R.id.title_tag:
            showMenu(v);
            
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_bank_card_no_message);

        cardManager = CardManager.getInstance();
        // Registered with CardManager before initViews; onDestroy removes it again.
        cardManager.addActivity(this);
        cardManager.setCurrentActivityClass(getClass());
        cards = cardManager.getCards();

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Drops this activity from CardManager before the superclass teardown.
        cardManager.removeActivity(this);
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        
        switch (keyCode) {
        // The menu key opens or closes the popup anchored at the title tag and is always consumed;
        // other keys go to the superclass.
        case KeyEvent.KEYCODE_MENU:
            if (popupMenu != null && popupMenu.isShowing()) {
                dismissMenu();
            } else {
                showMenu(menuAnchor);
            }
            ret = true;
            break;

        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }

        return ret;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        
        // Only restores the current activity class; unlike the list screen, nothing here refreshes
        // the grid.
        cardManager.setCurrentActivityClass(getClass());
    }
    
}
