/*
 * Creates a new placeable screen, passes its screen info and that of the screen just before index
 * to copyScreenId, then appends it after the last screen.
 */
package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.utils.LauncherTasks;
import com.oblaren.winguo.hybrid4.screen.PlaceableScreen3;

class AddScreenTask implements Runnable {
  /** Outer {@code this}. */
  final Workspace workspace;
  /** Index to add screen. */
  final int index;

  AddScreenTask(Workspace workspace, int index) {
    this.workspace = workspace;
    this.index = index;
  }

  @Override
  public void run() {
    // Index must be at least 1 so a preceding screen exists; the new screen still goes at the end,
    // not at index.
    final Screen3 sibling = (Screen3) workspace.getChildAt(index - 1);
    final PlaceableScreen3 s = new PlaceableScreen3(workspace.mLauncherEnv);
    LauncherTasks.copyScreenId(
        workspace.getContext(), s.getScreenInfo(), sibling.getScreenInfo());
    workspace.addScreenToEnd(s);
  }
}
