package com.oblaren.winguo.hybrid4;

/**
 * After a scroll back, scrolls forward again to the page the preview started on and records 1.
 */
class ScrollForwardTask implements Runnable {
            final WorkspaceEditMenu panel;

            ScrollForwardTask(WorkspaceEditMenu panel) {
                this.panel = panel;
            }

            @Override
            public void run() {
                if (panel.scrollOffset < 0) {
                    panel.scrollOffset = 1;
                    panel.workspace.scrollToNextPage();
                }
            }
        }
