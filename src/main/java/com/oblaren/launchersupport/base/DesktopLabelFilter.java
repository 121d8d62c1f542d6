/*
 * Label filter for the desktop folder: an app matches when its label contains any of six
 * substrings read from the deco key string resources; apps without a label never match.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class DesktopLabelFilter extends LabelFilter {

	private final String desktopKey1;
	private final String desktopKey2;
	private final String desktopKey3;
	private final String desktopKey4;
	private final String desktopKey5;
	private final String desktopKey6;

	public DesktopLabelFilter(Context context) {
		// Gives the base filter the resource name of the desktop folder label.
		super("launcher_support_folder_label_desktop");

		this.desktopKey1 = ResourceUtils.getString3(context, "launcher_support_folder_deco_key_1");
		this.desktopKey2 = ResourceUtils.getString3(context, "launcher_support_folder_deco_key_2");
		this.desktopKey3 = ResourceUtils.getString3(context, "launcher_support_folder_deco_key_3");
		this.desktopKey4 = ResourceUtils.getString3(context, "launcher_support_folder_deco_key_4");
		this.desktopKey5 = ResourceUtils.getString3(context, "launcher_support_folder_deco_key_5");
		this.desktopKey6 = ResourceUtils.getString3(context, "launcher_support_folder_deco_key_6");
	}

	@Override
	public boolean matches(LocalAppEntry2 entry) {
		boolean isMatch = false;
		String label = entry.label;

		// Matching uses case-sensitive String.contains, so any key may appear anywhere inside the
		// label, and the first key found ends the check.
		if (label != null) {
			isMatch = (label.contains(desktopKey1) || label.contains(desktopKey2) ||
					label.contains(desktopKey3) || label.contains(desktopKey4) ||
					label.contains(desktopKey5) || label.contains(desktopKey6));
		}

		return isMatch;
	}
}
