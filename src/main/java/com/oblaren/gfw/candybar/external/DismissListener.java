/*
 * Callback run by OverlayPopup.dismiss after the window has been removed.
 */
package com.oblaren.gfw.candybar.external;

public interface DismissListener {
    void onDismiss();
}
