package com.oblaren.launchersupport.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import java.util.HashSet;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Smart category folders: an unknown label goes to the "life" folder, the catch-all before
 * "other", which takes only what life's 60 places leave over. (The filing by label, through the
 * Launcher: LauncherAppsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAppManagerTest {
	@Test
	public void unknownLabelsBeyondTheLifeFolderGoToOther() {
		Context context = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 61; i++) {
			ComponentName app = new ComponentName("com.example.unknown" + i, "com.example.unknown" + i + ".Main");
			shadowOf(context.getPackageManager()).addActivityIfNotPresent(app).nonLocalizedLabel = "Qwzx " + i;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
		}
		LocalAppManager manager = new LocalAppManager();
		manager.addThemeShortcuts(context);

		FolderResult result = manager.buildFolderResult(context, new HashSet());
		StringBuilder folders = new StringBuilder();
		for (Pair folder = result.takeFirst(); folder != null; folder = result.takeFirst())
			folders.append(folder.first).append('=').append(((LinkedList) folder.second).size()).append(' ');
		assertEquals("launcher_support_folder_label_life=60 launcher_support_folder_label_other=1 ",
				folders.toString());
	}
}
