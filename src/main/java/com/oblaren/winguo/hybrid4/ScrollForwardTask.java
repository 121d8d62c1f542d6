package com.oblaren.winguo.hybrid4;

/**
 * Records 1: the preview has scrolled forward again, back to the page it started on.
 */
class ScrollForwardTask implements Runnable {
            final WorkspaceEditMenu panel;

            ScrollForwardTask(WorkspaceEditMenu panel) {
                this.panel = panel;
            }

            @Override
            public void run() {
                panel.scrollOffset = 1;
                panel.workspace.scrollToNextPage();
            }
        }
