/*
 * Static lookups of the help texts: each method reads one string resource through the context it
 * is given and keeps no state, so any context may be passed on any call.
 */
package com.oblaren.gfc.GBAccount;

import android.content.Context;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.winguo.hybrid4.R;

/**
 * The help texts of the sign-in, register and password-reset screens.
 */
public final class AccountText {

	public static String getAccountHint(Context context) {
		return context.getString(R.string.gb_account_help_msg_login_account);
	}

	public static String getPasswordHint(Context context) {
		return context.getString(R.string.gb_account_help_msg_pwd);
	}

	public static String getFieldLabel(Context context) {
		return context.getString(R.string.gb_account_help_msg_reg_account);
	}

	public static String getPasswordLabel(Context context) {
		// Reads the same resource as getPasswordHint, so the hint and the label always show the
		// same text.
		return context.getString(R.string.gb_account_help_msg_pwd);
	}

	public static String getPhoneLabel(Context context) {
		return context.getString(R.string.gb_account_help_msg_resetpwd_phonenum);
	}

	public static String getCodeLabel(Context context) {
		return context.getString(R.string.gb_account_help_msg_vcode);
	}

	/**
	 * Paragraph index (1 to 8) of the user agreement.
	 */
	public static String getAgreementText(Context context, int index) {
		// The resource is found by a name built at run time, so index 3 reads
		// gb_account_help_msg_reg_agree_3.
		return ResourceUtils.getString(context, "gb_account_help_msg_reg_agree_" + index);
	}
}
