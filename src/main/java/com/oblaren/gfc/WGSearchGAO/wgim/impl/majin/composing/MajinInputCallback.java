/*
 * Receives the input method's notices: the primary or a secondary state was entered, or input
 * finished.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

public interface MajinInputCallback {
    void onPrimary();

    void onSecondary();

    void onFinish();
}
