/*
 * Click handler that saves the note, which broadcasts its text, and then finishes the editor, so
 * the broadcast goes out before the activity closes.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.view.View;

class SaveExitClickListener implements View.OnClickListener {
    final NoteEditActivity activity;

    /**
     * @param activity 所持有的便签编辑类的实例.
     */
    SaveExitClickListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveNote();
        activity.finish();
    }
}
