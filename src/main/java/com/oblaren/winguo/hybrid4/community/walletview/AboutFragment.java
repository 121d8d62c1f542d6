/*
 * Shows the about screen: the app's version and icon, read from the package manager, plus rows
 * that check for updates or open bundled help pages. The layout is inflated once and reused: later
 * onCreateView calls detach it from its old parent and return it again. setupViews runs from
 * onActivityCreated, where getActivity() is available. It finishes the host activity when the
 * layout lacks the version view.
 */
package com.oblaren.winguo.hybrid4.community.walletview;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.utils.UpdateHelper;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

	private View mainView = null;
	private Activity activity = null;
	private boolean copyrightShown;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about_version_update: {
			UpdateHelper.forceUpdate(activity, false);
			break;
		}
		case R.id.about_item_intro: {
			// Both pages are HTML files packaged in the app's assets and opened through
			// AppNavigator.
			String url = "file:///android_asset/WinguoHelper_sc/about-sc.html";
			openPage(url);
			break;
		}
		case R.id.about_item_announcement: {
			String url = "file:///android_asset/WinguoHelper_sc/declare_sc.html";
			openPage(url);
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("hybrid4", "AboutFragment: onCreateView()");
		// A view can have only one parent, so the cached view is removed from its old parent
		// before the framework adds it again.
		if (null != mainView) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				parent.removeView(mainView);
			}
		} else {
			mainView = inflater.inflate(R.layout.hybrid4_settings_about_layout, container,
					false);
		}
		
		return mainView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void openPage(String url) {
		AppNavigator.openUrl(activity, url);
	}

	private void setupViews() {
		activity = getActivity();

		if (null == mainView.findViewById(R.id.about_version)) {
			finishHost();
		}

		String value = ResourceUtils.getString3(activity,
				"hybrid4_predefined_copyright_show");
		copyrightShown = (null != value) && value.equals("on");

		PackageManager manager = activity.getPackageManager();
		// A failed lookup is swallowed, which leaves the version text and icon as the layout
		// defines them.
		try {
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(),
					0);
			((TextView) mainView.findViewById(R.id.about_version)).setText("V"
					+ info.versionName);
			((ImageView) mainView.findViewById(R.id.about_icon))
					.setImageResource(info.applicationInfo.icon);
		} catch (Exception e) {

		}

		View btnVersionUpdate = mainView
				.findViewById(R.id.about_version_update);
		if (!copyrightShown) {
			LinearLayout abouts = (LinearLayout) mainView
					.findViewById(R.id.about_items);
			int count = abouts.getChildCount();
			// Starting at index 1 keeps the first child of about_items and hides every other row.
			// The update row then gets the top-and-bottom item background.
			for (int i = 1; i < count; i++) {
				abouts.getChildAt(i).setVisibility(View.GONE);
			}

			// The children now share a weight sum of 1, while the list's own weight in its parent
			// is set to 1.2.
			abouts.setWeightSum(1f);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) abouts
					.getLayoutParams();
			lp.weight = 1.2f;

			btnVersionUpdate.setBackgroundResource(R.drawable.hybrid4_settings_item_selete_bg_top_bottom);
		}
		btnVersionUpdate.setOnClickListener(this);
		mainView.findViewById(R.id.about_item_intro).setOnClickListener(this);
		mainView.findViewById(R.id.about_item_announcement).setOnClickListener(this);
		
		mainView.findViewById (R.id.about_title_backgound).setVisibility (View.GONE);
	}

	private void finishHost() {
		getActivity().finish();
	}
}
