/*
 * Turns wizard images in the assets into drawables and each tutorial element of the XML resource
 * into a TutorialItem. loadDrawable builds a path under the wizard folder and passes it to
 * loadAsset, which opens, decodes and closes the stream. loadItems walks the parser event by event
 * and reads each element's attributes through the Tutorials styleable.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Xml;

import com.oblaren.winguo.hybrid4.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Loads the wizard's images from the tutorial assets and its styles from hybrid4_tutorials_info.
 */
final class TutorialUtils {

	/**
	 * Decodes an image of the tutorial assets; null when it is missing.
	 */
	static BitmapDrawable loadAsset(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream returns null for data it cannot decode, and that null is passed on
			// rather than wrapped in an empty drawable.
			return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
		} catch (IOException e) {
			return null;
		} finally {
			// open can throw before in is set, so the stream is closed only when it exists; a
			// failure to close is ignored because the result is already decided.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * name is an image of the "wizard" folder, without its ".png".
	 */
	static BitmapDrawable loadDrawable(Context context, String name) {
		return loadAsset(context, TutorialAssets.findTutorialDir(context, "wizard")
				+ File.separatorChar + name + ".png");
	}

	/**
	 * Appends in document order without clearing the list, so items already present stay and a
	 * second call adds duplicates.
	 */
	static void loadItems(Context context, List items) {
		XmlResourceParser parser = context.getResources().getXml(R.xml.hybrid4_tutorials_info);
		try {
			int type;
			while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
				if (type == XmlResourceParser.START_TAG && parser.getName().equals("tutorial")) {
					// Missing int attributes fall back to 0 and missing strings come back null, so
					// a sparse element still yields an item.
					TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser),
							R.styleable.Tutorials);
					TutorialItem item = new TutorialItem();
					item.id = a.getInt(R.styleable.Tutorials_tutorials_Id, 0);
					item.imageName = a.getString(R.styleable.Tutorials_fileImgName);
					item.name = a.getString(R.styleable.Tutorials_name);
					item.memory = a.getInt(R.styleable.Tutorials_memory, 0);
					item.fluency = a.getInt(R.styleable.Tutorials_fluency, 0);
					item.popularity = a.getInt(R.styleable.Tutorials_popularity, 0);
					a.recycle();
					items.add(item);
				}
			}
		} catch (Exception e) {
			// A parse error ends the walk early; items added before it stay in the list.
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}
}
