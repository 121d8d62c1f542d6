/*
 * Abstract lookup from a state index to a color int.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a;

public abstract class ColorSource
{
    public abstract int getColor(int state);
}
