/*
 * Runs a contact search for a keyword against the contacts provider's search-suggestion URI and
 * turns each returned row into a result. Rows whose column 5 is named as the suggestion intent
 * action become dial-number or create-contact entries. Other rows become contact entries, with an
 * icon made from the contact photo or from a letter. Results reach the caller through
 * deliverResults in batches of at most eight. searchInBackground returns the number of results
 * made, 0 when the cursor has no rows, or -1 when the request is missing or cancelled, no icon
 * loader is set, or the query throws.
 */
package com.oblaren.winguo.hybrid4.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.oblaren.gfc.WGSearchGAO.search.ContactResult;
import com.oblaren.gfc.WGSearchGAO.search.MatchedText;
import com.oblaren.gfc.WGSearchGAO.search.SearchProvider;
import com.oblaren.gfc.WGSearchGAO.search.SearchRequest;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.WGSearchGAO.search.SmsResult;
import com.oblaren.gfc.WGSearchGAO.search.TelephoneResult;
import com.oblaren.gfc.WGSearchGAO.search2.ContactActions;
import com.oblaren.gfc.WGSearchGAO.search2.PinyinMatcher;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Search the contacts provider for matching entries.
 * 
 *
 */
public final class ContactSearcher  extends SearchProvider {
    private final ThemeIconDrawer iconLoader;

    public ContactSearcher(final ThemeIconDrawer iconLoader) {
        super(2);
        this.iconLoader = iconLoader;
    }

    /**
     * Builds the icon from the contact's photo when ContactActions has one, otherwise a letter
     * icon from the display name. The photo is trashed only after createIconBitmap has consumed
     * its drawable.
     */
    private static final CachedBitmap loadContactIcon(final Context context, final String id, final String displayName, final ThemeIconDrawer iconLoader) {
        CachedBitmap cb = null;
        final CachedBitmap photo = ContactActions.getContactPhoto(context, id);
        if (photo != null) {
            final Drawable drawable = photo.getDrawable();
            cb = iconLoader.createIconBitmap(drawable);
            photo.trash();
        } else {
            cb = iconLoader.createLetterIcon(displayName);
        }
        return cb;
    }



    private int queryContacts(final Context context, final String keyword) {
        Cursor cursor = null;
        try {
            final SearchRequest req = getRequest();
            // All three guards return -1, the same value a thrown exception produces below.
            if (req == null) return -1;
            if (req.isCanceled()) return -1;
            if (iconLoader == null) return -1;

            final StringBuffer buffer = new StringBuffer();
            buffer.append("content://com.android.contacts/search_suggest_query/");
            // The keyword goes into the path as given, and the provider is asked for at most 50
            // rows.
            buffer.append(keyword).append("?limit=50");

            final Uri uri = Uri.parse(buffer.toString());

            final ContentResolver contentResolver = context.getContentResolver();
            final String sortOrder = "display_name,mimetype";
            cursor = contentResolver.query(uri, null, null, null, sortOrder);
            // A null or empty cursor skips the loop and yields 0, while the finally block still
            // closes any cursor that was opened.
            if (cursor != null && cursor.moveToFirst()) {
                int found = 0;
                int triedCount = 0;
                final int allCount = cursor.getCount();
                List<SearchResult> list = null;
    
                final String intentCol = "suggest_intent_action";
                do {
                    // A cancel between rows returns -1 without delivering the partial batch built
                    // so far.
                    if (req.isCanceled()) return -1;
    
                    ++triedCount;
                    SearchResult ar = null;
                    // Rows from the provider's own suggestion actions are told apart from contact
                    // rows by the name of column 5, not by its value.
                    final String columnName = cursor.getColumnName(5);
                    if (columnName.equals(intentCol)) {
                        final String action = cursor.getString(5);
                        if (action.equals("android.provider.Contacts.SEARCH_SUGGESTION_DIAL_NUMBER_CLICKED")) {
                            ar = new TelephoneResult(iconLoader.getThemeDrawable("winguo_theme_icon_phone_number"));
                            ar.setPrimary(new MatchedText(ResourceUtils.getString3(context, "localsearch_result_dial_number")));
                            ar.setSecondary(new MatchedText(keyword.trim(), 0, -1));
                        } else if (action.equals("android.provider.Contacts.SEARCH_SUGGESTION_CREATE_CONTACT_CLICKED")) {
                            ar = new SmsResult(iconLoader.getThemeDrawable("winguo_theme_icon_create_contact"));
                            ar.setPrimary(new MatchedText(ResourceUtils.getString3(context, "localsearch_result_create_contact")));
                            ar.setSecondary(new MatchedText(keyword.trim(), 0, -1));
                        }
                    } else {
                        final String id = cursor.getString(0);
                        final String name = cursor.getString(1);
                        // Rows lacking an id or a display name produce no result but still count
                        // toward triedCount, so the flush on the last row still happens.
                        if (id != null && id.length() > 0 && name != null && name.length() > 0) {
                            final ContactResult cr = new ContactResult(id, loadContactIcon(context, id, name, iconLoader));
                            ar = cr;
                            final String primary = cursor.getString(2);
                            // When column 2 is present, the name is shown plain and the highlight
                            // goes on that field, matched ignoring case. Without it, the name
                            // itself is matched exactly and the secondary line is filled from
                            // lookupContactName.
                            if (primary != null) {
                                cr.setPrimary(new MatchedText(name));
                                cr.setSecondary(new MatchedText(primary, PinyinMatcher.matchIgnoreCase(primary, keyword)));
                            } else {
                                cr.setPrimary(new MatchedText(name, PinyinMatcher.matchExact(name, keyword)));
                                final String number = lookupContactName(context, id);
                                cr.setSecondary(new MatchedText(number));
                            }
                        }
                    }
    
                    if (ar != null) {
                        ++found;
                        if (list == null) list = new ArrayList<SearchResult>(8);
                        list.add(ar);
                    }
                    // Flushes every eighth result and once more on the last row. For 20 rows that
                    // all produce results, batches of 8, 8 and 4 are delivered at rows 8, 16 and
                    // 20.
                    if (list != null && (list.size() >= 8 || triedCount >= allCount)) {
                        deliverResults(list);
                        list = null;
                    }
                } while (cursor.moveToNext());
                return found;
                
            }
            return 0;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every exit, including the -1 returns inside the loop, so the cursor is
                // closed whatever path is taken.
                if (cursor != null && !cursor.isClosed()) cursor.close();
            } catch (final Exception e) {}
        }
        return -1;
    }


    /** Query the contact name.
     *  
     */
    public static String lookupContactName(final Context context, final String lookupId) {
        // Returns the first entry that ContactActions.loadPhoneNumbers adds to the list for this
        // id, or null when it adds none. queryContacts uses it for the secondary line of contacts
        // that have no column-2 value.
        final LinkedList<String> elements = new LinkedList<String>();
        ContactActions.loadPhoneNumbers(context, lookupId, elements, null, 1);
        return !elements.isEmpty() ? elements.getFirst() : null;
    }


    @Override
    protected int searchInBackground(final Context context, final String query) {
        return queryContacts(context, query);
    }


}
