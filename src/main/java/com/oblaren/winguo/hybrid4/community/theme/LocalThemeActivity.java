/*
 * Lists the themes installed on the device in a three-column grid and opens a detail screen for
 * the tapped one. onCreate sizes the grid cells from the display, wires the grid to
 * LocalThemeAdapter, reads the current theme from SettingsStore and posts MSG_LOAD_THEMES to
 * LocalThemeHandler, which is given this activity. LocalThemeReceiver is registered for package,
 * media and theme-switch broadcasts and removed in onDestroy. Detail screens and badge updates go
 * through the ThemeFragment taken from the parent CommunityMainActivity, so the activity must be
 * hosted inside that parent.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.walletview.ThemeFragment;

import java.io.File;
import java.util.ArrayList;

public class LocalThemeActivity extends Activity {
    
    TextView titleView = null;
    
    View headerView = null;
    GridView themeGrid = null;
    TextView emptyTextView = null;
    
    /**
     * openThemeDetail casts the item at a grid position to ThemeInfo2.
     */
    ArrayList themeList = new ArrayList();
    LocalThemeAdapter themeAdapter = null;
    ThemeManager themeManager = null;
    private SettingsStore themeSettings;
    ThemeImageLoader imageCache = null;
    private LocalThemeReceiver themeReceiver;
    
    /**
     * Either "default" or the name from SettingsStore; refreshed on each onResume so the used mark
     * follows a theme switch made elsewhere.
     */
    String currentThemeName = null;
    
    int mWidth = 0;
    int mHeight = 0;
    int innerWidth = 0;    
    /**
     * Read from the launching intent's "type" extra; only 0 lets a tap open the detail screen.
     */
    int mType = 0;
    
    private ThemeFragment communityService;
    
    /**
     * A single trailing separator is dropped first, so "themes/a/" matches a current name of
     * "themes/a"; a blank entity is never current, and currentTheme must be non-null.
     */
    final boolean isCurrentTheme(String entity, String currentTheme) {
        if (ThemeUtils.isBlank(entity)) {
            return false;
        }
        if (entity.endsWith(File.separator)) {
            entity = entity.substring(0, entity.length() - 1);
        }
        return currentTheme.equals(entity);
    }
    
    /**
     * Any failure from the fragment, including a null fragment, is caught and dropped.
     */
    final void dispatchIntent(Intent intent) {        
        try {
            communityService.finishWithResult(intent);
        }
        catch (Exception e) {
        }
    }
    
    final void openThemeDetail(int pos) {
        if (mType == 0) {            
            ThemeInfo2 info = (ThemeInfo2)themeList.get(pos);
            
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), LocalThemeDetailActivity.class);
            intent.putExtra("themeName", info.themeName);
            intent.putExtra("displayName", info.displayName);
            intent.putExtra("file", info.path);
            // is_used lets the detail screen set its apply button at once; it re-checks settings
            // itself on resume.
            intent.putExtra("is_used", isCurrentTheme(info.path, currentThemeName));
            
            // Default themes are previewed from bundled resources, every other theme from its
            // package.
            int type = ThemePrevImageView.MODE_PACKAGE;            
            if (info.isDefault) {
                type = ThemePrevImageView.MODE_RESOURCE;
            } else {
                if (info.type == ThemeInfo.TYPE_CUSTOM) {
                    type = ThemePrevImageView.MODE_PACKAGE;
                }
            }
            
            intent.putExtra("theme_type", type);
            // Goes through startThemeActivity, which prints and drops a failure instead of
            // throwing.
            startThemeActivity(intent, 148);
        }
    }
    
    private void registerReceivers() {
        themeReceiver = new LocalThemeReceiver(this);
        
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a package: URI, so the filter needs that data scheme for any of
        // them to match.
        filter.addDataScheme("package");
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_CHANGED");
        registerReceiver(themeReceiver, filter);
        
        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("android.intent.action.MEDIA_EJECT");
        statusFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        // Media broadcasts carry a file: URI, hence a separate filter with its own scheme.
        statusFilter.addDataScheme("file");
        registerReceiver(themeReceiver, statusFilter);
        
        // Kept apart because a filter with no data scheme matches only intents that carry no data.
        IntentFilter themeFilter = new IntentFilter();
        themeFilter.addAction("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME");
        registerReceiver(themeReceiver, themeFilter);
    }

    private void unregisterReceivers() {
        // One call removes the receiver from all three filters.
        unregisterReceiver(themeReceiver);
    }
    
    private void initUI() 
    {
        titleView = (TextView)findViewById(R.id.activity_theme_1_title);
        headerView = findViewById(R.id.tn_tab_header);
        // The tab header and empty text start hidden; showEmptyView and showThemeGrid toggle the
        // content later.
        headerView.setVisibility(View.GONE);
        footerView = findViewById(R.id.activity_theme_footer);
        themeGrid = (GridView)this.findViewById(R.id.activity_theme_grid_2);
        themeAdapter = new LocalThemeAdapter(this);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(themeAdapter);
        emptyTextView = (TextView)this.findViewById(R.id.activity_tn_empty);
        emptyTextView.setVisibility(View.GONE);
    }
    
    ThemeListListener themeCallback = new LocalThemeListener(this);
    
    final void notifyDataSetChanged() {
        // Same rule as loadThemeState; the adapter then redraws against the fresh name.
        if (themeSettings.isDefaultTheme()) {
            currentThemeName = "default";
        } else {
            currentThemeName = themeSettings.getCurrentThemeName();
        }
        
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }
    }
    
    final void loadThemeState() {
        themeSettings = SettingsStore.getInstance(this);
        if (themeSettings.isDefaultTheme()) {
            currentThemeName = "default";
        } else {
            currentThemeName = themeSettings.getCurrentThemeName();
        }
        
        themeManager = ThemeManager.getInstance();
        // The delayed message runs on the main thread after onCreate has returned, so
        // communityService and the receivers are set by then; onDestroy removes it if still
        // pending.
        handler.sendEmptyMessageDelayed(MSG_LOAD_THEMES, 50);
    }
    
    final void showEmptyView() {
        themeGrid.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(R.string.tn_text_no_theme_installed);
        // INVISIBLE keeps the footer's space, so the layout does not shift when the grid returns.
        footerView.setVisibility(View.INVISIBLE);
    }
    
    final void showThemeGrid() {        
        themeGrid.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
    }
    
    private void computeItemSize() {
        DisplayMetrics dm = new DisplayMetrics(); 
        Display d = getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);
        
        float density = dm.density;
        // A 1080 px wide screen at density 3 gives cells of (1080 - 30) / 3 = 350 px, an inner
        // width of 350 - 18 = 332 and a 16:9 portrait height of 332 * 16 / 9 = 590.
        mWidth = (int)((d.getWidth() - 10 * density) / 3.0f);
        
        innerWidth = (int)(mWidth - density * 6);
        mHeight = innerWidth * 16 / 9;
    }
    
    final void reloadThemes() {
        try {
            // Failures, such as a missing fragment, are ignored.
            communityService.updateBadge();
        }
        catch (Exception e) {
        }
    }

    static final int MSG_LOAD_THEMES = 257;
    static final int MSG_UPDATE_THEMES = 258;
    
    View footerView = null;
    
    boolean isDestroyed = false;
    
    /**
     * LocalThemeHandler receives this activity, so its messages act on these fields; onDestroy
     * clears its queued messages.
     */
    Handler handler = new LocalThemeHandler(this);
    
    public void startThemeActivity(Intent intent, int requestCode) {
        try {
            communityService.startForResult(intent, requestCode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oblaren_local_theme_list);
        
        final Intent intent = getIntent();
        imageCache = new ThemeImageLoader();
        this.mType = intent.getIntExtra("type", 0);
        computeItemSize();

        initUI();
        loadThemeState();
        registerReceivers();
        // The cast throws if the parent is anything other than a CommunityMainActivity.
        communityService = ((CommunityMainActivity)this.getParent()).getPostFragment();
    }
    
    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
        
        // Marks the activity as gone for any code that still holds a reference to it.
        isDestroyed = true;
        if (handler.hasMessages(MSG_LOAD_THEMES)) {
            handler.removeMessages(MSG_LOAD_THEMES);
        }
        
        if (handler.hasMessages(MSG_UPDATE_THEMES)) {
            handler.removeMessages(MSG_UPDATE_THEMES);
        }

        // Also clears message codes 0, 1 and 3, which the named constants do not cover.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(3);
        themeGrid.setAdapter(null);
       
        if (imageCache != null) {
            imageCache.destroy();
            imageCache = null;
        }

        // Called once here, matching the single receiver object registered in onCreate.
        unregisterReceivers();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the current theme, so a change made on the detail screen shows when the user
        // returns.
        this.notifyDataSetChanged();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
}
