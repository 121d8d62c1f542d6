package com.oblaren.winguo.hybrid4;

// The start (README "## Start"): mvn -B -ntp test -Dtest=LauncherStart -Dsurefire.failIfNoSpecifiedTests=false
// A runner, not part of the default test run (its name matches none of surefire's test patterns): it draws with
// Robolectric's native graphics, whose sandbox cannot load the native stand-ins a second time in one JVM.
// It builds, runs LauncherApplication (the manifest's application) and the Launcher as the home intent starts it,
// with the replacement servers on 127.0.0.1 and the settings pointed at them, goes through the first run as a new
// user does (splash, install wizard, tutorial), and writes target/launcher.png (the home page) and
// target/launcher-apps.png (the page the installed apps are placed on).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.app.localapp.LocalAppIconView2;
import com.oblaren.launchersupport.app.localapp.RecmdAppCTieView2;
import com.oblaren.launchersupport.ctie.CTieDao;
import com.oblaren.stubs.AccountServer;
import com.oblaren.stubs.classify.ClassifyServer;
import com.oblaren.stubs.recmd.RecmdServer;
import com.oblaren.stubs.search.WebAppServer;
import com.oblaren.stubs.server.ProductServer;
import com.oblaren.stubs.server.ResourceServer;
import com.oblaren.stubs.theme.ThemeServer;
import com.oblaren.stubs.weather.WeatherServer;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.tutorials.InstallWizardActivity;
import com.oblaren.winguo.hybrid4.tutorials.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    /**
     * The five packages installed as the device's apps. The home test expects one icon per entry,
     * and the tiles test expects one list entry per entry and looks up "com.example.mail" by its
     * prefix.
     */
    static final String[] APPS = {"com.example.mail", "com.example.camera", "com.example.music",
            "com.example.maps", "com.example.notes"};

    private AccountServer account;
    private WeatherServer weather;
    private WebAppServer webApps;
    private ResourceServer resources;
    private ProductServer product;
    private ClassifyServer categories;
    private RecmdServer recommendations;

    /**
     * Runs before each test body, so every address is set before the test starts the Launcher.
     * Each server starts on port 0 and returns the base URL of the free port it got.
     */
    @Before
    public void startServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installApps(app.getPackageManager(), APPS);
        account = AccountServer.start(0);
        System.setProperty("com.oblaren.gfc.GBAccount.server", account.getBaseUrl());
        weather = new WeatherServer(new File("stubs/data/weather_cities.txt"));
        webApps = new WebAppServer(new File("stubs/data/webapps.txt"));
        resources = new ResourceServer(new File("stubs/server/wallpaper"));
        product = new ProductServer(app.getPackageName(), 1, "hybrid4.apk", new byte[0]);
        categories = new ClassifyServer(new File("stubs/data/app_categories.txt"));
        // The weather address goes through this preferences file under "ServerUrl", not a system
        // property; commit writes it before the next line runs.
        app.getSharedPreferences("com.oblaren.winguo.weather_prefrence", 0).edit()
                .putString("ServerUrl", weather.start(0)).commit();
        // One web-app server answers both the search address and the redirect address.
        String webAppServer = webApps.start(0);
        System.setProperty("com.oblaren.winguo.hybrid4.search.server", webAppServer);
        System.setProperty("com.oblaren.gfc.WGSearchGAO.redirect.server", webAppServer);
        System.setProperty("com.oblaren.gfc.resource.server", resources.start(0));
        // The theme list answers at the product server's address: both read hybrid4.server.
        System.setProperty("hybrid4.server", product.start(0));
        new ThemeServer().startOn(product.getHttpServer());
        System.setProperty("com.oblaren.launchersupport.classify.server", categories.start(0));
        // The recommended tiles' images are kept on the storage card, mounted with room as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage directory reports 1000 blocks in all, 1000 free and 1000 available, so the
        // card reads as empty.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        recommendations = new RecmdServer(new File("stubs/data/recommendations.txt"), new File("stubs/server/recmd"));
        System.setProperty("com.oblaren.gfc.recmd.server", recommendations.start(0));
    }

    @After
    public void stopServers() {
        // Stops every server so its port is released; a later test in this JVM starts its own.
        account.stop();
        weather.stop();
        webApps.stop();
        resources.stop();
        product.stop();
        categories.stop();
        recommendations.stop();
    }

    @Test
    public void theHomeScreenStartsAndIsDrawn() throws Exception {
        Launcher launcher = startLauncher().get();
        // The desktop must hold at least two screens.
        assertTrue(launcher.workspace.getChildCount() > 1);
        shoot(launcher, "target/launcher.png");

        List<LocalAppIconView2> icons = new ArrayList<LocalAppIconView2>();
        collect(launcher.workspace, LocalAppIconView2.class, icons);
        // Only the installed APPS give icons, so the count follows the array's length.
        assertEquals(APPS.length, icons.size());
        // The page the apps are placed on is the parent of the first icon found, in collect's
        // order.
        ViewGroup appsPage = (ViewGroup) icons.get(0).getParent();
        launcher.workspace.snapToScreen((com.oblaren.launchersupport.screen.Screen3) appsPage, false);
        // One second of looper time lets the page change finish before the shot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shoot(launcher, "target/launcher-apps.png");

        // The tiles page left of the desktop: the recommended tile that the stand-in sent on this first run
        // shows the picture it sent.
        launcher.workspaceContainer.settleToPage(0);
        View root = launcher.getWindow().getDecorView();
        // One bitmap is reused for every draw in the wait below.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        List<RecmdAppCTieView2> tiles = new ArrayList<RecmdAppCTieView2>();
        // Up to 600 rounds. The tiles are collected afresh each round, and the wait ends once the
        // first tile's first child is an ImageView.
        for (int i = 0; i < 600 && (tiles.isEmpty() || !(tiles.get(0).getChildAt(0) instanceof ImageView)); i++) {
            root.draw(frame);
            step();
            tiles.clear();
            collect(launcher.tilesView.getBounceView(), RecmdAppCTieView2.class, tiles);
        }
        // With no tile, picture stays null and the assertion reports it instead of an index error.
        View picture = tiles.isEmpty() ? null : tiles.get(0).getChildAt(0);
        assertTrue("the recommended tile shows no picture", picture instanceof ImageView);
        Bitmap sent = ((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap();
        assertEquals(120, sent.getWidth());
        assertEquals(120, sent.getHeight());
    }

    /**
     * Starts the Launcher as the HOME intent does and waits until its first load has finished. On a first
     * run it goes through it as a new user does: the splash, the wizard's first style, the tutorial's pages
     * to their done button.
     */
    public static ActivityController<Launcher> startLauncher() throws Exception {
        ActivityController<Launcher> controller = startHome();
        Launcher launcher = controller.get();
        // peek leaves the intent queued: showSplash takes it with getNextStartedActivity.
        Intent next = shadowOf(launcher).peekNextStartedActivity();
        // A started intent without a component would throw here.
        boolean firstRun = next != null && SplashActivity.class.getName().equals(next.getComponent().getClassName());
        if (firstRun) {
            // The style is picked before the load is awaited and the tutorial is closed after it.
            // On a run that is not the first, both are skipped.
            pickStyle(showSplash(launcher), 0);
        }
        awaitLoad(launcher);
        if (firstRun) {
            lastTutorialPage(launcher).performClick();
        }
        return controller;
    }

    /** Starts the Launcher as the HOME intent does, without waiting for its load. */
    static ActivityController<Launcher> startHome() throws Exception {
        // Comes first, so the executor is made for this test's main looper before anything queues
        // work on it.
        freshTaskExecutor();
        Application app = RuntimeEnvironment.getApplication();
        // A device creates the app's providers at process start, Robolectric on first use; the
        // desktop stores take their content URIs from the providers' onCreate.
        for (String provider : new String[] { ".ObjProvider", ".ScreenProvider" }) {
            // The client is only acquired so the provider gets created; it is closed at once.
            app.getContentResolver().acquireContentProviderClient(app.getPackageName() + provider).close();
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(Launcher.class, home).setup();
    }

    /**
     * The task executor is a static that outlives a test in this JVM, while Robolectric resets the
     * main looper its serial queue runs on between tests: each test that uses it gets a fresh one.
     */
    public static void freshTaskExecutor() throws Exception {
        // The name must match the private static field; a rename there fails here with
        // NoSuchFieldException.
        Field instance = TaskExecutor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Makes the new instance now, on the test thread.
        TaskExecutor.getInstance();
    }

    /** Waits until the Launcher's load has finished, with the steps it queues when done. */
    static void awaitLoad(Launcher launcher) throws Exception {
        // The loader runs on the task executor's worker and hands its binds to the main thread.
        for (int i = 0; i < 3000 && !launcher.appController.isReady(); i++) {
            step();
        }
        // A load that never finishes fails here, not in a later step.
        assertTrue(launcher.appController.isReady());
        // Its last steps follow on the serial queue from the worker: a mark sent the same way runs
        // after them.
        final boolean[] done = new boolean[1];
        TaskExecutor.peekInstance().postToWorker(new Runnable() {
            public void run() {
                TaskExecutor.peekInstance().postSerial(new Runnable() {
                    public void run() {
                        done[0] = true;
                    }
                });
            }
        });
        for (int i = 0; i < 600 && !done[0]; i++) {
            step();
        }
        assertTrue("the load's last steps did not run", done[0]);
    }

    /** Runs the splash that the Launcher started on its first run; it leads to the install wizard. */
    static InstallWizardActivity showSplash(Launcher launcher) {
        // Takes the intent that startLauncher only peeked.
        Intent splash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // The splash must finish on its own within 2 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        Intent wizard = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallWizardActivity.class.getName(), wizard.getComponent().getClassName());
        return Robolectric.buildActivity(InstallWizardActivity.class, wizard).setup().get();
    }

    /** Taps a style (a page of the wizard's cover view): the wizard broadcasts it and closes. */
    static void pickStyle(InstallWizardActivity wizard, int page) {
        ((ViewGroup) wizard.findViewById(R.id.cover)).getChildAt(page).performClick();
        assertTrue(wizard.isFinishing());
        // Delivers what the wizard broadcast before the load is awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the tutorial's pages over the desktop, turns to the last one and returns its done button. */
    static View lastTutorialPage(Launcher launcher) throws Exception {
        ViewPager pages = (ViewPager) launcher.findViewById(R.id.guide_paper_viewpager);
        // The pager has no adapter until the tutorial is shown; up to 600 steps.
        for (int i = 0; i < 600 && pages.getAdapter() == null; i++) {
            step();
        }
        // Turns to the last page: count - 1.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return launcher.findViewById(R.id.guide_done_button);
    }

    /**
     * Runs the main looper for 50 ms. The task executor's serial queue runs in the looper's idle
     * handlers, which Robolectric runs only after it has dispatched a message, as a device's looper
     * does when it goes idle after one: each step posts one.
     */
    static void step() throws InterruptedException {
        // An empty message, posted only so that the looper dispatches something and then runs its
        // idle handlers.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // idleFor moves only the looper's clock; the sleep gives the worker thread real time.
        Thread.sleep(10);
    }

    /** Swipes up over the desktop, as a user opens the search panel. */
    public static void swipeUp(Launcher launcher) {
        long down = SystemClock.uptimeMillis();
        // Four events 10 ms apart at x = 160: down at y 360, moves at 310 and 260, then up at 260,
        // since min(step, 2) holds the last offset.
        for (int step = 0; step <= 3; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 10, action, 160, 360 - Math.min(step, 2) * 50, 0);
            launcher.workspaceContainer.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The tiles' database helper is a static that outlives a test's application in this JVM: drops it. */
    static void freshTilesDatabase() throws Exception {
        // The name must match the private static field. Nothing is made here; the next use makes a
        // new helper.
        Field dao = CTieDao.class.getDeclaredField("sInstance");
        dao.setAccessible(true);
        dao.set(null, null);
    }

    /** Installs packages with one MAIN/LAUNCHER activity each, as the device's apps. */
    public static void installApps(PackageManager pm, String... packages) {
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // "com.example.mail" gives "mail", also used as the label that findByText looks for.
            info.applicationInfo.name = pkg.substring(pkg.lastIndexOf('.') + 1);
            info.applicationInfo.nonLocalizedLabel = info.applicationInfo.name;
            shadowOf(pm).installPackage(info);
            // Each app's one activity is "<package>.Main", the component a tapped app tile starts.
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(pm).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Depth-first, a view before its children, children in index order. A matching group is still
     * searched.
     */
    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    /**
     * The first TextView in collect's order whose text equals the given text, spans ignored; null
     * if none.
     */
    static View findByText(View root, String text) {
        List<TextView> texts = new ArrayList<TextView>();
        collect(root, TextView.class, texts);
        for (TextView view : texts) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /**
     * The decor view must have been laid out: a zero width or height makes createBitmap throw. The
     * path is relative to the working directory.
     */
    private static void shoot(Launcher launcher, String file) throws Exception {
        View root = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Presses MENU on the desktop as a user does: the desktop opens the community screen for request 148,
     * returned here shown, its menu panel up.
     */
    public static CommunityMainActivity openCommunityByMenu(Launcher launcher) {
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult opened = shadowOf(launcher).getNextStartedActivityForResult();
        assertNotNull(opened);
        // The desktop must start the community screen for result with request code 148.
        assertEquals(148, opened.requestCode);
        assertEquals(CommunityMainActivity.class.getName(), opened.intent.getComponent().getClassName());
        CommunityMainActivity community = Robolectric.buildActivity(CommunityMainActivity.class, opened.intent).setup().get();
        community.onAttachedToWindow();
        shadowOf(Looper.getMainLooper()).idle();
        return community;
    }
}
