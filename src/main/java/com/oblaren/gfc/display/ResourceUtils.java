package com.oblaren.gfc.display;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public final class ResourceUtils {

	/**
	 * A null or empty resource name is never looked up.
	 */
	private final static boolean isNonEmpty(final String str) {
		return str != null && str.length() > 0;
	}

	public static float getDimension(final Context context, String name, final float df) {
		Resources res = context.getResources();
		return getDimension(res, context.getPackageName(), name, df);
	}
	
	/**
	 * Returns df when the name is empty, the dimen is not found or the lookup throws; otherwise
	 * the value is in pixels as a float.
	 */
	public static float getDimension(Resources res, String packageName, String name, final float df) {
		float p = df;

		if (isNonEmpty(name)) {
			try {
				int identifier = res.getIdentifier(name, "dimen", packageName);
				// getIdentifier returns 0 when nothing matches, so only positive ids are used.
				if (identifier > 0) {
					p = res.getDimension(identifier);
				}
			} catch (final Exception e) { 
				// Do nothing
			}
		}

		return p;
	}
	
	/**
	 * Falls back to Color.BLACK whenever the color cannot be resolved.
	 */
	public static int getColor(Resources res, String packageName, String identity) {
		int color = Color.BLACK;

		int resId = getResourceId(res, packageName, "color", identity);
		if (resId > 0) {
			try {
				color = res.getColor(resId);
			} catch (final Exception e) {
				// Do nothing
			} catch (final OutOfMemoryError ome) {
				// Do nothing
			}
		}

		return color;
	}
	
	/**
	 * Same fallback rules as getDimension, but the pixel size is rounded to a whole number.
	 */
	public static int getDimensionPixelSize(final Resources res, String packageName, String name, final int df) {
		int d = df;

		if (isNonEmpty(name)) {
			try {
				int identifier = res.getIdentifier(name, "dimen", packageName);
				if (identifier > 0) {
					d = res.getDimensionPixelSize(identifier);
				}
			} catch (final Exception e) { 
				// Do nothing
			}
		}

		return d;
	}

	public static int getResourceId(final Resources res, String packageName, String type, String name) {
		// Returns -1 for an empty name or a thrown exception, and 0 when the name is not found, so
		// callers test for a positive id.
		int identifier = -1;

		if (isNonEmpty(name)) {
			try {
				identifier = res.getIdentifier(name, type, packageName);
			} catch (final Exception e) { 
				// Do nothing
			}
		}

		return identifier;
	}

	/**
	 * Returns null if the resource is empty, cannot be opened, ends early or allocation fails. The
	 * buffer is sized from available() and filled by repeated reads.
	 */
	private static byte[] readRawBytes(final Resources res, final int id) {
		byte[] bytes = null;

		try {
			InputStream in = res.openRawResource(id);
			if (in != null) {
				int available = in.available();
				if (available > 0) {
					byte[] b = new byte[available];
					int off = 0;
					int n = 0;
					while (off < b.length && (n = in.read(b, off, b.length - off)) != -1) {
						off += n;
					}
					if (off == b.length) {
						in.close();

						bytes = b;
					}
				}
			}
		} catch (final Exception e) { 
			// Do nothing			
		} catch (final OutOfMemoryError oome) {
			// Do nothing
		}

		return bytes;
	}
	
	/**
	 * Returns null when the string is absent or cannot be loaded.
	 */
	public static String getString(final Resources res, String packageName, String name) {
		String s = null;

		int resId = getResourceId(res, packageName, "string", name);
		if (resId > 0) {
			try {
				s = res.getString(resId);
			} catch (final Exception e) {
				// Do nothing
			} catch (final OutOfMemoryError ome) {
				// Do nothing
			}
		}

		return s;
	}

	/**
	 * @param context
	 * @param name  	The name of the desired dimen resource
	 * @param df    	The default value to take if any error occurs.
	 */
	public static int getDimensionPixelSize(final Context context, String name, final int df) {
		Resources res = context.getResources();
		return getDimensionPixelSize(res, context.getPackageName(), name, df);
	}

	/**
	 * @param res
	 * @param packageName
	 * @param identity  The name of the desired drawable resource
	 */
	public static Drawable getDrawable(Resources res, String packageName, String identity) {
		Drawable drawable = null;

		int resId = getResourceId(res, packageName, "drawable", identity);
		if (resId > 0) {
			try {
				drawable = res.getDrawable(resId);
			} catch (final Exception e) { 
				// Do nothing
			} catch (final OutOfMemoryError ome) {
				// Do nothing
			}
		}

		return drawable;
	}

	/**
	 * Get the string according to the res id.
	 * 
	 * @param context
	 * @param resId
	 */
	public static String getStringById(Context context, int resId) {
		String s = null;

		if (resId > 0) {
			try {
				s = context.getResources().getString(resId);
			} catch (final Exception e) { 
				// Do nothing
			} catch (final OutOfMemoryError ome) {
				// Do nothing
			}
		}

		return s;
	}

	public static byte[] getRawBytes(final Resources res, String packageName, String name) {
		int id = getResourceId(res, packageName, "raw", name);
		// Ids of zero or less mean not found, so null is returned without opening anything.
		return id <= 0 ? null : readRawBytes(res, id);
	}

	/**
	 * Returns null on failure. A parser that is returned is owned by the caller and should be
	 * closed.
	 */
	public static final XmlResourceParser getXml(Resources res, String packageName, String name) {
		XmlResourceParser parser = null;

		int resId = getResourceId(res, packageName, "xml", name);
		if (resId > 0) {
			try {
				parser = res.getXml(resId);
			} catch (final Exception e) {
				// Do nothing
			} catch (final OutOfMemoryError ome) {
				// Do nothing
			}
		}

		return parser;
	}

	/**
	 * @param context
	 * @param type   	The type of the desired resource.
	 * @param name      The name of the desired resource.
	 */
	public static int getResourceId(final Context context, String type, String name) {
		Resources res = context.getResources();
		return getResourceId(res, context.getPackageName(), type, name);
	}

	/**
	 * @param context
	 * @param name 		The name of the desired color resource
	 */
	public static int getColor(final Context context, String name) {
		Resources res = context.getResources();
		return getColor(res, context.getPackageName(), name);
	}

	/**
	 * @param context
	 * @param name The name of the desired string resource
	 */
	public static String getString(final Context context, String name) {
		Resources res = context.getResources();
		return getString(res, context.getPackageName(), name);
	}

	/** The form most callers use of getString(Context, String). */
	public static String getString3(final Context context, String name) {
		return getString(context, name);
	}
	
	public static Drawable getDrawable(Context context, String name) {
		Resources res = context.getResources();
		return getDrawable(res, context.getPackageName(), name);
	}
	
	public static byte[] getRawBytes(Context context, String name) {
		Resources res = context.getResources();
		return getRawBytes(res, context.getPackageName(), name);
	}
	
}
