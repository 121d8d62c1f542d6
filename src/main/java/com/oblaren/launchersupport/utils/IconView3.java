/*
 * A TextView that draws a label, an icon drawable and an optional notice text, and restyles itself
 * when preferences change. The constructor takes the label style from LauncherAppState statics and
 * the screen layout spec. Subclasses supply the IconLayout that places the icon and notice. onDraw
 * draws nothing unless the environment, its icon helper and that layout all exist. innerDestroy
 * clears the environment, which stops all drawing and touch handling. Preference updates come in
 * two steps: onPrepareChangePreference may drop the icon, then onPreferenceChanged reapplies the
 * affected styles.
 */
package com.oblaren.launchersupport.utils;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.PreferenceListener;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;

public abstract class IconView3 extends TextView implements PreferenceListener {
    private final String TAG = "IconView3";
    private boolean mDrawIcon = true;
    private boolean mDrawLabel = true;
    private boolean mDrawNotice;
    private Drawable mIcon;
    private boolean mIsTouching;
    /**
     * True when the layout spec asks for more than one label line. It decides the TextView line
     * settings and how setLabel and onDraw treat the text.
     */
    private boolean mIsUsingDoubleTextLine;
    private LauncherEnv3 mLauncherEnv;
    private String mNoticeStr;
    private String mOriLabel;
    /**
     * Pixel width of the single-line label under the current paint. onDraw uses it to center the
     * text; it goes stale in double-line mode.
     */
    private int mTextLen;

    protected IconView3(LauncherEnv3 launcherEnv) {
        super(launcherEnv.getContext());
        mLauncherEnv = launcherEnv;
        setEllipsize(TextUtils.TruncateAt.END);
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setLabelLine();
        setLabelTypeface();
        setLabelColor();
        setLabelShadowColor();
        setLabelSize();
    }

    /**
     * Measures only in single-line mode and only when getText is non-null. An empty string gives
     * zero, which makes onDraw skip the label. It reads the current paint, so it must follow any
     * size or typeface change.
     */
    private final void measureLableTextLen() {
        if (!mIsUsingDoubleTextLine) {
            CharSequence text = getText();
            if (text != null) {
                String str = text.toString();
                if (str != null && str.length() > 0) {
                    mTextLen = (int) getPaint().measureText(str);
                } else {
                    mTextLen = 0;
                }
            }
        }
    }

    private final void setLabelColor() {
        setTextColor(LauncherAppState.sIconLabelColor);
    }

    private final void setLabelLine() {
        boolean z = true;
        // A line count of 0 or 1 means single-line mode; 2 or more switches to double-line mode.
        if (this.mLauncherEnv.getScreenLayoutSpec().getLineCount() <= 1) {
            z = false;
        }
        this.mIsUsingDoubleTextLine = z;
        if (this.mIsUsingDoubleTextLine) {
            setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            setSingleLine(false);
            setMaxLines(2);
            return;
        }
        // Single-line text is aligned to the bottom only. Horizontal centering comes from the
        // canvas translation in onDraw.
        setGravity(Gravity.BOTTOM);
        setSingleLine(true);
    }

    private final void setLabelShadowColor() {
        setShadowLayer(1.0f, 1.0f, 1.0f, LauncherAppState.sIconLabelShadowColor);
    }

    private final void setLabelSize() {
        // The size is applied as raw pixels, so the spec value is not scaled again by the font
        // scale.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mLauncherEnv.getScreenLayoutSpec().getLabelTextSize());
    }

    private final void setLabelTypeface() {
        setTypeface(LauncherAppState.sTypeface);
    }

    protected final boolean getDrawLabel() {
        return this.mDrawLabel;
    }

    public final Drawable getIcon() {
        return this.mIcon;
    }

    protected abstract IconLayout getIconSizeSpec();

    public final LauncherEnv3 getLauncherEnv() {
        return this.mLauncherEnv;
    }

    public final String getOriLabel() {
        return this.mOriLabel;
    }

