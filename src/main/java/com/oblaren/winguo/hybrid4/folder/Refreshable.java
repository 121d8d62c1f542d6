/*
 * A single method for objects that can be told to refresh.
 */
package com.oblaren.winguo.hybrid4.folder;

public interface Refreshable {
    void refresh();
}
