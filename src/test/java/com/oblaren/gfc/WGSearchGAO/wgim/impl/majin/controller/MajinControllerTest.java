/*
 * Drives the handwriting keyboard of the launcher's search panel with real touch events and checks
 * what lands in the query field. setUp opens the panel, gives its field an input connection,
 * switches the panel to handwriting with the toggle, and keeps the window's decor view as the root
 * that every lookup starts from. Strokes go in as a point string through startSearch. Keys are
 * found by scanning the keyboard's cell layout for a code and, optionally, a text. Each touch
 * drains the main looper, so its effect is visible at once. A composing span start of -1 means
 * nothing is being composed.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.TextKey;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.CellLayout;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMControllerView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMKeyboardView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMSingleLineCandidateViewEx;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo.FuncKeyArea;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo.WGIMCandidateComboViewEx;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.LauncherStart;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search panel's handwriting keyboard, as the Launcher shows it over the desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MajinControllerTest {
    private Launcher launcher;
    private EditText edit;
    private View root;

    @Before
    public void setUp() throws Exception {
        // The quick panel's tutorial is marked as seen before the launcher starts, as the search
        // panel test also does.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
        launcher = LauncherStart.startLauncher().get();
        // What a swipe up over the desktop calls; the panel's toggle then sets it to handwriting.
        launcher.startSearch(null, null);
        // One second of looper time lets the panel finish appearing before its field is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit = (EditText) launcher.findViewById(R.id.text_input);
        // What the platform's input method manager does when the panel's field takes focus.
        edit.onCreateInputConnection(new EditorInfo());
        launcher.findViewById(R.id.iv_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root = launcher.getWindow().getDecorView();
    }

    /**
     * Strokes' point string, ended by "[-1,-1]", into the open panel through the Launcher's search entry, which
     * shows it as the handwriting callback does (writing over the desktop: LauncherWidgetsTest).
     */
    private void write(String strokes) {
        // Idling runs the queued work, so the candidates and the text are present when write
        // returns.
        launcher.startSearch(strokes + "[-1,-1]", null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void strokesGiveCandidatesAndTheChosenOneIsCommittedWithAssociations() {
        // One horizontal stroke around the centre point.
        write("(160,120)[20,100][150,102][300,104][-1,0]");

        WGIMSingleLineCandidateViewEx candidates = candidateBar();
        // The top candidate is already in the field as composing text starting at offset 0.
        // Tapping it commits it, which keeps the text but removes the span (-1).
        assertEquals("一", candidates.getCandidateView(0).getText());
        assertEquals("一", edit.getText().toString());
        assertEquals(0, BaseInputConnection.getComposingSpanStart(edit.getText()));

        tap((ViewGroup) candidates, candidates.getCandidateView(0));
        assertEquals("一", edit.getText().toString());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(edit.getText()));

        // After a commit, the combo view offers associations for the committed character; tapping
        // one appends it to the field.
        WGIMCandidateComboViewEx combo = find(root, WGIMCandidateComboViewEx.class);
        SizedItem association = combo.getCandidate(0);
        assertEquals("起", association.getText());
        tap(find(combo, WGIMSingleLineCandidateViewEx.class), association);
        assertEquals("一起", edit.getText().toString());
    }

    @Test
    public void spaceTypesASpaceWhenIdleAndCommitsTheTopCandidateWhileComposing() {
        // With nothing being composed, this key inserts a plain space.
        tapKey(32769, null);
        assertEquals(" ", edit.getText().toString());

        // Three horizontal strokes.
        write("(160,120)[20,60][300,62][-1,0][20,120][300,121][-1,0][20,180][300,180][-1,0]");
        // While composing, the same key commits the top candidate instead of adding a space. The
        // text becomes the space plus the character, and associations appear.
        tapKey(32769, null);
        assertEquals(" 三", edit.getText().toString());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(edit.getText()));
        assertEquals("月", find(root, WGIMCandidateComboViewEx.class).getCandidate(0).getText());
    }

    @Test
    public void candidateBarDeleteKeyCancelsTheComposingCandidate() {
        tapKey(32769, null);
        write("(160,120)[20,100][300,104][-1,0]");
        assertEquals(" 一", edit.getText().toString());
        FuncKeyArea delete = find(root, FuncKeyArea.class);
        // Touching the middle of the delete area drops the composing character but keeps the
        // earlier space.
        touch(delete, delete.getWidth() / 2, delete.getHeight() / 2);
        assertEquals(" ", edit.getText().toString());
    }

    @Test
    public void theSymbolKeyTypesOneSymbolOrSeveralWhileLocked() {
        // With the lock off, one symbol goes into the query and the handwriting keyboard comes back.
        tapKey(16385, null);
        tapKey(53249, "@");
        assertEquals("@", edit.getText().toString());
        // No key with this code remains after one symbol, which shows the symbol layout has been
        // replaced.
        assertNull(key(53249, null));

        // Back from the symbols adds nothing.
        tapKey(16385, null);
        tapKey(32785, null);
        assertEquals("@", edit.getText().toString());

        // Locked, the symbols stay for several; unlocked, the next one takes them away.
        tapKey(16385, null);
        tapKey(32786, null);
        tapKey(53249, "#");
        tapKey(53249, "%");
        assertEquals("@#%", edit.getText().toString());
        tapKey(32786, null);
        tapKey(53249, "&");
        assertEquals("@#%&", edit.getText().toString());
        assertNull(key(53249, null));
    }

    private WGIMSingleLineCandidateViewEx candidateBar() {
        WGIMControllerView controllerView = find(root, WGIMControllerView.class);
        for (int i = 0; i < controllerView.getChildCount(); i++) {
            if (controllerView.getChildAt(i) instanceof WGIMSingleLineCandidateViewEx) {
                return (WGIMSingleLineCandidateViewEx) controllerView.getChildAt(i);
            }
        }
        throw new AssertionError("no candidate bar shown");
    }

    private KeyItem key(int keyCode, String text) {
        CellLayout layout = find(root, WGIMKeyboardView.class).getKeyboardLayout();
        // Steps through the cell grid two cells at a time in each direction and returns the first
        // key with the code and, when text is given, that text. The text check casts to TextKey,
        // so text may only be given for text keys.
        for (int y = 0; y < layout.getHeight(); y += 2) {
            for (int x = 0; x < layout.getWidth(); x += 2) {
                KeyItem key = layout.getCellAt(x, y);
                if (key != null && key.getKeyCode() == keyCode
                        && (text == null || text.equals(((TextKey) key).getText()))) {
                    return key;
                }
            }
        }
        return null;
    }

    private void tapKey(int keyCode, String text) {
        KeyItem key = key(keyCode, text);
        assertNotNull("no key " + keyCode, key);
        // Taps the key's centre in the keyboard view's coordinates.
        touch(find(root, WGIMKeyboardView.class), key.getBounds().centerX(), key.getBounds().centerY());
    }

    private void tap(ViewGroup candidateView, StatefulSkinView item) {
        assertNotNull(item);
        Rect bounds = item.getBounds();
        // Touches the centre of the item's bounds on the candidate view's first child.
        touch(candidateView.getChildAt(0), bounds.centerX(), bounds.centerY());
    }

    private static void touch(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a tap; the idle then runs the
        // work it caused.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: returns the view itself if it matches, otherwise the first match among
     * its children in order, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
