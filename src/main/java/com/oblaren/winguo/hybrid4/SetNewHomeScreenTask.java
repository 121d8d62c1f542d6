package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.utils.LauncherTasks;

/**
 * Makes the screen at position the home screen, on the desktop and in the screen list.
 */
class SetNewHomeScreenTask implements Runnable {
  final Workspace workspace;
  final int position;

  SetNewHomeScreenTask(Workspace workspace, int position) {
    this.workspace = workspace;
    this.position = position;
  }

  @Override
  public void run() {
    // The position must be a child index of the workspace. A missing child fails at getScreenId
    // before anything is stored.
    final Screen3 screen = (Screen3) workspace.getChildAt(position);
    workspace.homeScreen = screen;
    LauncherTasks.setHomeScreen(workspace.getContext(), screen.getScreenId());
  }
}
