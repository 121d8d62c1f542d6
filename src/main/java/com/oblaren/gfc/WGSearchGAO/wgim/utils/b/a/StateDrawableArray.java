/*
 * Drawable table indexed by the DrawableSource state constants, holding one DrawableLoader per
 * state. Constructors chain from two to six loaders, each step filling one more slot; slots never
 * passed stay null, and getDrawable turns a null slot or an out-of-range state into a null
 * Drawable.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a;

import android.graphics.drawable.Drawable;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;

public class StateDrawableArray extends DrawableSource {
    private DrawableLoader[] drawables;

    public StateDrawableArray() {
        super();

        drawables = new DrawableLoader[STATE_COUNT];
        for (int i = 0; i < drawables.length; ++i) {
            drawables[i] = null;
        }
    }

    /**
     * Fills only the unselected idle and pressed slots; the IDLE slot and both selected slots
     * remain null until a longer constructor sets them.
     */
    public StateDrawableArray(DrawableLoader idle, DrawableLoader pressed) {
        this();

        drawables[IDLE_DESELECTED] = idle;
        drawables[PRESSED_DESELECTED] = pressed;
    }

    public StateDrawableArray(DrawableLoader idle, DrawableLoader pressed, DrawableLoader disabled) {
        this(idle, pressed);

        drawables[IDLE] = disabled;
    }

    public StateDrawableArray(DrawableLoader idle,
                              DrawableLoader pressed,
                              DrawableLoader disabled,
                              DrawableLoader focused) {
        this(idle, pressed, disabled);

        drawables[FOCUSED] = focused;
    }

    public StateDrawableArray(DrawableLoader idle,
                              DrawableLoader pressed,
                              DrawableLoader disabled,
                              DrawableLoader focused,
                              DrawableLoader selected) {
        this(idle, pressed, disabled, focused);

        drawables[IDLE_SELECTED] = selected;
    }

    /**
     * The sixth loader goes into the PRESSED_SELECTED slot.
     */
    public StateDrawableArray(DrawableLoader idle,
                              DrawableLoader pressed,
                              DrawableLoader disabled,
                              DrawableLoader focused,
                              DrawableLoader selected,
                              DrawableLoader checked) {
        this(idle, pressed, disabled, focused, selected);

        drawables[PRESSED_SELECTED] = checked;
    }

    @Override
    public final Drawable getDrawable(int state) {
        Drawable drawable = null;

        // The loader is asked on every call rather than cached here; a null result, as for unset
        // states, makes DrawableSource.getFirstDrawable move on to the next state.
        if (state >= 0 && state < STATE_COUNT) {
            DrawableLoader loader = drawables[state];

            if (loader != null) {
                drawable = loader.getDrawable();
            }
        }

        return drawable;
    }
}
