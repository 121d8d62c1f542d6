/*
 * Checks the launcher's search panel from typing to acting on results. The data comes from test
 * providers and a server: a SearchManager shadow that reports no global searchables, an in-memory
 * contacts provider whose suggestion query a latch can hold back, a media provider with two fixed
 * tracks, a local web-app server whose start value goes into a system property, and one installed
 * app. setUp marks the first-use guides as seen and starts the launcher. type() opens the panel by
 * swiping when needed, sets the query, and idles until the result count matches and rows are laid
 * out. row() then finds a visible row by title.
 */
package com.oblaren.gfc.WGSearchGAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.stubs.search.WebAppServer;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.LauncherStart;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * zh-rCN with a 360 by 1280 dp screen fixes the locale and layout. The GlobalSearch shadow
 * replaces SearchManager's list of global searchables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h1280dp", shadows = SearchPanelTest.GlobalSearch.class)
public class SearchPanelTest {
    /** The platform's search service: a device with no global searchables. */
    @Implements(SearchManager.class)
    public static class GlobalSearch {
        @Implementation
        protected List<SearchableInfo> getSearchablesInGlobalSearch() {
            return new ArrayList<SearchableInfo>();
        }
    }

    /** The contacts provider: its search suggestions and its data rows (phone numbers). */
    public static class Contacts extends ContentProvider {
        /**
         * Static so that the static add() can fill it. onCreate replaces it, so add must run after
         * the provider has been set up.
         */
        static SQLiteDatabase db;
        /** Holds the suggestions back until a test lets them through. */
        public static CountDownLatch gate = new CountDownLatch(0);

        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // data holds the columns a phone lookup reads. names feeds the suggestions, and add
            // sets its _id so a suggestion's id equals the contact id.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT, data15 BLOB)");
            db.execSQL("CREATE TABLE names (_id INTEGER PRIMARY KEY, name TEXT)");
            return true;
        }

