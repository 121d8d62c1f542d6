/*
 * Tests the new-feature flags: keys registered alone or under a group report an update once the
 * checker is enabled, and clearing one key broadcasts that key and turns off both the key and its
 * group while other keys keep their flag. Before each test, reflection resets the singleton so
 * getInstance builds a checker for the current application.
 */
package com.oblaren.gfc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New-feature badges: registered keys report new until their flag is cleared. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    @Before
    public void forgetInstanceOfEarlierApplication() throws Exception {
        // set(null, null) writes null into the static field, since a static field takes no target
        // object.
        Field instance = VersionChecker.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void registeredKeysAreNewUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> cleared = new ArrayList<String>();
        // The receiver records the "key" extra of every clear broadcast, so the assertion shows
        // exactly which keys were sent.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cleared.add(intent.getStringExtra("key"));
            }
        }, new IntentFilter("GBVersionChecker.ACTION_CLEAR_UPDATE_FLAG"));

        VersionChecker checker = VersionChecker.getInstance(app);
        // The second argument is the group; null registers the key under none.
        checker.register("voicefun", null, 1);
        checker.register("smart_sort", "desktop_settings", 2);
        checker.setEnabled(true);
        assertTrue(checker.hasUpdate("voicefun"));
        assertTrue(checker.hasGroupUpdate("desktop_settings"));

        checker.clearUpdateFlag("smart_sort");
        // Robolectric delivers the broadcast on the main looper, so it reaches the receiver only
        // when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[smart_sort]", cleared.toString());
        assertFalse(checker.hasUpdate("smart_sort"));
        // smart_sort was the group's only key, so clearing it leaves the group with no update.
        assertFalse(checker.hasGroupUpdate("desktop_settings"));
        assertTrue(checker.hasUpdate("voicefun"));
    }
}
