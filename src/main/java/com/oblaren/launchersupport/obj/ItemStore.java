/*
 * Saves launcher items to the ObjProvider content provider and rebuilds them from its rows.
 * fillValues turns an ItemInfo into column values for insert and update, and readItem and
 * loadStore copy rows back onto ItemInfo fields under the same column names. Every provider
 * insert, update, delete and query runs inside a synchronized block on the one static LOCK, so
 * these calls are serialized across threads; writes to item.id also lock the item itself.
 * Exceptions are caught inside each method and reported as false, -1, 0 or nothing at all, never
 * rethrown.
 */
package com.oblaren.launchersupport.obj;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import com.oblaren.launchersupport.base.FolderItemHolder;

import java.util.LinkedList;
import java.util.List;

public final class ItemStore {
	/**
	 * Class-wide monitor taken by every provider operation below, so within this process only one
	 * of them talks to the provider at a time.
	 */
	private static final Object LOCK = new Object();
	
	/**
	 * Leaves out _id, so an insert lets the provider assign the row id and an update never changes
	 * it.
	 */
	private static void fillValues(ContentValues values, ItemInfo item, byte[] bytes) {
		values.put("screen", item.screen);
		values.put("cell_x", item.cellX);
		values.put("cell_y", item.cellY);
		values.put("span_x", item.spanX);
		values.put("span_y", item.spanY);
		// item.container is stored in parent_folder and item.parentFolder in drop_on; readItem and
		// loadStore reverse exactly this mapping, so the two sides must change together.
		values.put("parent_folder", item.container);
		values.put("type", item.type);
		values.put("sub_type", item.subType);
		values.put("title", item.title);
		values.put("uri", item.uri);
		values.put("custom_label", item.customLabel);
		values.put("tag", item.tag);
		// Booleans are stored as 1 or 0; the readers treat any value above 0 as true.
		values.put("be_searched", item.beSearched ? 1 : 0);
		values.put("be_external", item.beExternal ? 1 : 0);
		values.put("drop_on", item.parentFolder);
		values.put("cls_name", item.clsName);
		values.put("pkg_name", item.pkgName);
		values.put("description", item.description);
		values.put("recmd_serial", item.recmdSerial);
		values.put("icon_path", item.iconPath);
		values.put("icon_res", item.iconRes);
		values.put("download_url", item.downloadUrl);
		values.put("soft_id", item.softId);
		values.put("pinyin_key", item.pinyinKey);
		// With null bytes the extra_data column is left out entirely, so an update keeps whatever
		// blob the row already holds instead of clearing it.
		if (bytes != null) {
			values.put("extra_data", bytes);
		}
	}
	
	/**
	 * Reads the row the cursor currently points at and does not move the cursor, so the caller
	 * steps it. The five values the constructor needs are read first, and the remaining columns
	 * are then copied onto the item's fields.
	 */
	public static ItemInfo readItem(Cursor cursor) {
		final int typeIndex = cursor.getColumnIndex("type");
		final int subTypeIndex = cursor.getColumnIndex("sub_type");
		final int uriIndex = cursor.getColumnIndex("uri");
		final int pkgNameIndex = cursor.getColumnIndex("pkg_name");
		final int idIndex = cursor.getColumnIndex("_id");
		final int type = cursor.getInt(typeIndex);
		final int subType = cursor.getInt(subTypeIndex);
		final String uri = cursor.getString(uriIndex);
		final String pkgName = cursor.getString(pkgNameIndex);
		final int id = cursor.getInt(idIndex);
		
		final ItemInfo item = new ItemInfo(type, subType, uri, pkgName, id);
		
		final int screenIndex = cursor.getColumnIndex("screen");
		final int parentIndex = cursor.getColumnIndex("parent_folder");
		final int cellXIndex = cursor.getColumnIndex("cell_x");
		final int cellYIndex = cursor.getColumnIndex("cell_y");
		final int spanXIndex = cursor.getColumnIndex("span_x");
		final int spanYIndex = cursor.getColumnIndex("span_y");
		final int titleIndex = cursor.getColumnIndex("title");
		final int cuselIndex = cursor.getColumnIndex("custom_label");
		final int tagIndex = cursor.getColumnIndex("tag");
		final int bsearchIndex = cursor.getColumnIndex("be_searched");
		final int bexternalIndex = cursor.getColumnIndex("be_external");
		final int dropIndex = cursor.getColumnIndex("drop_on");
		final int clsNameIndex = cursor.getColumnIndex("cls_name");
		final int descIndex = cursor.getColumnIndex("description");
		final int recmdIndex = cursor.getColumnIndex("recmd_serial");
		final int iconPathIndex = cursor.getColumnIndex("icon_path");
		final int iconResIndex = cursor.getColumnIndex("icon_res");
		final int downloadIndex = cursor.getColumnIndex("download_url");
		final int softIdIndex = cursor.getColumnIndex("soft_id");
		final int pinyinIndex = cursor.getColumnIndex("pinyin_key");
		final int screen = cursor.getInt(screenIndex);
		final int parent = cursor.getInt(parentIndex);
		final int x = cursor.getInt(cellXIndex);
		final int y = cursor.getInt(cellYIndex);
		final int xx = cursor.getInt(spanXIndex);
		final int yy = cursor.getInt(spanYIndex);
		final String title = cursor.getString(titleIndex);
		final String customLabel = cursor.getString(cuselIndex);
		final String tag = cursor.getString(tagIndex);
		final boolean bSearch = cursor.getInt(bsearchIndex) > 0;
		final boolean bExternal = cursor.getInt(bexternalIndex) > 0;
		final int drop = cursor.getInt(dropIndex);
		final String clsName = cursor.getString(clsNameIndex);
		final String desc = cursor.getString(descIndex);
		final String recmd = cursor.getString(recmdIndex);
		final String iconPath = cursor.getString(iconPathIndex);
		final String iconRes = cursor.getString(iconResIndex);
		final String url = cursor.getString(downloadIndex);
		final String pinyin = cursor.getString(pinyinIndex);
		final int softId = cursor.getInt(softIdIndex);
		
		item.screen = screen;
		item.container = parent;
		item.cellX = x;
		item.cellY = y;
		item.spanX = xx;
		item.spanY = yy;
		item.title = title;
		item.customLabel = customLabel;
		item.tag = tag;
		item.beSearched = bSearch;
		item.beExternal = bExternal;
		item.parentFolder = drop;
		item.clsName = clsName;
		item.description = desc;
		item.recmdSerial = recmd;
		item.iconPath = iconPath;
		item.iconRes = iconRes;
		item.downloadUrl = url;
		item.softId = softId;
		item.pinyinKey = pinyin;
		return item;
	}

