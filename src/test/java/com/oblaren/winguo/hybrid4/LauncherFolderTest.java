package com.oblaren.winguo.hybrid4;

import static com.oblaren.winguo.hybrid4.LauncherDragTest.centre;
import static com.oblaren.winguo.hybrid4.LauncherDragTest.drag;
import static com.oblaren.winguo.hybrid4.LauncherDragTest.folderAt;
import static com.oblaren.winguo.hybrid4.LauncherDragTest.idle;
import static com.oblaren.winguo.hybrid4.LauncherDragTest.moveAndRest;
import static com.oblaren.winguo.hybrid4.LauncherDragTest.showPageOf;
import static com.oblaren.winguo.hybrid4.LauncherDragTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.winguo.hybrid4.folder.FolderHostView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Desktop folders, through the Launcher as the HOME intent starts it and touches on its drag layer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherDragTest.CopyingBitmap.class)
public class LauncherFolderTest {
    /**
     * Set in start(): the Launcher, the page that shows "notes", and the "notes" icon on it.
     */
    private Launcher launcher;
    private Screen3 page;
    private View notes;

    @Before
    public void start() throws Exception {
        launcher = LauncherDragTest.startInTouchMode();
        notes = showPageOf(launcher, "notes");
        page = (Screen3) notes.getParent();
    }

    @Test
    public void aFolderOpensIsRenamedGivesAnItemOutAndCloses() throws Exception {
        View camera = LauncherStart.findByText(page, "camera");
        View mail = LauncherStart.findByText(page, "mail");
        float[] at = centre(notes);
        drag(launcher, camera, at[0], at[1]);
        // Dropping one icon on another makes a folder in the target's cell; notes stood at (0, 1),
        // as the second test confirms.
        FolderHostView2 folder = folderAt(page, 0, 1);
        drag(launcher, mail, at[0], at[1]);
        // Notes, camera and mail.
        assertEquals(3, folder.getItemSize());

        // Open: a tap shows the folder over the desktop.
        folder.performClick();
        // One second of looper time lets the open animation finish before the state is read.
        idle(1000);
        assertTrue(launcher.folderOpenView.isOpened());
        assertEquals(View.INVISIBLE, launcher.workspaceContainer.getVisibility());

        // Rename: the edited title is the folder's label once done.
        EditText title = (EditText) launcher.folderOpenView.findViewById(R.id.folder_text);
        title.setText("Media");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Media", folder.getFolderLabel());
        assertEquals("Media", ((ItemInfo) folder.getTag()).customLabel);

        // Close: a tap on the close button (below the items) closes the folder.
        tap(launcher.folderOpenView.findViewById(R.id.folder_footer_editText));
        // A closed folder leaves no open view behind: the field goes back to null.
        assertNull(launcher.folderOpenView);
        assertEquals(View.VISIBLE, launcher.workspaceContainer.getVisibility());

        // Drag out: held outside the folder, the folder closes and the item lands on the desktop.
        folder.performClick();
        idle(1000);
        // On this page's layout, (274, 139) falls in cell column 3.
        dragOut(mail, 274, 139);
        assertSame(page, mail.getParent());
        assertEquals(3, ((ItemInfo) mail.getTag()).cellX);
        // The folder stays, because two items are still in it.
        assertEquals(2, folder.getItemSize());
        assertNull(launcher.folderOpenView);

        // Opened again it shows the two left; BACK closes it.
        folder.performClick();
        idle(1000);
        assertEquals(2, launcher.folderOpenView.getItemCount());
        assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(1000);
        assertNull(launcher.folderOpenView);
        assertEquals(View.VISIBLE, launcher.workspaceContainer.getVisibility());
    }

    @Test
    public void takingOneOfTwoItemsOutLeavesTheOtherInTheFoldersPlace() throws Exception {
        View camera = LauncherStart.findByText(page, "camera");
        float[] at = centre(notes);
        drag(launcher, camera, at[0], at[1]);
        FolderHostView2 folder = folderAt(page, 0, 1);
        folder.performClick();
        idle(1000);

        dragOut(camera, 274, 139);

        // With one item left the folder goes away, and that item takes the folder's cell.
        assertNull(folder.getParent());
        assertSame(page, notes.getParent());
        assertEquals(0, ((ItemInfo) notes.getTag()).cellX);
        assertEquals(1, ((ItemInfo) notes.getTag()).cellY);
        assertSame(page, camera.getParent());
    }

    private void tap(View view) {
        float[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // DOWN and UP share a time and a point, so nothing moves and no long press or drag starts.
        touch(launcher, down, MotionEvent.ACTION_UP, at[0], at[1]);
        idle(1000);
    }

    /** Long-presses an item of the open folder, holds it below the folder until it closes, and drops it at (x, y). */
    private void dragOut(View item, float x, float y) throws Exception {
        float[] from = centre(item);
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Past the long-press timeout, the held DOWN starts a drag.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        assertTrue(launcher.dragController.isDragging());
        // A y of 440 is below the open folder.
        moveAndRest(launcher, down, from[0], 440);
        // The folder's close timer counts wall-clock time (System.currentTimeMillis).
        Thread.sleep(450);
        idle(1000);
        // Only after the folder has closed is the drop position over the desktop page.
        moveAndRest(launcher, down, x, y);
        touch(launcher, down, MotionEvent.ACTION_UP, x, y);
        idle(1000);
    }
}
