package com.oblaren.gfc.WGSearchGAO.wgim.utils.buttons;

import android.graphics.Canvas;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.LayoutNode;

/**
 * Base for button parts; subclasses define drawing and copying, and clone always returns copy().
 */
public abstract class BaseButton extends LayoutNode {

	private int offsetX = 0;
	private int offsetY = 0;
	private int horAlignment = 0;
	private int verAlignment = 0;
	
	protected BaseButton() {
		super();
	}
	
	protected BaseButton(BaseButton src) {
		super(src);
		
		setOffsetX(src.getOffsetX());
		setOffsetY(src.getOffsetY());
		setHorAlignment(src.getHorizontalAlignment());
		setVerAlignment(src.getVerticalAlignment());
	}
	
	protected abstract void drawContent(Canvas canvas, int state);
	
	public final void setOffsetX(int offset) {
		offsetX = offset;
	}
	
	public final void setOffsetY(int offset) {
		offsetY = offset;
	}
	
	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Drawing depends only on the state passed in, not on any state stored in the button.
	 */
	public final void draw(Canvas canvas, int state) {
		assert canvas != null;
		
		drawContent(canvas, state);
	}
	
	public abstract BaseButton copy();
	
	public final int getOffsetX() {
		return offsetX;
	}
	
	public final int getOffsetY() {
		return offsetY;
	}

	/**
	 * -1 aligns to the start, 1 to the end, anything else centres; ContainerItem reads it.
	 */
	public final void setHorAlignment(int alignment) {
		horAlignment = alignment;
	}

	/**
	 * As the horizontal one; 8 stacks the container's children in a column, 9 lines them up in a row.
	 */
	public final void setVerAlignment(int alignment) {
		verAlignment = alignment;
	}

	public final int getHorizontalAlignment() {
		return horAlignment;
	}

	public final int getVerticalAlignment() {
		return verAlignment;
	}
	
}
