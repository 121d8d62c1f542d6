/*
 * Base of the catalog filters: each subclass decides matches, and addIfMatches stamps matching
 * apps with the catalog name and collects their labels for getMatchedPair.
 */
package com.oblaren.launchersupport.base;

import android.util.Pair;

import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

import java.util.LinkedList;

abstract class LabelFilter {
    public final String catalogName;
    public final LinkedList matched;

    public LabelFilter(String name) {
        this.matched = new LinkedList();
        this.catalogName = name;
    }

    protected abstract boolean matches(LocalAppEntry2 app);

    public final boolean addIfMatches(String label, LocalAppEntry2 app) {
        boolean added;
        if (!(added = matches(app))) {
            return added;
        }
        // Both catalog and tag receive the catalog name; the label stored is the argument, not
        // app.label.
        app.catalog = this.catalogName;
        app.tag = this.catalogName;
        this.matched.add(label);
        return added;
    }

    public final Pair getMatchedPair() {
        // The Pair holds the live matched list itself, so labels added later show through it.
        return this.matched.isEmpty() ? null : new Pair(this.catalogName, this.matched);
    }
}