    /**
     * With the environment cleared, onDraw draws nothing and onTouchEvent returns true at once.
     */
    public void innerDestroy() {
        setBackgroundDrawable(null);
        this.mIcon = null;
        this.mLauncherEnv = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.mLauncherEnv != null) {
            ThemeIconDrawer iconHelper = this.mLauncherEnv.getIconHelper();
            if (iconHelper != null) {
                IconLayout iconSizeSpec = getIconSizeSpec();
                if (iconSizeSpec != null) {
                    // The draw filter is set before the label is drawn, so it applies to the text,
                    // icon and notice alike.
                    canvas.setDrawFilter(iconHelper.getDrawFilter());
                    if (this.mDrawLabel) {
                        if (this.mIsUsingDoubleTextLine) {
                            super.onDraw(canvas);
                        } else {
                            // Example: in a 100 px wide view, a 60 px label is shifted right by
                            // (100 - 60) / 2 = 20 px. A 120 px label is clamped to 100 px and
                            // drawn at 0. A zero width skips the label.
                            int i = this.mTextLen;
                            if (i > getWidth()) {
                                i = getWidth();
                            }
                            if (i > 0) {
                                canvas.save();
                                canvas.translate((getWidth() - i) / 2, 0.0f);
                                super.onDraw(canvas);
                                canvas.restore();
                            }
                        }
                    }
                    if (this.mDrawIcon && ThemeIconDrawer.isDrawableUsable(this.mIcon)) {
                        // Bounds are reset from the layout's iconRect on every draw, so a size
                        // change needs only an invalidate, as updateIconSize does.
                        this.mIcon.setBounds(iconSizeSpec.iconRect);
                        this.mIcon.draw(canvas);
                    }
                    if (this.mDrawNotice && this.mNoticeStr != null) {
                        iconHelper.drawNoticeText(canvas, this.mNoticeStr, iconSizeSpec);
                    }
                }
            }
        }
    }

    @Override
    public void onPreferenceChanged(PreferenceFlags preferenceFlags) {
        // Each flag is checked on its own, so one call can run several updates; the icon update
        // always runs last.
        if (preferenceFlags.hasFlag2()) {
            updateIconSize();
        }
        if (preferenceFlags.hasFlag3()) {
            updateLabelSize();
        }
        if (preferenceFlags.hasFlag4()) {
            updateLabelColor();
        }
        if (preferenceFlags.hasFlag5()) {
            updateLabelLine();
        }
        if (preferenceFlags.hasFlag6()) {
            updateLabelTypeface();
        }
        if (preferenceFlags.hasFlag1()) {
            updateIcon();
        }
    }

    @Override
    public void onPrepareChangePreference(PreferenceFlags preferenceFlags) {
        // Once the icon is dropped here, onDraw skips it until setIcon supplies a new drawable.
        if (preferenceFlags.hasFlag1()) {
            setBackgroundDrawable(null);
            this.mIcon = null;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // A destroyed view swallows the event instead of passing it to TextView.
        if (this.mLauncherEnv == null) {
            return true;
        }
        ThemeIconDrawer iconHelper = this.mLauncherEnv.getIconHelper();
        // DOWN turns the tap effect on and UP or CANCEL turns it off. Other actions such as MOVE
        // leave it unchanged, and every event still reaches TextView.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.mIsTouching = true;
            if (this.mIcon != null) {
                iconHelper.applyTapEffect(this.mIcon, this.mIsTouching);
            }
            invalidate();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.mIsTouching = false;
            if (this.mIcon != null) {
                iconHelper.applyTapEffect(this.mIcon, this.mIsTouching);
            }
            invalidate();
        }
        return super.onTouchEvent(motionEvent);
    }

    protected final void setDrawIcon(boolean z) {
        this.mDrawIcon = z;
    }

    protected final void setDrawLabel(boolean z) {
        this.mDrawLabel = z;
    }

    public final void setDrawNotice(boolean z) {
        this.mDrawNotice = z;
    }

    public final void setIcon(Drawable drawable) {
        this.mIcon = drawable;
    }

    /**
     * mOriLabel keeps the label as given. In double-line mode the shown text gets a trailing
     * newline and no width is measured. In single-line mode the width is measured for centering.
     */
    public final void setLabel(String str) {
        this.mOriLabel = str;
        if (this.mIsUsingDoubleTextLine) {
            setText(str + "\n");
            return;
        }
        setText(str);
        measureLableTextLen();
    }

    public final void setNoticeStr(String str) {
        this.mNoticeStr = str;
    }

    protected void updateIcon() {
        invalidate();
    }

    protected void updateIconSize() {
        invalidate();
    }

    protected void updateLabelColor() {
        setLabelColor();
        setLabelShadowColor();
        invalidate();
    }

    /**
     * The label is set again so its newline suffix and measured width match the mode just chosen.
     */
    protected void updateLabelLine() {
        setLabelLine();
        if (this.mOriLabel != null) {
            setLabel(this.mOriLabel);
        }
        invalidate();
    }

    protected void updateLabelSize() {
        setLabelSize();
        measureLableTextLen();
        invalidate();
    }

    /**
     * Typeface first, then size, then measure, so the width reflects both new settings.
     */
    protected void updateLabelTypeface() {
        setLabelTypeface();
        setLabelSize();
        measureLableTextLen();
        invalidate();
    }
}
