/*
 * Shared list of fetched records guarded by lock; the ResourceApi fetchers replace its contents
 * while holding that lock.
 */
package com.oblaren.gfc.resource;

import java.util.ArrayList;

public final class ResourceBuffer {
    public final Object lock = new Object();
    public final ArrayList resources = new ArrayList(80);
    
    public ResourceBuffer() {
    }
}
