/*
 * Shows one online theme as a swipeable pager of preview images plus a trailing info page, with
 * one action button and a progress bar. onCreate reads the theme from intent extras, or looks it
 * up by name, builds the UI and registers one receiver for download-status, theme-switch and
 * package broadcasts. The button state comes from ApkInstaller, ThemeUtils and the
 * DownloadManager. onResume reruns loadTheme, so the button and progress are recomputed each time
 * the activity returns. A click applies, installs or starts downloading the theme. Applying hands
 * the package name back to the caller as the activity result.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.download.DownloadManager;
import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.download.DownloadStatus;
import com.oblaren.gfc.install.ApkInstaller;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class OnlineThemeDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	
	/**
	 * Taken from DownloadManagerHolder in onCreate; refreshButtonState asks it whether a download
	 * for the theme URL is running and how far it has got.
	 */
	DownloadManager downloadManager = null;
	
	TextView themeTitle = null;
	
	TextView actionButton = null;
	LinearLayout bottomBar = null;
	
	PreviewPagerAdapter previewAdapter = null;
	ViewPager previewPager = null;
	
	TextView progressText = null;
	ProgressBar progressBar = null;
	
	LinearLayout pageIndicator = null;
	
	String themeUrl = null;
	/**
	 * Comes from the intent's themeEntity extra. When that extra is absent, loadTheme fills it
	 * with ThemeManager.findTheme by themeName. If it is still null, the activity finishes.
	 */
	OnlineThemeEntity themeInfo = null;
	
	private ThemeImageLoader imageLoader = null;
	
	DownloadStatusReceiver downloadReceiver = null;
	
	boolean themeLoaded = false;
	
	String[] previewUrls = null;
	String themeName = null;
	
	int selectedIndex = 0;
	String themePath = null;
	int[] previewSizes = null;
	/**
	 * Set by loadTheme to a third of the display width, with the height in a 9:16 portrait ratio:
	 * 1080 px wide gives 360 by 640.
	 */
	int previewWidth = 0;
	int previewHeight = 0;
	
	boolean destroyed = false;
	
	int currentPage = 0;
	
	/**
	 * Fills the bar and label from byte counts. The percentage is computed in float and truncated,
	 * so total 2048000 and done 512000 show 25% 500/2000 (kb). A total of zero or less shows 0%
	 * 0/0 instead of dividing by zero.
	 */
	private void updateProgress(long total, long done) {
		if (total > 0) {
			int percent = (int) (done * 100.0f / total);
			progressBar.setProgress(percent);
			progressText.setText(String.format("%1$d%% %2$d/%3$d (kb)", percent, done / 1024, total / 1024));
		} else {
			int download = 0;
			progressBar.setProgress(download);
			progressText.setText(String.format("%1$d%% %2$d/%3$d (kb)", download, download, download));
		}
	}
	
	/**
	 * Maps a state code to the button. Code 1 offers a download, 2 hides the button while a
	 * download runs, 3 shows the apply label, and 4 is used when the package is installed. Any
	 * other code leaves the button untouched.
	 */
	private void updateActionButton(TextView btn, int state) {
		switch (state) {
		case 1:
			btn.setVisibility(View.VISIBLE);
			btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.theme_download), null, null, null);
			btn.setText(R.string.online_download_theme);
			btn.setEnabled(true);
			break;
		case 2:
			btn.setVisibility(View.GONE);
			break;
		case 3:
			btn.setVisibility(View.VISIBLE);
			btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.theme_apply), null, null, null);
			btn.setText(R.string.online_apply_theme);
			btn.setEnabled(true);
			break;
		case 4:
			// If SettingsStore's current theme name equals themeName, the button is shown disabled
			// with the applied text; otherwise it stays enabled.
			if (SettingsStore.getInstance(this).getCurrentThemeName().equals(themeName)) {
				btn.setEnabled(false);
				btn.setVisibility(View.VISIBLE);
				btn.setText(R.string.online_theme_applied);
			} else {
				btn.setEnabled(true);
				btn.setVisibility(View.VISIBLE);
				btn.setText(R.string.apk_install_apk);
			}
			btn.setVisibility(View.VISIBLE);
			btn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.theme_apply), null, null, null);
			break;
		}
	}
	
    /**
     * Adds count dot views, each with 5 dp of horizontal padding, and highlights the first. It is
     * called once, from setupPreviews, with the number of pager pages.
     */
    private void addPageIndicators(int count) {
        int padding = dipToPx(5.0f);
        
        for (int i = 0; i < count; ++i) {
            ImageView indicator = new ImageView(this);
            indicator.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            pageIndicator.addView(indicator, params);
        }
        
        selectPageIndicator(0);
    }
    
    /**
     * Sets every dot's image so that only position is highlighted. Each child is cast to
     * ImageView, so pageIndicator must hold only the dots.
     */
    final void selectPageIndicator(int position) {
        int count = pageIndicator.getChildCount();
        for (int i = 0; i < count; ++i) {
            ImageView view = (ImageView)pageIndicator.getChildAt(i);
            if (position == i) {
                view.setImageResource(R.drawable.question_mark_point_selected);
            } else {
                view.setImageResource(R.drawable.question_mark_point);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ThemeDetailPageListener(this);
    
    /**
     * Needs setContentView to have run first. The progress text and bar start hidden;
     * refreshButtonState shows them only while a download is running.
     */
    private void initUI() {
        findViewById(R.id.online_theme_back).setOnClickListener(this);
        
        themeTitle = (TextView)findViewById(R.id.theme_detail_title);
        
        bottomBar = (LinearLayout)findViewById(R.id.online_theme_detail_button_bar);
        actionButton = (TextView)findViewById(R.id.online_theme_detail_button);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
        
        progressText = (TextView)findViewById(R.id.online_theme_progress_text);
        progressText.setVisibility(View.GONE);
        progressBar = (ProgressBar)findViewById(R.id.online_theme_progress_bar);
        progressBar.setVisibility(View.GONE);
        
        previewPager = (ViewPager)findViewById(R.id.online_preview_pager);
        pageIndicator = (LinearLayout)findViewById(R.id.online_theme_detail_indicator);
    }
    
    /**
     * Adds 0.5 before truncating, so the result is rounded: 5 dp at density 1.5 gives 7.5 + 0.5 =
     * 8 px.
     */
    private int dipToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.online_theme_back:
			finish();
			break;
		case R.id.online_theme_detail_button:
			// The branches run in priority order: installed package, then downloaded APK, then a
			// new download. If the compatibility check fails for an installed theme, nothing
			// happens and the activity stays open.
			if (ApkInstaller.isPackageInstalled(this, themeName)) {
				// apply theme
				if (ThemeUtils.checkThemeCompatible(getApplicationContext(), themeInfo.packageName, themeInfo.versionCode)) {
					Intent intent = new Intent();
					intent.putExtra("themeName", themeInfo.packageName);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				// check apk exists
				if (ThemeUtils.isThemeDownloaded(this, themeName)) {
					// install
					ApkInstaller.installPackage(this, ThemeUtils.getThemeApkPath(themeName));
				} else {
					// download theme
	            	int mVersionCode = 0;
	            	// Reads this app's own versionCode. If the lookup throws, the value stays 0,
	            	// so any theme with a positive versionCode is refused below.
	            	try {
						mVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					} catch (Exception e) {
						e.printStackTrace();
					}
	            	// A theme that needs a newer host is refused: host versionCode 12 with theme
	            	// versionCode 15 shows the toast and starts nothing.
	            	if (themeInfo.versionCode > mVersionCode) {
	            		Toast.makeText(OnlineThemeDetailActivity.this, R.string.online_version_to_low, Toast.LENGTH_SHORT).show();
	        			return;
	            	}
	            	
					// A result of 0 turns the button into a disabled downloading label. A result
					// of -1 is passed to messageHandler as message 1. Any other value changes
					// nothing here.
					int ret = ThemeUtils.downloadTheme(this, downloadManager, themeInfo.url, themeInfo.packageName, themeInfo.title, "com.oblaren.winguo.hybrid4.theme_down_key", themeInfo);
					if (ret == 0) {
						actionButton.setText(R.string.online_theme_downloading);
						actionButton.setEnabled(false);
					} else if (ret == -1) {
						messageHandler.sendEmptyMessage(1);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setContentView must come
		// before initUI's findViewById calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_theme_detail);
		
		themeName = getIntent().getStringExtra("themeName");
		themeInfo = (OnlineThemeEntity) getIntent().getSerializableExtra("themeEntity");
		downloadManager = DownloadManagerHolder.peekInstance();
		
		downloadReceiver = new DownloadStatusReceiver(this);
		
		imageLoader = new ThemeImageLoader();
		
		initUI();
		
		// loadTheme may call finish() when no theme can be found, but onCreate still runs on to
		// the null check below.
		loadTheme();
		
		if (themeInfo == null) {
			// Nothing is registered, so onDestroy must not unregister the receiver.
			downloadReceiver = null;
			return;
		}
		
		setupPreviews();
		
		// One receiver gets two filters: the download-status and theme-switch actions here, and
		// package added/removed below. Package broadcasts carry a package: data URI, and a filter
		// with no data scheme does not match intents that have data. So those actions need their
		// own filter with the scheme.
		IntentFilter downFilter = new IntentFilter();
		downFilter.addAction("com.oblaren.gdm.GBHttpFileDownloadTask.action.status");
		downFilter.addAction("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME");
		registerReceiver(downloadReceiver, downFilter);
		
		IntentFilter pkgFilter = new IntentFilter();
		pkgFilter.addDataScheme("package");
		pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		registerReceiver(downloadReceiver, pkgFilter);
	}
	
    final void loadTheme() {
    	previewWidth = (getWindowManager().getDefaultDisplay().getWidth() / 3);
    	previewHeight = previewWidth * 16 / 9;
    	
    	// The lookup by name runs only when no entity came with the intent. On later calls from
    	// onResume, themeInfo is already set.
    	if (themeInfo == null) {
    		themeInfo = ThemeManager.findTheme(this, themeName);
    	}
		
    	if (themeInfo != null) {
    		themeUrl = themeInfo.url;
    		previewUrls = themeInfo.previewUrls;
    		themePath = ThemeUtils.getThemeFolder(this, themeInfo.packageName);
    		
    		refreshButtonState();
    	} else {
    		finish();
    	}
    }
    
    /**
     * Hides the progress views first, then picks the button state. isPackageInstalled gives 4 and
     * a downloaded APK gives 3. When checkDetached returns 0 for the URL, progress is shown and
     * the button is hidden (state 2). Anything else offers the download.
     */
    private void refreshButtonState() {
		themeTitle.setText(themeInfo.title);
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    	
        if (ApkInstaller.isPackageInstalled(this, themeName)) {
            // has been installed.
        		updateActionButton(actionButton, 4);
        } else if (ThemeUtils.isThemeDownloaded(this, themeName)) {
            updateActionButton(actionButton, 3);
        } else {
            if (downloadManager.checkDetached(themeInfo.url) == 0) {
                DownloadStatus ds = downloadManager.getStatus(themeInfo.url);
                if (ds != null) {
                    updateProgress(ds.getTotalSize(), ds.getDownloadedSize());
                }
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                updateActionButton(actionButton, 2);
            } else {
                updateActionButton(actionButton, 1);
            }
        }
    }
    
    Handler messageHandler = new ThemeDetailHandler2(this);
    
    /**
     * Builds one page per preview URL plus a trailing info page, with one dot per page: three URLs
     * give four pages and four dots. themeInfo must be non-null here, which onCreate checks before
     * calling.
     */
    private void setupPreviews() {
        List<View> previews = new ArrayList<View>();
        for (final String url : themeInfo.previewUrls) {
        	ThemePrevImageView previewView = new ThemePrevImageView(this, imageLoader);
        	previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        	previewView.setPadding(50, 0, 50, 0);
        	// Each view is tagged with its URL and loads in online mode through the shared
        	// imageLoader, with themePath as the last source argument.
        	previewView.setTag(url);
        	previewView.setSource(ThemePrevImageView.MODE_ONLINE,
        			null,
        			null,
        			url,
        			themePath);
            previews.add(previewView);
        }
        
        View footer = createFooterView();
        previews.add(footer);
        
        addPageIndicators(previews.size());
        previewPager.setOnPageChangeListener(pageChangeListener);
        
        previewAdapter = new PreviewPagerAdapter(this, previews);
        previewPager.setAdapter(previewAdapter);
    }
    
    /**
     * Inflates the info page. The texts are blanked first, so they stay empty when themeInfo is
     * null.
     */
    private View createFooterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.online_theme_detail_preview_footer, null);
        TextView themeName = (TextView) view.findViewById(R.id.theme_detail_footer_theme_name);
        TextView themeSize = (TextView) view.findViewById(R.id.theme_detail_footer_theme_size);
        TextView author = (TextView) view.findViewById(R.id.theme_detail_footer_theme_author);
        TextView updateDate = (TextView) view.findViewById(R.id.theme_detail_footer_theme_update_date);
        
        themeName.setText("");
        author.setText("");
        updateDate.setText("");

        if (themeInfo != null) {
            themeName.setText(themeInfo.name);
            String Size = themeInfo.size;
            if (Size != null && Size.length() > 0) {
                String size = Integer.valueOf(Size) / 1024 + " KB";
            }
	        author.setText(themeInfo.author);
	        updateDate.setText(themeInfo.updateDate);
        }
        
        return view;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		destroyed = true;
		
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		
		if (imageLoader != null) {
			imageLoader.destroy();
			imageLoader = null;
		}
		
		// The adapter is detached from the pager before it is destroyed, so the pager stops using
		// its pages first.
		if (previewAdapter != null) {
			previewPager.setAdapter(null);
			previewAdapter.destroy();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Debounces selection: any pending message 1024 is dropped and a new one is posted 200 ms
		// later. A burst of selections therefore yields a single message, 200 ms after the last
		// one.
		selectedIndex = pos;
		messageHandler.removeMessages(1024);
		messageHandler.sendEmptyMessageDelayed(1024, 200L);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) { }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputes the theme and button state each time the activity comes back to the
		// foreground, so an install or download that finished meanwhile shows. On first start this
		// runs after the loadTheme call in onCreate.
		loadTheme();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
