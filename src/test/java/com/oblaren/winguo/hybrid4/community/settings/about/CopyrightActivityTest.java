package com.oblaren.winguo.hybrid4.community.settings.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About pages: the introduction and the declaration open in CopyrightActivity from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class CopyrightActivityTest {

    private static void assertOpens(String resName, String heading) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As AppNavigator.openUrl opens a file:///android_asset/ page.
        Intent intent = new Intent(app, CopyrightActivity.class);
        intent.putExtra("resName", resName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CopyrightActivity page = Robolectric.buildActivity(CopyrightActivity.class, intent).setup().get();

        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/" + resName, shadowOf(web).getLastLoadedUrl());
        InputStream in = app.getAssets().open(resName);
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(heading));
        in.close();
    }

    @Test
    public void theIntroductionAndTheDeclarationOpen() throws Exception {
        assertOpens("WinguoHelper_sc/about-sc.html", "About this launcher");
        assertOpens("WinguoHelper_sc/declare_sc.html", "Declaration");
    }
}
