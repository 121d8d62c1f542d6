package com.oblaren.winguo.hybrid4.community.settings.about;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.utils.UpdateHelper;

public class LauncherAboutActivity extends Activity implements
		View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			UpdateHelper.forceUpdate(this, false);
			break;
		case R.id.about:
			String url = "file:///android_asset/WinguoHelper_sc/about-sc.html";
			openPage(url);
			break;
		case R.id.declare:
			url = "file:///android_asset/WinguoHelper_sc/declare_sc.html";
			openPage(url);

			break;
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

	private void openPage(String url) {
		AppNavigator.openUrl(this, url);
	}

	private boolean copyrightShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_about);

		String json = ResourceUtils.getString3(this,
				"hybrid4_predefined_copyright_show");
		// A missing resource (null) counts the same as any value other than "on".
		copyrightShown = (json != null && json.equals("on"));
		PackageManager packageManager = getPackageManager();
		// If the package lookup throws, the exception is swallowed and the layout's own version
		// text and icon stay.
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					LauncherAboutActivity.this.getPackageName(), 0);
			((TextView) findViewById(R.id.version))
					.setText("V" + packageInfo.versionName);
			((ImageView) findViewById(R.id.icon))
					.setImageResource(packageInfo.applicationInfo.icon);
		} catch (Exception e) {
		}
		View btnUpdate = findViewById(R.id.right_btn);
		if (!copyrightShown) {
			// keep only the first item and let it fill the layout
			LinearLayout ll = (LinearLayout) findViewById(R.id.item_layout);
			// Starts at 1 so the first row stays visible; with only one child the loop does
			// nothing.
			for (int i = 1, count = ll.getChildCount(); i < count; i++) {
				ll.getChildAt(i).setVisibility(View.GONE);
			}
			// A weight sum of 1 sizes the remaining row against a total of 1, and the list's own
			// weight inside its parent becomes 1.2.
			ll.setWeightSum(1f);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
			params.weight = 1.2f;
			btnUpdate.setBackgroundResource(R.drawable.line_bg3);
		}
		// Listeners are attached whether or not rows were hidden.
		btnUpdate.setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.declare).setOnClickListener(this);
		findViewById(R.id.title_left_btn).setOnClickListener(this);

	}
}
