package com.oblaren.winguo.hybrid4.lock.pattern;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

/**
 * 锁屏上的图案解锁界面。 While locked it takes no input; once unlocked, the saved pattern calls the
 * unlock callback and any other pattern is refused with a message.
 */
public class LockScreenPasswordLayout extends LinearLayout implements LockPatternView.OnPatternListener {
    /**
     * Shorter patterns are refused before the saved pattern is checked.
     */
    private static final int MIN_CELLS = 4;

    private TextView messageText;
    private LockPatternView patternView;
    private PatternUnlockListener unlockCallback;

    public LockScreenPasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageText = (TextView) findViewById(R.id.lockscreen_pattern_message);
        patternView = (LockPatternView) findViewById(R.id.lockscreen_pattern);
        patternView.setOnPatternListener(this);
        // reset uses both views, so it must follow the lookups.
        reset();
    }

    public void setLocked(boolean locked) {
        patternView.setInputEnabled(!locked);
    }

    public void setUnlockCallback(PatternUnlockListener callback) {
        unlockCallback = callback;
    }

    public void reset() {
        patternView.clearPattern();
        messageText.setText(R.string.hybrid4_lockpattern_msg_draw_saved_psw);
    }

    public void release() {
        // After release no pattern reaches this layout or unlocks.
        unlockCallback = null;
        patternView.setOnPatternListener(null);
    }

    public void onPatternDetected(String pattern) {
        if (pattern.length() < MIN_CELLS) {
            patternView.setWrong();
            messageText.setText(R.string.hybrid4_lockpattern_least_4_dots);
        } else if (PatternLockManager.getInstance(getContext()).checkPattern(pattern)) {
            // With no callback set, a correct pattern does nothing.
            if (unlockCallback != null) {
                unlockCallback.unlock();
            }
        } else {
            patternView.setWrong();
            messageText.setText(R.string.hybrid4_lockpattern_msg_err_psw);
        }
    }
}
