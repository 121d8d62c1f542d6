/*
 * Static helpers over the Android contacts provider: they read a contact's photo and phone rows
 * through a ContentResolver, turn phone type codes into display labels, and build intents to call,
 * add or view a contact. getContactPhoto and loadPhoneNumbers each open their own cursor and close
 * it in a finally block. loadPhoneNumbers calls getPhoneLabel for every row it formats, and
 * createViewContactIntent chains getContactUri into createViewIntent. Errors are printed and
 * turned into null or zero returns instead of being thrown.
 */
package com.oblaren.gfc.WGSearchGAO.search2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents.Insert;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.cache.CachedBitmap;

import java.util.LinkedList;

public final class ContactActions {
    /**
     * 获取联系人图像
     */
    public static final CachedBitmap getContactPhoto(final Context ctx, final String id) {
        Cursor cursor = null;
        try {
            final ContentResolver resolver = ctx.getContentResolver();
            // The MIME type is written into the selection string while the contact id is bound as
            // a ? argument; Photo.PHOTO is the only projected column, so getBlob(0) reads it, and
            // only the first matching row is used.
            cursor = resolver.query(Data.CONTENT_URI,
                    new String[] {
                        Photo.PHOTO,
                    },
                    Data.MIMETYPE + "='" + Photo.CONTENT_ITEM_TYPE + "'"
                            + " AND " + Data.CONTACT_ID + "=?", new String[] {
                        id
                    }, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final byte[] bytes = cursor.getBlob(0);
                    // A row with no photo data, or bytes BitmapFactory cannot decode, yields null
                    // rather than an empty CachedBitmap.
                    if (bytes == null) {
                        return null;
                    }
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        return null;
                    }
                    return new CachedBitmap(ctx.getResources(), bitmap);
                }
            }
            return null;
        } catch (final Exception e) {
            // Provider or decode failures, and OutOfMemoryError from a large image, are printed
            // and end at the null return below.
            e.printStackTrace();
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every exit, including the early returns inside the try; an exception
                // from close is ignored.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (final Exception e) {
            }
        }
        return null;
    }

    /**
     * Column order fixes the cursor indices read in loadPhoneNumbers: 0 is the type code, 1 the
     * number, 2 the custom label.
     */
    private static final String[] projection = {
            Phone.TYPE, Phone.NUMBER, Phone.LABEL,
    };

    /**
     * 加载联系人电话号码
     */
    public static int loadPhoneNumbers(final Context ctx, final String contactId,
            final LinkedList displayNumbers, final LinkedList phoneNumbers, final int max) {
        // 数字条目缓存
        if (displayNumbers != null) {
            // Either list may be null to skip it; both are cleared before the query, so after a
            // failure they hold only the rows added before the exception.
            displayNumbers.clear();
        }

        // 数字对象缓存
        if (phoneNumbers != null) {
            phoneNumbers.clear();
        }

        // 查找条件
        final String selectionCriteria = new String("(" + Data.MIMETYPE + "='"
                + Phone.CONTENT_ITEM_TYPE + "'" + " AND " + Data.CONTACT_ID + "=?)");

        Cursor cur = null;
        try {
            // 查询结果
            cur = ctx.getContentResolver().query(Data.CONTENT_URI, projection, selectionCriteria,
                    new String[] {
                        contactId
                    },
                    Phone.TYPE);
            // Rows come sorted by type code. The do-while checks the limit after each row: a
            // negative max reads all rows, max 2 with three numbers stops once count reaches 2,
            // and max 0 still reads the first row.
            int count = 0;
            if (cur != null && cur.moveToFirst()) {
                do {
                    count++;
                    // 真实的电话号码
                    final String number = cur.getString(1);
                    if (phoneNumbers != null) {
                        phoneNumbers.add(number);
                    }

                    // 需要显示的电话号码
                    if (displayNumbers != null) {
                        // 电话类型
                        final String label = cur.getString(2);

                        final int type = cur.getInt(0);
                        final String typeString = getPhoneLabel(ctx, type, label);

                        // 格式化
                        String txt = (typeString != null) ? typeString : "";
                        if (number != null) {
                            txt += number;
                        }
                        displayNumbers.add(txt);
                    }
                } while ((max < 0 || count < max) && cur.moveToNext());
            }
            // Returns the number of rows visited, counted even when the number column is null.
            return count;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cur != null && !cur.isClosed()) {
                    cur.close();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 删除指定uri
     */
    public static final void deleteUri(final Context ctx, final Uri uri) {
        try {
            // No selection is passed, so every row the URI addresses is deleted; failures are
            // printed and swallowed, leaving the caller no result to check.
            ctx.getContentResolver().delete(uri, null, null);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建拨号 Intent
     */
    public static final Intent createCallIntent(final String number) {
        // A null number gives a null intent; otherwise it is appended to tel: unchanged, and
        // ACTION_CALL dials at once, which Android allows only for callers holding the call
        // permission.
        if (number != null) {
            return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        }
        return null;
    }

    /**
     * 创建插入联系人 Intent
     */
    public static final Intent createInsertContactIntent(final String number) {
        if (number != null) {
            // Targets the contacts path of the contacts authority with ACTION_INSERT and prefills
            // the phone field; a null number gives null.
            final Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(
                    Uri.parse("content://com.android.contacts"), "contacts"));
            intent.putExtra(Insert.PHONE, number);
            return intent;
        }
        return null;
    }

    /**
     * 创建显示联系人 Intent
     */
    public static final Intent createViewContactIntent(final String id) {
        return createViewIntent(getContactUri(id));
    }

    /**
     * 创建显示 Intent
     */
    public static final Intent createViewIntent(final Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * 获取联系人Uri
     */
    public static final Uri getContactUri(final String id) {
        // The id becomes the last path segment of the contacts URI, so the contacts content URI
        // plus "42" addresses contact 42.
        return Uri.withAppendedPath(Contacts.CONTENT_URI, id);
    }

    /**
     * 获取电话类型名
     */
    public static String getPhoneLabel(final Context ctx, final int type, final String label) {
        String id = null;
        // TYPE_CUSTOM returns the row's own label plus a colon, or null when it has none; each
        // listed standard type selects a string resource name looked up through ResourceUtils; an
        // unlisted type code leaves id null and returns null, which loadPhoneNumbers shows as an
        // empty prefix.
        switch (type) {
            case Phone.TYPE_CUSTOM:
                return label != null ? label + ":" : null;
            case Phone.TYPE_HOME:
                id = "localsearch_phone_home";
                break;
            case Phone.TYPE_MOBILE:
                id = "localsearch_phone_mobile";
                break;
            case Phone.TYPE_WORK:
                id = "localsearch_phone_work";
                break;
            case Phone.TYPE_FAX_WORK:
                id = "localsearch_phone_faxwork";
                break;
            case Phone.TYPE_FAX_HOME:
                id = "localsearch_phone_faxhome";
                break;
            case Phone.TYPE_PAGER:
                id = "localsearch_phone_pager";
                break;
            case Phone.TYPE_OTHER:
                id = "localsearch_phone_other";
                break;
            case Phone.TYPE_CALLBACK:
                id = "localsearch_phone_callback";
                break;
            case Phone.TYPE_CAR:
                id = "localsearch_phone_car";
                break;
            case Phone.TYPE_COMPANY_MAIN:
                id = "localsearch_phone_company";
                break;
            case Phone.TYPE_ISDN:
                id = "localsearch_phone_ISDN";
                break;
            case Phone.TYPE_MAIN:
                id = "localsearch_phone_main";
                break;
            case Phone.TYPE_OTHER_FAX:
                id = "localsearch_phone_faxother";
                break;
            case Phone.TYPE_RADIO:
                id = "localsearch_phone_radio";
                break;
            case Phone.TYPE_TELEX:
                id = "localsearch_phone_telex";
                break;
            case Phone.TYPE_TTY_TDD:
                id = "localsearch_phone_tdd";
                break;
            case Phone.TYPE_WORK_MOBILE:
                id = "localsearch_phone_work_mobile";
                break;
            case Phone.TYPE_WORK_PAGER:
                id = "localsearch_phone_work_pager";
                break;
            case Phone.TYPE_ASSISTANT:
                id = "localsearch_phone_assistant";
                break;
            case Phone.TYPE_MMS:
                id = "localsearch_phone_mms";
                break;
        }
        return id != null ? ResourceUtils.getString(ctx, id) : null;
    }
}
