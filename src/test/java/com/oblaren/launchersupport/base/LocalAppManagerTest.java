package com.oblaren.launchersupport.base;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.util.Pair;

import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Smart category folders: the first load sorts the apps into category folders by their labels.
 * An unknown label goes to the "life" folder, the catch-all before "other", which takes only what
 * life's 60 places leave over.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAppManagerTest {
	private TestLauncher launcher;

	@After
	public void tearDown() {
		if (launcher != null)
			launcher.finish();
	}

	@Test
	public void firstLoadFilesTheAppsIntoFoldersByTheirLabels() {
		TestLauncher.installApp("com.example.talk", "Chat Buddy");
		TestLauncher.installApp("com.example.route", "City Map");
		TestLauncher.installApp("com.example.shelf", "Book Shelf");
		TestLauncher.installApp("com.example.qwzx", "Qwzx");

		launcher = new TestLauncher(0);
		launcher.controller.scheduleScan();
		launcher.awaitLoad();

		TreeMap<String, String> tags = new TreeMap<String, String>();
		for (Screen3 screen : launcher.screens) {
			for (int i = 0; i < screen.getChildCount(); i++) {
				ItemInfo info = (ItemInfo) screen.getChildAt(i).getTag();
				tags.put(ComponentName.unflattenFromString(info.uri).getPackageName(), info.tag);
			}
		}
		assertEquals("{com.example.qwzx=launcher_support_folder_label_life, "
				+ "com.example.route=launcher_support_folder_label_map, "
				+ "com.example.shelf=launcher_support_folder_label_reader, "
				+ "com.example.talk=launcher_support_folder_label_chat}", tags.toString());
	}

	@Test
	public void unknownLabelsBeyondTheLifeFolderGoToOther() {
		for (int i = 0; i < 61; i++)
			TestLauncher.installApp("com.example.unknown" + i, "Qwzx " + i);
		LocalAppManager manager = new LocalAppManager();
		manager.addThemeShortcuts(RuntimeEnvironment.getApplication());

		FolderResult result = manager.buildFolderResult(RuntimeEnvironment.getApplication(), new HashSet());
		StringBuilder folders = new StringBuilder();
		for (Pair folder = result.takeFirst(); folder != null; folder = result.takeFirst())
			folders.append(folder.first).append('=').append(((LinkedList) folder.second).size()).append(' ');
		assertEquals("launcher_support_folder_label_life=60 launcher_support_folder_label_other=1 ",
				folders.toString());
	}
}
