/*
 * Drives the wallpaper screens against a ResourceServer that serves the images under
 * stubs/server/wallpaper. External storage is redirected to a temporary folder, so saved and local
 * files land there and are removed after each test. Each test opens WallPaperMainActivity through
 * openMain, which keeps the controller so tearDown can close it. It then waits on grid counts,
 * taps cells and follows the intents they start into the grid and preview activities. waitFor is
 * the single timing tool. It idles the main looper between polls, so results posted from loading
 * threads reach the views.
 */
package com.oblaren.winguo.hybrid4.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.oblaren.stubs.server.ResourceServer;
import com.oblaren.winguo.hybrid4.R;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Wallpapers: lists from the resource service, preview, set and save, and a local image. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Stands in for the SD card; the storage directory and the StatFs stats both point at its
     * root.
     */
    @Rule public TemporaryFolder sdCard = new TemporaryFolder();

    /**
     * Relative to the working directory the tests run in. It is both served by the server and read
     * directly for the local-image test.
     */
    private final File images = new File("stubs/server/wallpaper");
    private ResourceServer server;
    private ActivityController<WallPaperMainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = new ResourceServer(images);
        // The property key through which the app finds the resource server.
        System.setProperty("com.oblaren.gfc.resource.server", server.start(0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(sdCard.getRoot().toPath());
        ShadowStatFs.registerStats(sdCard.getRoot(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Closes the activity in lifecycle order. main stays null if a test never opened it.
            main.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 seconds. Each round idles the main looper
     * first, so callbacks queued by background loads run. The final call asserts, so a condition
     * that never holds fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Opens the wallpapers as the community menu does, with no page extra. */
    private WallPaperMainActivity openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallPaperMainActivity.class);
        main = Robolectric.buildActivity(WallPaperMainActivity.class, intent).setup();
        return main.get();
    }

    /** Taps a grid cell once it is laid out and returns what the tap started. */
    private static Intent tap(Activity activity, final GridView grid, final int position) throws Exception {
        // getChildAt counts laid-out children, not adapter rows. It equals the adapter position
        // only while the first visible row is 0, which holds for the small positions used here.
        waitFor(() -> grid.getChildCount() > position);
        // The position is also passed as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void flingToTheEnd(final GridView grid) throws Exception {
        // Moves the last item into view, then waits until it is the last visible position, since
        // the scroll listener checks for the end.
        grid.setSelection(grid.getCount() - 1);
        waitFor(() -> grid.getLastVisiblePosition() == grid.getCount() - 1);
        // reportScrollStateChange is not public in AbsListView, so it is reached by reflection.
        // Calling it with FLING and then IDLE gives scroll listeners the same pair of states a
        // real fling coming to rest would.
        Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
        report.setAccessible(true);
        report.invoke(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        report.invoke(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static WallPaperPreviewActivity loadPreview(Intent intent) throws Exception {
        final WallPaperPreviewActivity preview =
                Robolectric.buildActivity(WallPaperPreviewActivity.class, intent).setup().get();
        // previewBitmap and progressLayout are read directly. The preview counts as ready when the
        // bitmap exists and the progress layout is no longer visible.
        waitFor(() -> preview.previewBitmap != null && preview.progressLayout.getVisibility() != View.VISIBLE);
        return preview;
    }

    private static void setAsWallpaper(WallPaperPreviewActivity preview) throws Exception {
        preview.findViewById(R.id.wallpaper_setwallpaper_bt).performClick();
        final String done = preview.getString(R.string.wallpaper_set_success);
        // The success toast may come later than the click, so the test waits for its text before
        // reading the system wallpaper bitmap.
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(preview);
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void latestAndCategoryListsLoadFromTheServerAndPageOn() throws Exception {
        WallPaperMainActivity activity = openMain();
        final GridView latest = (GridView) activity.findViewById(R.id.resource_grid);
        // The first page holds 20 items. After the fling the count reaches 24, so the next page
        // adds the 4 items the server has left.
        waitFor(() -> latest.getCount() == 20);

        // Scrolled to the end, a fling that comes to rest asks for the next page.
        flingToTheEnd(latest);
        waitFor(() -> latest.getCount() == 24);

        // This tab shows the category grid, which the server fills with 2 entries.
        activity.findViewById(R.id.rank_textview).performClick();
        final GridView categories = (GridView) activity.findViewById(R.id.theme_grid);
        waitFor(() -> categories.getCount() == 2);

        // Position 1 is the "nature" category. Its grid activity lists the 12 images the server
        // has for it.
        Intent opened = tap(activity, categories, 1);
        assertEquals("nature", opened.getStringExtra("category_name"));
        final GridView grid = (GridView) Robolectric.buildActivity(WallPaperGridViewActivity.class, opened)
                .setup().get().findViewById(R.id.grid_view);
        waitFor(() -> grid.getCount() == 12);
    }

    @Test
    public void aFailedPageKeepsTheListAndLetsTheNextScrollTryAgain() throws Exception {
        WallPaperMainActivity activity = openMain();
        final GridView latest = (GridView) activity.findViewById(R.id.resource_grid);
        waitFor(() -> latest.getCount() == 20);
        // Stopping the server after the first page makes the next page request fail.
        server.stop();

        final View loading = activity.findViewById(R.id.resource_loading_container);
        flingToTheEnd(latest);
        // The loading container shows at once on the fling, then hides when the request fails. The
        // count stays at 20, so nothing already listed is dropped.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals(20, latest.getCount());
        // Starts the server again before tearDown stops it.
        server.start(0);
    }

    @Test
    public void previewSetsTheWallpaperAndSavesItToStorage() throws Exception {
        WallPaperMainActivity activity = openMain();
        GridView latest = (GridView) activity.findViewById(R.id.resource_grid);
        waitFor(() -> latest.getCount() == 20);

        // Cell 0 of the latest list is opened in the preview.
        WallPaperPreviewActivity preview = loadPreview(tap(activity, latest, 0));
        setAsWallpaper(preview);

        preview.findViewById(R.id.wallpaper_save_bt).performClick();
        // The save toast is read right after the click, so saving is expected to finish within the
        // click. The file is named latest-1.jpg under WinguoDownload/wallpaper.
        assertEquals(preview.getString(R.string.wallpaper_save_file_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(sdCard.getRoot(), "WinguoDownload/wallpaper/latest-1.jpg").length() > 0);
    }

    @Test
    public void aLocalImageCanBeSetAndDeleted() throws Exception {
        // The image is copied in before the main activity opens, so the local grid finds exactly
        // this one file when it lists the folder.
        File saved = new File(sdCard.getRoot(), "WinguoDownload/wallpaper/saved.png");
        saved.getParentFile().mkdirs();
        Files.copy(new File(images, "city/01.png").toPath(), saved.toPath());

        WallPaperMainActivity activity = openMain();
        // This tab shows the grid of images on storage.
        activity.findViewById(R.id.category_textview).performClick();
        GridView local = (GridView) activity.findViewById(R.id.local_wallpaper_gridView);
        waitFor(() -> local.getCount() == 1);

        Intent opened = tap(activity, local, 0);
        // A local cell opens the preview with the file's path in "resource_storagepath" rather
        // than a server address.
        assertEquals(saved.getPath(), opened.getStringExtra("resource_storagepath"));
        WallPaperPreviewActivity preview = loadPreview(opened);
        setAsWallpaper(preview);

        preview.findViewById(R.id.wallpaper_delete_bt).performClick();
        // Delete asks first. Only the dialog's confirm button removes the file and closes the
        // preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.wallpaper_dialog_confirm_bt).performClick();
        assertFalse(saved.exists());
        assertTrue(preview.isFinishing());
    }
}
