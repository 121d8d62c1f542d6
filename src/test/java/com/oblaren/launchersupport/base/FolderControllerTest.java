package com.oblaren.launchersupport.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.obj.ObjProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Desktop load and save: the scan loads the installed launchable apps into ObjProvider and lays
 * them into screens and cells; a second load reads the same layout back.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderControllerTest {
	private TestLauncher launcher;

	@After
	public void tearDown() {
		if (launcher != null)
			launcher.finish();
	}

	@Test
	public void firstScanLaysOutTheAppsAndASecondLoadReadsThemBack() {
		TestLauncher.installApp("com.example.alpha", "Alpha");
		TestLauncher.installApp("com.example.beta", "Beta");
		TestLauncher.installApp("com.example.gamma", "Gamma");

		launcher = new TestLauncher(0);
		launcher.controller.scheduleScan();
		launcher.awaitLoad();
		String first = launcher.layout();
		assertTrue(first, first.contains("com.example.alpha@") && first.contains("com.example.beta@")
				&& first.contains("com.example.gamma@"));
		launcher.finish();
		Cursor items = launcher.context.getContentResolver().query(ObjProvider.CONTENT_URI, null, null, null, null);
		assertEquals(3, items.getCount());
		items.close();

		launcher = new TestLauncher(1);
		launcher.controller.scheduleScan();
		launcher.awaitLoad();
		assertEquals(first, launcher.layout());
	}

	@Test
	public void aTileLaidOutOnTheFirstLoadComesBackOnTheNext() {
		launcher = new TestLauncher(0);
		CTieItem note = new CTieItem();
		note.source = "local";
		note.action = "browse";
		note.uri = "http://127.0.0.1/news";
		note.col = 1;
		note.no = 2;
		launcher.predefinedTiles.add(note);
		launcher.controller.scheduleScan();
		launcher.awaitLoad();
		assertEquals("[browse:http://127.0.0.1/news@1,2]", launcher.tiles.toString());
		launcher.finish();

		launcher = new TestLauncher(1);
		launcher.controller.scheduleScan();
		launcher.awaitLoad();
		assertEquals("[browse:http://127.0.0.1/news@1,2]", launcher.tiles.toString());
	}
}
