/*
 * Keeps an ordered strip of launcher screens as provider rows. Each row holds an id, a type (0 for
 * the home screen, 1 otherwise) and the ids of its left and right neighbours, with -1 meaning
 * none. Inserts, moves and removals rewrite those neighbour columns so the rows stay a doubly
 * linked chain. loadScreens rebuilds the order by walking outward from the home row in both
 * directions. Every public method holds one shared lock, and the private row helpers take no lock
 * and rely on it.
 */
package com.oblaren.launchersupport.screen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.oblaren.launchersupport.base.ItemStore;

import java.util.LinkedList;

public final class ScreenManager {
	
	
	private static final Object lock = new Object();

	
	/**
	 * Unlinks src_id by joining its old neighbours to each other, then splices it in directly left
	 * of dst_id. For A B C D, moving D before B sets C.right=-1, then A.right=D, B.left=D and
	 * D=(A,B), giving A D B C.
	 */
	public static final void moveBefore(Context ctx, int src_id, int dst_id) {
		synchronized (lock) {
			/* Read the links around source screen. */
			int[] srcLinks = new int[2];
			readLinks(ctx, src_id, srcLinks);
			
			int srcLeft = srcLinks[0];
			int srcRight = srcLinks[1];
			
			if (srcLeft != -1) {
				setRight(ctx, srcLeft, srcRight);
			}
			if (srcRight != -1) {
				setLeft(ctx, srcRight, srcLeft);
			}

			/* Read the links around destination screen. */
			int dstLeft = getLeft(ctx, dst_id);

			/* Change the links around destination screen. */
			if (dstLeft != -1) {
				// The destination's left neighbour is read only after src is unlinked, so a src
				// that sat directly left of dst is already gone from it. For A B C, moving B
				// before C reads A here and ends as A B C again.
				setRight(ctx, dstLeft, src_id);
			}
			setLeft(ctx, dst_id, src_id);
			
			/* Change the links around source screen. */
			setLinks(ctx, src_id, dstLeft, dst_id);
		}
	}
	
	/**
	 * Mirror of moveBefore that splices src_id in directly right of dst_id. For A B C D, moving A
	 * after C sets B.left=-1, then D.left=A, C.right=A and A=(C,D), giving B C A D.
	 */
	public static final void moveAfter(Context ctx, int src_id, int dst_id) {
		synchronized (lock) {			
			/* Read the links around source screen. */
			int[] srcLinks = new int[2];
			readLinks(ctx, src_id, srcLinks);
			
			int srcLeft = srcLinks[0];
			int srcRight = srcLinks[1];
			
			if (srcLeft != -1) {
				setRight(ctx, srcLeft,  srcRight);
			}
			if (srcRight != -1) {
				setLeft(ctx, srcRight, srcLeft);
			}

			/* Read the links around destination screen. */
			int dstRight = getRight(ctx, dst_id);

			/* Change the links around destination screen. */
			if (dstRight != -1) {
				setLeft(ctx, dstRight, src_id);
			}
			
			setRight(ctx, dst_id, src_id);
			
			/* Change the links around source screen. */
			setLinks(ctx, src_id, dst_id, dstRight);
		}
	}
	
