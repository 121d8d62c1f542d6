package com.oblaren.winguo.hybrid4;

/**
 * Scrolls a page back where there is one and records -1 so a later click knows to reset the
 * workspace.
 */
class ScrollBackwardTask implements Runnable {
            final WorkspaceEditMenu panel;

            ScrollBackwardTask(WorkspaceEditMenu panel) {
                this.panel = panel;
            }

            @Override
            public void run() {
                if (panel.workspace.hasAdjacentPage(0)) {
                    panel.scrollOffset = -1;
                    panel.workspace.scrollToPrevPage();
                }
            }
        }
