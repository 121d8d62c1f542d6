package com.oblaren.gfc.GBAccount.util;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;

/**
 * The text shown for an account error code: the app's own failures (503 to 512) have their own
 * strings; for an error the server reported, the message recorded for it.
 */
public final class ErrorMessages {

	public static String getMessage(Context context, int code, String lastMessage) {
		String name;
		switch (code) {
		// 0 is success and has no text.
		case 0:
			return null;
		case 503:
			name = "gb_account_err_msg_unknown";
			break;
		case 504:
			name = "gb_account_err_msg_need_login";
			break;
		case 505:
			name = "gb_account_err_msg_invalid_key";
			break;
		case 506:
			name = "gb_account_err_msg_hash_failed";
			break;
		case 507:
			name = "gb_account_err_msg_network_failed";
			break;
		case 508:
			name = "gb_account_err_msg_invalid_input";
			break;
		case 509:
			name = "gb_account_err_msg_invalid_peer_data";
			break;
		case 510:
			name = "gb_account_err_msg_task_canceled";
			break;
		case 511:
			name = "gb_account_err_msg_create_session_failed";
			break;
		case 512:
			name = "gb_account_err_msg_network_connetion_failed";
			break;
		default:
			// Other codes come from the server: its message if it has one, otherwise the prefix
			// string followed by the number, e.g. code 42 ends in "42".
			if (lastMessage != null && lastMessage.length() > 0) {
				return lastMessage;
			}
			return ResourceUtils.getString(context, "gb_account_err_code_prefix") + code;
		}
		// The name is looked up at run time, so each must exist as a string resource.
		return ResourceUtils.getString(context, name);
	}
}
