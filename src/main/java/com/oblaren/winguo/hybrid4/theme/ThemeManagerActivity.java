/*
 * Hosts a two-page theme manager: onCreate builds a LocalActivityManager, starts
 * LocalThemeActivity and OnlineThemeActivity as embedded child activities, and places their window
 * decor views as pages of a ViewPager under two tabs. Tapping a tab moves the pager, and
 * setCurrentItem recolours the two tab labels. The activity forwards its own resume, stop and
 * destroy calls to the child manager. When a request started with code 148 returns RESULT_OK, it
 * passes that result back to its own caller and finishes. A badge beside the tabs shows the
 * pending count from ThemeUpdateManager.
 */
package com.oblaren.winguo.hybrid4.theme;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.app.env.AppEnvironment;
import com.oblaren.gfc.stat.StatAgent;
import com.oblaren.winguo.hybrid4.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ThemeManagerActivity extends Activity implements View.OnClickListener {

	View localTab = null;
	View onlineTab = null;
	TextView localTabText = null;
	TextView onlineTabText = null;

	TextView badgeText = null;

	ImageView banner = null;

	ViewPager viewPager = null;
	/**
	 * Holds the child decor views in page order: index 0 is the local page and index 1 the online
	 * page, matching the indexes used by onClick and setCurrentItem.
	 */
	ArrayList pageList = null;
	int currentIndex = 0;

	LocalActivityManager activityManager = null;
	ThemePagerAdapter pagerAdapter = null;

	/**
	 * Half the display width, which is the width of one of the two tabs; set in setupBanner.
	 */
	int iconWidth;

	/**
	 * Needs dispatchCreate to have run on activityManager, which onCreate does before
	 * setupViewPager; the label names the child inside the manager.
	 */
	private View startChildActivity(String label, Intent intent) {
		Window w = activityManager.startActivity(label, intent);
		return w.getDecorView();
	}

	private void findTabViews() {
		localTab = findViewById(R.id.local_theme_tab);
		localTab.setOnClickListener(this);

		localTabText = (TextView) findViewById(R.id.local_theme_tab_text);
		badgeText = (TextView) findViewById(R.id.badge_text);

		onlineTab = findViewById(R.id.online_theme_tab);
		onlineTab.setOnClickListener(this);

		onlineTabText = (TextView) findViewById(R.id.online_theme_tab_text);
	}

	private void setupBanner() {
		banner = (ImageView) findViewById(R.id.theme_mgr_tab_banner_frame);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner
				.getLayoutParams();

		// Calc width
		iconWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;

		// Apply width
		params.width = iconWidth;
		banner.setLayoutParams(params);

		// Make it at right position
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		banner.setImageMatrix(matrix);
	}

	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.theme_mgr_tab_content);
		viewPager.requestFocus();

		pageList = new ArrayList();
		addPages();

		pagerAdapter = new ThemePagerAdapter(this, pageList);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setCurrentItem(currentIndex);
		// Colours the tab labels for the starting page, which needs findTabViews to have run
		// first.
		setCurrentItem(currentIndex);
	}

	private void addPages() {
		// LocalThemeActivity
		Intent intent = new Intent();
		intent.setClass(this, LocalThemeActivity.class);
		View view = startChildActivity("local_theme", intent);
		pageList.add(view);

		// OnlineThemeActivity
		Intent intent2 = new Intent();
		intent2.setClass(this, OnlineThemeActivity.class);
		View view2 = startChildActivity("online_theme", intent2);
		pageList.add(view2);
	}

	/**
	 * Only 0 and 1 recolour anything; any other value leaves both labels unchanged.
	 */
	final void setCurrentItem(int item) {
		if (item == 0) {
			localTabText.setTextColor(getResources().getColor(
					R.color.title_selected));
			onlineTabText.setTextColor(getResources().getColor(
					R.color.title_un_selected));
		} else if (item == 1) {
			onlineTabText.setTextColor(getResources().getColor(
					R.color.title_selected));
			localTabText.setTextColor(getResources().getColor(
					R.color.title_un_selected));
		}
	}

	/**
	 * Public so other code can launch an activity whose result comes back to this activity's
	 * onActivityResult.
	 */
	public void startForResult(Intent pIntent, int pRequestCode) {
		startActivityForResult(pIntent, pRequestCode);
	}

	public void finishWithResult(Intent pData) {
		setResult(Activity.RESULT_OK, pData);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 148 with RESULT_OK is passed on; other codes and cancelled results
		// stop here after the superclass call.
		if (requestCode == 148
				&& resultCode == Activity.RESULT_OK) {
			finishWithResult(data);
		}
	}

	// OnClick
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_theme_tab:
			viewPager.setCurrentItem(0);
			break;
		case R.id.online_theme_tab:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
		// Label colours follow currentIndex rather than the id matched above.
		setCurrentItem(currentIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hybrid4_thememgr_theme_mgr_activity);

		// Get ActivityManager
		activityManager = new LocalActivityManager(this, false);
		// Must run before setupViewPager starts the child activities.
		activityManager.dispatchCreate(savedInstanceState);

		// Adjust the current index
		currentIndex = getIntent().getIntExtra("index", 0);
		// Values above 1 fall back to the local page, so 5 becomes 0; negative values pass through
		// unchanged.
		currentIndex = currentIndex <= 1 ? currentIndex
				: 0;

		AppEnvironment.init(getApplicationContext());

		// Find tabs' views
		findTabViews();

		// Setup banner
		setupBanner();

		// ViewPager
		setupViewPager();

		MobclickAgent.onEvent(this, "winguo_enter_theme_mgr");
		StatAgent.onEvent(this, "Theme", "winguo_enter_theme_mgr");
	}

	@Override
	protected void onDestroy() {
		// Passing true tells the manager its children are finishing, so they are destroyed before
		// this activity.
		activityManager.dispatchDestroy(true);
		super.onDestroy();
		ThemeUpdateManager.getInstance().destroy();
	}

	@Override
	protected void onResume() {
		activityManager.dispatchResume();
		super.onResume();
	}

	@Override
	public void onStop() {
		activityManager.dispatchStop();
		super.onStop();
	}

	public void updateBadge() {
		// badgeText is null until findTabViews runs in onCreate, so an earlier call does nothing.
		if (badgeText != null) {
			int pending = ThemeUpdateManager.getInstance().getPendingCount();
			// A count of 0 hides the badge; any other count, such as 3, shows it as the text "3".
			if (pending == 0) {
				badgeText.setVisibility(View.GONE);
			} else {
				badgeText.setVisibility(View.VISIBLE);
				badgeText.setText(String.valueOf(pending));
			}
		}
	}
}
