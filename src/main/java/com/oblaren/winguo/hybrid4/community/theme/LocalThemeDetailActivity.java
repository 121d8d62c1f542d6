/*
 * Shows one installed theme as a paged set of preview images followed by an information page, with
 * buttons to apply or uninstall it. onCreate looks the theme up in ThemeManager by the themeName
 * extra, picks preview keys by theme_type, reads the other extras and builds the pager and its dot
 * indicators through initUI. Applying returns the theme name as an OK result and finishes;
 * uninstalling hands the package to the system uninstaller. actionPending blocks further clicks
 * until onResume finds the package still installed, and ThemeDetailReceiver listens for package
 * removals and theme switches while the screen lives.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.gfc.install.ApkInstaller;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.ArrayList;

public class LocalThemeDetailActivity extends Activity
        implements View.OnClickListener {
    /**
     * Created in onCreate and destroyed in onDestroy; every preview view in the pager shares it.
     */
    private ThemeImageLoader imageLoader;
    
    String displayName = null;
    String themeFile = null;
    String themeName = null;
    
    TextView titleView = null;  
    ImageView deleteButton = null;
    TextView actionButton = null;
      
    ThemePagerAdapter2 pagerAdapter = null;
    ViewPager viewPager = null;
    LinearLayout indicatorLayout = null;
    
    ImageView previewImage = null;
    
    int pageIndex = 0;
    int selectedPage = -1;
    boolean isUsed = false;    
    /**
     * Chooses where previews come from and which buttons apply: resource themes cannot be deleted
     * and skip the install check.
     */
    int themeType = ThemePrevImageView.MODE_ONLINE;
    
    /**
     * A display width of 720 px gives 240 x 426 thumbnails, since 240 * 16 / 9 rounds down to 426.
     */
    int thumbWidth = 0;
    int thumbHeight = 0;
    
    private ThemeDetailReceiver themeReceiver = null;
    
    ThemeInfo2 themeInfo = null;
    
    String themeDataDir = null;
    
    /**
     * Set once an uninstall or apply is started; onClick ignores every click while it is true.
     */
    boolean actionPending = false;
    boolean isDestroyed = false;
    
    private ViewPager.OnPageChangeListener pageChangeListener = new DetailPageChangeListener(this);
    
    int[] pageBounds = null;
    
    Handler handler = new ThemeDetailHandler(this);
    
    /**
     * One dot per pager page, padded 5 dp on each side with no layout weight; the first page is
     * then marked selected.
     */
    private void addIndicators(int count) {
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(dpToPx(5), 0, dpToPx(5), 0);
            LinearLayout.LayoutParams params = 
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            indicatorLayout.addView(imageView, params);
        }
        selectIndicator(0);
    }
    
    /**
     * An index outside the child range leaves every dot unselected.
     */
    final void selectIndicator(int index) {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView)indicatorLayout.getChildAt(i);
            if (index == i) {
                imageView.setImageResource(R.drawable.indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.indicator_unselected);
            }
        }
    }
    
    private void registerReceivers() {
        themeReceiver = new ThemeDetailReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");

        // Separate because a filter with a data scheme does not match intents that carry no data.
        IntentFilter internalFilter = new IntentFilter();
        internalFilter.addAction("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME");

        registerReceiver(themeReceiver, filter);
        registerReceiver(themeReceiver, internalFilter);
    }
    
    /**
     * Guarded because onCreate can finish before registering, yet onDestroy still runs.
     */
    private void unregisterReceiver2() {
        if (themeReceiver != null) {
            unregisterReceiver(themeReceiver);
        }
    }
    
    private void initUI() {
        titleView = (TextView)findViewById(R.id.activity_theme_detail_title);     
        titleView.setText(displayName);
        this.findViewById(R.id.activity_theme_detail_back).setOnClickListener(
            this);
        deleteButton = (ImageView)findViewById(R.id.activity_theme_detail_rm);
        deleteButton.setOnClickListener(this);
        
        actionButton = (TextView)findViewById(R.id.activity_theme_detail_set);
        actionButton.setOnClickListener(this);
       
        // Initial state comes from the is_used extra; refreshUsedState replaces it from settings
        // on each resume.
        if (isUsed) {
            actionButton.setEnabled(false);
            actionButton.setText(R.string.tn_text_used);
        } else {
            actionButton.setEnabled(true);
            actionButton.setText(R.string.tn_text_set_theme);
        }

        // Built-in resource themes cannot be uninstalled, so their delete button is hidden.
        if (themeType == ThemePrevImageView.MODE_RESOURCE) {
            deleteButton.setVisibility(View.GONE);
        }

        viewPager = (ViewPager)findViewById(R.id.activity_theme_detail_pager);  
        indicatorLayout = (LinearLayout)findViewById(R.id.activity_theme_detail_indicator);
        setupPager();
    }
    
    private int dpToPx(float dp) {
        final float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int)(density * dp + 0.5f);
    }
    
    final void refreshUsedState() {
        // Does nothing after onDestroy.
        if (!isDestroyed) {
            SettingsStore settings = SettingsStore.getInstance(this);
            // If settings are unavailable, the previous isUsed value stands.
            if (settings != null) {
                isUsed = settings.getCurrentThemeName().equals(themeName);
            }
            
            if (isUsed) {
                actionButton.setEnabled(false);
                actionButton.setText(R.string.tn_text_used);
            } else {
                actionButton.setEnabled(true);
                actionButton.setText(R.string.tn_text_set_theme);
            }
        }
    }
    
    private void setupPager() {
        ArrayList viewList = new ArrayList();
        // Each preview tag becomes one page and is both the view's tag and its image key.
        for (String tag : themeInfo.previews) {
            ThemePrevImageView imageView = new ThemePrevImageView(this, imageLoader);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(50, 0, 50, 0);
            imageView.setTag(tag);

            // Package previews read the tag from the theme file, online ones resolve it against
            // themeDataDir, and anything else loads it as a bundled resource.
            if (themeType == ThemePrevImageView.MODE_PACKAGE) {
                imageView.setSource(ThemePrevImageView.MODE_PACKAGE, tag, themeFile, null, null);
            } else if (themeType == ThemePrevImageView.MODE_ONLINE) {                
                imageView.setSource(ThemePrevImageView.MODE_ONLINE, null, null, tag, themeDataDir);
            } else {
                imageView.setSource(ThemePrevImageView.MODE_RESOURCE, tag, null, null, null);
            }
            viewList.add(imageView);
        }
        
        View infoView = createInfoPage();
        // The info page is always last, so three previews give four pages and four dots.
        viewList.add(infoView);
        
        addIndicators(viewList.size());
        viewPager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new ThemePagerAdapter2(this, viewList);
        viewPager.setAdapter(pagerAdapter);
    }
    
    private View createInfoPage() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = (View)inflater.inflate(R.layout.theme_info, null);
        
        TextView authorView = (TextView)view.findViewById(R.id.theme_info_author);
        TextView sizeView = (TextView)view.findViewById(R.id.theme_info_size);
        TextView updateView = (TextView)view.findViewById(R.id.theme_info_update);
        TextView aboutView = (TextView)view.findViewById(R.id.theme_info_about);
        
        // Fields start empty, so a theme without metadata shows blanks.
        authorView.setText("");
        updateView.setText("");
        aboutView.setText(""); 
        
        // Built-in themes use fixed author, date and about text; others take them from the
        // ThemeManager entry matching themeFile, if there is one.
        if (themeType == ThemePrevImageView.MODE_RESOURCE) {
            authorView.setText(R.string.theme_info_author);
            updateView.setText("2014-08-08");
            aboutView.setText(R.string.theme_info_about);
        } else {
            ThemeInfo2 info = 
                ThemeManager.getInstance().findThemeByFile(themeFile);
            if (info != null) {
                authorView.setText(info.author);
                updateView.setText(info.update);                       
                aboutView.setText(info.about);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Locks on the activity so the pending check and the start of an action happen together.
        synchronized (this) {
            if (actionPending) {
                return;
            }
            
            switch (v.getId())
            {
                case R.id.activity_theme_detail_back:
                    this.finish();
                    break;
                
                case R.id.activity_theme_detail_rm:
                    // Only package themes can be removed; themeFile serves as the package name in
                    // the uninstall URI.
                    if (themeType == ThemePrevImageView.MODE_PACKAGE) {
                        final Intent intent = new Intent();
                        Uri packageURI = Uri.parse("package:" + themeFile);
                        intent.setAction(Intent.ACTION_DELETE);
                        intent.setData(packageURI);
                        startActivity(intent);
                        // Further clicks stay blocked until onResume sees the package still
                        // installed, which means the uninstall was cancelled.
                        actionPending = true;
                    }
                    break;
                    
                case R.id.activity_theme_detail_set:
                    boolean installed = true;
                    // Resource themes are always treated as installed; others must exist as a
                    // package named themeName.
                    if (themeType != ThemePrevImageView.MODE_RESOURCE) {
                        installed = ApkInstaller.isPackageInstalled(v.getContext(), themeName);
                    }
                    if (installed) {
                        // An incompatible theme returns with no result set and actionPending still
                        // false, so the user can try again.
                        if (!ThemeUtils.checkThemeCompatible(getApplicationContext(), themeName, themeInfo.order)) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("themeName", themeName);
                        // The caller receives the chosen theme's name with the OK result.
                        setResult(Activity.RESULT_OK,intent);
                        this.finish();
                        actionPending = true;
                    } else {
                        Toast.makeText(v.getContext(), R.string.text_theme_not_installed, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which runs later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.themeName = getIntent().getStringExtra("themeName");
        
        // Unknown names end the screen before any view or receiver is set up.
        themeInfo = ThemeManager.getInstance().findThemeByName(themeName);
        if (themeInfo == null) {
            this.finish();
            return;
        }
        
        this.themeType = getIntent().getIntExtra(
                "theme_type", ThemePrevImageView.MODE_PACKAGE);

        // The preview keys depend only on the mode: package themes use one fixed set, all others
        // another.
        if (themeType == ThemePrevImageView.MODE_PACKAGE) {
            themeInfo.previews = new String[] { 
               "hybrid3_theme_prev_1",
               "hybrid3_theme_prev_2",
               "hybrid3_theme_prev_3",
            };
        } else {
            themeInfo.previews = new String[] {
                "hybrid4_thememgr_prev_1",
                "hybrid4_thememgr_prev_2",
                "hybrid4_thememgr_prev_3"
            };
        }     

        if (themeInfo.previews == null) {
            this.finish();
        } else {
            this.displayName = getIntent().getStringExtra("displayName");
            this.themeFile = getIntent().getStringExtra("file");
            this.isUsed = getIntent().getBooleanExtra("is_used", false);
            
            thumbWidth = getWindowManager().getDefaultDisplay().getWidth() / 3;
            thumbHeight = thumbWidth * 16 / 9;
            
            // Folder that online preview keys are resolved against.
            themeDataDir = ThemeUtils.getThemeFolder(this, themeName);
            imageLoader = new ThemeImageLoader();
            // The layout must be set before initUI looks up its views.
            setContentView(R.layout.oblaren_local_theme_detail);
            initUI();
            registerReceivers();
        }
    }
    
    @Override
    public void onDestroy() {
        // Each release step also copes with an activity that finished early in onCreate: the
        // receiver, adapter and loader are checked for null.
        super.onDestroy();
        isDestroyed = true;
        unregisterReceiver2();
        if (pagerAdapter != null) {
            // The pager is detached before the adapter releases its views.
            viewPager.setAdapter(null);
            pagerAdapter.destroy();
        }
        
        if (imageLoader != null) {
            imageLoader.destroy();
            imageLoader = null;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refreshUsedState();
        // Returning from the system uninstaller with the package still present means the uninstall
        // was cancelled, so clicks are allowed again.
        if (ApkInstaller.isPackageInstalled(this, themeName)) {
            actionPending = false;
        }
    }
    
}
