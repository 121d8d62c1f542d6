/*
 * Wraps an ItemInfo together with a sub-item list that the constructor leaves null.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.obj.ItemInfo;

import java.util.LinkedList;

public final class FolderItemHolder {

    public LinkedList subItems;

    public final ItemInfo item;

    public FolderItemHolder(ItemInfo item) {
        this.item = item;
    }
}
