/*
 * Checks the launcher desktop's screens under Robolectric by driving a freshly started launcher
 * with synthesized swipes, pinches, long presses, clicks and key events. After each step the tests
 * run the main looper and, where screens change, wait for the worker. savedScreens is the shared
 * check for those steps. It rebuilds the stored screen list from the screen provider's left/right
 * links, asserts that it matches the workspace's children and home screen, and returns it as a
 * string such as "1*,2". launcher and workspace are the shared state. They are reassigned together
 * when a test restarts the launcher.
 */
package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.screen.ScreenProvider;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.screen.PlaceableScreen3;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The desktop's screens: paging and its dots, edit mode's tabs and screens, the screen manager. */
@RunWith(RobolectricTestRunner.class)
// A dragged thumbnail's bitmap is copied as on a device (see LauncherDragTest.CopyingBitmap).
@Config(shadows = LauncherDragTest.CopyingBitmap.class)
public class LauncherScreensTest {
    /**
     * Set in start and replaced when a test restarts the launcher; workspace is read from
     * launcher, so the two must be updated together.
     */
    private Launcher launcher;
    private Workspace workspace;

    @Before
    public void start() throws Exception {
        // Apps and the sorting setting are put in place before startLauncher so the first load
        // already sees them.
        LauncherStart.installApps(RuntimeEnvironment.getApplication().getPackageManager(), LauncherStart.APPS);
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
        launcher = LauncherStart.startLauncher().get();
        // Drops the activities started during launch so they stay out of the shadow's queue of
        // started intents.
        shadowOf(launcher).clearNextStartedActivities();
        workspace = launcher.workspace;
        // The first load: the home screen and the page the apps are placed on, saved on the worker.
        idleAndSave();
        assertEquals(2, workspace.getChildCount());
        // Screen ids as stored: id 1 is the home screen at index 0 and id 2 follows it.
        assertEquals("1*,2", savedScreens());
    }

    @Test
    public void swipingChangesThePageAndTheDotsFollow() {
        assertEquals(0, workspace.getCurPage());
        assertEquals(R.drawable.small_dot_current, dot(0));

        // A leftward drag: DOWN at x=300, six MOVEs 40 px apart every 10 ms reaching
        // x=300-40*6=60, then UP at 60 after 70 ms, which is 240 px in all.
        long down = SystemClock.uptimeMillis();
        dispatch(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int i = 1; i <= 6; i++) {
            dispatch(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, 300 - 40 * i, 300, 0));
        }
        dispatch(MotionEvent.obtain(down, down + 70, MotionEvent.ACTION_UP, 60, 300, 0));
        // Lets the page scroll settle before the current page and the dots are read.
        idle(1000);

