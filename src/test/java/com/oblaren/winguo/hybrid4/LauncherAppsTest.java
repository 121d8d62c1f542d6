/*
 * Starts the Launcher with apps installed in the shadow package manager and reads the desktop back
 * from its views: each app icon's ItemInfo tag gives its package, category tag and cell, and the
 * page is the workspace's child index of the icon's parent. The tests cover filing apps into
 * categories by label, package broadcasts that add, keep or remove an icon, the layout and tiles
 * after a restart, and the dock dialer's missed-call badge drawn over a stub call log. Before each
 * test, freshTilesDatabase is called and the sorting panel setting is checked, before any Launcher
 * starts.
 */
package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;

import com.oblaren.launchersupport.app.localapp.LocalAppIconView2;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The device's apps on the desktop, through the Launcher as the HOME intent starts it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherAppsTest {
    @Before
    public void start() throws Exception {
        LauncherStart.freshTilesDatabase();
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setSortingPanelChecked(true);
    }

    @Test
    public void theFirstLoadFilesTheAppsIntoCategoriesByTheirLabels() throws Exception {
        LauncherStart.installApps(RuntimeEnvironment.getApplication().getPackageManager(),
                "com.example.talk", "com.example.route", "com.example.shelf", "com.example.qwzx");
        label("com.example.talk", "Chat Buddy");
        label("com.example.route", "City Map");
        label("com.example.shelf", "Book Shelf");
        label("com.example.qwzx", "Qwzx");
        Launcher launcher = LauncherStart.startLauncher().get();

        // A TreeMap orders entries by package name, so the expected string does not depend on icon
        // order.
        TreeMap<String, String> tags = new TreeMap<String, String>();
        for (LocalAppIconView2 icon : icons(launcher)) {
            ItemInfo info = (ItemInfo) icon.getTag();
            // info.uri holds a flattened component name; unflattening it recovers the package, and
            // info.tag holds the folder label key.
            tags.put(ComponentName.unflattenFromString(info.uri).getPackageName(), info.tag);
        }
        // An unknown label goes to "life", the catch-all before "other".
        assertEquals("{com.example.qwzx=launcher_support_folder_label_life, "
                + "com.example.route=launcher_support_folder_label_map, "
                + "com.example.shelf=launcher_support_folder_label_reader, "
                + "com.example.talk=launcher_support_folder_label_chat}", tags.toString());
    }

    @Test
    public void anInstalledAppGetsAnIconAnUpdateKeepsItAndRemovingTheAppTakesItAway() throws Exception {
        LauncherStart.installApps(RuntimeEnvironment.getApplication().getPackageManager(), LauncherStart.APPS);
        Launcher launcher = LauncherStart.startLauncher().get();
        // The trailing "@" ties the match to the whole package name, so a package that merely
        // starts with it would not match.
        assertFalse(layout(launcher).contains("com.example.delta@"));

        LauncherStart.installApps(launcher.getPackageManager(), "com.example.delta");
        broadcast(launcher, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.delta")));
        // The layout string is the failure message, so a failed check shows the whole desktop.
        assertTrue(layout(launcher), layout(launcher).contains("com.example.delta@"));

        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.delta"));
        // EXTRA_REPLACING marks the removal as part of an update; the icon is expected to stay.
        replaced.putExtra(Intent.EXTRA_REPLACING, true);
        broadcast(launcher, replaced);
        assertTrue(layout(launcher), layout(launcher).contains("com.example.delta@"));

        // Without the extra the removal is final, and the icon must go while other apps' icons
        // stay.
        broadcast(launcher, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.delta")));
        assertFalse(layout(launcher), layout(launcher).contains("com.example.delta@"));
        assertTrue(layout(launcher), layout(launcher).contains("com.example.mail@"));
    }

    @Test
    public void theAppsAndTilesComeBackWhereTheyWereWhenTheLauncherStartsAgain() throws Exception {
        LauncherStart.installApps(RuntimeEnvironment.getApplication().getPackageManager(), LauncherStart.APPS);
        ActivityController<Launcher> controller = LauncherStart.startLauncher();
        String apps = layout(controller.get());
        String tiles = tiles(controller.get());
        // One icon for each installed app.
        assertEquals(LauncherStart.APPS.length, icons(controller.get()).size());
        assertEquals("[note, add]", tiles);

        // The first Launcher goes through pause, stop and destroy before a second one starts; the
        // layout string must then match exactly, page, column and row included.
        controller.pause().stop().destroy();
        Launcher again = LauncherStart.startLauncher().get();
        assertEquals(apps, layout(again));
        for (LocalAppIconView2 icon : icons(again)) {
            // Read from the store: the rows' ids (an item the scan places has none yet).
            assertTrue(((ItemInfo) icon.getTag()).id > 0);
        }
        // The tiles must come back as the same actions in the same order.
        assertEquals(tiles, tiles(again));
    }

    @Test
    public void theDocksDialerShowsItsNewMissedCallsOnABadge() throws Exception {
        // Registers the stub under the call log's authority, so call log queries reach its
        // in-memory table.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        LauncherStart.installApps(pm, "com.example.phone");
        ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Main");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        // A DIAL filter with the DEFAULT category lets the phone app resolve for the dial intent.
        shadowOf(pm).addIntentFilterForActivity(phone, dial);
        Launcher launcher = LauncherStart.startLauncher().get();

        List<LocalAppIconView2> docked = new ArrayList<LocalAppIconView2>();
        LauncherStart.collect(launcher.findViewById(R.id.hotseat_container), LocalAppIconView2.class, docked);
        // The test expects the dialer to be the first docked icon.
        final LocalAppIconView2 dialer = docked.get(0);
        assertEquals(phone.flattenToString(), ((ItemInfo) dialer.getTag()).uri);
        // Drawn as the dock shows it: the theme's badge image, then the count on it in an opaque colour.
        final Resources res = launcher.getResources();
        final List<String> drawn = new ArrayList<String>();
        // This Canvas records only two calls: each drawBitmap as the name of the resource the
        // bitmap came from, and each drawText as its text and its paint's alpha in hex. All other
        // drawing goes to the base Canvas and is not recorded.
        dialer.draw(new Canvas(Bitmap.createBitmap(dialer.getWidth(), dialer.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(res.getResourceEntryName(shadowOf(bitmap).getCreatedFromResId()));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Color.alpha gives 0 to 255; an opaque colour gives 255, written "ff".
                drawn.add(text + " " + Integer.toHexString(Color.alpha(paint.getColor())));
            }
        });
        // The count 3 matches the three rows with type 3 and new set to 1; the seen missed call
        // and the answered call are not in it.
        assertEquals("[winguo_theme_notice_bg, 3 ff]", drawn.toString());
    }

    /** The platform's call log: three new missed calls, a missed call already seen and an answered one. */
    public static class CallLogProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path makes SQLiteDatabase.create open an in-memory database, so each provider
            // instance starts with the same five rows.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, type INTEGER, new INTEGER)");
            db.execSQL("INSERT INTO calls (type, new) VALUES (3, 1), (3, 1), (3, 1), (3, 0), (1, 1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored; projection, selection, arguments and sort order go straight to
            // the table, so SQLite applies whatever filter the caller sends.
            return db.query("calls", projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) { return null; }
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Gives the app's launcher activity a label of its own. */
    private static void label(String pkg, String label) {
        // addActivityIfNotPresent returns the ActivityInfo of pkg.Main; setting its non-localized
        // label makes the Launcher read this text as the app's label.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main")).nonLocalizedLabel = label;
    }

    private static void broadcast(Launcher launcher, Intent intent) {
        launcher.sendBroadcast(intent);
        // Delivering the broadcast takes a pass of the main looper, so the receivers have run
        // before the layout is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<LocalAppIconView2> icons(Launcher launcher) {
        List<LocalAppIconView2> icons = new ArrayList<LocalAppIconView2>();
        // Only views under the workspace are collected.
        LauncherStart.collect(launcher.workspace, LocalAppIconView2.class, icons);
        return icons;
    }

    /** Each app icon as package@page,column,row, page by page. */
    private static String layout(Launcher launcher) {
        StringBuilder sb = new StringBuilder();
        for (LocalAppIconView2 icon : icons(launcher)) {
            ItemInfo info = (ItemInfo) icon.getTag();
            // Gives entries such as "com.example.mail@1,0,1 ": the page is the workspace index of
            // the icon's direct parent, followed by the cell's column and row.
            sb.append(ComponentName.unflattenFromString(info.uri).getPackageName()).append('@')
                    .append(launcher.workspace.indexOfChild((View) icon.getParent())).append(',')
                    .append(info.cellX).append(',').append(info.cellY).append(' ');
        }
        return sb.toString();
    }

    /** The tiles' actions in the order the tiles page lays them out. */
    private static String tiles(Launcher launcher) {
        // The tiles page's first child holds one group per tile; the first child of each group
        // carries the CTieItem tag whose action is read.
        ViewGroup layout = (ViewGroup) launcher.tilesView.getBounceView().getChildAt(0);
        List<String> actions = new ArrayList<String>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            actions.add(((CTieItem) ((ViewGroup) layout.getChildAt(i)).getChildAt(0).getTag()).action);
        }
        return actions.toString();
    }
}
