package com.oblaren.winguo.hybrid4.lock.pattern;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.lock.LockScreenManager;

/**
 * 设置、修改、验证锁屏图案。 ScreenSafetyActivity chooses the work through the extra
 * "lock_pattern_work_type": 0 creates a pattern, 1 checks the saved one and removes it, 2 checks
 * it and replaces it, 3 checks it and turns the lock screen off.
 */
public class PasswordActivity extends Activity implements LockPatternView.OnPatternListener {
    static final String EXTRA_WORK_TYPE = "lock_pattern_work_type";
    static final int WORK_CREATE = 0;
    static final int WORK_CLEAR = 1;
    static final int WORK_CHANGE = 2;
    static final int WORK_DISABLE_LOCK = 3;
    private static final int STAGE_VERIFY = 0;
    private static final int STAGE_NEW = 1;
    private static final int STAGE_CONFIRM = 2;
    private static final int MIN_CELLS = 4;

    private int workType;
    private int stage;
    private String firstPattern;
    private TextView titleText;
    private TextView messageText;
    private LockPatternView patternView;
    private PatternLockManager patternManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hybrid4_lock_screen_password_layout);
        titleText = (TextView) findViewById(R.id.lock_pattern_title);
        messageText = (TextView) findViewById(R.id.lock_pattern_message);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        patternView.setOnPatternListener(this);
        patternManager = PatternLockManager.getInstance(this);

        // A missing extra means creating a new pattern.
        workType = getIntent().getIntExtra(EXTRA_WORK_TYPE, WORK_CREATE);
        if (workType == WORK_CREATE) {
            setStage(STAGE_NEW, R.string.hybrid4_lockpattern_msg_draw_psw);
        } else {
            setStage(STAGE_VERIFY, R.string.hybrid4_lockpattern_msg_draw_saved_psw);
        }
    }

    /**
     * Every stage change clears the grid, so each stage starts empty.
     */
    private void setStage(int newStage, int messageId) {
        stage = newStage;
        titleText.setText(stage == STAGE_VERIFY ? R.string.hybrid4_lockpattern_title_unlock
                : R.string.hybrid4_lockpattern_title_add_psw);
        messageText.setText(messageId);
        patternView.clearPattern();
    }

    public void onPatternDetected(String pattern) {
        // Length is checked before any stage, so a short drawing at confirm stays at confirm.
        if (pattern.length() < MIN_CELLS) {
            patternView.setWrong();
            messageText.setText(R.string.hybrid4_lockpattern_least_4_dots);
            return;
        }
        switch (stage) {
        case STAGE_VERIFY:
            if (!patternManager.checkPattern(pattern)) {
                patternView.setWrong();
                messageText.setText(R.string.hybrid4_lockpattern_msg_err_psw);
            } else if (workType == WORK_CHANGE) {
                setStage(STAGE_NEW, R.string.hybrid4_lockpattern_new_psw);
            } else {
                onVerified();
                finish();
            }
            break;
        case STAGE_NEW:
            // The first drawing is kept only to compare with the confirmation.
            firstPattern = pattern;
            setStage(STAGE_CONFIRM, R.string.hybrid4_lockpattern_msg_draw_psw_again);
            break;
        case STAGE_CONFIRM:
        // Any other stage value is handled as confirmation.
        default:
            if (pattern.equals(firstPattern)) {
                // A pattern is saved only after two identical drawings.
                patternManager.savePattern(pattern);
                Toast.makeText(this, R.string.hybrid4_lockpattern_save_new_psw, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // A mismatch returns to drawing a new pattern, and the next drawing replaces
                // firstPattern.
                setStage(STAGE_NEW, R.string.hybrid4_lockpattern_different_psw);
            }
            break;
        }
    }

    /**
     * Reached only from the verify stage for clear and disable-lock; change goes on to a new
     * pattern instead.
     */
    private void onVerified() {
        if (workType == WORK_CLEAR) {
            patternManager.clearPattern();
        } else if (workType == WORK_DISABLE_LOCK) {
            // ScreenSafetyActivity reads the setting back on resume and then drops the pattern.
            SettingsStore.getInstance(this).setLockscreenEnabled(false);
            LockScreenManager.getInstance(this).stop();
        }
    }
}
