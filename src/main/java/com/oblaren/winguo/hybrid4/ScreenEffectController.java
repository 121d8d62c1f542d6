package com.oblaren.winguo.hybrid4;

import android.content.Context;

/**
 * Holds the page effect the desktop turns its pages with. SettingsStore sets it from the saved
 * value and on every change.
 */
public class ScreenEffectController {
    private final Context context;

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
}
