/*
 * Supplies a drawable used as an item's preview icon inside a folder.
 */
package com.oblaren.launchersupport.obj;

import android.graphics.drawable.Drawable;

public interface PrevIconProvider {
	Drawable getPrevIconInFolder();
}
