/*
 * Full-screen note editor opened with "id" and "text" extras. NoteTextWatcher compares the editor
 * with noteText to set modified and the save button image. Saving copies the editor text into
 * noteText and broadcasts ACTION_NOTE_CHANGED, with the id and text, to this package only, where
 * NoteChangeReceiver updates the matching note. Leaving with unsaved, non-blank changes opens a
 * ConfirmDialog whose left button saves then exits and whose right button exits without saving;
 * otherwise the activity just finishes.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class NoteEditActivity extends Activity implements View.OnClickListener {

    /**
     * Resolves to "NoteEditActivity.ACTION_NOTE_CHANGED"; NoteChangeReceiver checks incoming
     * intents against this constant.
     */
    public static final String ACTION_NOTE_CHANGED = NoteEditActivity.class.getSimpleName()
            + ".ACTION_NOTE_CHANGED";

    private MemoInfoEdit editor = null;
    private TextView dateView;
    private TextView timeView;
    ImageView saveButton;
    /**
     * Text of the last load or save; the watcher treats the editor as modified whenever its
     * content differs from this.
     */
    String noteText;

    private RelativeLayout containerLayout;
    private ImageView toolbarIcon;
    private ImageView decorIcon;
    private ImageView backIcon;
    private RelativeLayout backArea;

    boolean destroyed = false;

    /**
     * Set by NoteTextWatcher and cleared after each broadcast; back() and the save button act on
     * it only when it is true.
     */
    boolean modified = false;

    /**
     * Note id from the launching intent, or -1 if absent, sent back in each broadcast so receivers
     * can match their note.
     */
    private int mId;

    TipPopup tipPopup;

    private Object mLock = new Object();

    private TextWatcher textWatcher = new NoteTextWatcher(this);


    /**
     * Only one tip shows at a time, so an open one is dismissed first. Removing any queued message
     * 0 before queuing a new one restarts the 2000 ms delay, so quick repeated saves leave just
     * one pending message.
     */
    private void showTip(int flag, int width, View anchor) {
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
        tipPopup = new TipPopup(this, flag, width);
        tipPopup.showAt(anchor);

        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    private Handler mHandler = new NoteEditDismissHandler(this);

    /**
     * Under mLock, noteText takes the editor's current text before the check. Unsaved text made
     * only of spaces and newlines finishes the activity without the dialog, so that text is lost.
     */
    private void back() {
        synchronized (mLock) {
            noteText = editor.getText().toString();
            if (modified && hasContent(noteText)) {
                save();
            } else {
                finish();
            }
        }
    }

    /**
     * Blank means empty or only spaces and newlines: "  \n " is blank, while a tab counts as
     * content.
     */
    private boolean hasContent(String content) {
        return content != null
                && content.length() != 0
                && new String(content).replace(" ", "").replace("\n", "")
                .length() > 0;
    }

    private void setupEditor() {
        editor.setSingleLine(false);
        // Added only after initUI has put in the starting text, so loading that text does not fire
        // the watcher and mark the note modified.
        editor.addTextChangedListener(textWatcher);
    }

    private final void broadcastNoteChange() {
        if (noteText != null) {
            //便签保存后，保存按钮变灰
            modified = false;
            saveButton.setImageResource(R.drawable.hybrid4_widget_note_save_disabled);

            int id = mId;
            Intent intent = new Intent();
            intent.setAction(ACTION_NOTE_CHANGED);
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(getPackageName());
            intent.putExtra("id", id);
            intent.putExtra("text", noteText);

            sendBroadcast(intent);
        }
    }

    final void saveNote() {
        // Copying the editor text first makes the broadcast carry the latest text and makes that
        // text the watcher's new baseline.
        noteText = editor.getText().toString();
        broadcastNoteChange();
    }

    /**
     * 保存、返回的提示对话框.
     */
    private void save() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.hybrid4_ctie_edit_exit_dialog,
                R.string.hybrid4_ctie_note_save_tip, R.string.hybrid4_ctie_note_save,
                R.string.hybrid4_ctie_note_exit);

        // The left button saves and then finishes; the right button finishes without saving.
        dialog.setLeftClickListener(new SaveExitClickListener(this));

        dialog.setRightClickListener(new ExitClickListener(this));

        dialog.show();
    }

    /**
     * 获取UI组件并设置参数.
     */
    public void initUI() {
        containerLayout = (RelativeLayout) findViewById(R.id.hybrid4_edit_note_night_layout);
        containerLayout.setBackgroundResource(R.drawable.hybrid4_ctie_edit_bg);

        editor = (MemoInfoEdit) findViewById(R.id.hybrid4_edit_note_editor);
        editor.setVisibility(View.VISIBLE);
        editor.setTextColor(Color.BLACK);
        editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.hybrid4_edit_note_editor_textsize));
        editor.setTypeface(SettingsStore.peekInstance().getTypeface());

        saveButton = (ImageView) findViewById(R.id.hybrid4_edit_note_save);
        // Starts greyed out because nothing has been modified yet.
        saveButton.setImageResource(R.drawable.hybrid4_widget_note_save_disabled);
        // With existing text the cursor goes to its end; otherwise it goes to the start.
        if (noteText != null && noteText.length() > 0) {
            editor.setText(noteText);
            editor.setSelection(noteText.length());
        } else {
            editor.setSelection(0);
        }

        setupEditor();


        backIcon = (ImageView) findViewById(R.id.hybrid4_edit_note_back_icon);
        backIcon.setBackgroundResource(R.drawable.hybrid4_widget_note_back_icon);
        backArea = (RelativeLayout) findViewById(R.id.hybrid4_edit_note_back);

        toolbarIcon = (ImageView) findViewById(R.id.hybrid4_toolbar_icon);
        decorIcon = (ImageView) findViewById(R.id.hybrid4_edit_note_decor);
        decorIcon.setBackgroundResource(R.drawable.hybrid4_toolbar_decor);
        dateView = (TextView) findViewById(R.id.hybrid4_edit_note_date);
        // Date and time are read once here and are not refreshed while the screen is open; the
        // time uses "HH:mm E", for example "14:05" followed by the short weekday name.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(
                R.string.hybrid4_edit_note_date_format));
        dateView.setText(formatter.format(cal.getTime()));
        dateView.setTextColor(Color.BLACK);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.hybrid4_edit_note_date_textsize));

        timeView = (TextView) findViewById(R.id.hybrid4_edit_note_time);
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm E");
        timeView.setText(formatter2.format(cal.getTime()));
        timeView.setTextColor(Color.BLACK);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.hybrid4_edit_note_time_textsize));

        backArea.setOnClickListener(this);
        findViewById(R.id.hybrid4_edit_note_save).setOnClickListener(this);
        findViewById(R.id.hybrid4_edit_note_back).setOnClickListener(this);
        findViewById(R.id.hybrid4_edit_note_save_area).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hybrid4_edit_note_back:
            case R.id.hybrid4_edit_note_back_icon:
                back();
                break;

            case R.id.hybrid4_edit_note_save_area:
            case R.id.hybrid4_edit_note_save:
                // With no changes, a save click does nothing; a save shows a 100 dp tip under the
                // save button.
                if (modified) {
                    saveNote();
                    showTip(R.string.hybrid4_ctie_note_save_success, 100,
                            saveButton);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle extras = getIntent().getExtras();
        // Assumes the intent has extras; a missing id becomes -1 and a missing text becomes an
        // empty note.
        mId = extras.getInt("id", -1);
        String text = extras.getString("text");
        if (text == null) {
            noteText = "";
        } else {
            noteText = text;
        }

        // The content must be set after requestWindowFeature and before initUI, which looks up
        // views from this layout.
        setContentView(R.layout.hybrid4_ctie_note_edit);

        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Records that the activity has been destroyed.
        destroyed = true;
    }

}
