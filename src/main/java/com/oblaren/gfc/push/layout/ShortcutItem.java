/*
 * Describes a shortcut by its action, component, uri and description strings plus its spanX and
 * spanY size, where -1 means unset. toString prints each non-null string on its own line and then
 * the spans. When all four strings are null it prints only "NULL" and leaves out the spans.
 */
package com.oblaren.gfc.push.layout;

public class ShortcutItem {
    public String action = null;
    public String component = null;
    public String uri = null;
    public String description = null;
    public int spanX = -1;
    public int spanY = -1;

    public ShortcutItem(String action, String component, String uri,
            String description, int spanX, int spanY) {
        this.action = action;
        this.component = component;
        this.uri = uri;
        this.description = description;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    @Override
    public String toString() {
        String output = "";
        if (action == null && component == null && uri == null
                && description == null) {
            output = "NULL\n";
        } else {
            if (action != null) {
                output += action + "\n";
            }
            if (component != null) {
                output += component + "\n";
            }
            if (uri != null) {
                output += uri + "\n";
            }
            if (description != null) {
                output += description + "\n";
            }
            // Unlike the string lines, the span line has no trailing newline; e.g. action "VIEW"
            // with spans 1 and 1 gives "VIEW\nspanX:1 spanY:1".
            output += "spanX:" + spanX + " spanY:" + spanY;
        }
        return output;
    }
}
