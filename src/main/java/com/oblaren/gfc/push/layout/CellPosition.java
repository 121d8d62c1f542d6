/*
 * Parses an "x,y" string into integer cell coordinates, falling back to -1 for both when a part is
 * not a number; e.g. "3,5" gives x 3 and y 5.
 */
package com.oblaren.gfc.push.layout;

public class CellPosition {
    public int x = -1;
    public int y = -1;

    public CellPosition(String str) {
        int index = str.indexOf(',');
        try {
            x = Integer.parseInt(str.substring(0, index));
            y = Integer.parseInt(str.substring(index + 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            x = -1;
            y = -1;
        }
    }

    @Override
    public String toString() {
        String output = "X:" + x + " Y:" + y + "\n";
        return output;
    }
}
