/*
 * Holds one Typeface in a lazily created shared instance, so views such as those built by
 * IconTextAdapter read the same font; it stays null until setTypeface is called.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.graphics.Typeface;

public class FontManager {
    private static FontManager instance = null;

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    private Typeface  typeface;

    public FontManager() {

    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