	public static final void clearAll(Context ctx) {
		synchronized (lock) {
			try {
				ContentResolver resolver = ctx.getContentResolver();
				if (resolver != null) {
					resolver.delete(ScreenProvider.CONTENT_URI, null, null);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns the id of the first row whose type is 0. Returns -1 when no such row exists, when
	 * the resolver or cursor is null, or when the query throws.
	 */
	public static final int getHomeScreenId(Context ctx) {
		synchronized (lock) {
			Cursor cursor = null;
			try {
				ContentResolver resolver = ctx.getContentResolver();
				if (resolver == null) {
					return -1;
				}
				
				/* Type 0 marks the home screen. */
				String where = "type=0";
				
				cursor = resolver.query(ScreenProvider.CONTENT_URI, null, where, null, null);
				if (cursor == null) {
					return -1;
				}
				
				if (cursor.moveToNext()) {
					return cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				}
				return -1;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && cursor.isClosed() == false) {
					cursor.close();
				}
			}
			return -1;
		}
	}
	
	public static final int createHomeScreen(Context ctx) {
		synchronized (lock) {
			return insertScreen(ctx, 0, -1, -1);
		}
	}
	
	/**
	 * Swaps the type markers only and leaves the neighbour links alone, so the new home keeps its
	 * place in the strip. Throws IllegalStateException when no home row exists. The nested
	 * getHomeScreenId call re-enters the same lock, which Java monitors allow.
	 */
	public static final void setHomeScreen(Context ctx, int screen_id) {
		synchronized (lock) {
			int oldScreenId = getHomeScreenId(ctx);
			if (oldScreenId == -1) {
				throw new IllegalStateException("Home screen can not found!");
			}
			if (oldScreenId == screen_id) {
				return;
			}
			
			try {
				ContentResolver resolver = ctx.getContentResolver();
				if (resolver != null) {
					ContentValues values = new ContentValues();
					// The old home is demoted before the new one is promoted. When both updates
					// succeed, getHomeScreenId, which takes the first type 0 row, never sees two
					// home rows.
					values.put("type", 1);
					
					String where = "_id=" + oldScreenId;
					resolver.update(ScreenProvider.CONTENT_URI, values, where, null);
					
					values = new ContentValues();
					values.put("type", 0);
					where = "_id=" + screen_id;
					resolver.update(ScreenProvider.CONTENT_URI, values, where, null);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Inserts a type 1 row that already points at screen_id and its old right neighbour, then
	 * repoints both neighbours at the new id. For A B, insertAfter(A) creates N=(A,B), then sets
	 * A.right=N and B.left=N. If the insert returns -1, no links change.
	 */
	public static final int insertAfter(Context ctx, int screen_id) {
		synchronized (lock) {
			/* Read the links around insert screen. */
			int right = getRight(ctx, screen_id);
			
			/* Insert the screen. */
			int id = insertScreen(ctx, 1, screen_id, right);
			if (id != -1) {
				setRight(ctx, screen_id, id);
				if (right != -1) {
					setLeft(ctx, right, id);
				}
			}
			
			return id;
		}
	}
	
	/**
	 * Mirror of insertAfter: for A B, insertBefore(B) creates N=(A,B), then sets B.left=N and
	 * A.right=N.
	 */
	public static final int insertBefore(Context ctx, int screen_id) {
		synchronized (lock) {
			/* Read the links around insert screen. */
			int left = getLeft(ctx, screen_id);
			
			/* Insert the screen. */
			int id = insertScreen(ctx, 1, left, screen_id);
			if (id != -1) {
				setLeft(ctx, screen_id, id);
				if (left != -1) {
					setRight(ctx, left, id);
				}
			}
			
			return id;
		}
	}
	
	/**
	 * Returns the number of rows read, or -1 when the resolver or cursor is null, the table is
	 * empty, or any step throws. The home id goes into dst.columnCount. Ids to the left of home go
	 * into dst.shortcuts and ids to the right go into dst.widgets, each list ordered nearest to
	 * home first.
	 */
	public static final int loadScreens(Context ctx, ItemStore dst) {
		synchronized (lock) {
			Cursor cursor = null;
			try {
				ContentResolver resolver = ctx.getContentResolver();
				if (resolver == null) {
					return -1;
				}
				
				cursor = resolver.query(ScreenProvider.CONTENT_URI, null, null, null, null);
				if (cursor == null) {
					return -1;
				}
				
				int count = 0;
				if (cursor.moveToNext()) {
					int indexId = cursor.getColumnIndexOrThrow("_id");
					int indexType = cursor.getColumnIndexOrThrow("type");
					int indexLeft = cursor.getColumnIndexOrThrow("left");
					int indexRight = cursor.getColumnIndexOrThrow("right");
					
					IndexedSpan home = null;
					LinkedList<IndexedSpan> links = new LinkedList<IndexedSpan>();
					do {
						int type = cursor.getInt(indexType);
						
						IndexedSpan span = new IndexedSpan();
						span.id = cursor.getInt(indexId);
						span.left = cursor.getInt(indexLeft);
						span.right = cursor.getInt(indexRight);
						
						if (type == 0) {
							dst.columnCount = span.id;
							home = span;
						} else {
							links.add(span);
						}
						
						count++;
					} while (cursor.moveToNext());
					
					// The left walk removes each span it emits from links, so the right walk only
					// searches the spans that remain.
					collectLeft(home, links, dst);
					collectRight(home, links, dst);
					
					return count;
				}
				
				return -1;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && cursor.isClosed() == false) {
					cursor.close();
				}
			}
			return -1;
		}
	}
	
	/**
	 * The old neighbours are joined to each other before the row is deleted. For A B C, removing B
	 * sets A.right=C and C.left=A.
	 */
	public static final void removeScreen(Context ctx, int src_id) {
		synchronized (lock) {
			/* Read the links around source screen. */
			int[] srcLinks = new int[3];
			readLinks(ctx, src_id, srcLinks);
			
			int srcLeft = srcLinks[0];
			int srcRight = srcLinks[1];
			
			if (srcLeft != -1) {
				setRight(ctx, srcLeft,  srcRight);
			}
			if (srcRight != -1) {
				setLeft(ctx, srcRight, srcLeft);
			}
			
			try {
				ContentResolver resolver = ctx.getContentResolver();
				if (resolver != null) {
					String where = "_id=" + src_id;
					resolver.delete(ScreenProvider.CONTENT_URI, where, null);
				}
			} catch (Exception e) {
			}
		}
	}
	
	
	public static final int getLeft(Context ctx, int screen_id) {
		synchronized (lock) {
			int[] links = new int[2];
			readLinks(ctx, screen_id, links);
			
			return links[0];
		}
	}
	
	public static final int getRight(Context ctx, int screen_id) {
		synchronized (lock) {
			int[] links = new int[2];
			readLinks(ctx, screen_id, links);
			
			return links[1];
		}
	}
	
	
	/**
	 * Writes the row's left id into links[0] and its right id into links[1], so the array needs at
	 * least two slots. Returns screen_id on success, or -1 when the resolver, cursor or row is
	 * missing or the query throws. The cursor is closed in the finally block on every path.
	 */
	private static final int readLinks(Context ctx, int screen_id, int[] links) {
		Cursor cursor = null;
		
		try {
			ContentResolver resolver = ctx.getContentResolver();
			if (resolver == null) {
				return -1;
			}
			String where = "_id=" + screen_id;
			
			cursor = resolver.query(ScreenProvider.CONTENT_URI, null, where, null, null);
			if (cursor == null) {
				return -1;
			}
			if (cursor.moveToNext() == false) {
				return -1;
			}
			
			links[0] = cursor.getInt(cursor.getColumnIndexOrThrow("left"));
			links[1] = cursor.getInt(cursor.getColumnIndexOrThrow("right"));
		} catch (Exception e) {
			return -1;
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
		return screen_id;
	}
	
	/**
	 * Returns true only when the provider reports at least one updated row. Returns false when the
	 * resolver is null or any exception is thrown. setLeft and setRight follow the same rules for
	 * a single column.
	 */
	private static final boolean setLinks(Context ctx, int screen_id, int left, int right) {
		try {
			ContentResolver resolver = ctx.getContentResolver();
			if (resolver == null) {
				return false;
			}
			
			ContentValues values = new ContentValues();
			values.put("left", left);
			values.put("right", right);
			
			String where = "_id=" + screen_id;
			
			return resolver.update(ScreenProvider.CONTENT_URI, values, where, null) > 0;
		} catch (Exception e) {
		}
		return false;
	}
	
	private static final boolean setLeft(Context ctx, int screen_id, int left) {
		try {
			ContentResolver resolver = ctx.getContentResolver();
			if (resolver == null) {
				return false;
			}
			
			ContentValues values = new ContentValues();
			values.put("left", left);
			
			String where = "_id=" + screen_id;
			
			return resolver.update(ScreenProvider.CONTENT_URI, values, where, null) > 0;
		} catch (Exception e) {
		}
		return false;
	}
	
	private static final boolean setRight(Context ctx, int screen_id, int right) {
		try {
			ContentResolver resolver = ctx.getContentResolver();
			if (resolver == null) {
				return false;
			}
			
			ContentValues values = new ContentValues();
			values.put("right", right);
			
			String where = "_id=" + screen_id;
			
			return resolver.update(ScreenProvider.CONTENT_URI, values, where, null) > 0;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Takes the first path segment of the Uri that the provider returns as the new id. A null Uri,
	 * a non-numeric segment (which makes parseInt throw) or any other exception gives -1.
	 */
	private static final int insertScreen(Context ctx, int type, int left, int right) {
		try {
			ContentResolver resolver = ctx.getContentResolver();
			if (resolver == null) {
				return -1;
			}

			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("left", left);
			values.put("right", right);

			Uri uri = resolver.insert(ScreenProvider.CONTENT_URI, values);
			if (uri != null) {
				return Integer.parseInt(uri.getPathSegments().get(0));
			}
			return -1;
		} catch (Exception e) {
		}
		return -1;
	}
	
	/**
	 * Rotates the list at most once round, looking for the span whose id equals span.left. The match is removed
	 * from the list, so each span is emitted once, and the walk then recurses to that span's left
	 * neighbour.
	 */
	private static final void collectLeft(IndexedSpan span, LinkedList<IndexedSpan> src, ItemStore dst) {
		if (span.left == -1 || src.isEmpty()) {
			return;
		}
		
		// The counter limits the search to one full rotation. For span.left=3 and src [5,3,7], 5
		// is moved to the back, giving [3,7,5]. Then 3 matches, is added to shortcuts, and the
		// walk recurses from 3 over [7,5].
		for (int i = src.size(); i > 0; i--) {
			IndexedSpan ptr = src.removeFirst();
			if (span.left == ptr.id) {
				dst.shortcuts.add(ptr.id);
				collectLeft(ptr, src, dst);
				break;
			}
			src.addLast(ptr);
		}
	}
	
	/**
	 * Mirror of collectLeft that follows right links into dst.widgets. It stops at a -1 link, at
	 * an empty pool, or when no remaining span has the wanted id.
	 */
	private static final void collectRight(IndexedSpan span, LinkedList<IndexedSpan> src, ItemStore dst) {
		if (span.right == -1 || src.isEmpty()) {
			return;
		}
		
		for (int i = src.size(); i > 0; i--) {
			IndexedSpan ptr = src.removeFirst();
			if (span.right == ptr.id) {
				dst.widgets.add(ptr.id);
				collectRight(ptr, src, dst);
				break;
			}
			src.addLast(ptr);
		}
	}
}
