/*
 * Opens the barcode scanner as soon as it is created and, when the scan returns, acts on the
 * scanned text and then closes itself.
 */
package com.oblaren.winguo.hybrid4.lifeplatform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;

public class RichscanAcitivity extends Activity {
	private static final int L50_REQUEST_RICHSCAN = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled scan or a result for another request just closes this activity.
		if ((resultCode != RESULT_OK) || (requestCode != L50_REQUEST_RICHSCAN)) {
			finish();
			return;
		}

		String code = null;
		code = data.getStringExtra("scan_result");
		// Web addresses are passed to downloadMyShop and then opened with AppNavigator; any other
		// text is handed as a URI to whatever app can view it. If either path throws, the raw
		// scanned text is shown in a toast instead.
		if (Patterns.WEB_URL.matcher(code).matches()) {
			try {
				LauncherAppState.getInstance().getRecmdManager().downloadMyShop(code);
				AppNavigator.openUrl(this, code);
			} catch (Exception e1) {
				Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
			}
		} else {
			try {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(code));
				startActivity(intent);
			} catch (Exception e1) {
				Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
			}
		}

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = new Intent();
		it.setClass(this, CaptureActivity.class);
		startActivityForResult(it, L50_REQUEST_RICHSCAN);
	}
}
