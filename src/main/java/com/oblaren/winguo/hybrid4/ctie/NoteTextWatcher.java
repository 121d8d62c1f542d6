/*
 * Keeps the note editor's modified flag and save button image in step with the text by comparing
 * the editor's content with the last saved text after every change.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblaren.winguo.hybrid4.R;

//便签编辑框输入内容监听器
class NoteTextWatcher implements TextWatcher {
    final NoteEditActivity activity;

    NoteTextWatcher(NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            String content = s.toString();
            // Matching the saved text clears the flag again, so typing "a" after a saved "note"
            // and then deleting it greys the button back out.
            if (content.equals(activity.noteText)) {
                activity.modified = false;
                activity.saveButton.setImageResource(R.drawable.hybrid4_widget_note_save_disabled);
            } else {
                activity.modified = true;
                activity.saveButton.setImageResource(R.drawable.hybrid4_widget_note_save_enabled);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
