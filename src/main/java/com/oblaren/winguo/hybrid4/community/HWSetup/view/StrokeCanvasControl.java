/*
 * Lets a caller wipe a stroke canvas and change its stroke width.
 */
package com.oblaren.winguo.hybrid4.community.HWSetup.view;

public  interface StrokeCanvasControl {
	public void clear(); 
	
	public void setStrokeWidht(int width); 
	
}
