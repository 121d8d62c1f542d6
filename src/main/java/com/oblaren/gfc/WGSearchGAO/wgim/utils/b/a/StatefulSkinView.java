/*
 * Padded node that tracks a drawing state from the DrawableSource constants and paints the
 * matching drawable as its background. enable, press, release and setSelected each move between
 * states only from certain states and return whether anything changed; the selected flag picks
 * between the paired selected and unselected states.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.PaddedLayoutNode;

public abstract class StatefulSkinView extends PaddedLayoutNode {
    private DrawableSource drawableSource = null;
    private int state = DrawableSource.IDLE_DESELECTED;
    private boolean selected = false;
    private boolean drawPending = false;
    private boolean disabled = false;

    protected StatefulSkinView() {
        super();
    }

    protected StatefulSkinView(DrawableSource drawableSource) {
        this();
        setDrawableSource(drawableSource);
    }

    /**
     * Shares the same DrawableSource reference and copies padding, but state and the selected flag
     * start at their defaults, so a copy begins unselected in IDLE_DESELECTED.
     */
    protected StatefulSkinView(StatefulSkinView item) {
        super(item);
        setDrawableSource(item.getDrawableSource());
    }

    protected void onDraw(Canvas canvas) {
        // Draw background.
        if (!isDisabled() && canvas != null && drawableSource != null) {
            Drawable drawable = drawableSource.getDrawable(state);
            if (drawable != null) {
                // Make sure all item view use the same background size.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                // The drawable is sized at the origin and the canvas is shifted to the node's left
                // and top, then shifted back, so the caller's canvas transform is unchanged
                // afterwards.
                canvas.translate(getLeft(), getTop());
                drawable.draw(canvas);
                canvas.translate(0 - getLeft(), 0 - getTop());
            }
        }
    }


    public final void setDrawableSource(DrawableSource drawableSource) {
        this.drawableSource = null;
        this.drawableSource = drawableSource;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public final void draw(Canvas canvas) {
        drawPending = false;
        if (!isDisabled()) {
            assert (canvas != null);

            onDraw(canvas);
        }
    }

    /**
     * Blocked while focused or pressed. Enabling picks the selected or unselected idle state from
     * the selected flag, and disabling goes to IDLE; enabling an item that is already enabled
     * returns false.
     */
    public final boolean enable(boolean enable) {
        boolean changed = false;

        if (!isDisabled() && !isFocused() && !isPressed()) {
            int newState;

            if (enable) {
                if (selected) {
                    newState = DrawableSource.IDLE_SELECTED;
                } else {
                    newState = DrawableSource.IDLE_DESELECTED;
                }
            } else {
                newState = DrawableSource.IDLE;
            }

            if (state != newState) {
                state = newState;
                changed = true;
            }
        }

        return changed;
    }

    public abstract StatefulSkinView copy();

    public final boolean isIdle() {
        return state == DrawableSource.IDLE;
    }

    public final boolean isFocused() {
        return state == DrawableSource.FOCUSED;
    }

    public final boolean isDisabled() {
        return disabled;
    }

    public final DrawableSource getDrawableSource() {
        return drawableSource;
    }

    /**
     * Only the two unpressed idle states can be pressed; each moves to the pressed state with the
     * same selection.
     */
    public final boolean press() {
        boolean changed = false;

        if (!isDisabled() && !isFocused() && !isIdle() && !isPressed()) {
            if (selected) {
                state = DrawableSource.PRESSED_SELECTED;
            } else {
                state = DrawableSource.PRESSED_DESELECTED;
            }
            changed = true;
        }

        return changed;
    }

    public final int getState() {
        return state;
    }

    public final boolean isPressed() {
        return state == DrawableSource.PRESSED_DESELECTED ||
                state == DrawableSource.PRESSED_SELECTED;
    }

    /**
     * Works only in the unpressed idle states and only when the flag actually changes, so
     * selecting an IDLE or pressed item leaves both the flag and the state untouched.
     */
    public final boolean setSelected(boolean selected) {
        boolean changed = false;
        if (!isDisabled() && !isFocused() && !isIdle() && !isPressed() && this.selected != selected) {
            this.selected = selected;
            if (this.selected) {
                state = DrawableSource.IDLE_SELECTED;
            } else {
                state = DrawableSource.IDLE_DESELECTED;
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Returns a pressed item to the idle state that matches its selected flag; in any other state
     * nothing changes and false is returned.
     */
    public final boolean release() {
        boolean changed = false;
        if (!isDisabled() && !isFocused() && !isIdle() && isPressed()) {
            if (selected) {
                state = DrawableSource.IDLE_SELECTED;
            } else {
                state = DrawableSource.IDLE_DESELECTED;
            }
            changed = true;
        }
        return changed;
    }
}
