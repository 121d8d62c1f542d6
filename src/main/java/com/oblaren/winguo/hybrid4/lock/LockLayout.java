/*
 * Lock screen view that moves its layers by touch: an upward drag or fling of the top slide layer
 * unlocks or opens the camera, and a leftward drag or fling while the call or SMS panel is active
 * slides the time, call, SMS and unlock rows aside to open the dialer or messages.
 * dispatchTouchEvent feeds touches to a GestureDetector. trackSlide follows a drag and
 * decideGestureMode judges a fling, each taking a start event, a current event and velocities;
 * both rewrite layout margins directly and record gestureMode and slideMode. On release,
 * onGestureUp either commits the action through settle or springs the layers back through
 * settleByMode. The layout params captured in onFinishInflate are shared, changed in place and
 * reapplied, so onFinishInflate must run before any gesture or setter. A persisted first-slide
 * flag keeps the side hint animations running until the user completes a side slide.
 */
package com.oblaren.winguo.hybrid4.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.lock.pattern.LockScreenPasswordLayout;

/**
 * The five movable layers are topSlideLayer, moved vertically by its topMargin, and smsWrap,
 * callWrap, timeWrap and unlockWrap, moved horizontally by their leftMargin. Every drag and every
 * settle works by rewriting those margins or by translating the layers from them.
 */
public class LockLayout extends FrameLayout {
    /**
     * Gesture outcomes stored in gestureMode. ACTION_UNLOCK and ACTION_CAMERA close the top layer
     * upward. ACTION_CALL_PANEL and ACTION_MESSAGE_PANEL slide the side layers. ACTION_IDLE
     * springs the layers back.
     */
    static final int ACTION_CAMERA = 5;
    static final int ACTION_CALL_PANEL = 3;
    static final int ACTION_MESSAGE_PANEL = 4;
    static final int ACTION_UNLOCK = 2;
    static final int ACTION_IDLE = 1;
    /**
     * Base duration in milliseconds for a travel of one full screen height; shorter offsets scale
     * it down linearly, e.g. 480 px on a 1920 px screen gives 750*480/1920 = 187 ms.
     */
    static final int DEFAULT_ANIM_DURATION = 750;
    /**
     * SLIDE_UP and SHOW_MAIN share the value 1 with ACTION_IDLE and HINT_SMS. Because of this,
     * slideMode's initial SHOW_MAIN compares equal to SLIDE_UP, and settleByMode treats a fresh
     * view as a vertical slide.
     */
    private static final int SLIDE_UP = 1;
    private static final int SHOW_MAIN = 1;
    /**
     * Hint type codes kept in pendingHintType; 0 means no hint is waiting to be replayed.
     */
    private static final int HINT_SMS = 1;
    static final int HINT_CALL = 2;
    /**
     * Name of the preferences file holding the first_slide_left flag.
     */
    private static final String HINT_PREFS = "com.oblaren.winguo.hybrid4.lock.data";
    /**
     * Action the current gesture would trigger if released now; trackSlide and decideGestureMode
     * set it and resetState puts it back to ACTION_IDLE.
     */
    private int gestureMode;
    /**
     * Which layers the drag moved: SLIDE_UP for the top layer, or ACTION_CALL_PANEL /
     * ACTION_MESSAGE_PANEL for the side rows. settleByMode uses it to pick the spring-back
     * animation.
     */
    private int slideMode;
    private int pendingHintType;
    /**
     * True while a settle or show animation runs; dispatchTouchEvent then swallows every touch and
     * showWithCallback refuses to start another.
     */
    private boolean animating;
    /**
     * Set once an action has been committed; until resetState clears it, touches bypass the
     * gesture detector and go straight to the children.
     */
    private boolean unlockPending;
    /**
     * When true, unlocking hides the slide panel and routes the action through the pattern view
     * instead of calling lockActionCallback directly.
     */
    boolean patternEnabled;
    /**
     * In-memory copy of the first_slide_left preference; it stays true until the user completes a
     * side slide, and while it is true showHint runs the side hints.
     */
    private boolean firstSlideLeft;
    /**
     * Guards showUnlockHint so the unlock-hint animation is started at most once until
     * clearUnlockHint resets it.
     */
    private boolean unlockHintShown;
    private boolean blurBackground;
    /**
     * Both are reset to 0 before the side settle animations start; the listener objects are given
     * this view, so they can read them.
     */
    int settleState;
    int settleTarget;
    /**
     * This class itself only ever sets these four to false. They select the branch in trackSlide
     * and decideGestureMode, and gestureActive must be true for any gesture to be tracked at all.
     */
    boolean callVisible;
    boolean smsVisible;
    boolean hasSmsAction;
    boolean gestureActive;
    /**
     * Live layout params of the movable layers, captured in onFinishInflate and changed in place.
     * topLayoutParams.topMargin runs from 0 at rest down to -height when fully raised; the side
     * margins hold the current horizontal offsets.
     */
    private FrameLayout.LayoutParams topLayoutParams;
    private FrameLayout.LayoutParams callLayoutParams;
    private FrameLayout.LayoutParams smsLayoutParams;
    private LinearLayout.LayoutParams timeLayoutParams;
    private LinearLayout.LayoutParams unlockLayoutParams;
    /**
     * Display size in pixels from onFinishInflate, used for the drag thresholds and for scaling
     * animation durations.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Alpha last applied to the visible side hint during a drag. fadeHint animates from this value
     * back to 1, and skips the work when it is already 1.
     */
    private float mAlpha = 1f;
    /**
     * Set after onLayout starts its zero-length animations, so they run only once.
     */
    private boolean layoutAnimated;
    int animationCount = 0;
    /**
     * Listeners created once in the constructor and shared by every animation of the same kind.
     */
    private Animation.AnimationListener introAnimListener;
    private Animation.AnimationListener settleAnimListener;
    private Animation.AnimationListener flingAnimListener;


    private final GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * Monitor guarding hint visibility changes. Java monitors are reentrant, so setCallInfo and
     * setSmsInfo can call showHint while already holding it.
     */
    private final Object hintLock;
    private Context mContext;
    private FrameLayout patternContainer;
    FrameLayout topSlideLayer;
    private LinearLayout timeWrap;
    private ImageView patternBackground;
    private LockScreenPasswordLayout patternLayout;
    private LockTimeView timeView;
    private TextView line1Text;
    private TextView line2Text;
    private RelativeLayout rightHintLayout;
    ImageView rightHintIcon;
    TextView rightHintText;
    private RelativeLayout leftHintLayout;
    ImageView leftHintIcon;
    TextView leftHintText;

    private LinearLayout callWrap;
    LinearLayout callLayout;
    private TextView callTitleText;
    private TextView callSubtitleText;
    private ImageView callIcon;
    private LockNumberView callCount;
    LinearLayout smsLayout;
    private TextView smsTitleText;
    private TextView smsSubtitleText;
    private TextView smsBodyText;
    private ImageView smsIcon;
    private LockNumberView smsCount;
    private LinearLayout smsWrap;
    /**
     * Alternate call and SMS layouts, kept INVISIBLE at rest; resetState swaps them back for the
     * main layouts whenever they are visible.
     */
    LinearLayout callHintLayout;
    private TextView callAltTitleText;
    private TextView callAltSubtitleText;
    private ImageView callAltIcon;
    private LockNumberView callAltCount;
    LinearLayout smsHintLayout;
    private TextView smsAltTitleText;
    private TextView smsAltSubtitleText;
    private TextView smsAltBodyText;
    private ImageView smsAltIcon;
    private LockNumberView smsAltCount;

