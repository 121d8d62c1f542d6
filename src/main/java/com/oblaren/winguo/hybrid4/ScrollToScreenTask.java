package com.oblaren.winguo.hybrid4;

/**
 * Shows the screen at index at once (a thumbnail was tapped).
 */
class ScrollToScreenTask implements Runnable {
  final Workspace workspace;
  final int index;

  ScrollToScreenTask(Workspace workspace, int index) {
    this.workspace = workspace;
    this.index = index;
  }

  @Override
  public void run() {
    // The index is a child position in the workspace, and false asks for no animation.
    workspace.snapToScreen((com.oblaren.launchersupport.screen.Screen3) workspace.getChildAt(index), false);
  }
}
