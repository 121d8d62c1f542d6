/*
 * Handles a long click on an edit-menu item, keyed by the position given at construction.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
        final WorkspaceEditMenu panel;
        private int position;

        public ItemLongClickListener(WorkspaceEditMenu panel, int pos) {
            this.panel = panel;
            this.position = pos;
        }

        @Override
        public boolean onLongClick(View view) {
            // Only the default branch exists, so every long click returns false and leaves the
            // event unconsumed.
            switch (position) {
                default:
                    return false;
            }
        }
    }
