/*
 * Holds one key item together with an integer index, as plain mutable fields.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;

class ButtonSlot
{
    public KeyItem button;
    public int index;
}
