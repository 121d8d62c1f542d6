/*
 * Splash screen that shows one tutorial image, then runs SplashToWizardTask on the image view's
 * queue after 2000 ms. Keys are swallowed, and custom slide transitions are set on resume and on
 * pause.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.oblaren.winguo.hybrid4.R;

public class SplashActivity extends Activity {
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imageView = (ImageView)findViewById(R.id.splash);
        imageView.setImageDrawable(TutorialUtils.loadDrawable(this, "page_img_1"));
        imageView.postDelayed(new SplashToWizardTask(this), 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the drawable lets the image be released along with the activity.
        imageView.setImageDrawable(null);
        imageView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, back included, so back does not leave the splash.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.splash_slide_left, R.anim.splash_slide_right_partial);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.splash_slide_right, R.anim.splash_slide_left_partial);
    }
}
