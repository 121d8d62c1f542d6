package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.utils.LauncherTasks;
import com.oblaren.winguo.hybrid4.screen.PlaceableScreen3;

/**
 * The edit mode's "add right" button: a new empty screen goes after the given one, in the view
 * and in the screen list.
 */
class PostScreenUnfocusTask implements Runnable {
  final Workspace workspace;
  final Screen3 screen;

  PostScreenUnfocusTask(Workspace workspace, Screen3 screen) {
    this.workspace = workspace;
    this.screen = screen;
  }

  @Override
  public void run() {
    final PlaceableScreen3 s = new PlaceableScreen3(workspace.mLauncherEnv);
    LauncherTasks.copyScreenId(workspace.getContext(), s.getScreenInfo(), screen.getScreenInfo());
    workspace.addScreenAfter(s, screen);
  }
}