	/**
	 * Returns true only when the provider accepted the row and its id could be read back into
	 * item.id; on a false result item.id is left unchanged.
	 */
	public static final boolean insertItemWithData(Context context, ItemInfo item, byte[] bytes) {
		synchronized (LOCK) {
			boolean ret = false;
			try {
				final ContentResolver resolver = context.getContentResolver();
				if (resolver == null) {
					return ret;
				}
				
				final ContentValues values = new ContentValues();
				fillValues(values, item, bytes);
				
				// A null URI means the provider did not insert the row, and the method returns
				// false.
				final Uri uri = resolver.insert(ObjProvider.CONTENT_URI, values);
				if (uri == null) {
					return ret;
				}
				
				synchronized (item) {
					final List<String> list = uri.getPathSegments();
					// The first path segment of the returned URI is parsed as the new row id; a
					// non-numeric segment throws, the exception is caught, and the method returns
					// false.
					final int n = Integer.parseInt(list.get(0));
					item.id = n;
				}
				
				ret = true;
			} catch (Exception ex) {
			}
			
			return ret;
		}
	}
	
	/**
	 * Stores the row without an extra_data value.
	 */
	public static final boolean insertItem(Context context, ItemInfo item) {
		return insertItemWithData(context, item, null);
	}
	
	/**
	 * Matches the row by item.id alone, so the item must already have been inserted. After
	 * removeItem has set the id to -1, no row matches and the method returns false.
	 */
	public static final boolean updateItemWithData(Context context, ItemInfo item, byte[] bytes) {
		synchronized (LOCK) {
			boolean ret = false;
			try {
				final ContentResolver resolver = context.getContentResolver();
				if (resolver == null) {
					return ret;
				}
				
				final ContentValues values = new ContentValues();
				fillValues(values, item, bytes);
				final String where = "_id=" + item.id;
				// true only if at least one row changed; zero rows, a null resolver or an
				// exception all give false.
				if (resolver.update(ObjProvider.CONTENT_URI, values, where, null) > 0) {
					ret = true;
				}
			} catch (Exception e) {
			}
			
			return ret;
		}
	}
	
	/**
	 * Because extra_data is left out, any blob already stored for this row is kept.
	 */
	public static final boolean updateItem(Context context, ItemInfo item) {
		return updateItemWithData(context, item, null);
	}
	
