/*
 * Immutable description of a shortcut by uri, class name and icon resource name, with an optional
 * extra string.
 */
package com.oblaren.launchersupport.base;

final class ShortcutSpec {

    public final String clsName;
    public final String iconResName;
    public final String extra;
    public final String uri;

    public ShortcutSpec(String uri, String clsName, String iconResName) {
        // Leaves extra as null when no parameter string is given.
        this(uri, clsName, iconResName, null);
    }

    public ShortcutSpec(String uri, String clsName, String iconResName, String params) {
        this.uri = uri;
        this.clsName = clsName;
        this.iconResName = iconResName;
        this.extra = params;
    }
}
