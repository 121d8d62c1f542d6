package com.oblaren.winguo.hybrid4;

import android.content.Context;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Holds the page effect the desktop turns its pages with (SettingsStore sets it from the saved
 * value and on every change) and applies it to the two screens in view as the workspace scrolls.
 */
public class ScreenEffectController {
    private final Context context;

    /**
     * This is the default until SettingsStore sets the saved effect.
     */
    private PageEffect pageEffect = PageEffect.PAGE_EFFECT_STANDARD;

    public ScreenEffectController(Context context) {
        this.context = context;
    }

    public final PageEffect getPageEffect() {
        return pageEffect;
    }

    public final void setPageEffect(PageEffect effect) {
        pageEffect = effect;
    }

    /**
     * Takes a saved effect name; valueOf throws on a name that is no PageEffect.
     */
    public final void setPageEffectName(String name) {
        setPageEffect(PageEffect.valueOf(name));
    }

    private View workspace;
    private View lastScreenA;
    private View lastScreenB;

    public final void attach(View workspace) {
        this.workspace = workspace;
    }

    /**
     * a is the screen (a ScreenStateListener) leaving to the left, b the one coming in from the right; fraction is how
     * far the turn has gone (0 to 1). Screens that left the view are put back at rest.
     */
    public final void applyEffect(View a, View b, float fraction) {
        if (lastScreenA != null && lastScreenA != a && lastScreenA != b) {
            resetScreen(lastScreenA);
        }
        if (lastScreenB != null && lastScreenB != a && lastScreenB != b) {
            resetScreen(lastScreenB);
        }
        lastScreenA = a;
        lastScreenB = b;
        if (a != null) {
            applyToScreen(a, fraction, true);
        }
        if (b != null) {
            // The incoming screen gets the remainder. At fraction 0.25, a is 0.25 of the way out
            // and b is 0.75 out.
            applyToScreen(b, 1.0f - fraction, false);
        }
    }

    private void resetScreen(View screen) {
        applyToScreen(screen, 0.0f, true);
    }

    /**
     * progress 0 is at rest, 1 fully out of view; leaving tells the screen goes out to the left.
     */
    private void applyToScreen(View screen, float progress, boolean leaving) {
        final int width = screen.getWidth();
        final int height = screen.getHeight();
        final float side = leaving ? 1.0f : -1.0f;
        final ScreenStateListener state = screen instanceof ScreenStateListener ? (ScreenStateListener) screen : null;
        float scaleX = state != null ? state.getOriginalScaleX() : 1.0f;
        float scaleY = state != null ? state.getOriginalScaleY() : 1.0f;
        float translationX = state != null ? state.getOriginalTransX() : 0.0f;
        float rotation = 0.0f;
        float rotationY = 0.0f;
        float alpha = 1.0f;
        float pivotX = width / 2.0f;
        float pivotY = height / 2.0f;
        // Progress 0, or a screen that is not VISIBLE, gets only its resting scale and offset.
        if (progress > 0.0f && screen.getVisibility() == View.VISIBLE) {
            switch (pageEffect) {
                case PAGE_EFFECT_FLIPHORIZONTAL:
                    // Take a width of 1080 and progress 0.25 on the leaving side: the screen moves
                    // 270 px and turns -45 degrees. It hides past halfway so its back side never
                    // shows.
                    translationX += side * progress * width;
                    rotationY = -side * 180.0f * progress;
                    alpha = progress > 0.5f ? 0.0f : 1.0f;
                    break;
                case PAGE_EFFECT_ACCORDION:
                    // The pivot is the edge next to the other screen, so the screen folds toward
                    // it and is zero wide at progress 1.
                    scaleX *= 1.0f - progress;
                    pivotX = leaving ? width : 0.0f;
                    break;
                case PAGE_EFFECT_ZOOMIN:
                    // At progress 1 the screen is at 70% of its resting scale.
                    scaleX *= 1.0f - 0.3f * progress;
                    scaleY *= 1.0f - 0.3f * progress;
                    break;
                case PAGE_EFFECT_CUBEOUT:
                    rotationY = -side * 90.0f * progress;
                    pivotX = leaving ? width : 0.0f;
                    break;
                case PAGE_EFFECT_ROTATODOWN:
                    // The screen swings up to 30 degrees about its bottom centre.
                    rotation = -side * 30.0f * progress;
                    pivotY = height;
                    break;
                case PAGE_EFFECT_STACK:
                    // Only the leaving screen changes. At progress 0.5 it is 90% of its size and
                    // half transparent, while the incoming screen stays at rest.
                    if (leaving) {
                        translationX += progress * width;
                        scaleX *= 1.0f - 0.2f * progress;
                        scaleY *= 1.0f - 0.2f * progress;
                        alpha = 1.0f - progress;
                    }
                    break;
                default:
                    break;
            }
        }
        ViewHelper.setPivotX(screen, pivotX);
        ViewHelper.setPivotY(screen, pivotY);
        ViewHelper.setScaleX(screen, scaleX);
        ViewHelper.setScaleY(screen, scaleY);
        ViewHelper.setTranslationX(screen, translationX);
        ViewHelper.setRotation(screen, rotation);
        ViewHelper.setRotationY(screen, rotationY);
        ViewHelper.setAlpha(screen, alpha);
    }
}