        assertEquals(1, workspace.getCurPage());
        assertEquals(R.drawable.small_dot, dot(0));
        assertEquals(R.drawable.small_dot_current, dot(1));
    }

    @Test
    public void editModeShowsItsTabsAndAddsAndRemovesAScreen() {
        enterEditMode();
        assertTrue(launcher.findViewById(R.id.workspace_edit_menu_widget_panel).isShown());
        // The built-in widgets and the "add system widget" item.
        assertEquals(launcher.innerWidgetManager.getInnerWidgets().size() + 1, items(R.id.workspace_edit_menu_widget_items));
        launcher.findViewById(R.id.workspace_edit_menu_shortcut_tab).performClick();
        assertTrue(launcher.findViewById(R.id.workspace_edit_menu_shortcut_panel).isShown());
        // The folder box and the built-in shortcuts.
        assertEquals(launcher.innerAppManager.getInnerApps().size() + 1, items(R.id.workspace_edit_menu_shortcut_items));
        launcher.findViewById(R.id.workspace_edit_menu_page_effect_tab).performClick();
        assertTrue(launcher.findViewById(R.id.workspace_edit_menu_page_effect_panel).isShown());
        // Seven page effect items; index 2 is the one stored as the accordion effect.
        assertEquals(7, items(R.id.workspace_edit_menu_page_effect_items));
        pageEffect(2).performClick();
        idle(1000);
        assertEquals("PAGE_EFFECT_ACCORDION", SettingsStore.getInstance(launcher).getPageEffect());

        // Add right of the home screen, then remove the new empty screen.
        workspace.snapToScreen(workspace.getHomeScreen(), false);
        // With screen 0 current, add-right inserts the new empty screen, id 3, at index 1 between
        // ids 1 and 2.
        screen(0).getAddLayout().findViewById(R.id.screen_add_right_button).performClick();
        idleAndSave();
        assertEquals(3, workspace.getChildCount());
        assertTrue(screen(1).isEmpty());
        assertEquals("1*,3,2", savedScreens());

        // The new screen at index 1 is empty, so its delete layout removes it and the stored links
        // close up again.
        screen(1).getDelLayout().performClick();
        idleAndSave();
        assertEquals(2, workspace.getChildCount());
        assertEquals("1*,2", savedScreens());
    }

    @Test
    public void editModeRefusesToRemoveANonEmptyScreenOrAnEmptyHomeScreen() {
        enterEditMode();
        // The home screen has content, so the not-empty prompt is shown; the home-screen prompt
        // appears only once the home screen is empty.
        screen(0).getDelLayout().performClick();
        idle(100);
        assertEquals(launcher.getString(R.string.hybrid4_edit_prompt_screen_not_empty), ShadowToast.getTextOfLatestToast());

        // Add-left puts the new empty screen, id 3, at index 0; the home screen keeps id 1 and
        // moves to index 1.
        screen(0).getAddLayout().findViewById(R.id.screen_add_left_button).performClick();
        idleAndSave();
        assertEquals("3,1*,2", savedScreens());
        // The new empty screen becomes the home screen, as the screen manager's check box asks.
        workspace.setNewHomeScreen(0);
        idleAndSave();
        assertEquals("3*,1,2", savedScreens());
        screen(0).getDelLayout().performClick();
        idle(100);
        assertEquals(launcher.getString(R.string.hybrid4_edit_prompt_home_cant_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(3, workspace.getChildCount());
    }

    @Test
    public void editModeAddsNoScreenBeyondFortyFive() {
        enterEditMode();
        // Starting from two screens, 43 add-right clicks reach 45; idle(0) runs each click's
        // posted work before the next click.
        for (int i = workspace.getChildCount(); i < 45; i++) {
            screen(0).getAddLayout().findViewById(R.id.screen_add_right_button).performClick();
            idle(0);
        }
        idleAndSave();
        assertEquals(45, workspace.getChildCount());
        // The 46th add is refused with the max prompt and the count stays at 45.
        screen(0).getAddLayout().findViewById(R.id.screen_add_right_button).performClick();
        idle(100);
        assertEquals(launcher.getString(R.string.hybrid4_edit_prompt_reach_max), ShadowToast.getTextOfLatestToast());
        assertEquals(45, workspace.getChildCount());
    }

    @Test
    public void previewingPageEffectsLeavesThePageWhereItWas() {
        // Appends screen id 3 so that index 2 has two pages before it to preview on.
        workspace.onAddScreenRequested();
        idleAndSave();
        enterEditMode();
        workspace.snapToScreen(screen(2), false);
        launcher.findViewById(R.id.workspace_edit_menu_page_effect_tab).performClick();
        // Each choice scrolls a page back and, 600 ms later, forward again to show the effect; a
        // second choice must not start from a page away.
        pageEffect(1).performClick();
        // One second covers the 600 ms delay and both scrolls.
        idle(1000);
        assertEquals(2, workspace.getCurPage());
        pageEffect(3).performClick();
        idle(1000);
        assertEquals(2, workspace.getCurPage());
        // The first page has no page before it to preview on: the desktop stays there.
        workspace.snapToScreen(screen(0), false);
        pageEffect(4).performClick();
        idle(1000);
        assertEquals(0, workspace.getCurPage());
    }

    @Test
    public void aPinchOpensTheScreenManagerWhoseThumbnailsAddSetHomeDeleteAndGoToAScreen() {
        // After the pinch the thumbnail pager replaces the desktop on screen.
        pinchIn();
        assertTrue(launcher.screenManager.isOpen());
        assertTrue(pager().isShown());
        assertFalse(workspace.isShown());
        // Both screens and the "+" cell.
        assertEquals(3, thumbnails().getChildCount());

        // Index 2 is the "+" cell: it appends screen id 3, and the grid grows to three screens
        // plus the "+" cell.
        thumbnail(2).performClick();
        idleAndSave();
        assertEquals(3, workspace.getChildCount());
        assertEquals("1*,2,3", savedScreens());
        assertEquals(4, thumbnails().getChildCount());

        // The check box makes the new empty screen the home screen, which its close button then keeps.
        checkBox(thumbnail(2)).performClick();
        idleAndSave();
        assertEquals(workspace.getChildAt(2), workspace.getHomeScreen());
        assertEquals("1,2,3*", savedScreens());
        // Closing the current home screen is refused with a toast and no screen is removed.
        closeButton(thumbnail(2)).performClick();
        idle(100);
        assertEquals(launcher.getString(R.string.fj_switcher_cannot_delete_home_screen_message), ShadowToast.getTextOfLatestToast());
        // Moving home back to screen id 1 leaves the empty id 3 free to be closed.
        checkBox(thumbnail(0)).performClick();
        idleAndSave();
        closeButton(thumbnail(2)).performClick();
        idleAndSave();
        assertEquals(2, workspace.getChildCount());
        assertEquals("1*,2", savedScreens());

        // A screen's thumbnail closes the manager and lands the desktop on that page, here index
        // 1.
        thumbnail(1).performClick();
        idle(1000);
        assertFalse(launcher.screenManager.isOpen());
        assertTrue(workspace.isShown());
        assertEquals(1, workspace.getCurPage());
    }

    @Test
    public void draggingTheHomeThumbnailMovesTheHomeScreenAndBackCloses() throws Exception {
        workspace.onAddScreenRequested();
        idleAndSave();
        assertEquals("1*,2,3", savedScreens());
        // The screen manager as the MENU screen's choice opens it.
        launcher.onActivityResult(148, 83886080, null);
        idle(1000);

        // The drag runs along one horizontal line at the height of the first thumbnail's centre,
        // from its centre to the third thumbnail's centre; width / 2 is integer division before
        // widening to float.
        View from = thumbnail(0);
        View to = thumbnail(2);
        float fromX = from.getLeft() + from.getWidth() / 2;
        float toX = to.getLeft() + to.getWidth() / 2;
        float y = from.getTop() + from.getHeight() / 2;
        DragLayer layer = (DragLayer) launcher.findViewById(R.id.hybrid4_drag_layer);
        long down = SystemClock.uptimeMillis();
        // The DOWN reaches the drag layer before the long click starts the drag, as a real press
        // comes before a long press.
        layer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        from.performLongClick();
        idle(0);
        // Five MOVEs 100 ms apart, each a fifth of the way; i = 5 lands exactly on toX.
        for (int i = 1; i <= 5; i++) {
            layer.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
            idle(100);
        }
        // The drop cell follows the drag rect 300 ms after it last moved.
        idle(500);
        layer.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, toX, y, 0));
        idleAndSave();

        // The home screen, id 1, moves from index 0 to index 2, and ids 2 and 3 shift left.
        assertEquals(2, workspace.getHomeScreenIdx());
        assertEquals("2,3,1*", savedScreens());

        // onKeyDown returning true shows BACK is consumed while the screen manager is open.
        assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(1000);
        assertFalse(launcher.screenManager.isOpen());
        assertTrue(workspace.isShown());

        // The next start loads the screens in the saved order.
        launcher.finish();
        launcher = LauncherStart.startLauncher().get();
        workspace = launcher.workspace;
        idleAndSave();
        assertEquals("2,3,1*", savedScreens());
        // Index 0 is screen id 2 and index 2 is the home screen id 1, so both kept their contents
        // across the restart.
        assertFalse(screen(0).isEmpty());
        assertFalse(screen(2).isEmpty());
    }

    @Test
    public void removingAScreenBeforeTheCurrentOneKeepsTheDesktopOnIt() {
        // Three appends add ids 3, 4 and 5 after 1 and 2.
        for (int i = 0; i < 3; i++) {
            workspace.onAddScreenRequested();
            idle(0);
        }
        idleAndSave();
        assertEquals("1*,2,3,4,5", savedScreens());
        // Index 3 holds screen id 4, the page that must stay current.
        workspace.snapToScreen(screen(3), false);
        pinchIn();
        // Thumbnail 2 is screen id 3, left of the current screen.
        closeButton(thumbnail(2)).performClick();
        idleAndSave();
        assertEquals("1*,2,4,5", savedScreens());

        assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(1000);
        // Screen id 4 is checked by id because its index dropped from 3 to 2.
        assertEquals(4, workspace.getCurrentScreen().getScreenId());
    }

    @Test
    public void editModeRemovingTheEmptyScreenLeftOfTheCurrentOneKeepsTheDesktopOnIt() {
        enterEditMode();
        // The new empty screen, id 3, goes to index 0 and pushes the home screen to index 1.
        screen(0).getAddLayout().findViewById(R.id.screen_add_left_button).performClick();
        idleAndSave();
        assertEquals("3,1*,2", savedScreens());
        workspace.snapToScreen(workspace.getHomeScreen(), false);
        // The shrunk pages show the left neighbour's delete button.
        screen(0).getDelLayout().performClick();
        idleAndSave();
        // Removing index 0 leaves the home screen first, and the desktop must stay on it with no
        // scroll offset.
        assertEquals("1*,2", savedScreens());
        assertEquals(workspace.getHomeScreen(), workspace.getCurrentScreen());
        assertEquals(0, workspace.getScrollX());
    }

    private void enterEditMode() {
        // A long press on the current screen enters edit mode; the workspace then reports state 1.
        workspace.getCurrentScreen().performLongClick();
        idle(1000);
        assertEquals(1, workspace.getState());
    }

    private void pinchIn() {
        // Finger 0 goes down at x=60 and finger 1 joins at 260, 200 px apart. Both move to 110 and
        // 210, which halves the gap to 100. Then finger 1 lifts and finger 0 lifts at 110. The
        // index shift puts pointer index 1 in the POINTER_DOWN and POINTER_UP actions.
        long down = SystemClock.uptimeMillis();
        pinch(down, MotionEvent.ACTION_DOWN, 1, 60, 60);
        pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 60, 260);
        pinch(down, MotionEvent.ACTION_MOVE, 2, 110, 210);
        pinch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 110, 210);
        pinch(down, MotionEvent.ACTION_UP, 1, 110, 110);
        idle(1000);
    }

    /** A two-finger event on one line, fingers at x0 and x1. */
    private void pinch(long down, int action, int pointers, float x0, float x1) {
        // pointers is 1 for the DOWN and UP that carry only finger 0, and 2 otherwise; every
        // finger sits at y=250.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 250;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // All events share downTime while eventTime is the current uptime; the zeros and ones fill
        // meta state, buttons, precision, device, edge flags, source and flags.
        dispatch(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pointers, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private ThumbnailViewPager pager() {
        return launcher.screenManager.getThumbnailPager();
    }

    private ThumbnailCellLayout thumbnails() {
        // Only the pager's first page is read, so thumbnail indexes count cells on that page.
        return (ThumbnailCellLayout) pager().screenLayouts.get(0);
    }

    private ThumbnailPreview thumbnail(int index) {
        return (ThumbnailPreview) thumbnails().getChildAt(index);
    }

    /** The preview's children: the picture, the home check box, the close button, the home badge. */
    private static View checkBox(ThumbnailPreview thumbnail) {
        return thumbnail.getChildAt(1);
    }

    private static View closeButton(ThumbnailPreview thumbnail) {
        return thumbnail.getChildAt(2);
    }

    private PlaceableScreen3 screen(int index) {
        return (PlaceableScreen3) workspace.getChildAt(index);
    }

    private int items(int id) {
        return ((ViewGroup) launcher.findViewById(id)).getChildCount();
    }

    private View pageEffect(int index) {
        ViewGroup effects = (ViewGroup) launcher.findViewById(R.id.workspace_edit_menu_page_effect_items);
        // Each effect item's image view is the part that takes the click.
        return effects.getChildAt(index).findViewById(R.id.iv_workspace_new_menu_item_image);
    }

    /** The drawable resource behind the page's dot (the indicator's slot 0 is its left arrow). */
    private int dot(int page) {
        HomeIndicator indicator = (HomeIndicator) launcher.findViewById(R.id.hybrid4_home_indicator);
        // Page p's dot is child 2*(p+1), so page 0 is child 2 and page 1 is child 4; the shadow
        // reports which drawable resource the background was loaded from.
        return shadowOf(indicator.getChildAt(2 * (page + 1)).getBackground()).getCreatedFromResId();
    }

    /**
     * The screen list as saved, walked from its left end along the right links ("*" marks the home
     * screen); it must also be the desktop's order of screens.
     */
    private String savedScreens() {
        // rows maps a screen id to {type, right link}; first is the row whose left link is -1.
        Map<Integer, int[]> rows = new HashMap<Integer, int[]>();
        int first = -1;
        Cursor cursor = launcher.getContentResolver().query(ScreenProvider.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            int left = cursor.getInt(cursor.getColumnIndexOrThrow("left"));
            rows.put(id, new int[] {cursor.getInt(cursor.getColumnIndexOrThrow("type")), cursor.getInt(cursor.getColumnIndexOrThrow("right"))});
            if (left == -1) {
                first = id;
            }
        }
        cursor.close();
        StringBuilder saved = new StringBuilder();
        // The walk follows right links until -1; the 200-character cap ends it if the links ever
        // loop.
        for (int id = first; id != -1 && saved.length() < 200; id = rows.get(id)[1]) {
            // Type 0 is written as "*", which must line up with the workspace's home screen in the
            // shown string.
            saved.append(saved.length() == 0 ? "" : ",").append(id).append(rows.get(id)[0] == 0 ? "*" : "");
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            Screen3 screen = (Screen3) workspace.getChildAt(i);
            shown.append(i == 0 ? "" : ",").append(screen.getScreenId()).append(screen == workspace.getHomeScreen() ? "*" : "");
        }
        // The row count is compared separately because the walk alone would miss rows the left end
        // cannot reach.
        assertEquals(rows.size(), workspace.getChildCount());
        assertEquals(shown.toString(), saved.toString());
        return saved.toString();
    }

    /** Runs the main thread's posted work, then waits for the worker that saves the screen list. */
    private void idleAndSave() {
        // Main-thread work runs first so that its saves are posted to the worker before the latch
        // task.
        idle(1000);
        final CountDownLatch saved = new CountDownLatch(1);
        TaskExecutor.peekInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                saved.countDown();
            }
        });
        try {
            assertTrue(saved.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs whatever the worker posted back to the main thread.
        idle(0);
    }

    private static void idle(long millis) {
        // idleFor advances the paused clock by millis, running tasks as they fall due; idle then
        // runs what is due now, so idle(0) only does the latter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dispatch(MotionEvent event) {
        launcher.workspaceContainer.dispatchTouchEvent(event);
        // Events come from obtain's pool and are not used after dispatch, so each is recycled at
        // once.
        event.recycle();
    }
}
