/*
 * Handles any click on the workspace container by first removing the tutorial and then updating
 * the quick panel.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

import com.oblaren.winguo.hybrid4.quickpanel.OnPanelClickListener;

/**
 * Generic handler for container's (workspace) clicks.
 */
class ContainerClickHandler implements OnPanelClickListener {
  /** Outer {@code this}. */
  final WorkspaceContainer container;

  ContainerClickHandler(WorkspaceContainer container) {
    this.container = container;
  }

  @Override
  public void onClick(View v) {
    container.removeTutorial();
    container.updateQuickPanel();
  }
}
