/*
 * Checkbox listener for the login screen. It switches the password field between visible and
 * masked input, then moves the cursor to the end of the text.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final AccountLoginActivity activity;
    final EditText passwordField;

    PasswordVisibilityListener(AccountLoginActivity activity, EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Both branches place the cursor after the last character, so toggling does not leave
            // it mid-text.
            Selection.setSelection(passwordField.getText(), passwordField.length());
        } else {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Selection.setSelection(passwordField.getText(), passwordField.length());
        }
    }
}
