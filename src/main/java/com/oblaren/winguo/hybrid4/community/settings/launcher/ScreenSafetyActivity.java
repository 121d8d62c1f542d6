/*
 * Screen for switching the lock screen on and off and managing its password. On every resume it
 * reads the stored enabled flag and the pattern manager's saved-password state, then redraws the
 * buttons, texts and icon to match. Clicks either open PasswordActivity with a work-type extra or,
 * from the settings button when no password guards it, flip the stored flag, redraw, and start or
 * stop the lock service. Each click except the back button then sends an analytics event.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.lock.LockScreenManager;
import com.oblaren.winguo.hybrid4.lock.pattern.PasswordActivity;
import com.oblaren.winguo.hybrid4.lock.pattern.PatternLockManager;
import com.oblaren.winguo.hybrid4.R;

public class ScreenSafetyActivity extends Activity implements View.OnClickListener {
    private View changeButton;
    private View enableButton;
    /**
     * The stored lock-screen flag as read by the last refreshState call.
     */
    private boolean enabled;
    private Drawable enabledIcon;
    /**
     * Set only while the lock is enabled, so after a refresh with the lock disabled it keeps its
     * earlier value.
     */
    private boolean hasPassword;
    private Drawable disabledIcon;
    private PatternLockManager patternManager;
    /**
     * The value the settings button flips and writes back; refreshState resets it to the stored
     * flag, so every toggle starts from what is saved.
     */
    private boolean pendingEnabled;
    private TextView passwordText;
    private SettingsStore settings;

    private ImageView statusIcon;
    private TextView statusText;

    private void exit() {
        finish();
    }

    private void initViews() {
        changeButton = findViewById(R.id.changePasswordButton);
        enableButton = findViewById(R.id.enableSafetyButton);
        statusText = (TextView)findViewById(R.id.safetyStatusText);
        passwordText = (TextView)findViewById(R.id.passwordText);

        enableButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.settingsButton).setOnClickListener(this);
        statusIcon = (ImageView)findViewById(R.id.safetyImageView);
    }

    private void loadIcons() {
        enabledIcon = getResources().getDrawable(R.drawable.lock_on);
        disabledIcon = getResources().getDrawable(R.drawable.lock_off);
    }

    /**
     * Copies the stored flag into both enabled and pendingEnabled. While the lock is disabled,
     * both buttons are disabled, the inactive colours and icon are used, and the saved pattern is
     * cleared on every call.
     */
    private void refreshState() {
        enabled = pendingEnabled = settings.isLockscreenEnabled();

        if (enabled) {
            enableButton.setEnabled(true);
            statusText.setTextColor(0xFF4E555A);
            statusIcon.setImageDrawable(enabledIcon);

            // When a password exists the change button works and uses the active colour; otherwise
            // it is disabled and the status text uses the disabled string.
            hasPassword = patternManager.savedPasswordExists();

            if (hasPassword) {
                statusText.setText(R.string.screen_safety_enabled);
                changeButton.setEnabled(true);
                passwordText.setTextColor(0xFF4E555A);
            } else {
                statusText.setText(R.string.screen_safety_disabled);
                changeButton.setEnabled(false);
                passwordText.setTextColor(0xFFD4D4D4);
            }
        } else {
            patternManager.clearPattern();

            enableButton.setEnabled(false);

            statusText.setTextColor(0xFFD4D4D4);
            statusText.setText(R.string.screen_safety_disabled);

            changeButton.setEnabled(false);
            passwordText.setTextColor(0xFFD4D4D4);
            statusIcon.setImageDrawable(disabledIcon);
        }
    }

    /**
     * Reads the flag again from the existing SettingsStore instance and either enables the lock or
     * stops it. It must run after setLockscreenEnabled so it sees the new value.
     */
    private void updateLockService() {
        SettingsStore settingsStore = SettingsStore.peekInstance();
        LockScreenManager manager = LockScreenManager.getInstance(ScreenSafetyActivity.this);

        if (settingsStore.isLockscreenEnabled()) {
            manager.enableLock(false);
        } else {
            manager.stop();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onClick(View v) {
        // lable stays null for the back button, so no event is sent for it. what_click holds this
        // class name and, for the other buttons, the target activity name.
        String lable = null;
        String[] what_click = new String[2];
        what_click[0] = getClass().getName();

        switch (v.getId()) {
        case R.id.backButton:
            exit();
            break;

        case R.id.enableSafetyButton:
        {
            // Work type 1 is used when a password exists and 0 otherwise; the analytics label is
            // the same string the status text shows in each case.
            Intent intent = new Intent(ScreenSafetyActivity.this, PasswordActivity.class);
            intent.addFlags(0x10000000);

            if (hasPassword) {
                intent.putExtra("lock_pattern_work_type", 1);
                lable = ResourceUtils.getStringById(ScreenSafetyActivity.this, R.string.screen_safety_enabled);
            } else {
                intent.putExtra("lock_pattern_work_type", 0);
                lable = ResourceUtils.getStringById(ScreenSafetyActivity.this, R.string.screen_safety_disabled);
            }

            what_click[1] = PasswordActivity.class.getName();
            startActivity(intent);
            break;
        }

        // Opens PasswordActivity with work type 2 only when a password exists, but records the
        // analytics label in either case.
        case R.id.changePasswordButton:
        {
            Intent intent = new Intent(ScreenSafetyActivity.this, PasswordActivity.class);
            intent.addFlags(0x10000000);

            if (hasPassword) {
                intent.putExtra("lock_pattern_work_type", 2);
                startActivity(intent);
            }
            lable = ResourceUtils.getStringById(ScreenSafetyActivity.this, R.string.screen_safety_password_change);
            what_click[1] = PasswordActivity.class.getName();
            break;
        }

        case R.id.settingsButton:
        {
            // When the lock is on and a fresh check finds a saved password, the toggle goes
            // through PasswordActivity with work type 3 instead of flipping the flag here.
            if (enabled && PatternLockManager.getInstance().savedPasswordExists()) {
                Intent intent = new Intent(ScreenSafetyActivity.this, PasswordActivity.class);
                intent.addFlags(0x10000000);
                intent.putExtra("lock_pattern_work_type", 3);
                lable = ResourceUtils.getStringById(ScreenSafetyActivity.this, R.string.start_picture_through);
                what_click[1] = PasswordActivity.class.getName();
                startActivity(intent);
            } else {
                String str1 = ResourceUtils.getStringById(ScreenSafetyActivity.this, R.string.my_wallpaper_shutdown);
                String str2 = ResourceUtils.getStringById(ScreenSafetyActivity.this, R.string.my_wallpaper_opened);
                // Flips and saves the flag, then refreshState rereads the value just written, and
                // updateLockService follows. For example, with false stored, a click makes
                // pendingEnabled true, saves true, and refreshState sets both fields to true.
                pendingEnabled = !pendingEnabled;
                settings.setLockscreenEnabled(pendingEnabled);
                refreshState();
                updateLockService();
                lable = ResourceUtils.getStringById(ScreenSafetyActivity.this, R.string.start_picture_through);

                // Appends str1 when the lock is now enabled and str2 when it is disabled, and sets
                // the icon again to match the new state.
                if (pendingEnabled) {
                    lable += str1;
                    statusIcon.setImageDrawable(enabledIcon);
                } else {
                    lable += str2;
                    statusIcon.setImageDrawable(disabledIcon);
                }
            }

            break;
        }
        }

        // The event name is the label followed by the click string; it is sent with type 0 and the
        // two-element what_click array.
        if(null != lable){
            String isClick = ResourceUtils.getStringById(ScreenSafetyActivity.this, R.string.click);
            AnalyticsManager.getExistingInstance().
                    trackEventType(new StringBuffer(lable).append(isClick).toString(),
                    0 ,what_click);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView for the no-title feature to
        // apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lock_screen_activity);

        // settings and patternManager are set before any view reads them; views are only wired
        // here, and state is first drawn in onResume.
        settings = SettingsStore.getInstance(this);
        patternManager = PatternLockManager.getInstance();

        loadIcons();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }
}
