/*
 * Builds NoteEditActivity from an intent carrying a tile id and text, edits the text, taps save,
 * and checks the ACTION_NOTE_CHANGED broadcast for the same id and the new text.
 */
package com.oblaren.winguo.hybrid4.ctie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.oblaren.winguo.hybrid4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteEditActivityTest {
    @Test
    public void savingAnEditedNoteTellsItsTileTheNewText() {
        // NoteCTieView opens the editor with the tile's id and text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteEditActivity.class);
        intent.putExtra("id", 7);
        intent.putExtra("text", "milk");
        // setup runs create, start and resume, so the editor has already filled its field from the
        // extras.
        NoteEditActivity editor = Robolectric.buildActivity(NoteEditActivity.class, intent).setup().get();

        EditText text = (EditText) editor.findViewById(R.id.hybrid4_edit_note_editor);
        assertEquals("milk", text.getText().toString());
        text.setText("milk, eggs");
        editor.findViewById(R.id.hybrid4_edit_note_save_area).performClick();

        Intent changed = null;
        // Keeps the last recorded broadcast with ACTION_NOTE_CHANGED and ignores any others the
        // app sent; if there is none, changed stays null and the next assertion fails.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (NoteEditActivity.ACTION_NOTE_CHANGED.equals(sent.getAction())) {
                changed = sent;
            }
        }
        assertNotNull(changed);
        // The default of -1 keeps a missing id from passing as 7.
        assertEquals(7, changed.getIntExtra("id", -1));
        assertEquals("milk, eggs", changed.getStringExtra("text"));
    }
}
