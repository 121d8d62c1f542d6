/*
 * Caches typefaces loaded from files, by family name, or from package assets, all in one
 * process-wide map keyed by path or name. The map holds soft references, so the garbage collector
 * may reclaim typefaces under memory pressure. Each loader returns a live cached entry or builds
 * and caches a new typeface. trash drops every entry.
 */
package com.oblaren.winguo.hybrid4.community.settings.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FontCacheManager {

    /**
     * All three loaders share this map, so equal key strings from different loaders return
     * whichever typeface was cached first.
     */
    private final HashMap cache;
    private static FontCacheManager instance;

    private FontCacheManager() {
        cache = new HashMap();
    }

    private void cacheTypeface(String name, Typeface typeface) {
        SoftReference ref = new SoftReference(typeface);
        cache.put(name, ref);
    }

    public static FontCacheManager getInstance() {
        // Created lazily on the first call and kept in a static field afterwards.
        if (instance == null) {
            instance = new FontCacheManager();
        }

        return instance;
    }

    public Typeface loadFontFile(String path) {
        Typeface typeface = null;

        SoftReference ref = (SoftReference) cache.get(path);
        // The referent is checked because a soft reference may already be cleared, which counts as
        // a miss and reloads.
        if (ref != null && ref.get() != null) {
            typeface = (Typeface) ref.get();
        } else {
            typeface = Typeface.createFromFile(path);
            // A null result is not cached, so the next call tries again.
            if (typeface != null) {
                cacheTypeface(path, typeface);
            }
        }

        return typeface;
    }

    public Typeface loadSystemFont(String name) {
        Typeface typeface = null;

        SoftReference ref = (SoftReference) cache.get(name);
        if (ref != null && ref.get() != null) {
            typeface = (Typeface) ref.get();
        } else {
            typeface = Typeface.create(name, Typeface.NORMAL);
            if (typeface != null) {
                cacheTypeface(name, typeface);
            }
        }

        return typeface;
    }

    public Typeface loadAssetFont(Context context, String name, String assetsName) {
        Typeface typeface = null;

        SoftReference ref = (SoftReference) cache.get(name);
        if (ref != null && ref.get() != null) {
            typeface = (Typeface) ref.get();
        } else {
            typeface = FontUtils.createPackageTypeface(context, name, assetsName);
            if (typeface != null) {
                cacheTypeface(name, typeface);
            }
        }

        return typeface;
    }

    public void trash() {
        Iterator i = cache.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            SoftReference ref = (SoftReference) entry.getValue();
            // Each reference is enqueued and the result logged before the map is emptied.
            Log.e("ffdfd", "flag:" + ref.enqueue());
        }

        cache.clear();
        System.gc();
    }

}
