package com.oblaren.winguo.hybrid4;

// The start (README "## Start"): mvn -B -ntp test -Dtest=LauncherStart -Dsurefire.failIfNoSpecifiedTests=false
// A runner, not part of the default test run (its name matches none of surefire's test patterns): it draws with
// Robolectric's native graphics, whose sandbox cannot load the native stand-ins a second time in one JVM.
// It builds, runs LauncherApplication (the manifest's application) and the Launcher as the home intent starts it,
// with the replacement servers on 127.0.0.1 and the settings pointed at them, and writes target/launcher.png
// (the home page) and target/launcher-apps.png (the page the installed apps are placed on).

import static org.junit.Assert.assertEquals;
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
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.app.localapp.LocalAppIconView2;
import com.oblaren.stubs.AccountServer;
import com.oblaren.stubs.search.WebAppServer;
import com.oblaren.stubs.server.ProductServer;
import com.oblaren.stubs.server.ResourceServer;
import com.oblaren.stubs.weather.WeatherServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    static final String[] APPS = {"com.example.mail", "com.example.camera", "com.example.music",
            "com.example.maps", "com.example.notes"};

    private AccountServer account;
    private WeatherServer weather;
    private WebAppServer webApps;
    private ResourceServer resources;
    private ProductServer product;

    @Before
    public void startServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installApps(app.getPackageManager(), APPS);
        account = AccountServer.start(0);
        System.setProperty("com.oblaren.gfc.GBAccount.server", account.getBaseUrl());
        weather = new WeatherServer(new File("stubs/data/weather_cities.txt"));
        webApps = new WebAppServer(new File("stubs/data/webapps.txt"));
        resources = new ResourceServer(new File("stubs/server"));
        product = new ProductServer(app.getPackageName(), 1, "hybrid4.apk", new byte[0]);
        app.getSharedPreferences("com.oblaren.winguo.weather_prefrence", 0).edit()
                .putString("ServerUrl", weather.start(0)).commit();
        System.setProperty("com.oblaren.winguo.hybrid4.search.server", webApps.start(0));
        System.setProperty("com.oblaren.gfc.resource.server", resources.start(0) + "/rest");
        System.setProperty("hybrid4.server", product.start(0));
    }

    @After
    public void stopServers() {
        account.stop();
        weather.stop();
        webApps.stop();
        resources.stop();
        product.stop();
    }

    @Test
    public void theHomeScreenStartsAndIsDrawn() throws Exception {
        Launcher launcher = startLauncher().get();
        assertTrue(launcher.workspace.getChildCount() > 1);
        shoot(launcher, "target/launcher.png");

        List<LocalAppIconView2> icons = new ArrayList<LocalAppIconView2>();
        collect(launcher.workspace, LocalAppIconView2.class, icons);
        assertEquals(APPS.length, icons.size());
        ViewGroup appsPage = (ViewGroup) icons.get(0).getParent();
        launcher.workspace.snapToScreen((com.oblaren.launchersupport.screen.Screen3) appsPage, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shoot(launcher, "target/launcher-apps.png");
    }

    /** Starts the Launcher as the HOME intent does and waits until its first load has finished. */
    public static ActivityController<Launcher> startLauncher() throws Exception {
        // The task executor is a static that outlives a test in this JVM, while Robolectric resets the
        // main looper its serial queue runs on between tests: the Launcher gets a fresh one.
        Field instance = TaskExecutor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TaskExecutor.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        // A device creates the app's providers at process start, Robolectric on first use; the
        // desktop stores take their content URIs from the providers' onCreate.
        for (String provider : new String[] { ".ObjProvider", ".ScreenProvider" }) {
            app.getContentResolver().acquireContentProviderClient(app.getPackageName() + provider).close();
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(app.getPackageName());
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, home).setup();
        Launcher launcher = controller.get();
        // The loader runs on the task executor's worker and hands its binds to the main thread.
        for (int i = 0; i < 3000 && !launcher.appController.isReady(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The ready flag is set before the load's last step (the loading dialog closes, a first
        // run's quick panel tutorial is pulled down), which the worker posts after it: wait for the
        // worker, then run the main looper; it runs the serial queue's steps when it goes idle after
        // a message, one step each time.
        CountDownLatch loaded = new CountDownLatch(1);
        TaskExecutor.getInstance().postToWorker(loaded::countDown);
        for (int i = 0; i < 3000 && !loaded.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        for (int i = 0; i < 5; i++) {
            new Handler(Looper.getMainLooper()).post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(launcher.appController.isReady());
        return controller;
    }

    /** Installs packages with one MAIN/LAUNCHER activity each, as the device's apps. */
    static void installApps(PackageManager pm, String... packages) {
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.name = pkg.substring(pkg.lastIndexOf('.') + 1);
            info.applicationInfo.nonLocalizedLabel = info.applicationInfo.name;
            shadowOf(pm).installPackage(info);
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(pm).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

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

    private static void shoot(Launcher launcher, String file) throws Exception {
        View root = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
