/*
 * Shows the delete zone when run, but only if a drag is still in progress once its delay has
 * passed.
 */
package com.oblaren.winguo.hybrid4;

class DeleteZoneRevealRunnable implements Runnable
{
	final DragController dragController;

	DeleteZoneRevealRunnable(DragController paramDragController)
	{
		this.dragController = paramDragController;
	}

	public
	void run()
	{
		if (dragController.isDragging())
		{
			dragController.deleteZone.show();
		}
	}
}
