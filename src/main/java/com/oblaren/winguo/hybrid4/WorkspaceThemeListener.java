package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.theme.ThemeListener;
import com.oblaren.launchersupport.theme.ThemeManager;

/**
 * Keeps the workspace's theme drawables and colours those of the theme in force and redraws it
 * when the theme changes.
 */
final class WorkspaceThemeListener implements ThemeListener {
    final Workspace workspace;

    WorkspaceThemeListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onThemeSet(ThemeManager tm) {
        // The first theme is set without a redraw. A reset also calls invalidate so the new theme
        // shows.
        workspace.themeNormalRes = tm.getDrawableManager();
        workspace.themeSecondaryRes = tm.getColorManager();
    }

    @Override
    public void onThemeReset(ThemeManager tm) {
        onThemeSet(tm);
        workspace.invalidate();
    }
}
