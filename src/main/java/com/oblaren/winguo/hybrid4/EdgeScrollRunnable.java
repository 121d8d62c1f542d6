/*
 * Runs a delayed page scroll after the finger has stayed at an edge during a drag. DragController
 * posts it after 450ms and cancels it if the finger leaves. It scrolls the thumbnail pager in
 * thumbnail mode and the workspace otherwise, ends that edge's hover feedback, and resets the
 * controller's edgeScrollState to 0 so another edge scroll can be armed.
 */
package com.oblaren.winguo.hybrid4;

import com.oblaren.launchersupport.screen.Screen3;

class EdgeScrollRunnable implements Runnable
{
  /**
   * 0 scrolls to the previous page, 1 to the next; it is set by DragController before posting.
   */
  int direction;
  /**
   * Screen that was current when the scroll was armed. After a workspace scroll its animators are
   * cancelled and its drag layout finished.
   */
  Screen3 targetScreen;
  private boolean running;
  final DragController dragController;

  EdgeScrollRunnable(DragController paramDragController)
  {
      this.dragController = paramDragController;
  }

  public void run()
  {
    running = true;
    if (dragController.screenManager.isThumbnailMode())
    {
      if (direction == 0)
      {
    	  dragController.thumbnailPager.scrollToPrevious(true);
        if (dragController.edgeListener != null)
        	dragController.edgeListener.onEdgeHoverEnd(0);
      } else{
    	  dragController.thumbnailPager.scrollToNext(true);
        if (dragController.edgeListener != null)
        	dragController.edgeListener.onEdgeHoverEnd(1);
      }
      dragController.edgeScrollState = 0;
    }
    else if (dragController.workspace != null)
    {
      if (direction == 0)
      {
    	  dragController.workspace.scrollToPrevPage();
        if (dragController.edgeListener != null)
        	dragController.edgeListener.onEdgeHoverEnd(0);
      } else{
    	  dragController.workspace.scrollToNextPage();
        if (dragController.edgeListener != null)
        	dragController.edgeListener.onEdgeHoverEnd(1);
      }

      if (this.targetScreen != null)
      {
        this.targetScreen.cancelAnimators();
        this.targetScreen.onFinish();
      }

      dragController.edgeScrollState = 0;
    }
    this.running = false;
  }

  void setDirection(int direction)
  {
    this.direction = direction;
  }
}
