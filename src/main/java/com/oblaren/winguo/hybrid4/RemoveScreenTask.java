package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.utils.LauncherTasks;

/**
 * Removes an empty screen from the desktop and from the screen list; rescroll is set when the
 * current page had to step back.
 */
class RemoveScreenTask implements Runnable {
  final Workspace workspace;
  final Screen3 screen;
  final boolean rescroll;

  RemoveScreenTask(Workspace workspace, Screen3 screen, boolean rescroll) {
    this.workspace = workspace;
    this.screen = screen;
    this.rescroll = rescroll;
  }

  @Override
  public void run() {
    LauncherTasks.removeScreen(workspace.getContext(), screen.getScreenInfo());
    workspace.removeScreen(screen, rescroll, true);
  }
}
