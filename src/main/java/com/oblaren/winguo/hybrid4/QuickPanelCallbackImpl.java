package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.quickpanel.QuickPanelCallbacks;

/**
 * Runs the sort chosen in the quick panel as a flag-10 scan of the desktop, the way a changed
 * smart-folder setting does: quick sort groups the apps into new folders, pro sort classifies
 * them by category first, combine sort adds loose icons to the matching existing folders, and flat
 * sort lays every icon out without folders.
 */
class QuickPanelCallbackImpl implements QuickPanelCallbacks {
  /** Outer {@code this}. */
  final Launcher launcher;

  QuickPanelCallbackImpl(Launcher launcher) {
    this.launcher = launcher;
  }

  /**
   * itemIndex is the LayoutUpdater mode: 1 flat, 2 quick, 3 categorized, 4 merge into folders.
   */
  private void sort(int itemIndex) {
    if (launcher.mIsDestroyed || launcher.appController == null) return;

    PreferenceFlags preferenceFlags = new PreferenceFlags();
    preferenceFlags.setFlag10();
    preferenceFlags.itemIndex = itemIndex;
    // The display mode comes from the smart-folder screen's stored choice, so the chosen sort
    // keeps that mode.
    preferenceFlags.groupIndex = SettingsFlags.changedGroupIndex;
    launcher.appController.startScan(preferenceFlags, null, null, true);
  }

  @Override
  public void onQuickSortSelected() {
    sort(2);
  }

  @Override
  public void onCombineSortSelected() {
    sort(4);
  }

  @Override
  public void onProSortSelected() {
    sort(3);
  }

  @Override
  public void onFlatSortSelected() {
    sort(1);
  }
}
