package com.oblaren.launchersupport.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Pair;

import com.oblaren.winguo.hybrid4.LauncherStart;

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
		// Labelled qwzx0 to qwzx60, no category's words.
		String[] apps = new String[61];
		// 61 apps: one more than the life folder's 60 places.
		for (int i = 0; i < apps.length; i++)
			apps[i] = "com.example.qwzx" + i;
		LauncherStart.installApps(context.getPackageManager(), apps);
		LocalAppManager manager = new LocalAppManager();
		manager.addThemeShortcuts(context);

		FolderResult result = manager.buildFolderResult(context, new HashSet());
		StringBuilder folders = new StringBuilder();
		// takeFirst returns null once no folder is left. Each call must remove the folder it
		// returns, or this loop never ends.
		for (Pair folder = result.takeFirst(); folder != null; folder = result.takeFirst())
			folders.append(folder.first).append('=').append(((LinkedList) folder.second).size()).append(' ');
		// Folders come in order, life before other, each followed by a space.
		assertEquals("launcher_support_folder_label_life=60 launcher_support_folder_label_other=1 ",
				folders.toString());
	}
}
