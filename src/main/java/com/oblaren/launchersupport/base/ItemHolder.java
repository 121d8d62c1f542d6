/*
 * Mutable holder with a single public ItemInteractionListener slot.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.obj.ItemInteractionListener;

final class ItemHolder {
    public ItemInteractionListener item;
}
