/*
 * Lists themes available online in a pull-to-refresh grid and opens a detail screen for the tapped
 * one. onCreate builds the grid and starts the first load 50 ms later through OnlineThemeHandler.
 * ThemeManager reports back through the ThemeLoadListener callbacks, which only post messages to
 * that handler, created on the main thread, so their work runs there. Pull-down refreshes call
 * loadOnlineThemes again with this activity as listener, and each outcome also posts a what 3
 * status message for the handler.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.walletview.ThemeFragment;

import java.util.ArrayList;

public class OnlineThemeActivity extends Activity implements AdapterView.OnItemClickListener, ThemeLoadListener, ThemeLoadListener2 {

    GridView themeGrid = null;
    View loadingView = null;
    TextView emptyView = null;
    PullToRefreshView refreshView = null;
    
    /**
     * The adapter also tracks pending downloads, which block a refresh.
     */
    ThemeGridAdapter themeAdapter = null;
    int mType = 0;
    
    boolean isRefreshing = false;
    boolean isForceRefresh = false;
    
    final static int MSG_LOAD_THEMES = 257;
    final static int MSG_UPDATE_THEMES = 258;
    
    boolean isDestroyed = false;
    
    private ThemeFragment communityService;
    
    Handler handler = new OnlineThemeHandler(this);
    
    // status: 0 = refreshed, 1 = failed, otherwise just close the header
    private void sendStatusMessage(int status) {
        Message msg = handler.obtainMessage();
        // what 3 is the refresh-status message, and arg1 carries the code described above.
        msg.what = 3;
        msg.arg1 = status;
        msg.sendToTarget();
    }
    
    final void showRefreshResult(int result) {
        // The refresh is over, whatever the outcome.
        if (isRefreshing) {
            isRefreshing = false;
        }
        
        if (result == 0) {
            refreshView.setHeaderText(getString(R.string.tn_text_refresh_ok));
            // The result text stays visible for 200 ms before the header closes; the isDestroyed
            // check covers a destroy in between.
            refreshView.postDelayed(new Runnable() {

                public void run() {
                    if (!isDestroyed) {
                        refreshView.finishRefresh();
                    }
                }
                
            }, 200);
        } else if (result == 1) {
            refreshView.setHeaderText(getString(R.string.tn_text_refresh_fail));
            refreshView.postDelayed(new Runnable() {

                public void run() {
                    if (!isDestroyed) {
                        refreshView.finishRefresh();
                    }
                }
                
            }, 200);
        } else {
            // Any other code, such as the 2 sent while downloads are pending, closes the header on
            // the next loop without new text.
            refreshView.post(new Runnable() {

                public void run() {
                    if (!isDestroyed) {
                        refreshView.finishRefresh();
                    }
                }
                
            });
        }
    }
    
    private void initUI() {
        themeGrid = (GridView)findViewById(R.id.activity_theme_grid);
        loadingView = findViewById(R.id.activity_theme_loading);
        emptyView = (TextView)findViewById(R.id.activity_theme_empty);
        themeAdapter = new ThemeGridAdapter(this, themeGrid, false);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(this);
        
        refreshView = (PullToRefreshView)findViewById(R.id.activity_theme_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        
        // Starts with only the loading view visible.
        themeGrid.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the loading view while a load runs and nothing is listed yet; called from the loading
     * thread, so it is posted.
     */
    @Override
    public void setLoading(final boolean loading) {
        handler.post(new Runnable() {
            public void run() {
                if (!isDestroyed && themeAdapter.getCount() == 0) {
                    loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
    
    public void startThemeActivity(Intent intent, int requestCode) {
        try {
            // A missing or failing fragment makes the tap do nothing.
            communityService.startForResult(intent, requestCode);
        }
        catch (Exception e) {
        }
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull during downloads is refused, and status 2 just closes the header.
        if (themeAdapter.hasPendingDownloads()) {
            sendStatusMessage(2);
        } else {
            isForceRefresh = true;
            isRefreshing = true;
            // The load gets the application context, while this activity stays the listener for
            // its results.
            ThemeManager.getInstance().loadOnlineThemes(this.getApplicationContext(), this);
        }        
    }

    @Override
    public void onThemeInfo(String error, ThemeInfo info) {
        // Wrapped in a what 0 message; the error string is not forwarded.
        Message msg = handler.obtainMessage();
        msg.obj = info;
        msg.what = 0;
        msg.sendToTarget();
    }

    @Override
    public void showThemes(ArrayList themeList) {
        // An empty result posts what 1, the same message onError uses when nothing is listed; any
        // result counts as a successful refresh.
        if (themeList.size() == 0) {
            handler.sendEmptyMessage(1);
        } else {
            handler.obtainMessage(MSG_UPDATE_THEMES, themeList).sendToTarget();
        }
        sendStatusMessage(0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.mType = intent.getIntExtra("type", 0);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.oblaren_tn_online_theme_list);
        this.initUI();
        // The first load waits 50 ms and is removed in onDestroy if still pending.
        handler.sendEmptyMessageDelayed(MSG_LOAD_THEMES, 50);
        // Throws if the parent is not a CommunityMainActivity.
        communityService = ((CommunityMainActivity)this.getParent()).getPostFragment();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (handler.hasMessages(MSG_LOAD_THEMES)) {
            handler.removeMessages(MSG_LOAD_THEMES);
        }
        
        if (themeAdapter != null) {
            // The adapter is released before the grid lets go of it.
            themeAdapter.destroy();
        }
        themeGrid.setAdapter(null);
    }

    @Override
    public void onError() {
        int count = themeAdapter.getCount();
        // With items already shown, a failed load keeps them and only reports the failure.
        if (count == 0) {
            handler.sendEmptyMessage(1);
        }
        sendStatusMessage(1);
    }

    @Override
    public void onItemClick(AdapterView av, View v, int position, long id) {
        // Only type 0 opens details; the whole entity travels in the intent along with its name.
        if (mType == 0) {
            Object obj = themeAdapter.getItem(position);
            if (obj != null) {
                OnlineThemeEntity entity = (OnlineThemeEntity)obj;
                Intent intent = new Intent();
                intent.putExtra("themeName", entity.themeName);
                intent.putExtra("themeEntity", entity);
                intent.setClass(this, OnlineThemeDetailActivity.class);
                startThemeActivity(intent, 148);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (themeAdapter != null) {
            // Redraws the grid on return, for example after a detail screen closes.
            themeAdapter.notifyDataSetChanged();
        }
    }
    
}