    /**
     * Hint icons whose visibility showHint and the clear methods test: callHintView and
     * smsHintView per kind, and sharedHintView while either kind is set.
     */
    private View callHintView;
    private View sharedHintView;
    private View smsHintView;
    private LinearLayout unlockWrap;
    private ImageView cameraIcon;
    private ImageView unlockHintIcon;
    private ImageView backgroundImage;
    private GestureDetector gestureDetector;
    /**
     * Fling thresholds in pixels, scaled by display density in onFinishInflate: at density 2 a
     * fling must exceed 3000 px/s and travel more than 330 px.
     */
    private float minFlingVelocity;
    private float minFlingDistance;
    /**
     * Velocity of the fling that committed the gesture. The close animations derive their duration
     * from it; a value of 0 makes them fall back to a distance-based default.
     */
    float lastVelocity;
    /**
     * Receives unlock, camera, dialer and message requests; it may be null, and most paths then
     * skip the call.
     */
    UnlockAction lockActionCallback;

    public LockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureMode = ACTION_IDLE;
        slideMode = SHOW_MAIN;
        pendingHintType = 0;
        animating = false;
        unlockPending = false;
        patternEnabled = false;
        firstSlideLeft = true;
        unlockHintShown = false;
        blurBackground = false;
        callVisible = false;
        smsVisible = false;
        hasSmsAction = false;
        gestureActive = false;
        layoutAnimated = false;
        gestureListener = new LockGestureListener(this);
        hintLock = new Object();
        introAnimListener = new AnimationCycleListener(this);
        settleAnimListener = new AnimationRoundListener(this);
        flingAnimListener = new AnimationFinishListener(this);
        mContext = context;
        // Must follow the mContext assignment, because reading the preference needs the context.
        firstSlideLeft = readFirstSlideFlag();
        gestureDetector = new GestureDetector(mContext, gestureListener);
        // Long press is turned off so that a held finger keeps producing scroll events instead of
        // ending in a long-press callback.
        gestureDetector.setIsLongpressEnabled(false);
        // Focus in touch mode lets the view receive key events, which onKeyDown consumes.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Builds a linear translation in absolute pixels, measured from the view's laid-out position.
     * Fill is always enabled and held after the end, so the view stays drawn at the end offset
     * until its animation is cleared, while its real margins stay unchanged.
     */
    private Animation createSlideAnimation(long duration, float fromX, float toX, float fromY, float toY, boolean fillAfter, boolean fillEnabled) {
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /**
     * Animates the raised top layer back down to rest, over a time proportional to the raised
     * distance times velocity. With topMargin -480 on a 1920 px screen, velocity 1 gives 187 ms
     * and 0.5 gives 93 ms. If the layer is already at rest, it resets at once and runs endCallback
     * only when the pattern view is enabled.
     */
    private void settleTopSlide(float velocity, AnimationEndCallback endCallback) {
        if (topLayoutParams.topMargin >= 0) {
            resetState(false);
            if (patternEnabled && endCallback != null) {
                endCallback.end();
            }
        } else {
            // Set before starting, so touches stay blocked for the whole animation.
            animating = true;
            long duration = (long)Math.abs(DEFAULT_ANIM_DURATION * topLayoutParams.topMargin * 1.0f * velocity / screenHeight);
            // A positive distance: the translation moves the layer down by exactly its raised
            // amount.
            float distance = -topLayoutParams.topMargin;
            if (canAnimate(distance, duration)) {
                Animation animation = createSlideAnimation(duration, 0f, 0f, 0f, distance, true, true);
                animation.setAnimationListener(new SlideOutEndListener(this, endCallback));
                topSlideLayer.startAnimation(animation);
            } else {
                resetState(false);
                if (patternEnabled && endCallback != null) {
                    endCallback.end();
                }
            }
        }
    }

    private void applyLayoutParams(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
    }

    /**
     * Both conditions matter: a zero distance has nothing to move, and a duration truncated to 0
     * would finish instantly.
     */
    private boolean canAnimate(float distance, long duration) {
        return Math.abs(distance) != 0f && duration > 0L;
    }

    /**
     * Judges a fling. While the call or SMS panel is active, only a mostly horizontal leftward
     * fling counts; otherwise only a mostly vertical upward fling does. Both speed and travel must
     * pass the density-scaled thresholds. A match commits the action at once and stores the
     * velocity for the close animation. Returns whether the fling was taken.
     */
    boolean decideGestureMode(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        if (gestureActive) {
            if (callVisible) {
                // Horizontal speed must dominate: velocityX -4000 with velocityY 1000 passes. Then
                // speed below -minFlingVelocity and travel below -minFlingDistance are both
                // required.
                if (Math.abs(velocityY) < Math.abs(velocityX)) {
                    if (velocityX < -minFlingVelocity && e2.getX() - e1.getX() < -minFlingDistance) {
                        lastVelocity = velocityX;
                        gestureMode = ACTION_CALL_PANEL;
                        lockAndSettle();
                        handled = true;
                    }
                }
            } else if (smsVisible) {
                if (Math.abs(velocityY) < Math.abs(velocityX)) {
                    if (velocityX < -minFlingVelocity && e2.getX() - e1.getX() < -minFlingDistance) {
                        lastVelocity = velocityX;
                        gestureMode = ACTION_MESSAGE_PANEL;
                        lockAndSettle();
                        handled = true;
                    }
                }
            } else if (Math.abs(velocityY) > Math.abs(velocityX)) {
                if (velocityY < -minFlingVelocity && e2.getY() - e1.getY() < -minFlingDistance) {
                    lastVelocity = velocityY;
                    // hasSmsAction turns the upward gesture into a camera request rather than a
                    // plain unlock.
                    gestureMode = hasSmsAction ? ACTION_CAMERA : ACTION_UNLOCK;
                    lockAndSettle();
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Springs the side rows back to leftMargin 0 after a drag that did not reach the threshold. If
     * the SMS row was never dragged left, nothing moved and the state resets at once. Otherwise
     * four translations return each row by the negative of its margin, all reporting to one
     * AnimationCountListener that also holds endCallback. The side hint fades back in over the
     * unlock row's duration.
     */
    private void settleSideLayers(float velocity, AnimationEndCallback endCallback) {
        if (smsLayoutParams.leftMargin >= 0) {
            resetState(false);
            if (patternEnabled && endCallback != null) {
                endCallback.end();
            }
        } else {
            settleState = 0;
            animating = true;
            // Example: leftMargin -300 on a 1920 px screen with velocity 1 gives 750*300/1920 =
            // 117 ms, and the +300 translation brings the row back to 0.
            Animation smsAnimation = createSlideAnimation((long) Math.abs(DEFAULT_ANIM_DURATION * smsLayoutParams.leftMargin * 1.0f * velocity / screenHeight), 0f, -smsLayoutParams.leftMargin, 0f, 0f, true, true);
            smsWrap.startAnimation(smsAnimation);
            // The call, time and unlock rows sit at positive margins after a drag, so their
            // translations are negative and move them back left.
            Animation callAnimation = createSlideAnimation((long) Math.abs(DEFAULT_ANIM_DURATION * callLayoutParams.leftMargin * 1.0f / screenHeight), 0f, -callLayoutParams.leftMargin, 0f, 0f, true, true);
            callWrap.startAnimation(callAnimation);
            Animation timeAnimation = createSlideAnimation((long) Math.abs(DEFAULT_ANIM_DURATION * timeLayoutParams.leftMargin * 1.0f / screenHeight), 0f, -timeLayoutParams.leftMargin, 0f, 0f, true, true);
            timeWrap.startAnimation(timeAnimation);
            long unlockDuration = (long) Math.abs(DEFAULT_ANIM_DURATION * unlockLayoutParams.leftMargin * 1.0f / screenHeight);
            Animation unlockAnimation = createSlideAnimation(unlockDuration, 0f, -unlockLayoutParams.leftMargin, 0f, 0f, true, true);
            unlockWrap.startAnimation(unlockAnimation);
            // One listener instance is attached to all four animations, so it sees each of them
            // end.
            AnimationCountListener countListener = new AnimationCountListener(this, endCallback);
            smsAnimation.setAnimationListener(countListener);
            callAnimation.setAnimationListener(countListener);
            timeAnimation.setAnimationListener(countListener);
            unlockAnimation.setAnimationListener(countListener);
            // Brings the hint back to full alpha in step with the unlock row.
            fadeHint(unlockDuration);
        }
    }

    /**
     * Follows a drag from the start event to the current one. In panel mode it pulls the SMS row
     * left by the finger's horizontal travel, fades the side hint over two thirds of the screen
     * width, and pushes the other rows right through moveSlide. Otherwise it raises the top layer
     * by the vertical travel. Movement slower than 2 px/s on the relevant axis is ignored, and the
     * gesture mode switches to the action once the travel passes its threshold.
     */
    final void trackSlide(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (gestureActive) {
            if (callVisible) {
                if (!(Math.abs(velocityX) < 2.0f)) {
                    int previousLeft = smsLayoutParams.leftMargin;
                    int deltaX = (int) (e2.getX() - e1.getX());
                    // Rightward travel is clamped to 0, so the row never moves right of its rest
                    // position.
                    if (deltaX > 0) {
                        deltaX = 0;
                    }
                    // Layout params are reapplied only when the margin actually changes, which
                    // avoids a relayout on every identical move.
                    if (smsLayoutParams.leftMargin != deltaX) {
                        smsLayoutParams.leftMargin = deltaX;
                        applyLayoutParams(smsWrap, smsLayoutParams);
                    }
                    // Alpha falls from 1 to 0 across two thirds of the width: with screenWidth
                    // 1080, a 360 px drag gives 1 - 360/720 = 0.5.
                    setSlideLeftAlpha(1.0f - Math.abs(deltaX) / (screenWidth * 2.0f / 3.0f));
                    // Past two thirds of the width (720 px on a 1080 px screen), a release commits
                    // the call panel; short of that, it springs back.
                    if (deltaX < -screenWidth * 2.0f / 3.0f) {
                        gestureMode = ACTION_CALL_PANEL;
                    } else {
                        gestureMode = ACTION_IDLE;
                    }
                    slideMode = ACTION_CALL_PANEL;
                    // previousLeft - deltaX is how far the SMS row moved left in this step: -100
                    // to -160 gives 60, and moveSlide shifts the other rows right by that amount.
                    moveSlide(slideMode, previousLeft - deltaX, false);
                }
            } else if (smsVisible) {
                if (!(Math.abs(velocityX) < 2.0f)) {
                    int previousLeft = smsLayoutParams.leftMargin;
                    int deltaX = (int) (e2.getX() - e1.getX());
                    if (deltaX > 0) {
                        deltaX = 0;
                    }
                    if (smsLayoutParams.leftMargin != deltaX) {
                        smsLayoutParams.leftMargin = deltaX;
                        applyLayoutParams(smsWrap, smsLayoutParams);
                    }
                    setSlideLeftAlpha(1.0f - Math.abs(deltaX) / (screenWidth * 2.0f / 3.0f));
                    if (deltaX < -screenWidth * 2.0f / 3.0f) {
                        gestureMode = ACTION_MESSAGE_PANEL;
                    } else {
                        gestureMode = ACTION_IDLE;
                    }
                    slideMode = ACTION_MESSAGE_PANEL;
                    moveSlide(slideMode, previousLeft - deltaX, false);
                }
            } else if (!(Math.abs(velocityY) < 2.0f)) {
                int deltaY = (int) (e2.getY() - e1.getY());
                // Downward travel is clamped, so the top layer never moves below rest.
                if (deltaY > 0) {
                    deltaY = 0;
                }
                if (deltaY != topLayoutParams.topMargin) {
                    topLayoutParams.topMargin = deltaY;
                    applyLayoutParams(topSlideLayer, topLayoutParams);
                    // Stops the unlock hint animation as soon as the layer moves.
                    clearUnlockHint();
                }
                // Past half the screen height (960 px on a 1920 px screen), a release commits
                // unlock or camera.
                if (deltaY < -screenHeight / 2.0f) {
                    gestureMode = hasSmsAction ? ACTION_CAMERA : ACTION_UNLOCK;
                } else {
                    gestureMode = ACTION_IDLE;
                }
                slideMode = SLIDE_UP;
            }
        }
    }

    /**
     * Shifts layers by delta and reports whether everything ended at rest. For SLIDE_UP it raises
     * the top layer by delta, clamped at 0. Otherwise the time row moves half of delta and the
     * call and unlock rows the full delta, all clamped at 0; with followUnlock the SMS row also
     * moves back by delta, clamped at 0. Example: delta 60 moves the time row by 30 and the call
     * and unlock rows by 60.
     */
    private boolean moveSlide(int slide, int delta, boolean followUnlock) {
        boolean finished = true;
        if (slide == SLIDE_UP) {
            // A positive delta raises the layer further; a negative delta lowers it, clamped at
            // rest.
            int target = topLayoutParams.topMargin - delta;
            if (target > 0) {
                target = 0;
            }
            if (topLayoutParams.topMargin != target) {
                topLayoutParams.topMargin = target;
                applyLayoutParams(topSlideLayer, topLayoutParams);
            }
            if (target < 0) {
                finished = false;
            }
        } else {
            // The half rate moves the time row more slowly than the others: with leftMargin 100
            // and delta 60 it becomes 130.
            int target = timeLayoutParams.leftMargin + delta / 2;
            if (target < 0) {
                target = 0;
            }
            if (timeLayoutParams.leftMargin != target) {
                timeLayoutParams.leftMargin = target;
                applyLayoutParams(timeWrap, timeLayoutParams);
            }
            // finished starts true, so after this line it is true only when the time row reached
            // 0.
            boolean wrapAtZero = (finished &= target == 0);
            int unlockTarget;
            boolean allAtZero;
            if (followUnlock) {
                unlockTarget = callLayoutParams.leftMargin + delta;
                if (unlockTarget < 0) {
                    unlockTarget = 0;
                }
                if (callLayoutParams.leftMargin != unlockTarget) {
                    callLayoutParams.leftMargin = unlockTarget;
                    applyLayoutParams(callWrap, callLayoutParams);
                }
                allAtZero = wrapAtZero & unlockTarget == 0;
                int smsTarget = smsLayoutParams.leftMargin - delta;
                if (smsTarget > 0) {
                    smsTarget = 0;
                }
                if (smsLayoutParams.leftMargin != smsTarget) {
                    smsLayoutParams.leftMargin = smsTarget;
                    applyLayoutParams(smsWrap, smsLayoutParams);
                }
                allAtZero = (finished = allAtZero & smsTarget == 0);
            } else {
                int callTarget = callLayoutParams.leftMargin + delta;
                if (callTarget < 0) {
                    callTarget = 0;
                }
                if (callLayoutParams.leftMargin != callTarget) {
                    callLayoutParams.leftMargin = callTarget;
                    applyLayoutParams(callWrap, callLayoutParams);
                }
                allAtZero = (wrapAtZero &= callTarget == 0);
            }
            unlockTarget = unlockLayoutParams.leftMargin + delta;
            if (unlockTarget < 0) {
                unlockTarget = 0;
            }
            if (unlockLayoutParams.leftMargin != unlockTarget) {
                unlockLayoutParams.leftMargin = unlockTarget;
                applyLayoutParams(unlockWrap, unlockLayoutParams);
            }
            // True only when the time, call and unlock rows (and, with followUnlock, the SMS row)
            // are all at 0.
            finished = finished & unlockTarget == 0 & allAtZero & wrapAtZero;
        }
        return finished;
    }

    /**
     * Starts the side hint animation for the given type, but only while firstSlideLeft is set. A
     * call hint replaces the SMS hint and shows the right layout when the call hint icon is
     * visible. An SMS hint shows the left layout only when no hint is showing and the call hint
     * icon is hidden, so a missed call takes precedence. The type shown is stored so resetState
     * can replay it.
     */
    private void showHint(int hintType) {
        synchronized (hintLock) {
        if (firstSlideLeft) {
            switch (hintType) {
                // Type 0 and any unknown type do nothing.
                default:
                    break;
                case HINT_CALL:
                    leftHintIcon.clearAnimation();
                    leftHintLayout.setVisibility(View.GONE);
                    if (rightHintLayout.getVisibility() != View.VISIBLE && callHintView.getVisibility() == View.VISIBLE) {
                        // An offset of -3 dp, e.g. -8 px at density 2.75, for the nudge animation.
                        float offset = -dpToPx(mContext, 3f);
                        rightHintLayout.setVisibility(View.VISIBLE);
                        rightHintIcon.clearAnimation();
                        rightHintIcon.startAnimation(new SlideAnimation(this, 290L, offset, 1));
                        pendingHintType = hintType;
                    }
                    break;
                case HINT_SMS:
                    if (leftHintLayout.getVisibility() != View.VISIBLE && rightHintLayout.getVisibility() != View.VISIBLE && callHintView.getVisibility() != View.VISIBLE) {
                        float offset = -dpToPx(mContext, 3f);
                        leftHintLayout.setVisibility(View.VISIBLE);
                        leftHintIcon.clearAnimation();
                        leftHintIcon.startAnimation(new SlideAnimation(this, 290L, offset, 1));
                        pendingHintType = hintType;
                    }
                    break;
            }
        }
        }
    }

    /**
     * Fades the visible side hint from the alpha left by the drag back to full over duration. The
     * left layout is checked first, matching setSlideLeftAlpha, and each branch attaches its own
     * reset listener.
     */
    private void fadeHint(long duration) {
        if (mAlpha >= 1.0f) {
            return;
        }
        // Exceptions are printed and otherwise swallowed, so a failed fade does not interrupt the
        // settle animations started just before it.
        try {
            if (leftHintLayout.getVisibility() == View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(mAlpha, 1.0f);
                animation.setDuration(duration);
                animation.setAnimationListener(new HintResetListener(this));
                leftHintLayout.clearAnimation();
                leftHintLayout.startAnimation(animation);
            } else if (rightHintLayout.getVisibility() == View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(mAlpha, 1.0f);
                animation.setDuration(duration);
                animation.setAnimationListener(new IndicatorResetListener(this));
                rightHintLayout.clearAnimation();
                rightHintLayout.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixes each movable layer's size to its measured value and anchors it top-left, so later
     * margin changes shift the layer instead of resizing it or moving it by gravity. It reads
     * measured sizes, so it needs a completed measure pass.
     */
    final void updateLayoutParams() {
        topLayoutParams.height = topSlideLayer.getMeasuredHeight();
        topLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        applyLayoutParams(topSlideLayer, topLayoutParams);
        callLayoutParams.width = callWrap.getMeasuredWidth();
        callLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        applyLayoutParams(callWrap, callLayoutParams);
        smsLayoutParams.width = smsWrap.getMeasuredWidth();
        smsLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        applyLayoutParams(smsWrap, smsLayoutParams);
        timeLayoutParams.width = timeWrap.getMeasuredWidth();
        timeLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        applyLayoutParams(timeWrap, timeLayoutParams);
        unlockLayoutParams.width = unlockWrap.getMeasuredWidth();
        unlockLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        applyLayoutParams(unlockWrap, unlockLayoutParams);
    }

    /**
     * Commits the fling's action; settle then starts the close animation for the gestureMode just
     * set.
     */
    private void lockAndSettle() {
        unlockPending = true;
        settle();
    }

    /**
     * Called on finger release, and does nothing unless gestureActive is set. A committed mode
     * closes its layers through settle; a side action also clears the first-slide flag, so the
     * side hints stop for good. An idle release springs the layers back.
     */
    private void onGestureUp() {
        if (gestureActive) {
            switch (gestureMode) {
            case ACTION_UNLOCK:
            case ACTION_CAMERA:
                unlockPending = true;
                settle();
                break;
            case ACTION_CALL_PANEL:
            case ACTION_MESSAGE_PANEL:
                // The first completed side slide is persisted here, before the close animation
                // runs.
                saveFirstSlideFlag();
                unlockPending = true;
                settle();
                break;
            case ACTION_IDLE:
            default:
                settleByMode();
            }
        }
    }

    /**
     * Carries out an unlock or camera request. When the pattern view is enabled and present, the
     * slide panel is hidden and the pattern layout gets setLocked(false). The camera then opens
     * straight away with true, while a plain unlock is left to a PatternUnlockAdapter installed as
     * the pattern's unlock callback. Without a pattern view, the callback is called directly, with
     * false for the camera.
     */
    final void performUnlock() {
        if (patternEnabled) {
            topSlideLayer.clearAnimation();
            unlockPatternLayout();
            hideSlidePanel();
            if (patternLayout != null) {
                if (gestureMode == ACTION_CAMERA) {
                    lockActionCallback.openCamera(true);
                } else {
                    patternLayout.setUnlockCallback(new PatternUnlockAdapter(this));
                }
            } else if (lockActionCallback != null) {
                if (gestureMode == ACTION_CAMERA) {
                    lockActionCallback.openCamera(false);
                } else {
                    lockActionCallback.unlock();
                }
            }
        } else if (lockActionCallback != null) {
            if (gestureMode == ACTION_CAMERA) {
                lockActionCallback.openCamera(false);
            } else {
                lockActionCallback.unlock();
            }
        }
    }

    /**
     * Parks the top layer fully above its rest position (topMargin -height), hides it, and stops
     * the unlock and side hint animations.
     */
    private void hideSlidePanel() {
        if (topLayoutParams.topMargin != -topLayoutParams.height) {
            topLayoutParams.topMargin = -topLayoutParams.height;
            applyLayoutParams(topSlideLayer, topLayoutParams);
        }
        topSlideLayer.setVisibility(View.GONE);
        clearUnlockHint();
        clearHints();
    }

    private void unlockPatternLayout() {
        if (patternLayout != null) {
            patternLayout.setLocked(false);
        }
    }

    /**
     * Clears any held fill-after translations, so each layer is drawn at its real margins again;
     * resetState and finishGesture call this first.
     */
    final void clearAnimations() {
        topSlideLayer.clearAnimation();
        smsWrap.clearAnimation();
        callWrap.clearAnimation();
        timeWrap.clearAnimation();
        unlockWrap.clearAnimation();
    }

    /**
     * Puts the four side rows back at leftMargin 0, skipping params not yet captured by
     * onFinishInflate and rows already at 0.
     */
    private void resetMargins() {
        if (timeLayoutParams != null && timeLayoutParams.leftMargin != 0) {
            timeLayoutParams.leftMargin = 0;
            applyLayoutParams(timeWrap, timeLayoutParams);
        }
        if (callLayoutParams != null && callLayoutParams.leftMargin != 0) {
            callLayoutParams.leftMargin = 0;
            applyLayoutParams(callWrap, callLayoutParams);
        }
        if (smsLayoutParams != null && smsLayoutParams.leftMargin != 0) {
            smsLayoutParams.leftMargin = 0;
            applyLayoutParams(smsWrap, smsLayoutParams);
        }
        if (unlockLayoutParams != null && unlockLayoutParams.leftMargin != 0) {
            unlockLayoutParams.leftMargin = 0;
            applyLayoutParams(unlockWrap, unlockLayoutParams);
        }
    }

    /**
     * Routes a committed gesture to its close animation: upward actions raise the top layer away,
     * and side actions slide the rows off screen.
     */
    private void settle() {
        unlockPending = true;
        if (gestureMode == ACTION_UNLOCK || gestureMode == ACTION_CAMERA) {
            animateTopClose();
        } else {
            animateSideClose();
        }
    }

    /**
     * Completes a side action. The held translations are cleared and the slide panel is hidden.
     * The dialer or messages are then opened directly, or, when a pattern view exists, left to an
     * adapter installed as the pattern's unlock callback. Unlock and camera modes do nothing here.
     */
    final void finishGesture() {
        clearAnimations();
        switch (gestureMode) {
        case ACTION_CALL_PANEL:
            unlockPatternLayout();
            hideSlidePanel();
            if (patternLayout != null) {
                // When a pattern view exists, this break skips the direct openDialer call below.
                patternLayout.setUnlockCallback(new PatternDialerAdapter(this));
                break;
            }
            if (lockActionCallback != null) {
                lockActionCallback.openDialer();
            }
            break;
        case ACTION_MESSAGE_PANEL:
            unlockPatternLayout();
            hideSlidePanel();
            if (patternLayout != null) {
                patternLayout.setUnlockCallback(new PatternMessageAdapter(this));
                break;
            }
            if (lockActionCallback != null) {
                lockActionCallback.openMessages();
            }
            break;
        case ACTION_UNLOCK:
        case ACTION_CAMERA:
        default:
            break;
        }
    }

    /**
     * Spring-back after a release with no committed action, chosen by the layers the drag moved;
     * any other slideMode value does nothing.
     */
    private void settleByMode() {
        switch (slideMode) {
        case SLIDE_UP:
            settleTopSlide(1.0f, null);
            break;
        case ACTION_CALL_PANEL:
        case ACTION_MESSAGE_PANEL:
            settleSideLayers(1.0f, null);
            break;
        }
    }

    /**
     * Starts the 1300 ms nudge on the unlock icon with an offset of -15.3 dp, unless the icon is
     * missing or the hint is already running.
     */
    private void showUnlockHint() {
        if (unlockHintIcon == null || unlockHintShown) {
            return;
        }
        float offset = -dpToPx(mContext, 15.3f);
        unlockHintIcon.clearAnimation();
        unlockHintIcon.startAnimation(new SlideAnimation(this, 1300L, offset, 2));
        unlockHintShown = true;
    }

    /**
     * Raises the top layer the rest of the way to -height. After a fling the duration is distance
     * over speed: 1320 px at -3000 px/s gives 440 ms. Below 17 ms, about one frame at 60 Hz, it is
     * recomputed at the minimum fling speed. After a drag release it scales with the remaining
     * distance over the screen height. Nothing runs when the layer is at rest.
     */
    private void animateTopClose() {
        if (topLayoutParams.topMargin < 0) {
            // Negative: from topMargin -600 with height 1920 it is -1320.
            float distance = -topLayoutParams.height - topLayoutParams.topMargin;
            long duration;
            if (lastVelocity != 0f) {
                duration = (long) Math.abs(distance * 1000f / lastVelocity);
                if (duration < 17L) {
                    duration = (long) Math.abs(distance * 1000f / minFlingVelocity);
                }
            } else {
                duration = (long) Math.abs(DEFAULT_ANIM_DURATION * (topLayoutParams.height + topLayoutParams.topMargin) * 1.0f / screenHeight);
            }
            if (canAnimate(distance, duration)) {
                Animation animation = createSlideAnimation(duration, 0f, 0f, 0f, distance, true, true);
                animation.setAnimationListener(flingAnimListener);
                topSlideLayer.startAnimation(animation);
            }
        }
    }

    /**
     * Slides the side rows fully off screen to commit a side action. The SMS row continues left to
     * -screenWidth, and the call, time and unlock rows move right to screenWidth. The SMS row's
     * duration follows the fling speed as in animateTopClose. The other rows scale with their
     * current margin, so a row still at 0 gets a 0 ms duration and is not animated. Every
     * animation started reports to settleAnimListener.
     */
    private void animateSideClose() {
        if (smsLayoutParams.leftMargin >= 0) {
            resetState(false);
        } else {
            settleTarget = 0;
            // From leftMargin -400 on a 1080 px screen, the row travels -680 px and ends at -1080.
            float distance = -(smsLayoutParams.leftMargin + screenWidth);
            long duration;
            if (lastVelocity != 0f) {
                duration = (long) Math.abs(distance * 1000f / lastVelocity);
                if (duration < 17L) {
                    duration = (long) Math.abs(distance * 1000f / minFlingVelocity);
                }
            } else {
                duration = (long) Math.abs(DEFAULT_ANIM_DURATION * (smsLayoutParams.leftMargin + screenWidth) * 1.0f / screenHeight);
            }
            if (canAnimate(distance, duration)) {
                Animation animation = createSlideAnimation(duration, 0f, distance, 0f, 0f, true, true);
                animation.setAnimationListener(settleAnimListener);
                smsWrap.startAnimation(animation);
            }
            duration = (long) Math.abs(DEFAULT_ANIM_DURATION * callLayoutParams.leftMargin * 1.0f / screenHeight);
            distance = screenWidth - callLayoutParams.leftMargin;
            if (canAnimate(distance, duration)) {
                Animation animation = createSlideAnimation(duration, 0f, distance, 0f, 0f, true, true);
                animation.setAnimationListener(settleAnimListener);
                callWrap.startAnimation(animation);
            }
            duration = (long) Math.abs(DEFAULT_ANIM_DURATION * timeLayoutParams.leftMargin * 1.0f / screenHeight);
            distance = screenWidth - timeLayoutParams.leftMargin;
            if (canAnimate(distance, duration)) {
                Animation animation = createSlideAnimation(duration, 0f, distance, 0f, 0f, true, true);
                animation.setAnimationListener(settleAnimListener);
                timeWrap.startAnimation(animation);
            }
            duration = (long) Math.abs(DEFAULT_ANIM_DURATION * unlockLayoutParams.leftMargin * 1.0f / screenHeight);
            distance = screenWidth - unlockLayoutParams.leftMargin;
            if (canAnimate(distance, duration)) {
                Animation animation = createSlideAnimation(duration, 0f, distance, 0f, 0f, true, true);
                animation.setAnimationListener(settleAnimListener);
                unlockWrap.startAnimation(animation);
            }
        }
    }

    /**
     * Defaults to true, so the side hints show until the flag has been saved.
     */
    private boolean readFirstSlideFlag() {
        SharedPreferences prefs = mContext.getSharedPreferences(HINT_PREFS, Context.MODE_WORLD_READABLE);
        return prefs.getBoolean("first_slide_left", true);
    }

    /**
     * Runs once. It turns the flag off in memory and in preferences, hides the hints, and drops
     * the pending hint so resetState does not replay it.
     */
    private void saveFirstSlideFlag() {
        if (firstSlideLeft) {
            firstSlideLeft = false;
            clearHints();
            pendingHintType = 0;
            SharedPreferences prefs = mContext.getSharedPreferences(HINT_PREFS, Context.MODE_WORLD_READABLE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_slide_left", false);
            // commit writes synchronously, so the flag is stored before the close animation
            // starts.
            editor.commit();
        }
    }

    /**
     * Applies alpha to whichever side hint is showing, the left one first: as 0–255 on the icon,
     * and as the alpha of the white text colour; 0.5 gives 127. The value is remembered for
     * fadeHint only when a hint is visible.
     */
    private void setSlideLeftAlpha(float alpha) {
        try {
            if (leftHintLayout.getVisibility() == View.VISIBLE) {
                leftHintIcon.getDrawable().setAlpha((int) (alpha * 255f));
                leftHintText.setTextColor(Color.argb((int) (alpha * 255f), 255, 255, 255));
                mAlpha = alpha;
            } else if (rightHintLayout.getVisibility() == View.VISIBLE) {
                rightHintIcon.getDrawable().setAlpha((int) (alpha * 255f));
                rightHintText.setTextColor(Color.argb((int) (alpha * 255f), 255, 255, 255));
                mAlpha = alpha;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the five drawables straight through to the time view.
     */
    public void setTimeDrawables(Drawable d1, Drawable d2, Drawable d3, Drawable d4, Drawable d5) {
        timeView.setDrawables(d1, d2, d3, d4, d5);
    }
    
    /**
     * Brings the lock layer back, e.g. after the back key while the pattern view is enabled. With
     * gestureMode ACTION_UNLOCK, the top layer animates down from wherever it is with velocity
     * 0.5; a fully raised 1920 px layer on a 1920 px screen takes 375 ms. Otherwise the top layer
     * snaps to rest and the side rows spring back. The call is ignored while an animation already
     * runs.
     */
    public void showWithCallback(AnimationEndCallback cb) {
        if (!animating) {
            animating = true;
            topSlideLayer.setVisibility(View.VISIBLE);
            if (gestureMode == ACTION_UNLOCK) {
                settleTopSlide(0.5f, cb);
            } else {
                topSlideLayer.setVisibility(View.VISIBLE);
                if (topLayoutParams.topMargin != 0) {
                    topLayoutParams.topMargin = 0;
                    applyLayoutParams(topSlideLayer, topLayoutParams);
                }
                settleSideLayers(1.0f, cb);
            }
        }
    }

    /**
     * Shows or clears the missed-call panel. A positive count fills both the main and the
     * alternate call views and marks the call hint as pending, replacing an SMS hint. It then
     * rereads the first-slide flag and, unless immediate is set, starts the hint now. A count of 0
     * or below clears the panel instead.
     */
    public void setCallInfo(String title, String subtitle, int count, boolean immediate) {
        synchronized (hintLock) {
        if (count <= 0) {
            clearCallInfo();
        } else {
            callLayout.setVisibility(View.VISIBLE);
            callHintView.setVisibility(View.VISIBLE);
            sharedHintView.setVisibility(View.VISIBLE);
            callTitleText.setText(title);
            callSubtitleText.setText(subtitle);
            callAltTitleText.setText(title);
            callAltSubtitleText.setText(subtitle);
            callCount.setNumber(count);
            callAltCount.setNumber(count);
            pendingHintType = HINT_CALL;
            firstSlideLeft = readFirstSlideFlag();
            if (firstSlideLeft && !immediate) {
                showHint(pendingHintType);
            }
        }
        }
    }

    /**
     * SMS counterpart of setCallInfo. A positive count fills both SMS views and reveals the hint
     * icons, but it claims the pending hint only when none is set, so a pending call hint keeps
     * priority. The layout is made visible only when the SMS panel is not currently active.
     */
    public void setSmsInfo(String title, String subtitle, String body, int count, boolean immediate) {
        synchronized (hintLock) {
            if (count <= 0) {
                clearSmsInfo();
            } else {
                if (!smsVisible) {
                    smsLayout.setVisibility(View.VISIBLE);
                }
                sharedHintView.setVisibility(View.VISIBLE);
                smsHintView.setVisibility(View.VISIBLE);
                smsTitleText.setText(title);
                smsAltTitleText.setText(title);
                smsSubtitleText.setText(subtitle);
                smsAltSubtitleText.setText(subtitle);
                smsBodyText.setText(body);
                smsAltBodyText.setText(body);
                smsCount.setNumber(count);
                smsAltCount.setNumber(count);
                if (pendingHintType == 0) {
                    pendingHintType = HINT_SMS;
                }
                firstSlideLeft = readFirstSlideFlag();
                if (firstSlideLeft && !immediate) {
                    showHint(HINT_SMS);
                }
            }
        }
    }

    /**
     * Returns the whole view to rest. Held translations are cleared and the camera press state
     * dropped. The pattern layout is reset and locked, the top layer shown at topMargin 0, and the
     * side margins zeroed. The alternate layouts are swapped back and every gesture flag cleared.
     * Unless keepOverlay is set, the unlock hint and any pending side hint restart.
     */
    public void resetState(boolean keepOverlay) {
        clearAnimations();
        if (cameraIcon != null) {
            cameraIcon.setPressed(false);
        }
        if (patternLayout != null) {
            patternLayout.reset();
            patternLayout.setLocked(true);
        }
        topSlideLayer.setVisibility(View.VISIBLE);
        if (topLayoutParams != null && topLayoutParams.topMargin != 0) {
            topLayoutParams.topMargin = 0;
            applyLayoutParams(topSlideLayer, topLayoutParams);
        }
        resetMargins();
        // When the alternate SMS layout is showing, the main one is restored and the alternate
        // hidden, though INVISIBLE keeps its space in the layout.
        if (smsHintLayout.getVisibility() == View.VISIBLE) {
            smsLayout.setVisibility(View.VISIBLE);
            smsHintLayout.setVisibility(View.INVISIBLE);
        }
        if (callHintLayout.getVisibility() == View.VISIBLE) {
            callLayout.setVisibility(View.VISIBLE);
            callHintLayout.setVisibility(View.INVISIBLE);
        }
        gestureMode = ACTION_IDLE;
        // slideMode returns to SLIDE_UP, so a stray release springs back the top layer.
        slideMode = SLIDE_UP;
        unlockPending = false;
        animating = false;
        gestureActive = false;
        callVisible = false;
        smsVisible = false;
        hasSmsAction = false;
        settleState = 0;
        if (!keepOverlay) {
            showUnlockHint();
            // With pendingHintType 0 this does nothing.
            showHint(pendingHintType);
        }
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25 + 0.5, truncated to 8 px.
     */
    int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (metrics.density * dp + 0.5f);
    }

    public void setLine1Text(String text) {
        line1Text.setText(text);
    }

    public void setLine2Text(String text) {
        line2Text.setText(text);
    }

    /**
     * Routes touches by state. Every event is consumed while animating. After an action is
     * committed, events pass straight to the children. Otherwise the gesture detector sees each
     * event. A down also goes to the children but is reported as unhandled. An up runs onGestureUp
     * before reaching the children, and other actions such as cancel go to the children after the
     * detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = true;
        if (!animating) {
            if (unlockPending) {
                handled = super.dispatchTouchEvent(ev);
            } else {
                int action = ev.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    super.dispatchTouchEvent(ev);
                    gestureDetector.onTouchEvent(ev);
                    // Reported as not handled, whatever the children returned.
                    handled = false;
                } else {
                    gestureDetector.onTouchEvent(ev);
                    switch (action) {
                    case MotionEvent.ACTION_UP:
                        onGestureUp();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // moves are consumed by the gesture detector and not passed to children
                        return handled;
                    default:
                        break;
                    }
                    handled = super.dispatchTouchEvent(ev);
                }
            }
        }
        return handled;
    }

    /**
     * Clears every image drawable, the action callback and the pattern view. patternLayout.release
     * runs before the reference is dropped, so a later setNeedOpenPatternView(true) inflates a
     * fresh pattern layout.
     */
    public void release() {
        patternContainer.removeAllViews();
        timeView.clearDrawables();
        callIcon.setImageDrawable(null);
        smsIcon.setImageDrawable(null);
        callAltIcon.setImageDrawable(null);
        smsAltIcon.setImageDrawable(null);
        cameraIcon.setImageDrawable(null);
        clearUnlockHint();
        clearHints();
        pendingHintType = 0;
        unlockHintIcon.setImageDrawable(null);
        rightHintIcon.setImageDrawable(null);
        leftHintIcon.setImageDrawable(null);
        backgroundImage.setImageDrawable(null);
        lockActionCallback = null;
        if (patternBackground != null) {
            patternBackground.setImageDrawable(null);
            patternBackground = null;
        }
        if (patternLayout != null) {
            patternLayout.release();
            patternLayout = null;
        }
    }

    /**
     * Binds every child view by id and captures the movable layers' layout params, so it must run
     * before any setter or gesture. The casts require topSlideLayer, callWrap and smsWrap to sit
     * in a FrameLayout and timeWrap and unlockWrap in a LinearLayout; any other parent throws
     * ClassCastException. Both side hint layouts and both alternate panels start hidden, and all
     * text is white.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        patternContainer = (FrameLayout) findViewById(R.id.lockscreen_pattern_container);
        backgroundImage = (ImageView) findViewById(R.id.lockscreen_background_image);
        topSlideLayer = (FrameLayout) findViewById(R.id.top_slide_layer);
        timeWrap = (LinearLayout) findViewById(R.id.time_wrapper);
        timeView = (LockTimeView) findViewById(R.id.lockscreen_time_view);
        line1Text = (TextView) findViewById(R.id.line1);
        line1Text.setTextColor(Color.WHITE);
        line2Text = (TextView) findViewById(R.id.line2);
        line2Text.setTextColor(Color.WHITE);
        // The right* fields are bound to the lockscreen_slide_left_* views and the left* fields to
        // the *_two views; showHint uses the right pair for calls and the left pair for SMS.
        rightHintLayout = (RelativeLayout) findViewById(R.id.lockscreen_slide_left_icon_layout);
        rightHintIcon = (ImageView) findViewById(R.id.lockscreen_slide_left_icon);
        rightHintText = (TextView) findViewById(R.id.lockscreen_slide_left_text);
        leftHintLayout = (RelativeLayout) findViewById(R.id.lockscreen_slide_left_icon_layout_two);
        leftHintIcon = (ImageView) findViewById(R.id.lockscreen_slide_left_icon_two);
        leftHintText = (TextView) findViewById(R.id.lockscreen_slide_left_text_two);
        rightHintLayout.setVisibility(View.GONE);
        leftHintLayout.setVisibility(View.GONE);
        callWrap = (LinearLayout) findViewById(R.id.lockscreen_missed_call_wrap);
        smsWrap = (LinearLayout) findViewById(R.id.lockscreen_new_sms_wrap);
        callLayout = (LinearLayout) findViewById(R.id.lockscreen_missed_call);
        callLayout.setOnTouchListener(new LayoutPressListener(this));
        callHintLayout = (LinearLayout) findViewById(R.id.lockscreen_missed_call_hint);
        callHintLayout.setVisibility(View.INVISIBLE);
        callTitleText = (TextView) findViewById(R.id.lockscreen_missed_call_title);
        callTitleText.setTextColor(Color.WHITE);
        callSubtitleText = (TextView) findViewById(R.id.lockscreen_missed_call_subtitle);
        callSubtitleText.setTextColor(Color.WHITE);
        callIcon = (ImageView) findViewById(R.id.lockscreen_missed_call_icon);
        callCount = (LockNumberView) findViewById(R.id.lockscreen_missed_call_number);
        callAltTitleText = (TextView) findViewById(R.id.lockscreen_dialer_title);
        callAltTitleText.setTextColor(Color.WHITE);
        callAltSubtitleText = (TextView) findViewById(R.id.lockscreen_dialer_subtitle);
        callAltSubtitleText.setTextColor(Color.WHITE);
        callAltIcon = (ImageView) findViewById(R.id.lockscreen_dialer_miss_call_icon);
        callAltCount = (LockNumberView) findViewById(R.id.lockscreen_dialer_miss_call_number);
        smsLayout = (LinearLayout) findViewById(R.id.lockscreen_new_sms);
        smsLayout.setOnTouchListener(new ButtonTouchListener(this));
        smsHintLayout = (LinearLayout) findViewById(R.id.lockscreen_new_sms_hint);
        smsHintLayout.setVisibility(View.INVISIBLE);
        smsTitleText = (TextView) findViewById(R.id.lockscreen_new_sms_title);
        smsTitleText.setTextColor(Color.WHITE);
        smsSubtitleText = (TextView) findViewById(R.id.lockscreen_new_sms_subtitle);
        smsSubtitleText.setTextColor(Color.WHITE);
        smsBodyText = (TextView) findViewById(R.id.lockscreen_new_sms_body);
        smsBodyText.setTextColor(Color.WHITE);
        smsIcon = (ImageView) findViewById(R.id.lockscreen_new_sms_icon);
        smsCount = (LockNumberView) findViewById(R.id.lockscreen_new_sms_number);
        smsAltTitleText = (TextView) findViewById(R.id.lockscreen_sms_title);
        smsAltTitleText.setTextColor(Color.WHITE);
        smsAltSubtitleText = (TextView) findViewById(R.id.lockscreen_sms_subtitle);
        smsAltSubtitleText.setTextColor(Color.WHITE);
        smsAltBodyText = (TextView) findViewById(R.id.lockscreen_sms_body);
        smsAltBodyText.setTextColor(Color.WHITE);
        smsAltIcon = (ImageView) findViewById(R.id.lockscreen_sms_icon);
        smsAltCount = (LockNumberView) findViewById(R.id.lockscreen_sms_number);
        unlockWrap = (LinearLayout) findViewById(R.id.lockscreen_unlock_and_camera_wrap);
        cameraIcon = (ImageView) findViewById(R.id.lockscreen_camera_icon);
        cameraIcon.setOnTouchListener(new PressedStateTouchListener(this));
        unlockHintIcon = (ImageView) findViewById(R.id.lockscreen_unlock_icon);
        callHintView = findViewById(R.id.lockscreen_missed_call_hint_icon);
        sharedHintView = findViewById(R.id.lockscreen_hint_icon);
        smsHintView = findViewById(R.id.lockscreen_new_sms_hint_icon);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Density-scaled thresholds: at density 3 these are 4500 px/s and 495 px.
        minFlingVelocity = metrics.density * 1500.0f;
        minFlingDistance = metrics.density * 165.0f;
        topLayoutParams = (FrameLayout.LayoutParams) topSlideLayer.getLayoutParams();
        callLayoutParams = (FrameLayout.LayoutParams) callWrap.getLayoutParams();
        smsLayoutParams = (FrameLayout.LayoutParams) smsWrap.getLayoutParams();
        timeLayoutParams = (LinearLayout.LayoutParams) timeWrap.getLayoutParams();
        unlockLayoutParams = (LinearLayout.LayoutParams) unlockWrap.getLayoutParams();
    }

    /**
     * Consumes every key, so none is reported as unhandled. Only the back key does something, and
     * only with the pattern view enabled: it brings the slide layer back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (patternEnabled) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showWithCallback(null);
            }
        }
        return true;
    }

    /**
     * Runs once, after the first layout pass that reports no change and has a non-empty size,
     * starting a zero-length animation on each movable layer. If starting them throws,
     * layoutAnimated stays false and the next qualifying layout tries again.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutAnimated && !changed && right - left > 0 && bottom - top > 0) {
            // zero-length animations on each layer; their listener fires once layout is settled
            float startY = -0.0f;
            try {
                Animation animation = createSlideAnimation(0L, 0.0f, 0.0f, startY, 0.0f, false, false);
                animation.setAnimationListener(introAnimListener);
                topSlideLayer.startAnimation(animation);
                animation = createSlideAnimation(0L, -0.0f, 0.0f, 0.0f, 0.0f, false, false);
                animation.setAnimationListener(introAnimListener);
                smsWrap.startAnimation(animation);
                animation = createSlideAnimation(0L, -0.0f, 0.0f, 0.0f, 0.0f, false, false);
                animation.setAnimationListener(introAnimListener);
                callWrap.startAnimation(animation);
                animation = createSlideAnimation(0L, -0.0f, 0.0f, 0.0f, 0.0f, false, false);
                animation.setAnimationListener(introAnimListener);
                timeWrap.startAnimation(animation);
                animation = createSlideAnimation(0L, -0.0f, 0.0f, 0.0f, 0.0f, false, false);
                animation.setAnimationListener(introAnimListener);
                unlockWrap.startAnimation(animation);
                layoutAnimated = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * The unlock hint pauses while a finger is down; releasing at rest replays it.
     */
    final void onTouchDown() {
        clearUnlockHint();
    }

    /**
     * Stops the repeating hint animations, for example while the screen is off or during a call.
     */
    final void resetViews() {
        clearUnlockHint();
        clearHints();
    }

    /**
     * Only the unlock icon's animation is stopped; clearing unlockHintShown lets showUnlockHint
     * start it again.
     */
    public void clearUnlockHint() {
        if (unlockHintIcon != null) {
            unlockHintIcon.clearAnimation();
            unlockHintShown = false;
        }
    }

    /**
     * Stops both side hint animations and hides both layouts. pendingHintType is kept, so
     * resetState can replay the hint.
     */
    public void clearHints() {
        synchronized (hintLock) {
            rightHintIcon.clearAnimation();
            leftHintIcon.clearAnimation();
            leftHintLayout.clearAnimation();
            rightHintLayout.clearAnimation();
            leftHintLayout.setVisibility(View.GONE);
            rightHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the call texts and hides the call hint icon. The panel itself stays visible while
     * callVisible is set. The shared hint icon is hidden only when the SMS hint icon is already
     * invisible, so it stays while either kind of notification remains.
     */
    public void clearCallInfo() {
        callTitleText.setText("");
        callSubtitleText.setText("");
        callAltTitleText.setText("");
        callAltSubtitleText.setText("");
        if (!callVisible) {
            callLayout.setVisibility(View.INVISIBLE);
        }
        callHintView.setVisibility(View.INVISIBLE);
        if (smsHintView.getVisibility() == View.INVISIBLE) {
            sharedHintView.setVisibility(View.INVISIBLE);
        }
        callHintView.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of clearCallInfo: the shared hint icon is hidden only when the call hint icon is
     * already invisible.
     */
    public void clearSmsInfo() {
        smsTitleText.setText("");
        smsSubtitleText.setText("");
        smsBodyText.setText("");
        smsAltTitleText.setText("");
        smsAltSubtitleText.setText("");
        smsAltBodyText.setText("");
        // smsLayout stays visible while smsVisible is set.
        if (!smsVisible) {
            smsLayout.setVisibility(View.INVISIBLE);
        }
        if (callHintView.getVisibility() == View.INVISIBLE) {
            sharedHintView.setVisibility(View.INVISIBLE);
        }
        smsHintView.setVisibility(View.INVISIBLE);
    }

    /**
     * @return the blurBackground
     */
    public boolean isBlurBackground() {
        return blurBackground;
    }

    /**
     * Clears blurBackground, so isBlurBackground reports false until setBlurBackGroundImage is
     * called.
     */
    public void setBackGroundImage(Drawable drawable) {
        blurBackground = false;
        backgroundImage.setImageDrawable(drawable);
    }

    public void setBlurBackGroundImage(Drawable drawable) {
        blurBackground = true;
        backgroundImage.setImageDrawable(drawable);
    }

    public void setCameraIcon(Drawable drawable) {
        cameraIcon.setImageDrawable(drawable);
    }

    /**
     * One drawable serves both the left and right side hint icons.
     */
    public void setLeftHintIcon(Drawable drawable) {
        rightHintIcon.setImageDrawable(drawable);
        leftHintIcon.setImageDrawable(drawable);
    }

    public void setLockActionCallback(UnlockAction callback) {
        lockActionCallback = callback;
    }

    /**
     * Has no effect until setNeedOpenPatternView(true) has created the pattern background, nor
     * after release.
     */
    public void setLockPatternBackGroundImage(Drawable drawable) {
        if (patternBackground != null) {
            patternBackground.setImageDrawable(drawable);
        }
    }

    public void setMissCallIcon(Drawable drawable) {
        callIcon.setImageDrawable(drawable);
        callAltIcon.setImageDrawable(drawable);
    }

    public void setMissSmsIcon(Drawable drawable) {
        smsIcon.setImageDrawable(drawable);
        smsAltIcon.setImageDrawable(drawable);
    }

    /**
     * Enabling creates the pattern background and inflates the pattern layout on first use, then
     * locks the layout. It re-adds both views to the container in that order, so the pattern draws
     * above its background, and enabling again reuses the same views. Disabling only clears the
     * flag and leaves the container unchanged.
     */
    public void setNeedOpenPatternView(boolean enabled) {
        patternEnabled = enabled;
        if (patternEnabled) {
            if (patternBackground == null) {
                patternBackground = new ImageView(mContext);
                patternBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (patternLayout == null) {
                patternLayout = (LockScreenPasswordLayout) LayoutInflater.from(mContext).inflate(R.layout.lockscreen_pattern_view, null);
            }
            patternLayout.setLocked(true);
            patternContainer.removeAllViews();
            patternContainer.addView(patternBackground, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            patternContainer.addView(patternLayout, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setUnlockHintIcon(Drawable drawable) {
        unlockHintIcon.setImageDrawable(drawable);
    }
}
