/*
 * Runs one row through the theme provider by way of the application's ContentResolver, at the URI
 * that AppConfig gives for GBThemeProviderURI. An observer registered with notifyForDescendants
 * true records every change notice, and the insert, update and delete together must give three.
 * The new row is expected to get id 1, so the table must be empty when the test starts, and the
 * last query checks that it is empty again at the end.
 */
package com.oblaren.winguo.hybrid4.community.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.oblaren.gfc.util.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme provider stores rows of its Theme table through the ContentResolver and tells observers. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDateProviderTest {

    @Test
    public void rowsAreInsertedQueriedUpdatedAndDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri themes = Uri.parse(AppConfig.getString(RuntimeEnvironment.getApplication(), "GBThemeProviderURI"));
        final List<Uri> changes = new ArrayList<Uri>();
        // A ContentObserver with a null handler gets onChange on the notifying thread, so the list
        // fills without running any looper.
        resolver.registerContentObserver(themes, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });

        ContentValues values = new ContentValues();
        values.put("themeName", "ocean");
        values.put("displayName", "Ocean");
        values.put("type", ThemeInfo.TYPE_CUSTOM);
        values.put("previews", "ocean1.png,ocean2.png");
        values.put("previewFace", "ocean.png");
        values.put("author", "Tide");
        values.put("about", "Blue waves");
        values.put("size", "1.2M");
        values.put("updateDate", "2014-05-20");
        Uri row = resolver.insert(themes, values);
        // The returned URI is the table URI with the new row id appended; id 1 holds only when the
        // table was empty before the insert.
        assertEquals(themes + "/1", row.toString());

        values.put("displayName", "Deep ocean");
        // The same values with a new displayName are matched by themeName and must touch exactly
        // one row, which the projected query then reads back.
        assertEquals(1, resolver.update(themes, values, "themeName=?", new String[] { "ocean" }));
        Cursor cursor = resolver.query(themes, new String[] { "displayName" }, "themeName=?", new String[] { "ocean" }, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Deep ocean", cursor.getString(0));
        cursor.close();

        assertEquals(1, resolver.delete(themes, "themeName=?", new String[] { "ocean" }));
        // A query with no selection after the delete shows that no other row is left in the table.
        cursor = resolver.query(themes, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
        assertEquals(3, changes.size());
    }
}
