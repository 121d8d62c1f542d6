/*
 * Moves a screen from one workspace index to another and records the new order relative to the
 * screen that held the target index.
 */
package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.utils.LauncherTasks;

class MoveScreenTask implements Runnable {
  /** Outer {@code this}. */
  final Workspace workspace;
  /** Index to move from. */
  final int fromIndex;
  /** Index to move to. */
  final int toIndex;

  MoveScreenTask(Workspace workspace, int fromIndex, int toIndex) {
    this.workspace = workspace;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
  }

  @Override
  public void run() {
    // Both screens are read before the removal shifts later indices; for A,B,C,D moving 3 to 1
    // gives A,D,B,C, so D is recorded before B.
    final Screen3 fs = (Screen3) workspace.getChildAt(fromIndex);
    final Screen3 ts = (Screen3) workspace.getChildAt(toIndex);

    workspace.removeViewAt(fromIndex);
    workspace.addScreenAt(fs, toIndex);

    // Update the screen position record.
    if (fromIndex > toIndex) {
      LauncherTasks.moveScreenBefore(
          workspace.getContext(), fs.getScreenId(), ts.getScreenId());
    } else {
      LauncherTasks.moveScreenAfter(
          workspace.getContext(), fs.getScreenId(), ts.getScreenId());
    }
  }
}
