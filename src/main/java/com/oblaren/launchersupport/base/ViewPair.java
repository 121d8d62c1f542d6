/*
 * Immutable pairing of a View with a CtieHost, both set at construction and publicly readable.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.ctie.CtieHost;

public final class ViewPair {

    public final View view;

    public final CtieHost plugin;

    public ViewPair(View v, CtieHost p) {
        view = v;
        plugin = p;
    }

}
