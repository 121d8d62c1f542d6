/*
 * Fades a placeable screen's background by a weighted mix of horizontal and vertical progress, and
 * in mode 0 also tints the workspace's parent view with translucent black that follows one
 * progress axis.
 */
package com.oblaren.winguo.hybrid4;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.oblaren.winguo.hybrid4.screen.PlaceableScreen3;

class WorkspaceFadeUpdater extends ProgressUpdater {
  /** Outer {@code this}. */
  final Workspace workspace;
  final PlaceableScreen3 screen;
  final float horizontalWeight;
  final float verticalWeight;
  final int mode;
  /** Non-zero to use the vertical progress. */
  final int vertical;

  WorkspaceFadeUpdater(Workspace workspace,
      PlaceableScreen3 screen, float horizontalWeight, float verticalWeight, int mode, int vertical) {
    this.workspace = workspace;
    this.screen = screen;
    this.horizontalWeight = horizontalWeight;
    this.verticalWeight = verticalWeight;
    this.mode = mode;
    this.vertical = vertical;
  }

  @Override
  void applyProgress(float xp, float yp) {
    final Drawable background = screen.getBackground();
    // Alpha stays within 0..255 only while the weighted sum is within 0..1; weights 0.5 and 0.5
    // with xp 1 and yp 0 give 127.
    if (background != null) {
      // Apply drawable.
      background.setAlpha((int) ((horizontalWeight * xp + verticalWeight * yp) * 255));
    }
    // In mode 0, dim the parent view by the progress.
    if (mode == 0) {
      float alpha = 80;
      if (vertical != 0) {
        alpha *= yp;
      } else {
        alpha *= xp;
      }
      // The dim peaks at alpha 80 of 255; xp 0.5 with vertical 0 gives argb(40, 0, 0, 0).
      final int a = (int) alpha;
      final int color = Color.argb(a, 0, 0, 0);
      workspace.parentView.setBackgroundColor(color);
    }
  }
}