	/**
	 * Deletes by row id only and reports nothing, whether a row was removed or not.
	 */
	public static final void deleteItem(Context context, int id) {
		synchronized (LOCK) {
			try {
				final ContentResolver resolver = context.getContentResolver();
				if (resolver == null) {
					return;
				}
				
				final String where = "_id=" + id;
				resolver.delete(ObjProvider.CONTENT_URI, where, null);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Deletes the row, then sets item.id to -1, the same value findItemId uses for no match. The
	 * id is reset even if the delete failed, because deleteItem reports no result.
	 */
	public static final void removeItem(Context context, ItemInfo item) {
		deleteItem(context, item.id);
		synchronized (item) {
			item.id = -1;
		}
	}
	
	/**
	 * A null selection removes every row the provider exposes at this URI.
	 */
	public static final void deleteAllItems(Context context) {
		synchronized (LOCK) {
			try {
				final ContentResolver resolver = context.getContentResolver();
				if (resolver != null) {
					resolver.delete(ObjProvider.CONTENT_URI, null, null);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the _id of the first row whose type, sub_type and uri all match, or -1 when nothing
	 * matches, the resolver or cursor is null, or the query throws.
	 */
	public static final int findItemId(Context context, int type, int subType, String uri) {
		synchronized (LOCK) {
			int id = -1;
			Cursor cursor = null;
			try {
				final ContentResolver resolver = context.getContentResolver();
				if (resolver == null) {
					return id;
				}
				
				final StringBuffer buffer = new StringBuffer();
				buffer.append("type");
				buffer.append("=");
				buffer.append(type);
				buffer.append(" AND ");
				buffer.append("sub_type");
				buffer.append("=");
				buffer.append(subType);
				buffer.append(" AND ");
				buffer.append("uri");
				// type and sub_type are ints written straight into the clause, while uri is bound
				// as a selection argument and so needs no quoting.
				buffer.append("=?");
				
				// A null uri becomes the text "null" here, so it only matches rows whose uri
				// column holds that exact text.
				final String[] args = new String[] { String.valueOf(uri) };
				cursor = resolver.query(ObjProvider.CONTENT_URI, null, buffer.toString(), args, null);
				if (cursor == null) {
					return id;
				}
				
				// When several rows match, only the first one in the provider's order is used.
				if (cursor.moveToFirst()) {
					final int j = cursor.getColumnIndexOrThrow("_id");
					id = cursor.getInt(j);
				}
			} catch (Exception ex) {
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
			return id;
		}
	}
	
	/**
	 * Reads every row and files it into store: top-level items are wrapped in FolderItemHolder and
	 * go either to a per-screen list in store.idMap or to store.allItems. Folder children go into
	 * lists that are then attached to their folder's holder. Returns the number of rows read, 0
	 * for an empty table or a null cursor, and -1 if anything throws.
	 */
	public static final int loadStore(Context context, com.oblaren.launchersupport.base.ItemStore store) {
		synchronized (LOCK) {
			int ret = 0;
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver()
						.query(ObjProvider.CONTENT_URI, null, null, null, null);
				
				if (cursor != null && cursor.moveToFirst()) {
					// Maps a folder id to its list of children. Whichever row comes first, child
					// or folder, creates the list, so row order does not matter. For example, a
					// child with parent_folder 7 read before folder id 7 creates the list under
					// key 7, and the folder row later picks up that same list as its subItems.
					final SparseArray<LinkedList<ItemInfo>> array = new SparseArray<LinkedList<ItemInfo>>();
					
					final int typeIndex = cursor.getColumnIndex("type");
					final int subTypeIndex = cursor.getColumnIndex("sub_type");
					final int uriIndex = cursor.getColumnIndex("uri");
					final int pkgNameIndex = cursor.getColumnIndex("pkg_name");
					final int idIndex = cursor.getColumnIndex("_id");
					final int screenIndex = cursor.getColumnIndex("screen");
					final int parentIndex = cursor.getColumnIndex("parent_folder");
					final int cellXIndex = cursor.getColumnIndex("cell_x");
					final int cellYIndex = cursor.getColumnIndex("cell_y");
					final int spanXIndex = cursor.getColumnIndex("span_x");
					final int spanYIndex = cursor.getColumnIndex("span_y");
					final int titleIndex = cursor.getColumnIndex("title");
					final int cuselIndex = cursor.getColumnIndex("custom_label");
					final int tagIndex = cursor.getColumnIndex("tag");
					final int bsearchIndex = cursor.getColumnIndex("be_searched");
					final int bexternalIndex = cursor.getColumnIndex("be_external");
					final int dropIndex = cursor.getColumnIndex("drop_on");
					final int clsNameIndex = cursor.getColumnIndex("cls_name");
					final int descIndex = cursor.getColumnIndex("description");
					final int recmdIndex = cursor.getColumnIndex("recmd_serial");
					final int iconPathIndex = cursor.getColumnIndex("icon_path");
					final int iconResIndex = cursor.getColumnIndex("icon_res");
					final int downloadIndex = cursor.getColumnIndex("download_url");
					final int softIdIndex = cursor.getColumnIndex("soft_id");
					final int pinyinIndex = cursor.getColumnIndex("pinyin_key");
					// keeps the target list of the previous row when drop_on matches no known value
					LinkedList lows = null;
					
					do {
						final int type = cursor.getInt(typeIndex);
						final int subType = cursor.getInt(subTypeIndex);
						final String uri = cursor.getString(uriIndex);
						final String pkgName = cursor.getString(pkgNameIndex);
						final int id = cursor.getInt(idIndex);
						
						final ItemInfo item = new ItemInfo(type, subType, uri, pkgName, id);
						
						final int screen = cursor.getInt(screenIndex);
						final int parent = cursor.getInt(parentIndex);
						final int x = cursor.getInt(cellXIndex);
						final int y = cursor.getInt(cellYIndex);
						final int xx = cursor.getInt(spanXIndex);
						final int yy = cursor.getInt(spanYIndex);
						final String title = cursor.getString(titleIndex);
						final String customLabel = cursor.getString(cuselIndex);
						final String tag = cursor.getString(tagIndex);
						final boolean bSearch = cursor.getInt(bsearchIndex) > 0;
						final boolean bExternal = cursor.getInt(bexternalIndex) > 0;
						final int drop = cursor.getInt(dropIndex);
						final String clsName = cursor.getString(clsNameIndex);
						final String desc = cursor.getString(descIndex);
						final String recmd = cursor.getString(recmdIndex);
						final String iconPath = cursor.getString(iconPathIndex);
						final String iconRes = cursor.getString(iconResIndex);
						final String url = cursor.getString(downloadIndex);
						final String pinyin = cursor.getString(pinyinIndex);
						final int softId = cursor.getInt(softIdIndex);
						
						item.screen = screen;
						item.container = parent;
						item.cellX = x;
						item.cellY = y;
						item.spanX = xx;
						item.spanY = yy;
						item.title = title;
						item.customLabel = customLabel;
						item.tag = tag;
						item.beSearched = bSearch;
						item.beExternal = bExternal;
						item.parentFolder = drop;
						item.clsName = clsName;
						item.description = desc;
						item.recmdSerial = recmd;
						item.iconPath = iconPath;
						item.iconRes = iconRes;
						item.downloadUrl = url;
						item.softId = softId;
						item.pinyinKey = pinyin;
						
						// Counted before the item is filed, so every row read counts, whichever
						// list receives it.
						++ret;
						
						LinkedList<ItemInfo> items = null;
						// drop_on 1: the item lies inside the folder given by parent_folder
						if (item.parentFolder == 1) {
							// Children are keyed by parent_folder, which must equal the folder
							// row's _id for the two to meet in the same list.
							final int contain = item.container;
							items = array.get(contain);
							if (items == null) {
								items = new LinkedList<ItemInfo>();
								array.put(contain, items);
							}
							items.add(item);
						} else {
							// drop_on 0: per-screen list, -1: the store's shared list
							if (item.parentFolder == 0) {
								final int screenNo = item.screen;
								lows = (LinkedList) store.idMap.get(screenNo);
								if (lows == null) {
									lows = new LinkedList<ItemInfo>();
									store.idMap.put(screenNo, lows);
								}
							} else if (item.parentFolder == -1) {
								lows = store.allItems;
							}
							
							// Only top-level items are wrapped in holders; folder children stay
							// plain ItemInfo objects in their lists.
							FolderItemHolder holder = new FolderItemHolder(item);
							lows.add(holder);
							// type 1 items own the list of their folder children
							if (item.type == 1) {
								int folderId = item.id;
								items = array.get(folderId);
								if (items == null) {
									items = new LinkedList<ItemInfo>();
									array.put(folderId, items);
								}
								// The holder shares the list object rather than receiving a copy,
								// so children read later still appear in it.
								holder.subItems = items;
							}
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Discards the count of rows already read; items filed before the failure stay in
				// store.
				ret = -1;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
			return ret;
		}
	}
	
	/**
	 * Appends each matching row's item to items and its uri string to intents; either list may be
	 * null to skip it. where is passed to the provider unchanged, and null selects every row.
	 * Returns the number of rows read, 0 if the resolver or cursor is null, and -1 on an
	 * exception.
	 */
	public static int loadItems(Context context, String where, LinkedList<ItemInfo> items, LinkedList<String> intents) {
		Cursor cursor = null;
		synchronized (LOCK) {
			try {
				final ContentResolver resolver = context.getContentResolver();
				if (resolver == null) {
					return 0;
				}

				cursor = resolver.query(ObjProvider.CONTENT_URI, null, where, null,
						null);
				if (cursor == null) {
					return 0;
				}

				int cnt = 0;
				if (cursor.moveToFirst()) {
					do {
						final ItemInfo item = readItem(cursor);
						if (items != null) {
							items.add(item);
						}
						if (intents != null) {
							final String uri = item.uri;
							intents.add(uri);
						}
						++cnt;
					} while (cursor.moveToNext());
				}

				return cnt;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			} finally {
				// Runs after every return inside the try, so the cursor is closed on all paths.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
	}
}
