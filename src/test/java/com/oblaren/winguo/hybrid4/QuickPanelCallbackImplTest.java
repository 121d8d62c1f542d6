package com.oblaren.winguo.hybrid4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickPanelCallbackImplTest {
    private static final String[] APPS = { "Camera", "Music", "Browser", "Calendar", "Chat", "Map" };

    private Launcher start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String label : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            shadowOf(pm).installPackage(info);
            ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
            shadowOf(pm).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
        // The task executor outlives a test in this JVM while its serial queue's main looper is reset.
        Field instance = TaskExecutor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TaskExecutor.getInstance();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        settle(launcher);
        return launcher;
    }

    /** Runs the main looper while the worker loads or rearranges. */
    private static void settle(Launcher launcher) throws Exception {
        for (int i = 0; i < 300 && (!launcher.appController.isReady() || launcher.appController.isRefreshing() || i < 50); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Counts the folders and the loose icons on all screens but the home page (the apps lie on the next). */
    private static int[] census(Launcher launcher) {
        int folders = 0, icons = 0;
        for (int s = 0; s < launcher.workspace.getChildCount(); s++) {
            Screen3 screen = (Screen3) launcher.workspace.getChildAt(s);
            if (screen == launcher.workspace.getCurrentScreen()) continue;
            for (int i = 0; i < screen.getChildCount(); i++) {
                View v = screen.getChildAt(i);
                if (v instanceof FolderContainer) folders++;
                else if (v.getTag() instanceof ItemInfo && ((ItemInfo) v.getTag()).type == 0) icons++;
            }
        }
        return new int[] { folders, icons };
    }

    /** Starts the desktop (its apps lie loose on the second page), runs one sort and counts the result. */
    private int[] sort(String mode) throws Exception {
        Launcher launcher = start();
        assertEquals(0, census(launcher)[0]);
        QuickPanelCallbackImpl callbacks = new QuickPanelCallbackImpl(launcher);
        if (mode.equals("flat")) callbacks.onFlatSortSelected();
        if (mode.equals("quick")) callbacks.onQuickSortSelected();
        if (mode.equals("pro")) callbacks.onProSortSelected();
        settle(launcher);
        return census(launcher);
    }

    @Test
    public void flatSortLaysEveryIconOutWithoutFolders() throws Exception {
        int[] after = sort("flat");
        assertEquals(0, after[0]);
        assertTrue(after[1] >= APPS.length);
    }

    @Test
    public void quickSortGroupsTheIconsIntoFolders() throws Exception {
        assertTrue(sort("quick")[0] > 0);
    }

    @Test
    public void proSortGroupsTheIconsIntoFoldersByCategory() throws Exception {
        assertTrue(sort("pro")[0] > 0);
    }
}
