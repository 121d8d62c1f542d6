package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.oblaren.gfc.WGSearchGAO.GuideView;
import com.oblaren.gfc.WGSearchGAO.SearchPanelTest;
import com.oblaren.launchersupport.app.innerapp.InnerAppIconView2;
import com.oblaren.launchersupport.app.shortcut.ContactIconView;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.folder.FolderHostView2;
import com.oblaren.winguo.hybrid4.utils.SimpleYesNoDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLegacyBitmap;

/** Dragging desktop items, through the Launcher as the HOME intent starts it and touches on its drag layer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherDragTest.CopyingBitmap.class)
public class LauncherDragTest {
    private Launcher launcher;

    /**
     * The drag image is a copy of the icon's drawing cache (DragController.getViewBitmap2). On a device a copy of a
     * whole mutable bitmap is a new bitmap; the legacy-graphics shadow hands back the source itself, which
     * destroyDrawingCache then recycles, and no drag ever starts.
     */
    @Implements(Bitmap.class)
    public static class CopyingBitmap extends ShadowLegacyBitmap {
        /**
         * Stands in for Bitmap.createBitmap with a crop and a matrix for every test in this class.
         */
        @Implementation
        protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix,
                boolean filter) {
            // Only a whole, untransformed copy of a mutable source is copied. A crop, a real
            // transform or an immutable source goes to the legacy shadow as before.
            if (source.isMutable() && x == 0 && y == 0 && width == source.getWidth()
                    && height == source.getHeight() && (matrix == null || matrix.isIdentity())) {
                // The copy is immutable, like what the drag gets from the platform.
                return source.copy(source.getConfig(), false);
            }
            return ShadowLegacyBitmap.createBitmap(source, x, y, width, height, matrix, filter);
        }
    }

    /**
     * The platform's decoder reads image files only: a resource that is none (a shape drawable) decodes to null.
     * The legacy-graphics shadow makes a blank bitmap for any resource.
     */
    @Implements(BitmapFactory.class)
    public static class ImagesOnlyBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
            TypedValue value = new TypedValue();
            res.getValue(id, value, true);
            // With references resolved, value.string is the resource's file path. A shape
            // drawable's path ends in .xml, so it decodes to null, as on a device.
            return value.string.toString().endsWith(".xml") ? null : ShadowBitmapFactory.decodeResource(res, id, options);
        }
    }

    @Before
    public void start() throws Exception {
        launcher = startInTouchMode();
    }

    /** Starts the Launcher with the window in touch mode, as a finger on the screen leaves it. */
    static Launcher startInTouchMode() throws Exception {
        // Apps and settings are in place before the Launcher starts, so its first load sees them.
        LauncherStart.installApps(RuntimeEnvironment.getApplication().getPackageManager(), LauncherStart.APPS);
        // Marks the quick panel's tutorial as seen, so it does not pull the panel down over the
        // page while a drag runs.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
        // Set before the start, so the window comes up in touch mode.
        new Instrumentation().setInTouchMode(true);
        Launcher launcher = LauncherStart.startLauncher().get();
        // Drops what the start launched, so getNextStartedActivity in a test returns only what its
        // own drags started.
        shadowOf(launcher).clearNextStartedActivities();
        return launcher;
    }

    @Test
    public void aLongPressedIconMovesToAnotherCellTheDockAnIconAndTheDeleteZone() {
        View mail = showPageOf(launcher, "mail");
        Screen3 page = (Screen3) mail.getParent();
        View notes = LauncherStart.findByText(page, "notes");

        // Onto the cell notes holds, low on it: notes moves aside and mail takes the cell.
        float[] at = centre(notes);
        // A drop on the centre of an icon makes a folder, as camera does below. Nineteen pixels
        // down stays in the cell but off the icon.
        drag(launcher, mail, at[0], at[1] + 19);
        assertCell(mail, 0, 1);
        assertSame(page, notes.getParent());
        ItemInfo moved = (ItemInfo) notes.getTag();
        // Notes has moved to some other cell than (0, 1), the one mail now holds.
        assertFalse(moved.cellX == 0 && moved.cellY == 1);

        // Into the dock, after the voice-search icon.
        View maps = LauncherStart.findByText(page, "maps");
        ViewGroup dock = dock(launcher);
        float[] seat = centre(dock);
        drag(launcher, maps, seat[0] + 60, seat[1]);
        assertSame(dock, maps.getParent());
        // The voice-search icon and maps.
        assertEquals(2, dock.getChildCount());

        // Onto another icon: the two make a folder in that cell.
        View camera = LauncherStart.findByText(page, "camera");
        at = centre(mail);
        drag(launcher, camera, at[0], at[1]);
        // The folder takes the cell of the icon it was dropped on, the one mail holds at (0, 1).
        FolderHostView2 folder = folderAt(page, 0, 1);
        assertNotNull(folder);
        assertTrue(folder.getFolderItems().contains(mail));
        assertTrue(folder.getFolderItems().contains(camera));

        // Onto the delete zone: an installed app asks the system to uninstall it.
        View music = LauncherStart.findByText(page, "music");
        // The drop point keeps the icon's x and moves up to y = 10, the top strip where the delete
        // zone is.
        drag(launcher, music, centre(music)[0], 10);
        ShadowActivity.IntentForResult uninstall = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(9, uninstall.requestCode);
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        assertEquals(Uri.parse("package:com.example.music"), uninstall.intent.getData());
        // Hidden but not removed while the system's uninstall screen decides.
        assertEquals(View.GONE, music.getVisibility());
        // Kept: the system's answer brings the icon back.
        shadowOf(launcher).receiveResult(uninstall.intent, Activity.RESULT_CANCELED, null);
        assertSame(page, music.getParent());
        assertEquals(View.VISIBLE, music.getVisibility());
    }

    @Test
    public void aShortcutDroppedOnTheDeleteZoneIsRemoved() {
        InnerAppIconView2 shortcut = firstOf(launcher, InnerAppIconView2.class);
        // Brings the shortcut's page on screen, as showPageOf does for an icon found by its label.
        launcher.workspace.snapToScreen((Screen3) shortcut.getParent(), false);
        idle(1000);

        drag(launcher, shortcut, centre(shortcut)[0], 10);

        assertNull(shortcut.getParent());
        // A shortcut goes at once; the system is asked nothing, so no activity is started.
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
    }

    @Test
    public void aFolderWithItemsDroppedOnTheDeleteZoneStaysUntilTheUserAgrees() {
        View notes = showPageOf(launcher, "notes");
        Screen3 page = (Screen3) notes.getParent();
        View camera = LauncherStart.findByText(page, "camera");
        float[] at = centre(notes);
        drag(launcher, camera, at[0], at[1]);
        FolderHostView2 folder = folderAt(page, 0, 1);

        // Same x as notes, which the folder now stands on; y = 10 is the delete zone.
        drag(launcher, folder, at[0], 10);
        ShadowActivity.IntentForResult ask = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(13, ask.requestCode);
        assertEquals(SimpleYesNoDialog.class.getName(), ask.intent.getComponent().getClassName());
        // The folder stays on the page until the dialog's result comes back.
        assertSame(page, folder.getParent());

        // Yes: the folder goes and its items come back onto the page.
        shadowOf(launcher).receiveResult(ask.intent, Activity.RESULT_OK, null);
        idle(1000);
        assertNull(folder.getParent());
        assertSame(page, notes.getParent());
        assertSame(page, camera.getParent());
    }

    @Test
    public void aFullDockOfSixTakesNoSeventhIcon() {
        View mail = showPageOf(launcher, "mail");
        Screen3 page = (Screen3) mail.getParent();
        ViewGroup dock = dock(launcher);
        for (String app : LauncherStart.APPS) {
            View icon = LauncherStart.findByText(page, app.substring(app.lastIndexOf('.') + 1));
            // Dropping at the dock's right end puts each app after the ones already there.
            drag(launcher, icon, dock.getWidth() - 5, centre(dock)[1]);
            assertSame(dock, icon.getParent());
        }
        assertEquals(6, dock.getChildCount());

        InnerAppIconView2 shortcut = firstOf(launcher, InnerAppIconView2.class);
        launcher.workspace.snapToScreen((Screen3) shortcut.getParent(), false);
        idle(1000);
        // This lands on the dock's last icon, which is full, so the shortcut joins that icon in a
        // folder.
        drag(launcher, shortcut, dock.getWidth() - 5, centre(dock)[1]);

        // The seventh joins the icon it lands on in a folder; the dock keeps six places.
        assertEquals(6, dock.getChildCount());
        View last = dock.getChildAt(5);
        assertTrue(last instanceof FolderHostView2);
        assertTrue(((FolderHostView2) last).getFolderItems().contains(shortcut));
    }

    @Test
    public void anIconHeldAtThePageEdgeTurnsThePageAndLandsThere() {
        View mail = showPageOf(launcher, "mail");
        Screen3 appsPage = (Screen3) mail.getParent();
        int index = launcher.workspace.indexOfChild(appsPage);
        float[] from = centre(mail);
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        idle(ViewConfiguration.getLongPressTimeout() + 200);

        // Held at x = 3, on the left edge, the page turns to the one before.
        moveAndRest(launcher, down, 3, 300);
        idle(1000);
        assertEquals(index - 1, launcher.workspace.indexOfChild(launcher.workspace.getCurrentScreen()));
        // Back to x = 160, away from the edge, so the page does not turn again before the drop.
        moveAndRest(launcher, down, 160, 300);
        touch(launcher, down, MotionEvent.ACTION_UP, 160, 300);
        idle(1000);

        assertSame(launcher.workspace.getCurrentScreen(), mail.getParent());
        assertFalse(appsPage == mail.getParent());
    }

    @Test
    @Config(shadows = ImagesOnlyBitmapFactory.class)
    public void theFirstUseGuideShowsAResultInAFreeCellAndAContactHeldInTheResultsIsDraggedOntoTheDesktop()
            throws Exception {
        Robolectric.setupContentProvider(SearchPanelTest.Contacts.class, "com.android.contacts");
        SearchPanelTest.Contacts.add(11, "Carl", "5550101");
        // The latch holds back the contact results until it is counted down.
        SearchPanelTest.Contacts.gate = new CountDownLatch(1);
        try {
            // The search bar's tap opens the panel; the installed camera is found first.
            launcher.startSearch(null, null);
            idle(1000);
            EditText query = (EditText) launcher.findViewById(R.id.text_input);
            final ListView results = (ListView) launcher.findViewById(R.id.resultList);
            query.setText("ca");
            await(() -> results.getChildCount() > 0);
            // The contact arrives while the camera is on screen: on first use the guide is laid over the panel.
            SearchPanelTest.Contacts.gate.countDown();
            final ViewGroup panel = (ViewGroup) launcher.findViewById(R.id.hybrid4_search_container);
            await(() -> panel.getChildAt(panel.getChildCount() - 1) instanceof GuideView);
            View guide = panel.getChildAt(panel.getChildCount() - 1);

            // Its steps take some twelve seconds, frame by frame; the last shows the camera's snapshot, one desktop
            // cell in size, in the free cell it would take, beside the corner and over the question.
            String frame = "";
            // At most 1000 frames of 16 ms, some sixteen seconds, for a guide of about twelve. The
            // loop stops at the first frame that draws the corner drawable.
            for (int i = 0; i < 1000 && !frame.contains("drawable/corner"); i++) {
                frame = drawWindow();
                idle(16);
                // The looper's clock moves with idle; the sleep gives the search threads real
                // time.
                Thread.sleep(16);
            }
            int width = launcher.screenLayoutSpec.widthForCells(1);
            int height = launcher.screenLayoutSpec.heightForCells(1);
            // The free cell's rectangle. Both the snapshot's position and its size are checked
            // against it.
            Rect cell = launcher.searchBar.getCallback().getBounds();
            assertTrue(frame, frame.contains("Bitmap (" + width + " x " + height + ")\nBitmap for resource:"
                    + launcher.getResources().getResourceName(R.drawable.winguo_theme_icon_camera)));
            assertTrue(frame, frame.contains(" at (" + cell.left + "," + cell.top + ") with height=" + height
                    + " and width=" + width + "\n"));

            // Yes, the left button a hundred dp under it: the panel closes onto the desktop, the guide seen for good.
            float density = launcher.getResources().getDisplayMetrics().density;
            int[] at = new int[2];
            guide.getLocationOnScreen(at);
            long tap = SystemClock.uptimeMillis();
            // The DOWN and the UP share one down time and one point, so together they make a tap.
            // Both are in screen coordinates, offset from the guide's own position.
            finger(tap, MotionEvent.ACTION_DOWN, at[0] + guide.getWidth() * 0.275f, at[1] + cell.bottom + 119 * density);
            finger(tap, MotionEvent.ACTION_UP, at[0] + guide.getWidth() * 0.275f, at[1] + cell.bottom + 119 * density);
            idle(1000);
            assertFalse(launcher.searchBar.isShown());
            assertNull(guide.getParent());
            assertTrue(SettingsStore.peekInstance().isWgResultDragging());

            // Opened again, the panel shows the contact with no guide over it.
            launcher.startSearch(null, null);
            idle(1000);
            query.setText("carl");
            await(() -> LauncherStart.findByText(results, "Carl") != null);
            assertFalse(panel.getChildAt(panel.getChildCount() - 1) instanceof GuideView);

            // Held, the contact leaves the panel under the finger and is let go on the desktop.
            Screen3 page = launcher.workspace.getCurrentScreen();
            float[] from = centre(LauncherStart.findByText(results, "Carl"));
            long down = SystemClock.uptimeMillis();
            finger(down, MotionEvent.ACTION_DOWN, from[0], from[1]);
            // The handwriting layer holds a touch over the results back until it is no stroke (a long press);
            // the row's own long press follows.
            idle(2 * ViewConfiguration.getLongPressTimeout() + 200);
            assertFalse(launcher.searchBar.isShown());
            assertTrue(launcher.dragController.isDragging());
            float[] to = centre(page);
            // As in moveAndRest, the first move goes to the drag layer's intercept, and the second
            // places the contact before the finger lifts.
            for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                finger(down, action, to[0], to[1]);
                idle(300);
            }
            idle(1000);

            ContactIconView placed = firstOf(launcher, ContactIconView.class);
            assertSame(page, placed.getParent());
            assertEquals("Carl", ((ItemInfo) placed.getTag()).title);
            assertNotNull(placed.getIcon());
            // The worker stores it and gives it its id.
            await(() -> ((ItemInfo) placed.getTag()).isSaved());
        } finally {
            // Opens the latch however the test ends, so the shared provider is never left shut
            // after this test.
            SearchPanelTest.Contacts.gate.countDown();
        }
    }

    /** Draws the Launcher's window as the display does each frame (here nothing does) and tells what it drew. */
    private String drawWindow() {
        View window = launcher.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        window.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /** A touch as the Launcher's window receives it. */
    private void finger(long down, int action, float x, float y) {
        // Unlike touch, this goes through the whole window, so the search panel and its layers see
        // it before the drag layer does.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        launcher.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs the main looper until the condition holds, while the searches run on their threads. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 600 steps. The condition is then asserted, so a timeout fails the test instead of
        // passing it on.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            LauncherStart.step();
        }
        assertTrue(condition.call());
    }

    // ---- touches on the drag layer, as a finger gives them

    /** Long-presses the view, moves onto (x, y), rests there and lifts. */
    static void drag(Launcher launcher, View view, float x, float y) {
        float[] from = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(launcher, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Waiting 200 ms past the long-press timeout lets the long-press callback run before the
        // drag is checked.
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        assertTrue(launcher.dragController.isDragging());
        moveAndRest(launcher, down, x, y);
        touch(launcher, down, MotionEvent.ACTION_UP, x, y);
        idle(1000);
    }

    /** The first move after the long press goes to the drag layer's intercept; the resting one places the item. */
    static void moveAndRest(Launcher launcher, long down, float x, float y) {
        touch(launcher, down, MotionEvent.ACTION_MOVE, x, y);
        idle(300);
        touch(launcher, down, MotionEvent.ACTION_MOVE, x, y);
        idle(300);
    }

    static void touch(Launcher launcher, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        // Sent straight to the drag layer. The search panel and any other window content never see
        // it.
        launcher.dragLayer.dispatchTouchEvent(event);
        event.recycle();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static float[] centre(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // These are screen coordinates. Drag hands them to the drag layer as its own.
        return new float[] {location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }

    /** Scrolls the workspace to the page of the icon labelled so and returns the icon. */
    static View showPageOf(Launcher launcher, String label) {
        View icon = LauncherStart.findByText(launcher.workspace, label);
        launcher.workspace.snapToScreen((Screen3) icon.getParent(), false);
        idle(1000);
        return icon;
    }

    static ViewGroup dock(Launcher launcher) {
        // The dock is the first child of the hotseat container.
        return (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.hotseat_container)).getChildAt(0);
    }

    static FolderHostView2 folderAt(Screen3 page, int cellX, int cellY) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof FolderHostView2) {
                ItemInfo info = (ItemInfo) child.getTag();
                if (info.cellX == cellX && info.cellY == cellY) {
                    return (FolderHostView2) child;
                }
            }
        }
        // Null when no folder holds that cell, including when the cell holds an icon.
        return null;
    }

    static <T extends View> T firstOf(Launcher launcher, Class<T> type) {
        List<T> found = new ArrayList<T>();
        LauncherStart.collect(launcher.workspace, type, found);
        // Throws IndexOutOfBoundsException when the workspace holds no view of that type.
        return found.get(0);
    }

    private static void assertCell(View view, int cellX, int cellY) {
        ItemInfo info = (ItemInfo) view.getTag();
        assertEquals(cellX, info.cellX);
        assertEquals(cellY, info.cellY);
    }
}
