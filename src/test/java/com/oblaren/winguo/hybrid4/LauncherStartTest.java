package com.oblaren.winguo.hybrid4;

// The start (README "## Start"): mvn -B -ntp test -Dtest=LauncherStartTest -Dsurefire.failIfNoSpecifiedTests=false
// It builds, runs LauncherApplication (the manifest's application) and the Launcher as the home intent starts it,
// with the replacement servers on 127.0.0.1 and the settings pointed at them, and writes target/launcher.png.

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
import android.os.Looper;
import android.view.View;

import com.oblaren.stubs.AccountServer;
import com.oblaren.stubs.search.WebAppServer;
import com.oblaren.stubs.server.ProductServer;
import com.oblaren.stubs.server.ResourceServer;
import com.oblaren.stubs.weather.WeatherServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {
    @Test
    public void theHomeScreenStartsAndIsDrawn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installApps(app.getPackageManager(), "com.example.mail", "com.example.camera", "com.example.music",
                "com.example.maps", "com.example.notes");
        AccountServer account = AccountServer.start(0);
        System.setProperty("com.oblaren.gfc.GBAccount.server", account.getBaseUrl());
        WeatherServer weather = new WeatherServer(new File("stubs/data/weather_cities.txt"));
        WebAppServer webApps = new WebAppServer(new File("stubs/data/webapps.txt"));
        ResourceServer resources = new ResourceServer(new File("stubs/server"));
        ProductServer product = new ProductServer(app.getPackageName(), 1, "hybrid4.apk", new byte[0]);
        app.getSharedPreferences("com.oblaren.winguo.weather_prefrence", 0).edit()
                .putString("ServerUrl", weather.start(0)).commit();
        System.setProperty("com.oblaren.winguo.hybrid4.search.server", webApps.start(0));
        System.setProperty("com.oblaren.gfc.resource.server", resources.start(0) + "/rest");
        System.setProperty("hybrid4.server", product.start(0));
        try {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    .setPackage(app.getPackageName());
            Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
            // The loader runs on the task executor's worker and posts its binds to the main thread.
            for (int i = 0; i < 200 && !launcher.appController.isReady(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(launcher.workspace.getChildCount() > 0);

            View root = launcher.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            FileOutputStream out = new FileOutputStream("target/launcher.png");
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } finally {
            weather.stop();
            webApps.stop();
            resources.stop();
            product.stop();
            account.stop();
        }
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
}
