/*
 * Hosts a LauncherSettingsView and passes it back presses, resume, destroy and most activity
 * results.
 */
package com.oblaren.winguo.hybrid4.settings.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.oblaren.gfc.core.bus.RBus;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.message.MessageHub;
import com.oblaren.winguo.hybrid4.settings.SettingsStore;

public class LauncherSettingsActivity extends FragmentActivity {

    private RBus mRBus = RBus.getInstance();

    private LauncherSettingsView settingsView;

    /**
     * Finishes first, then posts a ResultEvent carrying this activity on the shared RBus for its
     * subscribers.
     */
    private void finishAndNotify() {
        finish();
        mRBus.post(new ResultEvent(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 263 with RESULT_OK only closes the screen, while 265 with RESULT_OK first flips
        // the stored alternate mode; any other pair, including these codes with another result,
        // goes to the view, which receives only the result code.
        if (requestCode == 263 && resultCode == RESULT_OK) {
            finishAndNotify();
        } else if (requestCode == 265 && resultCode == RESULT_OK) {
            SettingsStore settings = SettingsStore.getInstance(getApplicationContext());
            settings.setAlternateMode(!settings.isAlternateMode());
            finishAndNotify();
        } else {
            settingsView.handleResult(resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        settingsView.exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_settings);

        settingsView = (LauncherSettingsView) findViewById(R.id.settings_view);
        // The view comes from the layout, so this must follow setContentView.
        settingsView.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        settingsView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageHub.getInstance().onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        settingsView.onResume();
        MessageHub.getInstance().onActivityResume(this);
    }

}
