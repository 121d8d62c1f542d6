package com.oblaren.winguo.hybrid4.settings.about;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.gfc.common.res.ResourceStrings;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.utils.UpdateHelper;

public class LauncherAboutActivity extends Activity implements OnClickListener
{

	private boolean copyrightShown;

	private void openAssetPage(String url) {

		AppNavigator.openUrl(this, url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logo_button:
			UpdateHelper.forceUpdate(this, false);
			break;

		case R.id.about_detail_page: {
			openAssetPage("file:///android_asset/WinguoHelper_sc/about-sc.html");
		}
			break;
		case R.id.declare_detail_page: {
			openAssetPage("file:///android_asset/WinguoHelper_sc/declare_sc.html");
		}
			break;
		case R.id.exit_bt:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launcher_about);

		final String copyrightShow = ResourceStrings.getValue(this, "hybrid4_predefined_copyright_show");
		// A missing key or any value other than exactly "on" counts as off.
		copyrightShown = (copyrightShow != null) && copyrightShow.equals("on");

		PackageManager pm = getPackageManager();
		// Any failure while reading package info is swallowed, leaving the version text and logo
		// as the layout defines them.
		try {
			TextView verTv = (TextView) findViewById(R.id.version_name);
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			verTv.setText("V" + pi.versionName);
			ImageView logo = (ImageView) findViewById(R.id.logo_img);
			logo.setImageResource(pi.applicationInfo.icon);

		} catch (Exception numberFormatException) {
		}
		View logoButtonView = findViewById(R.id.logo_button);
		if (!copyrightShown) {
			LinearLayout l = (LinearLayout) findViewById(R.id.copyright_wrapper);
			int count = l.getChildCount();
			// Only the first child stays visible
			for (int i = 1; i < count; i++) {
				l.getChildAt(i).setVisibility(View.GONE);
			}
			// The wrapper's remaining child is weighed against a sum of 1.0, and the wrapper
			// itself takes weight 1.2 in its parent.
			l.setWeightSum(1.0f);
			LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) l.getLayoutParams();
			cp.weight = 1.2f;
			logoButtonView.setBackgroundResource(R.drawable.logo_btn_collapsed);
		}

		logoButtonView.setOnClickListener(this);
		findViewById(R.id.about_detail_page).setOnClickListener(this);
		findViewById(R.id.declare_detail_page).setOnClickListener(this);
		findViewById(R.id.exit_bt).setOnClickListener(this);
	}
}
