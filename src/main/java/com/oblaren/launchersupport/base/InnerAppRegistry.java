/*
 * Stores InnerAppInfo records keyed by uri, and converts one record into a 1x1 ItemInfo tagged as
 * a shortcut. Every map access synchronizes on mLock, so an add and a read on different threads
 * never interleave.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.app.innerapp.InnerAppInfo;
import com.oblaren.launchersupport.obj.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

public final class InnerAppRegistry {

    private final Object mLock;
    private final HashMap appsByUri;

    public InnerAppRegistry() {
        mLock = new Object();
        appsByUri = new HashMap();
    }

    public static final ItemInfo innerAppToItem(InnerAppInfo app) {
        final ItemInfo item = new ItemInfo(0, 2563, app.uri);
        item.spanX = 1;
        item.spanY = 1;
        item.title = app.name;
        item.iconRes = app.iconResName;
        item.clsName = app.clsName;
        item.tag = "launcher_support_folder_label_shortcut";
        return item;
    }

    public final void addInnerApps(LinkedList apps) {
        if (apps != null) {
            synchronized (mLock) {
                for (InnerAppInfo app : (LinkedList<InnerAppInfo>) apps) {
                    // A later app with the same uri replaces the earlier one; a null list is
                    // ignored without taking the lock.
                    appsByUri.put(app.uri, app);
                }
            }
        }
    }

    public final ArrayList getInnerApps() {
        synchronized (mLock) {
            // Copies the values into a new list under the lock; the order follows HashMap
            // iteration, not insertion.
            final ArrayList list = new ArrayList(appsByUri.size());
            for (final String key : (Set<String>) appsByUri.keySet()) {
                list.add(appsByUri.get(key));
            }
            return list;
        }
    }
}
