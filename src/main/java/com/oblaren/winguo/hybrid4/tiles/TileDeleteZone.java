/*
 * A text view strip that slides into view from above on show and back out on hide. show records
 * the strip's on-screen rectangle and resets its look. enterDeleteMode tints the background
 * transition, the left compound drawable and the text with one colour filter, starts the
 * background transition and puts the given TileView into delete mode; exitDeleteMode reverses all
 * of that. init must run before show or either mode method, because they use the
 * TransitionDrawable it takes from the background. The callbacks listener receives
 * onDeleteStateChanged(true) on each show.
 */
package com.oblaren.winguo.hybrid4.tiles;

import com.oblaren.winguo.hybrid4.ZoneAnimationSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class TileDeleteZone extends TextView {
    /**
     * One colour is shared by the filter and the delete-mode text. SRC_ATOP tints only pixels
     * already drawn, so drawable shapes are kept.
     */
    private final int dimColor = 0xccff0000;
    private final ColorFilter dimFilter = new PorterDuffColorFilter(dimColor, PorterDuff.Mode.SRC_ATOP);

    private final Paint highlightPaint = new Paint();
    /**
     * Reused buffers filled by show. screenRect holds the strip's bounds in screen coordinates,
     * lifted by the status bar height.
     */
    private final int[] location = new int[2];
    private final RectF screenRect = new RectF();

    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private TransitionDrawable transitionDrawable;
    /**
     * deleteMode makes enter and exit repeatable: the visuals and the TileView change only when
     * the mode actually flips.
     */
    private boolean deleteMode = false;
	/**
	 * Set by show and cleared by hide, so hide plays its animation only once per show.
	 */
	private boolean visible ;
	
    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels. Any failure is printed and yields 0, which leaves the rectangle unshifted.
     */
    public static final int getStatusBarHeight(final Context context) {
        int statusBarHeight = 0 ;
        try {
            final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            final Object object = clazz.newInstance();
            final int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight  = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
        		e.printStackTrace() ;
        }
        return statusBarHeight;
    }

    public TileDeleteZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TileDeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The left padding is in raw pixels. onDraw's centring shift is applied on top of it.
        setPadding(300, 0, 0, 0);
    }

    /**
     * Each set is built once, on the first show. hide fades from 1 to 0 while moving up by its own
     * height; show fades in while dropping from one height above. Both take 200 ms on an
     * accelerating curve, and only the hide set has a listener.
     */
    private void initAnimations() {
        if (hideAnimation == null) {
            AnimationSet set = new ZoneAnimationSet();
            set.setAnimationListener(new TileDeleteZoneAnimationListener(this));
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(1.0F, 0.0F));
            set.addAnimation(new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0.0F, TranslateAnimation.ABSOLUTE, 0.0F,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, -1.0F));
            set.setDuration(200);
            hideAnimation = set;
        }

        if (showAnimation == null) {
            AnimationSet set = new ZoneAnimationSet();
            set.setInterpolator(new AccelerateInterpolator());
            set.addAnimation(new AlphaAnimation(0.0F, 1.0F));
            set.addAnimation(new TileTranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0.0F, TranslateAnimation.ABSOLUTE, 0.0F,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F));
            set.setDuration(200);
            showAnimation = set;
        }
    }

    public void enterDeleteMode(TileView trashCan) {
        if (!deleteMode) {
            // Change shade.
            transitionDrawable.setColorFilter(dimFilter);
            // Requires a left compound drawable, since index 0 is used without a null check.
            getCompoundDrawables()[0].setColorFilter(dimFilter);
            setTextColor(dimColor);

            // Start transition.
            transitionDrawable.startTransition(300);
            trashCan.setDeleteMode(true);
        }
        deleteMode = true;
    }

    public void exitDeleteMode(TileView trashCan) {
        if (deleteMode) {
            // Rollout transition.
            transitionDrawable.resetTransition();
            getCompoundDrawables()[0].setColorFilter(null);
            transitionDrawable.setColorFilter(null);
            setTextColor(Color.WHITE);
            trashCan.setDeleteMode(false);
        }
        deleteMode = false;
    }

    public void init() {
        highlightPaint.setColorFilter(new PorterDuffColorFilter(0xa5ff0000, PorterDuff.Mode.SRC_ATOP));
        transitionDrawable = (TransitionDrawable) getBackground();
    }

    public void onHidden() {
        // Do nothing.
    }

    public void show() {
        // The callback fires on every call, even if the strip is already shown, before any state
        // changes.
        if (callbacks != null) {
            callbacks.onDeleteStateChanged(true);
        }
        visible = true ;
        // Initialize.
        initAnimations();

        // Locate on screen
        int[] location = this.location;
        getLocationOnScreen(location);

        // getLocationOnScreen counts the status bar, so subtracting its height measures from just
        // below it.
        int status = getStatusBarHeight(getContext());
        location[1] -= status;

        // The delete region.
        screenRect.set(
                location[0],
                location[1],
                location[0] + mRight - mLeft,
                location[1] + mBottom - mTop);

        // Reset transition.
        deleteMode = false;
        // The look is reset directly rather than through exitDeleteMode, so no TileView is
        // notified.
        transitionDrawable.resetTransition();
        getCompoundDrawables()[0].setColorFilter(null);
        transitionDrawable.setColorFilter(null);
        setTextColor(Color.WHITE);

        startAnimation(showAnimation);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
    		if (visible) {
    			visible = false ;
            startAnimation(hideAnimation);
            setVisibility(View.INVISIBLE);
            // onHidden is an empty hook here and runs at once, not when the hide animation ends.
            onHidden();
    		}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Center compound drawable.
        {
            // Shifts the canvas so the text, the left drawable and their padding sit centred.
            // Width 480, text 100, padding 10 and drawable 40 give (480-150)/2 = 165.
            Drawable[] draws = getCompoundDrawables();
            if (draws != null) {
            	    Drawable drawable = draws[0];
                if (drawable != null) {
                    Paint paint = getPaint();
                    String text = getText().toString();
                    float width = paint.measureText(text);
                    int cdp = getCompoundDrawablePadding();
                    int dw = drawable.getIntrinsicWidth();
                    float offset = 0;
                    offset += width;
                    offset += cdp;
                    offset += dw;
                    offset = (getWidth() - offset) / 2.0F;
                    canvas.translate(offset, 0);
                }
            }
        }

        // Draw view.
        super.onDraw(canvas);
    }

    /**
     * Package-visible and may be null; show checks it before calling.
     */
    TileDeleteStateListener callbacks = null;

    public void setCallbacks(TileDeleteStateListener callbacks) {
        this.callbacks = callbacks;
    }
}
