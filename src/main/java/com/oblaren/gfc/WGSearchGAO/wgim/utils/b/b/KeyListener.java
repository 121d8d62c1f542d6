/*
 * Callback invoked with the KeyItem that was pressed.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

public interface KeyListener {
    public abstract void onKeyPressed(KeyItem key);
}
