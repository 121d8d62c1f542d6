/*
 * Shows one bundled asset page full screen in a WebView. The page path comes from the "resName"
 * extra and is appended to the asset base URL. The back key steps back through the WebView's
 * history first, and reaches the activity's default handling only when no earlier page remains.
 */
package com.oblaren.winguo.hybrid4.community.settings.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

public class CopyrightActivity extends Activity {
	WebView webView;
	private final String assetBaseUrl = "file:///android_asset/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String res = intent.getStringExtra("resName");
		webView = new WebView(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(webView);
		webView.loadUrl(assetBaseUrl + res);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			flag = true;

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
