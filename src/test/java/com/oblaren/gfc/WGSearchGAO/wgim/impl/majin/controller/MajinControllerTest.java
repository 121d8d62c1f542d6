package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gbime.engine.GBIMEHelper;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing.MajinInputCallback;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing.MajinInputMethod;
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
import com.oblaren.gfc.display.ScreenInfo;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.LauncherStart;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MajinControllerTest {
    private final List<String> modes = new ArrayList<String>();
    private EditText edit;
    private View root;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // LauncherApplication sets up ScreenInfo when the program starts.
        ScreenInfo.getInstance(app);
        // The recogniser's start (LauncherRecognizerListener) initialises both engines.
        assertTrue(GBHWHelper.init(app));
        assertTrue(GBIMEHelper.init(app));
        // The engine lives once per process: the search panel narrows its range to ASCII in an English locale.
        GBHWHelper.setRange(0x00);

        MajinInputMethod engine = new MajinInputMethod();
        engine.setCallback(new MajinInputCallback() {
            public void onPrimary() { modes.add("primary"); }
            public void onSecondary() { modes.add("secondary"); }
            public void onFinish() { modes.add("finish"); }
        });
        MajinController controller = new MajinController(engine);
        controller.attach(app);
        root = controller.createView();
        edit = new EditText(app);
        InputConnection ic = edit.onCreateInputConnection(new EditorInfo());
        assertTrue(controller.bindConnection(ic));
        this.controller = controller;
    }

    private MajinController controller;

    @Test
    public void strokesGiveCandidatesAndTheChosenOneIsCommittedWithAssociations() {
        // One horizontal stroke around the centre point.
        GBHWHelper.addTraceFromString("(160,120)[20,100][150,102][300,104][-1,0]");
        assertTrue(GBHWHelper.recognize() > 1);
        GBHWHelper.resetTraces();
        controller.activateCurrentState();

        WGIMSingleLineCandidateViewEx candidates = candidateBar();
        assertEquals("一", candidates.getCandidateView(0).getText());
        assertEquals("一", edit.getText().toString());
        assertEquals(0, BaseInputConnection.getComposingSpanStart(edit.getText()));

        tap((ViewGroup) candidates, candidates.getCandidateView(0));
        assertEquals("一", edit.getText().toString());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(edit.getText()));

        WGIMCandidateComboViewEx combo = find(root, WGIMCandidateComboViewEx.class);
        SizedItem association = combo.getCandidate(0);
        assertEquals("起", association.getText());
        tap(find(combo, WGIMSingleLineCandidateViewEx.class), association);
        assertEquals("一起", edit.getText().toString());
    }

    @Test
    public void spaceTypesASpaceWhenIdleAndCommitsTheTopCandidateWhileComposing() {
        tapKey(32769, null);
        assertEquals(" ", edit.getText().toString());

        // Three horizontal strokes.
        GBHWHelper.addTraceFromString("(160,120)[20,60][300,62][-1,0][20,120][300,121][-1,0][20,180][300,180][-1,0]");
        GBHWHelper.recognize();
        GBHWHelper.resetTraces();
        controller.activateCurrentState();
        tapKey(32769, null);
        assertEquals(" 三", edit.getText().toString());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(edit.getText()));
        assertEquals("月", find(root, WGIMCandidateComboViewEx.class).getCandidate(0).getText());
    }

    @Test
    public void candidateBarDeleteKeyCancelsTheComposingCandidate() {
        tapKey(32769, null);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        FuncKeyArea delete = find(root, FuncKeyArea.class);

        GBHWHelper.addTraceFromString("(160,120)[20,100][300,104][-1,0]");
        GBHWHelper.recognize();
        GBHWHelper.resetTraces();
        controller.activateCurrentState();
        assertEquals(" 一", edit.getText().toString());
        touch(delete, delete.getWidth() / 2, delete.getHeight() / 2);
        assertEquals(" ", edit.getText().toString());
    }

    @Test
    public void lockedSymbolKeyboardStaysForSeveralSymbols() {
        tapKey(16385, null);
        tapKey(32786, null);
        tapKey(53249, "#");
        tapKey(53249, "%");
        assertEquals("#%", edit.getText().toString());
        assertEquals("secondary", modes.get(modes.size() - 1));
        tapKey(32786, null);
        tapKey(53249, "&");
        assertEquals("primary", modes.get(modes.size() - 1));
    }

    @Test
    public void symbolKeySwitchesToSymbolsAndBack() throws Exception {
        // As the program shows it: the search panel swiped up over the desktop, its toggle set to handwriting.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
        Launcher launcher = LauncherStart.startLauncher().get();
        View desktop = launcher.findViewById(R.id.hybrid4_workspace_container);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 3; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            desktop.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, action, 160, 360 - Math.min(step, 2) * 50, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditText query = (EditText) launcher.findViewById(R.id.text_input);
        // What the platform's input method manager does when the panel's field takes focus.
        query.onCreateInputConnection(new EditorInfo());
        launcher.findViewById(R.id.iv_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root = launcher.getWindow().getDecorView();

        // With the lock off, one symbol goes into the query and the handwriting keyboard comes back.
        tapKey(16385, null);
        tapKey(53249, "@");
        assertEquals("@", query.getText().toString());

        // Back from the symbols adds nothing.
        tapKey(16385, null);
        tapKey(32785, null);
        tapKey(16385, null);
        assertEquals("@", query.getText().toString());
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

    private void tapKey(int keyCode, String text) {
        WGIMKeyboardView keyboard = find(root, WGIMKeyboardView.class);
        CellLayout layout = keyboard.getKeyboardLayout();
        for (int y = 0; y < layout.getHeight(); y += 2) {
            for (int x = 0; x < layout.getWidth(); x += 2) {
                KeyItem key = layout.getCellAt(x, y);
                if (key != null && key.getKeyCode() == keyCode
                        && (text == null || text.equals(((TextKey) key).getText()))) {
                    touch(keyboard, key.getBounds().centerX(), key.getBounds().centerY());
                    return;
                }
            }
        }
        throw new AssertionError("no key " + keyCode);
    }

    private void tap(ViewGroup candidateView, StatefulSkinView item) {
        assertNotNull(item);
        Rect bounds = item.getBounds();
        touch(candidateView.getChildAt(0), bounds.centerX(), bounds.centerY());
    }

    private static void touch(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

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
