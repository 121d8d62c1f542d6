/*
 * Searches the external audio library through the media provider's search-suggestion URI and turns
 * matching track rows into media results. A row needs a non-empty type in column 1 that is neither
 * album nor artist, plus non-empty values in columns 0, 4 and 5. Each result carries the logo
 * bitmap, the media searchable info looked up once per search, and the query. Results are
 * delivered in batches of eight with a flush on the last row. The method returns the count, 0 for
 * no rows, or -1 on a missing or cancelled request, a missing icon loader or an exception.
 */
package com.oblaren.winguo.hybrid4.search;

import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.oblaren.gfc.WGSearchGAO.search.MediaResult;
import com.oblaren.gfc.WGSearchGAO.search.MatchedText;
import com.oblaren.gfc.WGSearchGAO.search.SearchProvider;
import com.oblaren.gfc.WGSearchGAO.search.SearchRequest;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.WGSearchGAO.search2.PackageActions;
import com.oblaren.gfc.WGSearchGAO.search2.PinyinMatcher;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

import java.util.ArrayList;
import java.util.List;

/** Search audio library for matching musics.
 *
 */
public final class MusicSearcher extends SearchProvider {
    private final ThemeIconDrawer iconLoader;

    public MusicSearcher(final ThemeIconDrawer iconLoader) {
        super(4);
        this.iconLoader = iconLoader;
    }


    private int queryAudio(final Context context, final String query) {
        Cursor c = null;
        try {
            final SearchRequest req = getRequest();
            if (req == null) return -1;
            if (req.isCanceled()) return -1;
            if (iconLoader == null) return -1;

            final StringBuffer sb = new StringBuffer(32);
            sb.append("content://media/external/audio/search/search_suggest_query/");
            // The query goes into the path unchanged, and the provider is asked for at most 50
            // rows.
            sb.append(query).append("?limit=50");
            final Uri uri = Uri.parse(sb.toString());

            final ContentResolver cr = context.getContentResolver();
            c = cr.query(uri, null, null, null, null);
            // Returning here still runs the finally block, which skips closing when the cursor is
            // null.
            if (c == null || !c.moveToFirst()) return 0;

            int found = 0;
            int triedCount = 0;
            final int allCount = c.getCount();

            // Looked up once before the loop and shared by every result of this search.
            final SearchableInfo si = PackageActions.findMediaSearchable(context);
            List<SearchResult> list = null;
            do {
                // Cancellation returns -1 and drops the pending batch, while the finally block
                // closes the cursor.
                if (req.isCanceled()) return -1;

                ++triedCount;
                MediaResult ar = null;
                // Skip albums and artists
                String mimetype = c.getString(1);
                // An empty type string and an album or artist row both end up as null, which is
                // the single test below for skipping the row.
                if (mimetype == null || mimetype.length() == 0) {
                    mimetype = null;
                } else if (mimetype.equals("album") || mimetype.equals("artist")) {
                    mimetype = null;
                }
                if (mimetype != null) {
                    String dataId = c.getString(0);
                    if (dataId != null && dataId.length() > 0) {
                        String primary = c.getString(4);
                        if (primary != null && primary.length() > 0) {
                            String secondary = c.getString(5);
                            if (secondary != null && secondary.length() > 0) {
                                ar = new MediaResult(dataId, mimetype, iconLoader.createLogoBitmap(), si, query);
                                ar.setPrimary(new MatchedText(primary, PinyinMatcher.matchExact(primary, query)));
                                // Both lines are highlighted by exact matching against the query.
                                ar.setSecondary(new MatchedText(secondary, PinyinMatcher.matchExact(secondary, query)));
                            }
                        }
                    }
                }

                if (ar != null) {
                    ++found;
                    if (list == null) list = new ArrayList<SearchResult>(8);
                    list.add(ar);
                }
                // A skipped row still advances triedCount, so the pending batch is flushed on the
                // last row even when that row is skipped. With 11 results over 30 rows, 8 go out
                // when the eighth result is added and 3 go out on row 30.
                if (list != null && (list.size() >= 8 || triedCount >= allCount)) {
                    deliverResults(list);
                    list = null;
                }
            } while (c.moveToNext());
            return found;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (c != null && !c.isClosed()) c.close();
            } catch (final Exception e) {}
        }
        return -1;
    }


    @Override
    protected int searchInBackground(final Context context, final String query) {
        return queryAudio(context, query);
    }


}
