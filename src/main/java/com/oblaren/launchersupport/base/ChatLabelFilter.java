/*
 * Label filter for the chat folder: an app matches when its label contains any of four substrings
 * loaded from string resources, and an app with no label never matches.
 */
package com.oblaren.launchersupport.base;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;

final class ChatLabelFilter extends LabelFilter {

	private final String chatKey1;
	private final String chatKey2;
	private final String chatKey3;
	private final String chatKey4;

	public ChatLabelFilter(Context context) {
		// Hands the base filter the resource name of the folder label this filter fills.
		super("launcher_support_folder_label_chat");

		this.chatKey1 = ResourceUtils.getString3(context, "launcher_support_folder_chat_key_1");
		this.chatKey2 = ResourceUtils.getString3(context, "launcher_support_folder_chat_key_2");
		this.chatKey3 = ResourceUtils.getString3(context, "launcher_support_folder_chat_key_3");
		this.chatKey4 = ResourceUtils.getString3(context, "launcher_support_folder_chat_key_4");
	}

	@Override
	public boolean matches(LocalAppEntry2 entry) {
		boolean isMatch = false;
		String label = entry.label;

		// Keys are compared with String.contains, so a key can sit anywhere in the label and case
		// must agree.
		if (label != null) {
			isMatch = (label.contains(chatKey1) || label.contains(chatKey2) ||
					label.contains(chatKey3) || label.contains(chatKey4));
		}

		return isMatch;
	}
}
