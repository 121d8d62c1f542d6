/*
 * Click handler that finishes the note editor without saving, so edits not yet broadcast are
 * dropped.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final NoteEditActivity activity;

    /**
     * @param activity 所持有的便签编辑类的实例.
     */
    ExitClickListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
