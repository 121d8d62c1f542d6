/*
 * Forwards theme events to SettingsStore: a newly set theme and a reset to the default both call
 * applyThemeColors with the given ThemeManager, which refreshes the cached icon label and shadow
 * colors.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import com.oblaren.launchersupport.theme.ThemeListener;
import com.oblaren.launchersupport.theme.ThemeManager;

class ThemeChangeListener implements ThemeListener {
    final SettingsStore settings;

    ThemeChangeListener(SettingsStore settings) {
        this.settings = settings;
    }

    @Override
    public void onThemeSet(ThemeManager curThemeManager) {
        settings.applyThemeColors(curThemeManager);
    }

    @Override
    public void onThemeReset(ThemeManager defaultThemeManager) {
        settings.applyThemeColors(defaultThemeManager);
    }
}
