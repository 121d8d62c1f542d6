/*
 * When run, reveals the container's tutorial notification if one exists, making it visible before
 * its entry animation starts so the animation can be seen.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

class ShowQuickPanelTask implements Runnable {
  /** Outer {@code this}. */
  final WorkspaceContainer container;

  ShowQuickPanelTask(WorkspaceContainer container) {
    this.container = container;
  }

  @Override
  public void run() {
    if (container.tutorialNotification != null) {
      container.tutorialNotification.setVisibility(View.VISIBLE);
      container.tutorialNotification.animateIn();
    }
  }
}
