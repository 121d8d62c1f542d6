/*
 * Hosts two tabs, local and online themes. Each tab is a child activity run by a
 * LocalActivityManager, and the child's decor view becomes a ViewPager page. Tapping a tab header
 * moves the pager, and the tab texts are recoloured from currentIndex. Lifecycle calls are passed
 * to the child activities. An OK result for request 148 finishes this activity with the same data.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.gfc.analytics.EventReporter;
import com.oblaren.winguo.hybrid4.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ThemeManagerActivity extends Activity implements View.OnClickListener {

	int pageState;
	View localTab = null;
	View onlineTab = null;
	TextView localTabText = null;
	TextView onlineTabText = null;
	TextView titleText = null;
	ImageView logoImage = null;
	ViewPager pager = null;
	ArrayList pages = null;
	int currentIndex = 0;
	LocalActivityManager activityManager = null;
	ThemePagerAdapter pagerAdapter = null;
	
	/**
	 * Starts the tab's activity and returns its decor view as a page.
	 */
	private View startTabActivity(String tabId, Intent intent) {
		return activityManager.startActivity(tabId, intent).getDecorView();
	}

	private void findTabViews() {
		localTab = findViewById(R.id.tab0);
		localTab.setOnClickListener(this);
		localTabText = (TextView) findViewById(R.id.tab0_text);
		titleText = (TextView) findViewById(R.id.tab_title);
		onlineTab = findViewById(R.id.tab1);
		onlineTab.setOnClickListener(this);
		onlineTabText = (TextView) findViewById(R.id.tab1_text);
	}

	private void setupViewPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		pager.requestFocus();
		// add tabs
		pages = new ArrayList();
		addTabPages();
		pagerAdapter = new ThemePagerAdapter(this, pages);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new IndicatorPageListener(this));
		pager.setCurrentItem(currentIndex);
		// Sets the tab text colours to match the starting page.
		setCurrentItem(currentIndex);
	}

	/**
	 * Pages are indexed in call order: local is 0 and online is 1, which matches tab0 and tab1.
	 */
	private void addTabPages() {
		Intent intent = new Intent();
		intent.setClass(this, LocalThemeActivity.class);
		pages.add(startTabActivity("local_theme", intent));
		
		intent = new Intent();
		intent.setClass(this, OnlineThemeActivity.class);
		pages.add(startTabActivity("online_theme", intent));
	}
	
	private void noOp()
	{

	}

	/*
	 * Highlights the text of the selected tab.
	 */
	final void setCurrentItem(int index) {
		// Only indexes 0 and 1 change colours: the selected tab gets the first colour and the
		// other tab the second.
		if (index == 0) {
			localTabText.setTextColor(getResources().getColor(2131492900));
			onlineTabText.setTextColor(getResources().getColor(2131492899));
		} else if (index == 1) {
			onlineTabText.setTextColor(getResources().getColor(2131492900));
			localTabText.setTextColor(getResources().getColor(2131492899));
		}
	}

	public void finishWithResult(Intent data) {
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and results that are not OK are ignored.
		if (148 == requestCode) {
			if (RESULT_OK == resultCode) {
				finishWithResult(data);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab0:
			pager.setCurrentItem(0);
			break;
		case R.id.tab1:
			pager.setCurrentItem(1);
			break;
		}
		// The colours follow currentIndex, not the id of the clicked tab.
		setCurrentItem(currentIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or the window feature request fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903125);
		// With false, the manager does not limit itself to one active child, so both tab
		// activities can run at once.
		activityManager = new LocalActivityManager(this, false);
		activityManager.dispatchCreate(savedInstanceState);
		currentIndex = getIntent().getIntExtra("index", 0);
		// Any index above 1 falls back to 0; for example, 5 opens the local tab.
		currentIndex = currentIndex > 1 ? 0 : currentIndex;
		
		// Called before setupViewPager starts the tab activities; ThemeGridAdapter later only
		// calls peekInstance on the holder.
		DownloadManagerHolder.getInstance(getApplicationContext());
		
		findTabViews();
		noOp();
		setupViewPager();
		MobclickAgent.onEvent(this, "winguo_enter_theme_mgr");
		EventReporter.onEvent(this, "Theme", "winguo_enter_theme_mgr");
	}

	@Override
	protected void onDestroy() {
		// The child activities are destroyed before this one, and the ThemeManager singleton is
		// torn down last.
		activityManager.dispatchDestroy(true);
		super.onDestroy();
		ThemeManager.getInstance().destroy();
	}

	@Override
	protected void onResume() {
		activityManager.dispatchResume();
		super.onResume();
	}
	
	@Override
	public void onStop(){
		activityManager.dispatchStop();
		super.onStop();
	}

}
