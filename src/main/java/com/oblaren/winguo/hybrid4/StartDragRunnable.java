package com.oblaren.winguo.hybrid4;

import android.graphics.Bitmap;

import com.oblaren.launchersupport.obj.ItemInfo;

/**
 * Holds every argument of a drag start and passes it to DragController.startDragView when run.
 * Deferring it through a handler lets the current touch event finish first. startDragBitmap passes
 * the screen location as the offsets, 0 for srcX and srcY, and the bitmap's size as srcWidth and
 * srcHeight.
 */
class StartDragRunnable implements Runnable
{
  /**
   * Becomes owned by startDragView, which recycles it if the drag cannot start.
   */
  Bitmap bitmap;
  int offsetX;
  int offsetY;
	int srcX;
  int srcY;
  int srcWidth;
  int srcHeight;
  ItemInfo dragInfo;
  boolean animate;
  final DragController dragController;

  public StartDragRunnable(DragController paramDragController, Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, ItemInfo paramItemInfo, boolean paramBoolean)
  {
    this.dragController = paramDragController;
    this.bitmap = paramBitmap;
    this.offsetX = paramInt1;
    this.offsetY = paramInt2;
    this.srcX = paramInt3;
    this.srcY = paramInt4;
    this.srcWidth = paramInt5;
    this.srcHeight = paramInt6;
    this.dragInfo = paramItemInfo;
    this.animate = paramBoolean;
  }

  public void run()
  {
	  dragController.startDragView(this.bitmap, this.offsetX, this.offsetY, this.srcX, this.srcY, this.srcWidth, this.srcHeight, this.dragInfo, this.animate);
  }
}
