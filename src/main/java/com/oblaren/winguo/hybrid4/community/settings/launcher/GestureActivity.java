/*
 * Lets the user switch three fling gestures on and off. onCreate reads their stored states into
 * the three enabled fields, and initViews draws each toggle from them. Each row tap flips its
 * toggle, writes the new state to the store and shows a toast. The enabled fields keep the states
 * from opening time and serve as the baseline for the shared change bits, so toggling a gesture
 * twice leaves its bit clear.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.message.MessageHub;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

/**
 * Settings screen with three gesture switches; each change is written to SettingsStore at once and
 * also recorded as a bit in SettingsFlags.changedPanelFlags.
 */
public class GestureActivity extends Activity implements View.OnClickListener {

    // 手势1
    private ImageView gesture1Toggle;
    /**
     * Read once at creation and never changed by clicks, so it stays the baseline that updateFlag
     * compares against.
     */
    private boolean gesture1Enabled;
    // 手势2
    private ImageView gesture2Toggle;
    private boolean gesture2Enabled;
    // 手势3
    private ImageView gesture3Toggle;
    private boolean gesture3Enabled;
    // 设置
    private SettingsStore settings;

    /**
     * Goes through setToggleImage so the view's tag holds a Boolean; toggleGesture unboxes that
     * tag, so this must run before any row can be tapped.
     */
    private void refreshToggle(ImageView toggle, boolean check) {
        setToggleImage(toggle, check);
    }

    /**
     * Sets the bit when the new state differs from the one at opening and clears it when they
     * match; gesture 1 starting on and tapped off sets bit 1, and tapping it back on clears it.
     */
    private void updateFlag(boolean initStatus,
                            boolean currentStatus,
                            int flag) {
        if (initStatus != currentStatus) {
            SettingsFlags.changedPanelFlags |= flag;
        } else {
            SettingsFlags.changedPanelFlags &= ~flag;
        }
    }

    /**
     * Reads the current state from the toggle's tag, not from the enabled fields, inverts it,
     * redraws, and returns the new state for the caller to store.
     */
    private boolean toggleGesture(ImageView imageView, int stringRes) {
        boolean status = !(Boolean) imageView.getTag();
        setToggleImage(imageView, status);
        showGestureToast(stringRes, status);
        return status;
    }

    private void setToggleImage(ImageView imageView, boolean status) {
        if (status) {
            imageView.setImageResource(R.drawable.settings_on);
        } else {
            imageView.setImageResource(R.drawable.settings_off);
        }
        imageView.setTag(status);
    }

    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.gesture1_layout).setOnClickListener(this);
        findViewById(R.id.gesture2_layout).setOnClickListener(this);
        findViewById(R.id.gesture3_layout).setOnClickListener(this);

        gesture1Toggle = (ImageView) findViewById(R.id.gesture1_toggle);
        gesture2Toggle = (ImageView) findViewById(R.id.gesture2_toggle);
        gesture3Toggle = (ImageView) findViewById(R.id.gesture3_toggle);

        refreshToggle(gesture1Toggle, gesture1Enabled);
        refreshToggle(gesture2Toggle, gesture2Enabled);
        refreshToggle(gesture3Toggle, gesture3Enabled);
    }

    private void showGestureToast(int stringRes, boolean enabled) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(stringRes));
        if (enabled) {
            buffer.append(getString(R.string.open));
        } else {
            buffer.append(getString(R.string.close));
        }
        MessageHub.getInstance().showMessage(buffer.toString(),
                Toast.LENGTH_SHORT,
                new String[] { GestureActivity.class.getName(), null });
    }

    /**
     * With no store, all three states stay false and every toggle is drawn off.
     */
    private void loadSettings() {
        if (settings == null) {
            return;
        }

        // Gesture 2 maps to fling down, gesture 1 to fling up and gesture 3 to fling close,
        // matching the setters used in onClick.
        gesture2Enabled = settings.isFlingDownEnabled();
        gesture1Enabled = settings.isFlingUpEnabled();
        gesture3Enabled = settings.isFlingCloseEnabled();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each gesture case uses its own bit: 1 for gesture 1, 2 for gesture 2, 4 for gesture 3.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.gesture2_layout:
                boolean enabled = toggleGesture(gesture2Toggle, R.string.gesure_two);
                settings.setFlingDownEnabled(enabled);
                updateFlag(gesture2Enabled, enabled, 2);
                break;
            case R.id.gesture1_layout:
                enabled = toggleGesture(gesture1Toggle, R.string.gesture_one);
                settings.setFlingUpEnabled(enabled);
                updateFlag(gesture1Enabled, enabled, 1);
                break;
            case R.id.gesture3_layout:
                enabled = toggleGesture(gesture3Toggle, R.string.gesture_three);
                settings.setFlingCloseEnabled(enabled);
                updateFlag(gesture3Enabled, enabled, 4);
                break;
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Must come before setContentView, which Android enforces for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_gestures);

        settings = SettingsStore.getInstance(this);

        // Loading must precede initViews, since the toggles are drawn from the loaded states.
        loadSettings();

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageHub.getInstance().onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageHub.getInstance().onActivityResume(this);
    }
}
