/*
 * Shows two theme pages, local and online, in a ViewPager. Each page is the decor view of an
 * activity run inside this fragment through a LocalActivityManager. On the first onActivityCreated
 * only, init builds the manager, reads the starting tab from the host intent's "index" extra,
 * binds the tab headers and creates the pages. Resume, stop and destroy are forwarded to the
 * manager, so the embedded activities follow the fragment's lifecycle. A RESULT_OK for request 148
 * goes through finishWithResult.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.gfc.analytics.EventReporter;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.theme.LocalThemeActivity;
import com.oblaren.winguo.hybrid4.community.theme.OnlineThemeActivity;
import com.oblaren.winguo.hybrid4.community.theme.ThemeManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ThemeFragment extends BaseFragment implements View.OnClickListener {
	// Tabs
	View localTab = null;
	View onlineTab = null;
	TextView localLabel = null;
	TextView onlineLabel = null;
	TextView countBadge = null;
	ImageView icon = null;
	int tabWidth;

	ViewPager pager = null;
	ArrayList pages = null;
	/**
	 * Index of the tab shown: 0 for local, 1 for online. ThemePageChangeListener writes it, and
	 * onClick reads it to restyle the headers.
	 */
	int currentIndex = 0;
	LocalActivityManager activityManager = null;
	ThemePagerAdapter pagerAdapter = null;

	private Activity activity = null;
	private View mainView = null;
	/**
	 * True when onCreateView returned the cached layout. onActivityCreated then skips init, so
	 * tabs and embedded activities are not built twice.
	 */
	private boolean recreated = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		Log.d("hybrid4", "ThemeFragment:onActivityCreated 4");
		if (!recreated) {
			init(savedInstanceState);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d("hybrid4", "ThemeFragment: onActivityResult, requestCode="
				+ requestCode + ",resultCode=" + resultCode);

		if (requestCode == 148) {
			if (resultCode == Activity.RESULT_OK) {
				finishWithResult(data);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("hybrid4", "ThemeFragment:onAttach 1");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.localtheme_layout:
			pager.setCurrentItem(0);
			break;
		case R.id.onlinetheme_layout:
			pager.setCurrentItem(1);
			break;
		}

		// When the page changes, the pager fires the page-selected callback inside setCurrentItem,
		// so currentIndex already holds the new index here. A click on the current tab just
		// reapplies the same style.
		setCurrentItem(currentIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("hybrid4", "ThemeFragment:onCreate 2");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("hybrid4", "ThemeFragment:onCreateView 3");
		if (null != mainView) {
			Log.d("hybrid4",
					"ThemeFragment:onCreateView 3, null == mMainView");
			recreated = true;
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				parent.removeView(mainView);
			}
		} else {
			Log.d("hybrid4",
					"ThemeFragment:onCreateView 3, null == mMainView");
			mainView = inflater.inflate(R.layout.hybrid4_thememgr_main, container,
					false);
			recreated = false;
		}
		return mainView;
	}

	@Override
	public void onDestroy() {
		Log.d("hybrid4", "ThemeFragment: onDestroy 7");
		if (null != activityManager) {
			activityManager.dispatchDestroy(true);
		}
		super.onDestroy();
		ThemeManager.getInstance().destroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		Log.d("hybrid4", "ThemeFragment:onDetach 8");
	}

	@Override
	public void onResume() {
		Log.d("hybrid4", "ThemeFragment: onResume 5");
		// Embedded activities are resumed before the fragment's own onResume and stopped before
		// its onStop, matching the fragment's lifecycle.
		if (null != activityManager) {
			activityManager.dispatchResume();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		if (null != activityManager) {
			activityManager.dispatchStop();
		}

		Log.d("hybrid4", "ThemeFragment: onStop 6");
		super.onStop();
	}

	private void init(Bundle savedInstanceState) {
		activity = getActivity();
		// Passing false turns off single mode, so the local and online activities can both stay
		// active.
		activityManager = new LocalActivityManager(activity, false);
		activityManager.dispatchCreate(savedInstanceState);

		Intent intent = activity.getIntent();
		currentIndex = intent.getIntExtra("index", 0);
		// Only indexes above 1 are reset to 0; for example, an extra of 5 opens the local tab.
		if (currentIndex > 1) {
			currentIndex = 0;
		}

		DownloadManagerHolder.getInstance(activity.getApplicationContext());

		bindTabs();
		setupPager();

		MobclickAgent.onEvent(activity, "winguo_enter_theme_mgr");
		EventReporter.onEvent(activity, "Theme", "winguo_enter_theme_mgr");
	}

	private View startTab(String id, Intent intent) {
		// Runs the activity under the given id in the local manager and returns its window's decor
		// view for use as a pager page.
		return activityManager.startActivity(id, intent).getDecorView();
	}

	private void finishHost() {
		getActivity().finish();
	}

	private void bindTabs() {
		// Any failure here, such as a missing tab view, finishes the host activity instead of
		// throwing.
		try {
			localTab = mainView.findViewById(R.id.localtheme_layout);
			localTab.setOnClickListener(this);
			localLabel = (TextView) activity.findViewById(R.id.localtheme_name);
			countBadge = (TextView) activity.findViewById(R.id.localtheme_lock);

			onlineTab = activity.findViewById(R.id.onlinetheme_layout);
			onlineTab.setOnClickListener(this);
			onlineLabel = (TextView) activity.findViewById(R.id.onlinetheme_name);
		} catch (Exception e) {
			finishHost();
			e.printStackTrace();
		}
	}

	private void setupPager() {
		pager = (ViewPager) activity.findViewById(R.id.theme_pager);

		if (null != pager) {
			pager.requestFocus();

			pages = new ArrayList();
			addPages();
			pagerAdapter = new ThemePagerAdapter(this, pages);
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(new ThemePageChangeListener(this));
			// For index 0 the pager raises no page-selected event, so the headers are styled
			// directly as well.
			pager.setCurrentItem(currentIndex);
			setCurrentItem(currentIndex);
		} else {
			finishHost();
		}
	}

	private void addPages() {
		Intent intent = new Intent();
		intent.setClass(activity, LocalThemeActivity.class);
		// Page order fixes the tab indexes, 0 for local themes and 1 for online themes, matching
		// onClick and setCurrentItem.
		pages.add(startTab("local_theme", intent));

		intent = new Intent();
		intent.setClass(activity, OnlineThemeActivity.class);
		pages.add(startTab("online_theme", intent));
	}

	/**
	 * Only 0 and 1 change the header styles; other indexes leave them as they are. Both labels
	 * must have been found by bindTabs.
	 */
	final void setCurrentItem(int index) {
		if (index == 0) {
			localLabel.setBackgroundResource(R.drawable.hybrid4_community_theme_local_press);
			onlineLabel.setBackgroundResource(R.drawable.hybrid4_community_theme_online);
			localLabel.setTextColor(getResources().getColor(
					R.color.hybrid4_thememgr_title_selected_color));
			onlineLabel.setTextColor(getResources().getColor(
					R.color.hybrid4_thememgr_title_normal_color));
		} else if (index == 1) {
			localLabel.setBackgroundResource(R.drawable.hybrid4_community_theme_local);
			onlineLabel.setBackgroundResource(R.drawable.hybrid4_community_theme_online_press);
			onlineLabel.setTextColor(getResources().getColor(
					R.color.hybrid4_thememgr_title_selected_color));
			localLabel.setTextColor(getResources().getColor(
					R.color.hybrid4_thememgr_title_normal_color));
		}
	}

	public void startForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Applies the chosen theme: the Launcher switches on the broadcast, and a caller that started
	 * this screen for a result also gets the theme name.
	 */
	public void finishWithResult(Intent data) {
		// data must not be null, because its extras are copied onto the broadcast.
		activity.sendBroadcast(new Intent("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME").putExtras(data));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	public void updateBadge() {
		if (countBadge != null) {
			// A count of 0 hides the badge; any other count shows it as text, so 3 shows "3".
			// Nothing happens until bindTabs has found the badge view.
			int count = ThemeManager.getInstance().getBadgeCount();
			if (count == 0) {
				countBadge.setVisibility(View.GONE);
			} else {
				countBadge.setVisibility(View.VISIBLE);
				countBadge.setText(String.valueOf(count));
			}
		}
	}
}
