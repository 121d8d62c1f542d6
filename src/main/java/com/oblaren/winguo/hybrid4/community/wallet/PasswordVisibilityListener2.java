package com.oblaren.winguo.hybrid4.community.wallet;

import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Checkbox listener that switches the register screen's password field between shown and masked
 * text. After each switch it moves the cursor back to the end of the text, so typing continues
 * after the last character.
 */
class PasswordVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {
	final AccountRegisterActivity activity;
	final EditText                luoruinput;

	PasswordVisibilityListener2(AccountRegisterActivity activity, EditText editText) {
		this.activity = activity;
		this.luoruinput = editText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// 文本可见
			luoruinput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Selection.setSelection(luoruinput.getText(), luoruinput
					.length());
		} else {
			// 文本隐藏
			luoruinput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Selection.setSelection(luoruinput.getText(), luoruinput
					.length());
		}
	}
}
