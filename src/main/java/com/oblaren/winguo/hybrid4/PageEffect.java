package com.oblaren.winguo.hybrid4;

/**
 * The page-turn effects of the desktop. The names are the values SettingsStore saves and the edit
 * menu and the effect settings list.
 */
public enum PageEffect {
    /**
     * The names are stored as saved values, so renaming a constant breaks reading any value saved
     * under the old name.
     */
    PAGE_EFFECT_STANDARD,
    PAGE_EFFECT_FLIPHORIZONTAL,
    PAGE_EFFECT_ACCORDION,
    PAGE_EFFECT_ZOOMIN,
    PAGE_EFFECT_CUBEOUT,
    PAGE_EFFECT_ROTATODOWN,
    PAGE_EFFECT_STACK
}
