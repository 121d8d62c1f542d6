/*
 * Callback interface that receives a pair of integer coordinates.
 */
package com.oblaren.winguo.hybrid4.tutorials;

public interface PositionListener {
	void onChanged(int x, int y);
}
