/*
 * Callbacks the combo view fires on expanding, collapsing and committing.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

public interface ComboListener {
    public abstract void onCollapse();

    public abstract void onCommit();

    public abstract void onExpand();
}
