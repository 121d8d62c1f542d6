package com.oblaren.winguo.hybrid4.settings.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

public class CopyrightActivity extends Activity {
        /**
         * Base URL of the bundled asset pages.
         */
    
        private final String assetBaseUrl = "file:///android_asset/";
	WebView webView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get the pass value
		Intent i = getIntent();
		// resName is a path under the asset folder. If the extra is absent, concatenation yields a
		// URL ending in "null".
		String resName = (String) i.getStringExtra("resName");
		
                // create webview
                webView = new WebView(this);
                // Must run before setContentView, or the platform throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
        
                // set view
                setContentView(webView);
                
        
                String url = assetBaseUrl + resName;
                
                /**
                 * open the URL.
                 */
		webView.loadUrl(url);
    }
        
        /**
         * Back goes through the web page history before leaving the activity.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Back first steps through page history; only when none is left does the default
                // handling close the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                }
                return super.onKeyDown(keyCode, event);
        }
}
