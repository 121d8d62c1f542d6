/*
 * Holds an icon's grid cell, label and image path. toString prints only the fields that are set,
 * each on its own line, or "NULL" when all three are null.
 */
package com.oblaren.gfc.push.layout;

public class IconItem {
    public CellPosition cell = null;
    public String label = null;
    public String iconPath = null;

    public IconItem(CellPosition cell, String label, String iconPath) {
        this.cell = cell;
        this.label = label;
        this.iconPath = iconPath;
    }

    @Override
    public String toString() {
        // e.g. a label "Mail" with no cell and no path prints just "Mail\n".
        String output = "";
        if (cell == null && label == null && iconPath == null) {
            output = "NULL\n";
        } else {
            if (cell != null) {
                output += cell.toString();
            }
            if (label != null) {
                output += label + "\n";
            }
            if (iconPath != null) {
                output += iconPath + "\n";
            }
        }
        return output;
    }
}
