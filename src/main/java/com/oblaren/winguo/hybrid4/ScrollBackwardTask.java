/*
 * Runnable that marks a backward scroll by setting the panel's offset to -1, then scrolls the
 * workspace back.
 */
package com.oblaren.winguo.hybrid4;

class ScrollBackwardTask implements Runnable {
            final WorkspaceEditMenu panel;

            ScrollBackwardTask(WorkspaceEditMenu panel) {
                this.panel = panel;
            }

            @Override
            public void run() {
                panel.scrollOffset = -1;
                panel.workspace.scrollBackward();
            }
        }
