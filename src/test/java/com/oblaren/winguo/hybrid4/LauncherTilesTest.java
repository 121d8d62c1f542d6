/*
 * Drives the tiles page of the Launcher with real taps, long-press drags and dialog clicks, then
 * checks both the page's views and the rows in the tile database. Each test calls openTiles, which
 * goes through the first run with LauncherStart.startLauncher and settles on page 0. Helpers then
 * read the page's layout (actions, tile), send input (pickFromPlusMenu, drag, touch) and advance
 * looper time and drawing (settle, frames, endAnimations). storedTiles first waits for the task
 * executor's worker, so rows written by a tap are read back only after they land. The start method
 * resets the tile database static and installs the example apps before any Launcher exists.
 */
package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.gfc.DownloadUtils.AppDownloadHelper;
import com.oblaren.gfc.DownloadUtils.DownloadNotificationManager;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.base.ItemStore;
import com.oblaren.launchersupport.ctie.CTieDao;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.stubs.recmd.RecmdServer;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.ctie.NoteEditActivity;
import com.oblaren.winguo.hybrid4.tiles.TileBounceView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The tiles page left of the desktop, through the Launcher as the HOME intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTilesTest {
    /**
     * Used as the external storage directory in the download test. JUnit deletes it after each
     * test, so each download starts on an empty card.
     */
    @Rule public TemporaryFolder sdCard = new TemporaryFolder();

    /**
     * Set by openTiles. Every helper that reads launcher or page needs openTiles to have run
     * first.
     */
    private Launcher launcher;
    private TileBounceView page;

    @Before
    public void start() throws Exception {
        // Dropped first so the tile database helper is rebuilt for this test's application and not
        // left over from an earlier test in the same JVM.
        LauncherStart.freshTilesDatabase();
        // Installed before the Launcher starts, so its first load sees them. The app-list test
        // expects exactly APPS.length entries in the picker.
        LauncherStart.installApps(RuntimeEnvironment.getApplication().getPackageManager(),
                LauncherStart.APPS);
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
    }

    /** Starts the Launcher as the HOME intent does and turns to the tiles page, the one left of the desktop. */
    private void openTiles() throws Exception {
        launcher = LauncherStart.startLauncher().get();
        // Drops the activities started during the first run, so later getNextStartedActivity calls
        // return only what the test's own taps start.
        shadowOf(launcher).clearNextStartedActivities();
        launcher.workspaceContainer.settleToPage(0);
        // Thirty 16 ms frames let the page switch be drawn and laid out before page is read.
        frames(30);
        page = launcher.tilesView.getBounceView();
    }

    @Test
    public void thePlusTileAddsANoteTile() throws Exception {
        openTiles();
        // After a first run the page holds one note tile and the plus tile, listed in layout
        // order.
        assertEquals("[note, add]", actions().toString());

        // The assertion that follows shows that this menu item adds a note tile, placed before the
        // plus tile.
        pickFromPlusMenu(R.id.tbdItemAddFolder);

        assertEquals("[note, note, add]", actions().toString());
        // Two notes plus the plus tile give three stored rows.
        assertEquals(3, storedTiles().size());
    }

    @Test
    public void thePlusTileAddsATileForAnAppPickedFromTheList() throws Exception {
        openTiles();
        pickFromPlusMenu(R.id.tbdItemAddShortcut);
        Dialog list = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) list.findViewById(R.id.tbsdGrid);
        assertEquals(LauncherStart.APPS.length, grid.getAdapter().getCount());
        int mail = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is a string of the package followed by '/'. The loop keeps the last
            // match, and mail stays -1 if none matches.
            if (((String) grid.getAdapter().getItem(i)).startsWith("com.example.mail/")) {
                mail = i;
            }
        }
        // Clicks the item by position with no view, passing the position as the id as well.
        grid.performItemClick(null, mail, mail);
        settle();

        assertEquals("[note, app, add]", actions().toString());
        View appTile = tile("app");
        // The "mail" label comes from installApps, which labels each package with its last dotted
        // segment.
        assertNotNull(LauncherStart.findByText(appTile, "mail"));
        appTile.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // This is the component that installApps registered for the package, with ".Main" appended
        // to the package name.
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"), started.getComponent());
    }

    @Test
    public void aLongPressDragMovesATileIntoTheOtherColumn() throws Exception {
        openTiles();
        View note = tile("note");
        // Half the page width moves the tile's centre into the other column, and 80 pixels moves
        // it a little down.
        drag(note, page.getWidth() / 2, 80);

        assertEquals("[add, note]", actions().toString());
        assertEquals(1, ((CTieItem) note.getTag()).col);
        List<String> stored = new ArrayList<String>();
        for (CTieItem item : storedTiles()) {
            stored.add(item.action + "@" + item.col);
        }
        // After the move, both the note and the plus tile are stored with column 1.
        assertEquals("[add@1, note@1]", stored.toString());
    }

    @Test
    public void aTileDroppedOnTheDeleteZoneIsGoneForGood() throws Exception {
        openTiles();
        View note = tile("note");
        // The zone shows along the top of the page while a tile is held.
        View zone = page.findViewById(R.id.deleteZone);
        // Screen positions give the offset from the note's centre to the zone's centre. For
        // example, with the page at (0,100), a 320x60 zone and the note centred at (80,200), dx =
        // 160 - 80 = 80 and dy = 130 - 200 = -70.
        int[] to = new int[2];
        int[] at = new int[2];
        page.getLocationOnScreen(to);
        note.getLocationOnScreen(at);
        drag(note, to[0] + zone.getWidth() / 2 - (at[0] + note.getWidth() / 2),
                to[1] + zone.getHeight() / 2 - (at[1] + note.getHeight() / 2));

        // The note is gone from the page's views and, checked below, from the stored rows.
        assertEquals("[add]", actions().toString());
        List<String> stored = new ArrayList<String>();
        for (CTieItem item : storedTiles()) {
            stored.add(item.action);
        }
        assertEquals("[add]", stored.toString());
    }

    @Test
    public void aNoteOpensTheEditorAndSavingUpdatesItsTile() throws Exception {
        openTiles();
        TextView note = (TextView) tile("note");
        // Drains the worker before the tap, so tile writes queued during the start are finished
        // before the editor runs.
        storedTiles();
        note.performClick();
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());

        NoteEditActivity editor = Robolectric.buildActivity(NoteEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.hybrid4_edit_note_editor)).setText("buy milk");
        editor.findViewById(R.id.hybrid4_edit_note_save_area).performClick();
        // Runs what the save posted to the main looper before the tile's text is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("buy milk", note.getText().toString());
        for (CTieItem stored : storedTiles()) {
            if ("note".equals(stored.action)) {
                assertEquals("buy milk", stored.description);
            }
        }
    }

    @Test
    public void thePlusMenuIsRefusedOnceThePageHoldsMoreThanTwentyTiles() throws Exception {
        openTiles();
        // One starting note plus 19 added notes plus the plus tile makes 21 tiles, past twenty.
        for (int i = 0; i < 19; i++) {
            pickFromPlusMenu(R.id.tbdItemAddFolder);
        }
        assertEquals(21, actions().size());
        // Captured before the tap. The test expects this menu to stay hidden and a toast with
        // exceed_tile_count to appear instead.
        Dialog menu = ShadowDialog.getLatestDialog();
        tile("add").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        assertEquals(launcher.getString(R.string.exceed_tile_count), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecommendedTileDownloadsItsAppOnceUnderItsTitle() throws Exception {
        // The storage card, mounted with room, and the recommendation server the Launcher asks on its first run.
        File card = sdCard.getRoot();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        // One thousand blocks in total, free and available, so the card reports room for the
        // download.
        ShadowStatFs.registerStats(card, 1000, 1000, 1000);
        RecmdServer server = new RecmdServer(new File("stubs/data/recommendations.txt"), new File("stubs/server/recmd"));
        // Port 0 lets the server pick a free port. The property is cleared in the finally block so
        // other tests do not see it.
        System.setProperty("com.oblaren.gfc.recmd.server", server.start(0));
        final List<Integer> finalStages = new ArrayList<Integer>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int stage = intent.getIntExtra("stage", 0);
                // Only these two stage values are kept. The test later requires exactly one 32 and
                // no 48.
                if (stage == 32 || stage == 48) {
                    finalStages.add(stage);
                }
            }
        }, new IntentFilter("com.oblaren.gdm.GBHttpFileDownloadTask.action.status"));
        try {
            openTiles();
            // The recommended tile arrives after the load, so this waits up to 600 steps of 50 ms
            // looper time each for a fourth tile.
            for (int i = 0; i < 600 && actions().size() < 4; i++) {
                LauncherStart.step();
            }
            settle();
            assertEquals("[app, note, app, add]", actions().toString());

            // tile returns the first match in layout order, which is the recommended app tile at
            // index 0, not the app tile further down.
            View app = tile("app");
            CTieItem recommended = (CTieItem) app.getTag();
            assertEquals("Tide Pool", recommended.title);
            app.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Tide tables for the coast", shadowOf(ask).getMessage().toString());
            // Confirming the dialog starts the download in the background. The loop below then
            // polls for its end.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for the last status and for the task to let go of its entry, then a little longer:
            // the last status is told once.
            for (int i = 0; i < 3000 && (finalStages.isEmpty()
                    || DownloadManagerHolder.getInstance(launcher).checkDetached(recommended.downloadUrl) != -5); i++) {
                // Gives up after 3000 rounds of 20 ms looper time plus 10 ms real time; the
                // assertions below then report what arrived.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();

            // A second final status, or a 48, would make this list differ.
            assertEquals(Arrays.asList(32), finalStages);
            NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
            // The ticker is the tile's title followed directly by the finished-state string.
            assertEquals("Tide Pool" + launcher.getString(R.string.downloadutils_notification_state_finished),
                    shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
            File saved = new File(card, "WinguoDownload/7.apk");
            // The saved file must match the served file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/recmd/tidepool.apk").toPath()),
                    Files.readAllBytes(saved.toPath()));
            List<Intent> installs = new ArrayList<Intent>();
            // Drains every started activity, so a repeated install request would show up as a
            // count above one.
            for (Intent started; (started = shadowOf(launcher).getNextStartedActivity()) != null; ) {
                installs.add(started);
            }
            assertEquals(1, installs.size());
            assertEquals(saved.getPath(), installs.get(0).getData().getPath());
        } finally {
            server.stop();
            System.clearProperty("com.oblaren.gfc.recmd.server");
            // These download singletons are statics; destroying them keeps the next test in this
            // JVM from reusing this test's instances.
            DownloadNotificationManager.destroyInstance();
            AppDownloadHelper.destroyInstance();
            DownloadManagerHolder.destroyInstance();
        }
    }

    /** Taps the "+" tile and picks an item of its menu. */
    private void pickFromPlusMenu(int item) {
        tile("add").performClick();
        // Idling shows the menu dialog before it is looked up. settle then lets the picked action
        // and its animations finish.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(item).performClick();
        settle();
    }

    /** Long-presses a tile, moves it by (dx, dy) in steps and lets it go. */
    private void drag(View tile, int dx, int dy) {
        int[] at = new int[2];
        tile.getLocationOnScreen(at);
        // The tile's centre in screen coordinates, where the press starts.
        float x = at[0] + tile.getWidth() / 2f;
        float y = at[1] + tile.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        // Holds the press for 500 ms of looper time, with no moves, so it registers as a long
        // press before the drag begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int step = 1; step <= 10; step++) {
            // Ten even moves. With dx 160, x advances 16, 32, up to 160 past the start.
            touch(down, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y + dy * step / 10f);
            // Each move is followed by three frames, so the dragged tile is redrawn along the way.
            frames(3);
        }
        touch(down, MotionEvent.ACTION_UP, x + dx, y + dy);
        settle();
    }

    private void touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        // Sent through the activity so the whole window handles it, as a real touch would be.
        launcher.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lets posted work and the tile animations (driven by drawing) run to their end. */
    private void settle() {
        // Order matters: posted work runs first, then 40 frames drive the drawn animations, then
        // endAnimations forces any that are left to finish, and two final frames draw the end
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        frames(40);
        endAnimations(page);
        frames(2);
    }

    /** Draws the window n times, a frame apart, as the display would. */
    private void frames(int n) {
        View root = launcher.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs view animations to their end (their clock only moves when a real display draws). */
    private static void endAnimations(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            // Starting the animation at time 0 and sampling it at 60000 ms puts any non-repeating
            // animation shorter than a minute past its end.
            animation.setStartTime(0);
            animation.getTransformation(60000, new Transformation());
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The tiles' actions in column order, as the page lays them out. */
    private List<String> actions() {
        ViewGroup layout = (ViewGroup) page.getChildAt(0);
        List<String> actions = new ArrayList<String>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each layout child wraps the tile view as its first child, and that view's tag is the
            // tile's CTieItem.
            actions.add(((CTieItem) ((ViewGroup) layout.getChildAt(i)).getChildAt(0).getTag()).action);
        }
        return actions;
    }

    private View tile(String action) {
        ViewGroup layout = (ViewGroup) page.getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View root = ((ViewGroup) layout.getChildAt(i)).getChildAt(0);
            if (action.equals(((CTieItem) root.getTag()).action)) {
                return root;
            }
        }
        // Returns null when no tile has that action, so a caller's next call on it fails.
        return null;
    }

    /** The tiles as stored, once the worker has written what was queued. */
    private List<CTieItem> storedTiles() throws Exception {
        // An empty task: once get returns, the worker has reached it, behind the writes that
        // earlier taps queued. After 10 seconds get throws instead.
        FutureTask<Void> written = new FutureTask<Void>(new Runnable() {
            public void run() {
            }
        }, null);
        TaskExecutor.peekInstance().postToWorker(written);
        written.get(10, TimeUnit.SECONDS);
        ItemStore store = new ItemStore();
        // loadAll fills store.folders with the stored tiles, each cast to CTieItem below.
        CTieDao.loadAll(launcher, store);
        List<CTieItem> tiles = new ArrayList<CTieItem>();
        for (Object item : store.folders) {
            tiles.add((CTieItem) item);
        }
        return tiles;
    }
}