        /**
         * db is only set once onCreate has run. Each phone becomes its own mobile data row under
         * the contact id, so contact 12, with two numbers, yields two rows.
         */
        public static void add(long id, String name, String... phones) {
            ContentValues c = new ContentValues();
            c.put("_id", id);
            c.put("name", name);
            db.insert("names", null, c);
            for (String phone : phones) {
                ContentValues d = new ContentValues();
                d.put("contact_id", id);
                d.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                d.put("data1", phone);
                d.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                db.insert("data", null, d);
            }
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI whose first path segment is data is answered straight from the table; any
            // other URI is treated as a suggestion query.
            if ("data".equals(uri.getPathSegments().get(0))) {
                return db.query("data", projection, selection, args, null, null, sort);
            }
            try {
                // Waits at most 10 s. await's false result is ignored, so if the gate is still
                // closed after that, the query goes on anyway.
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The last path segment is the typed key, matched anywhere in the name. SQLite's LIKE
            // ignores ASCII case, so the key "ca" matches both contacts, which are sorted by name.
            String key = uri.getLastPathSegment();
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "suggest_text_1", "suggest_text_2",
                    "suggest_icon_1", "suggest_icon_2", "suggest_intent_data" });
            Cursor names = db.query("names", null, "name LIKE ?", new String[] { "%" + key + "%" }, null, null, "name");
            while (names.moveToNext()) {
                // The null projection keeps the table's column order, so column 0 is the id and
                // column 1 the name. Icons and intent data are left null.
                cursor.addRow(new Object[] { names.getString(0), names.getString(1), null, null, null, null });
            }
            names.close();
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The media store's audio search suggestions. */
    public static class Media extends ContentProvider {
        static final String[][] TRACKS = { { "7", "audio/mpeg", "Carmen Suite", "Bizet" }, { "8", "audio/mpeg", "Spring", "Vivaldi" } };

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A case-insensitive substring match on the title, a space, then the artist. For "ca"
            // only the first track matches, through its title; "news" matches neither track.
            String key = uri.getLastPathSegment().toLowerCase();
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "mime_type", "artist", "album",
                    "suggest_text_1", "suggest_text_2" });
            for (String[] t : TRACKS) {
                if ((t[2] + " " + t[3]).toLowerCase().contains(key)) {
                    // Values follow the column list: id, mime type, artist, a null album, then the
                    // title and the artist as the suggestion texts.
                    cursor.addRow(new Object[] { t[0], t[1], t[3], null, t[2], t[3] });
                }
            }
            return cursor;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * The installed app's component; clicking its result must start exactly this.
     */
    private static final ComponentName CALCULATOR = new ComponentName("com.example.calculator", "com.example.calculator.Main");

    private Launcher launcher;
    private EditText input;
    private SearchPanel panel;
    private WebAppServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed app, which the Launcher's load puts on the desktop.
        LauncherStart.installApps(app.getPackageManager(), CALCULATOR.getPackageName());

        // Providers are registered before the launcher starts, and contacts are added only once
        // their provider's onCreate has created db.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Contacts.add(11, "Carl", "5550101");
        Contacts.add(12, "Carla", "5550201", "5550202");
        Robolectric.setupContentProvider(Media.class, "media");

        // The server reads its web apps from a file in the stubs data folder. start(0)'s return
        // value is published as a system property the panel's search reads.
        server = new WebAppServer(new File("stubs/data/webapps.txt"));
        System.setProperty("com.oblaren.winguo.hybrid4.search.server", server.start(0));

        // The quick panel's tutorial and the results' first-use guide count as seen.
        SettingsStore.getInstance(app).setSortingPanelChecked(true);
        SettingsStore.peekInstance().setWgResultDragging(true);
        // Drops whatever the launcher started while coming up, so getNextStartedActivity later
        // sees only activities the tests start.
        launcher = LauncherStart.startLauncher().get();
        shadowOf(launcher).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sleeps 20 ms of real time so work on other threads can advance, then runs 100 ms of
     * main-looper time. The loops call this repeatedly rather than idling once for a long time.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** Opens the Launcher's panel as a user does, swiping up over the desktop, and lets its show animation finish. */
    private void open() throws Exception {
        // Ten idle rounds give about one second of looper time, within which the show animation
        // must end before the container is checked.
        LauncherStart.swipeUp(launcher);
        for (int i = 0; i < 10; i++) {
            idle();
        }
        assertTrue(launcher.findViewById(R.id.hybrid4_search_container).isShown());
        input = (EditText) launcher.findViewById(R.id.text_input);
        // What the platform's input method manager does when the panel's field takes focus.
        input.onCreateInputConnection(new EditorInfo());
    }

    /** Types the query into the open panel; returns once the results of all searchers are in. */
    private void type(String query, final int expected) throws Exception {
        // Opens the panel only when it isn't already shown, so later calls type into the field
        // that is already open.
        if (!launcher.findViewById(R.id.hybrid4_search_container).isShown()) {
            open();
        }
        input.setText(query);
        // The panel gives its list the results once a query is typed.
        panel = ((ResultListAdapter) ((ListView) launcher.findViewById(R.id.resultList)).getAdapter()).panel;
        // Up to 150 rounds, about 15 s of looper time. The loop stops once the adapter count
        // equals the expected number and the list has at least one child. With an expected count
        // of 0 the list has no children, so all 150 rounds run before the assert.
        for (int i = 0; i < 150 && !(panel.resultAdapter.getCount() == expected && panel.resultList.getChildCount() > 0); i++) {
            idle();
        }
        assertEquals(titles().toString(), expected, panel.resultAdapter.getCount());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < panel.resultAdapter.getCount(); i++) {
            // Each entry is the primary text and the type joined by a slash, for example
            // calculator/1.
            titles.add(((SearchResult) panel.resultAdapter.getItem(i)).getPrimaryText() + "/"
                    + ((SearchResult) panel.resultAdapter.getItem(i)).getType());
        }
        return titles;
    }

    /**
     * Searches only the laid-out children and maps each one, through its ViewHolder's position,
     * back to its adapter item. A result that isn't laid out is not found and fails the test.
     */
    private View row(String title) {
        ListView list = panel.resultList;
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewHolder holder = (ViewHolder) list.getChildAt(i).getTag();
            if (title.equals(((SearchResult) panel.resultAdapter.getItem(holder.position)).getPrimaryText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + titles());
    }

    private Drawable icon(String title) {
        return ((ImageView) row(title).findViewById(R.id.search_item_icon)).getDrawable();
    }

    @Test
    public void typedQueryShowsMatchingAppsContactsAndMusicGrouped() throws Exception {
        type("ca", 4);
        // Grouped by type: the app (1), the contacts (2), the music (4).
        assertEquals("[calculator/1, Carl/2, Carla/2, Carmen Suite/4]", titles().toString());
        // A contact's row and a song's row show an icon with a size (drawn from the theme's tray and music logo).
        assertTrue(icon("Carl").getIntrinsicWidth() > 0);
        assertTrue(icon("Carmen Suite").getIntrinsicWidth() > 0);

        // A query that nothing matches must empty the list.
        type("xyzzy", 0);
        assertEquals(0, panel.resultAdapter.getCount());
    }

    @Test
    public void actingOnResultsLaunchesAndDials() throws Exception {
        type("ca", 4);
        // Clicking an app's row launches that app's component.
        row("calculator").performClick();
        assertEquals(CALCULATOR, shadowOf(launcher).getNextStartedActivity().getComponent());

        // A contact's call action: its badge opens the action grid, whose first item calls.
        ViewHolder carl = (ViewHolder) row("Carl").getTag();
        carl.badgeView.performClick();
        // Item 0 of the grid is the call action; with a single number it dials at once.
        carl.gridView.performItemClick(null, 0, 0);
        Intent call = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());

        // Several numbers: the choice dialog lists them and a row dials its number.
        ViewHolder carla = (ViewHolder) row("Carla").getTag();
        carla.badgeView.performClick();
        carla.gridView.performItemClick(null, 0, 0);
        // With two numbers the call action opens a ResultDialog. Clicking row 1 of its list dials
        // the second number through the application and dismisses the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResultDialog);
        ListView numbers = (ListView) dialog.findViewById(R.id.result_list);
        numbers.getAdapter().getView(1, null, numbers).performClick();
        call = shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals("tel:5550202", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void uninstallingAnAppResultDropsItsRowOnceThePackageIsRemoved() throws Exception {
        type("ca", 4);
        ViewHolder calculator = (ViewHolder) row("calculator").getTag();
        calculator.badgeView.performClick();
        // Item 1 of the grid starts ACTION_DELETE for the app's package.
        calculator.gridView.performItemClick(null, 1, 1);
        Intent delete = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.calculator", delete.getDataString());

        // The removal broadcast, not the delete intent, makes the panel drop the app's row after
        // one idle; the other results keep their order.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.calculator")));
        idle();
        assertEquals("[Carl/2, Carla/2, Carmen Suite/4]", titles().toString());
    }

    @Test
    public void webAppsFromTheServerAppearAsWebResults() throws Exception {
        // "news" matches no contact or track, so both results come from the server, with type 8.
        type("news", 2);
        assertEquals("[Daily News/8, News Reader/8]", titles().toString());
    }
}
