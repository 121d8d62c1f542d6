/*
 * Callback that answers whether one given KeyItem is accepted.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b;

public interface KeyFilter {
    public abstract boolean acceptsKey(KeyItem key);
}
