/*
 * Edits icon settings through an enable switch, a style switch and a seek bar from 0 to 30. When
 * the bar is released it snaps to 0, 15 or 30, giving modes -1, -3 and -2. initUI keeps both an
 * original and a current copy of the stored values. Each change is written to SettingsStore at
 * once and compared with its original to set or clear a mask in LauncherFlags.settingsChangeFlags.
 * exit compares the same pairs to build the activity result, and cancel puts the original mode
 * back.
 */
package com.oblaren.winguo.hybrid4.settings.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.message.MessageHub;
import com.oblaren.winguo.hybrid4.settings.LauncherFlags;
import com.oblaren.winguo.hybrid4.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.settings.IconPrev.IconPrevView;

public class IconSettingsActivity extends Activity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private IconPrevView previewView;
    private SeekBar seekBar;

    private ImageView enabledToggle;
    private boolean enabled = false;
    private boolean originalEnabled;

    private ImageView styleToggle;
    /**
     * Follows the bar only while the mode is -4; every other mode has a fixed bar position.
     */
    private int currentProgress;
    private int originalProgress;
    private int currentMode;
    private int originalMode;
    private int currentStyle;
    private int originalStyle;
    private SettingsStore settings;

    /**
     * Also persists the style, so the call in initUI writes the loaded style back to the store;
     * style 1 shows the switch off and any other value shows it on.
     */
    private void applyStyle(int style) {
        settings.setIconStyle(style);
        if (style == 1) {
            styleToggle.setImageResource(R.drawable.settings_off);
        } else {
            styleToggle.setImageResource(R.drawable.settings_on);
        }
    }

    /**
     * ORs one mask for each changed setting: 0x4000 for enable, 0x1000008 for mode or progress,
     * 0x1010000 for style; changing enable and style gives 0x1014000.
     */
    private void exit() {
        int res = 0;
        if (originalEnabled != enabled) {
            res = 0x4000;
        }

        if (originalMode != currentMode
                || originalProgress != currentProgress) {
            res |= 0x1000008;
        }
        if (originalStyle != currentStyle) {
            res |= 0x1010000;
        }
        if (res != 0) {
            this.setResult(res);
        } else {
            this.setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void initUI() {
        View view;

        previewView = (IconPrevView) findViewById(R.id.icon_preview);
        seekBar = (SeekBar) findViewById(R.id.seek_icon_sides);
        seekBar.setOnSeekBarChangeListener(this);
        // The maximum must be set before the progress calls below, which place the bar at 0, 15 or
        // 30.
        seekBar.setMax(30);

        enabledToggle = (ImageView) findViewById(R.id.icon_toggle);
        if (enabled) {
            enabledToggle.setImageResource(R.drawable.settings_on);
        } else {
            enabledToggle.setImageResource(R.drawable.settings_off);
        }

        view = findViewById(R.id.back_layout);
        view.setOnClickListener(this);
        view = findViewById(R.id.apply_layout);
        view.setOnClickListener(this);
        view = findViewById(R.id.cancel_layout);
        view.setOnClickListener(this);
        view = findViewById(R.id.icon_enabled_layout);
        view.setOnClickListener(this);

        view = findViewById(R.id.settings_icon_style);
        view.setOnClickListener(this);
        styleToggle = (ImageView) findViewById(R.id.toggle_icon_style);

        // The style row and the apply row are shown or hidden together; view still refers to the
        // style row here.
        if (settings.isIconStyleAvailable()) {
            findViewById(R.id.settings_icon_apply).setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            findViewById(R.id.settings_icon_apply).setVisibility(View.GONE);
        }

        currentProgress = originalProgress = settings.getIconProgress();
        currentMode = originalMode = settings.getIconMode();
        currentStyle = originalStyle = settings.getIconStyle();
        applyStyle(currentStyle);

        previewView.setSelete(originalMode);

        // 按原模式设置进度条位置
        switch (originalMode) {
            // Mode -4 restores the stored position and any unlisted mode leaves the bar alone;
            // these calls fire onProgressChanged, which copies the value only for mode -4, so
            // currentProgress stays equal to originalProgress.
            case -4:
                seekBar.setProgress(originalProgress);
                break;
            case -3:
                seekBar.setProgress(15);
                break;
            case -2:
                seekBar.setProgress(30);
                break;
            case -1:
                seekBar.setProgress(0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onClick(View v) {
        String msg = null;

        switch (v.getId()) {
            case R.id.back_layout:
                exit();
                break;
            case R.id.apply_layout:
                // Uses the same thresholds as onStopTrackingTouch: below 7 gives -1, 7 to 22 gives
                // -3 and above 22 gives -2, so 10 gives -3.
                int progress = seekBar.getProgress();
                if (progress < 7) {
                    currentMode = -1;
                } else if (progress >= 7 && progress <= 22) {
                    currentMode = -3;
                } else {
                    currentMode = -2;
                }
                settings.setIconMode(currentMode);
                break;
            case R.id.cancel_layout:
                // Restores the mode and bar position captured at open.
                currentMode = originalMode;
                switch (originalMode) {
                    case -4:
                        seekBar.setProgress(originalProgress);
                        break;
                    case -3:
                        seekBar.setProgress(15);
                        break;
                    case -2:
                        seekBar.setProgress(30);
                        break;
                    case -1:
                        seekBar.setProgress(0);
                        break;
                }
                // The restored mode also goes to the preview and back into the store.
                previewView.setSelete(currentMode);
                settings.setIconMode(currentMode);
                break;
            case R.id.icon_enabled_layout:
                enabled = !enabled;

                if (enabled) {
                    enabledToggle.setImageResource(R.drawable.settings_on);
                } else {
                    enabledToggle.setImageResource(R.drawable.settings_off);
                }
                // Compared with the state at opening, so turning the switch twice clears the mask
                // again.
                if (originalEnabled != enabled) {
                    LauncherFlags.settingsChangeFlags |= 0x1004000;
                } else {
                    LauncherFlags.settingsChangeFlags &= ~0x1004000;
                }
                settings.setIconEnabled(enabled);
                msg = getString(R.string.icon_change_and_apply);
                break;
            case R.id.settings_icon_style:
                // Alternates between 1 and 2; any other starting value becomes 1.
                currentStyle = currentStyle == 1 ? 2 : 1;
                applyStyle(currentStyle);
                if (originalStyle != currentStyle) {
                    LauncherFlags.settingsChangeFlags |= 0x1010000;
                } else {
                    // Only the 0x10000 bit is cleared, so the 0x1000000 bit, which the mode and
                    // enable masks also use, keeps its value.
                    LauncherFlags.settingsChangeFlags &= ~0x10000;
                }
                msg = getString(R.string.icon_style_msg);
                break;
        }

        // Only the enable and style cases set a message, so only they show a toast.
        if (msg != null) {
            MessageHub.getInstance().showMessage(msg,
                    Toast.LENGTH_SHORT,
                    new String[] { getClass().getName(), null });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_icon_settings);

        settings = SettingsStore.getInstance(this);
        // Read before initUI, which draws the switch from it.
        enabled = settings.isIconEnabled();
        originalEnabled = enabled;

        initUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageHub.getInstance().onActivityPause(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress,
            boolean fromuser) {
        // Once a touch ends the mode is -1, -3 or -2, so later bar moves no longer update
        // currentProgress.
        if (currentMode == -4) {
            currentProgress = progress;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageHub.getInstance().onActivityResume(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Release at 25 snaps to 30 and selects -2; setProgress runs before currentMode changes,
        // so a previous mode of -4 copies the snapped value into currentProgress.
        int progress = seekBar.getProgress();
        if (progress < 7) {
            this.seekBar.setProgress(0);
            currentMode = -1;
        } else if (progress >= 7 && progress <= 22) {
            this.seekBar.setProgress(15);
            currentMode = -3;
        } else {
            this.seekBar.setProgress(30);
            currentMode = -2;
        }
        previewView.setSelete(currentMode);
        settings.setIconMode(currentMode);
        if (originalMode != currentMode || originalProgress != currentProgress) {
            LauncherFlags.settingsChangeFlags |= 0x1000008;
        } else {
            LauncherFlags.settingsChangeFlags &= ~0x1000008;
        }
    }

}
