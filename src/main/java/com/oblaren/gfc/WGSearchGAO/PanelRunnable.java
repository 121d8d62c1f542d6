/*
 * Task that reactivates the input controller's current state on the handler's panel.
 */
package com.oblaren.gfc.WGSearchGAO;

class PanelRunnable implements Runnable {
    final PanelHandler handler;

    PanelRunnable(PanelHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.panel.imHandler.activateCurrentState();
    }
}
