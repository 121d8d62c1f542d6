/*
 * Password-reset screen with collapsible sections for phone number, verification code and new
 * password. The send-code button calls verifyCredentials for the entered number. The continue
 * button first checks that all three fields are filled in, then calls createAccount with the phone
 * number as both of its first two arguments. Each request shows a non-cancelable progress dialog
 * and reports to a ResetCallback created with 4 or 3 respectively. Section headers expand and
 * collapse their detail views through SlideAnimation, and expandedView tracks the open section.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.AccountText;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.R;

public class AccountResetActivity extends Activity implements View.OnClickListener {
    /**
     * Both ids are handled by one onCreateDialog: 7 for the continue request and 8 for the
     * send-code request.
     */
    private static final int DIALOG_RESETTING = 7;
    private static final int DIALOG_VERIFING = 8;

    private AccountManager account;
    private EditText phoneNumber;
    private EditText newPassword;
    private EditText verifyCode;
    /**
     * Kept as a package-visible field, unlike the other buttons, so it can be reached after
     * initViews. time starts at 60 and is not changed in this class.
     */
    Button sendCodeButton;
    int time = 60;
    private View expandedView;
    private SettingsStore theme = SettingsStore.peekInstance();

    Handler mHandler = new ResetResultHandler(this);

    private void initViews() {
        View cancelButton = findViewById(R.id.account_reset_cancel_button);
        cancelButton.setOnClickListener(this);

        TextView nameField = (TextView) findViewById(R.id.account_reset_account_name);
        nameField.setTypeface(theme.getTypeface());

        // The phone field reuses the account_login_account_name id inside the account_reset
        // layout.
        EditText mPhoneNumber = (EditText) findViewById(R.id.account_login_account_name);
        EditText mVerifyCode = (EditText) findViewById(R.id.account_reset_verify_code_value);
        EditText mNewPassword = (EditText) findViewById(R.id.account_reset_password_value);

        Button continueButton = (Button) findViewById(R.id.account_reset_continue_button);
        continueButton.setOnClickListener(this);
        continueButton.setTypeface(theme.getTypeface());

        Button sendButton = (Button) findViewById(R.id.account_reset_sendcode_button);
        sendButton.setOnClickListener(this);
        sendButton.setTypeface(theme.getTypeface());
        sendCodeButton = sendButton;

        // Each field's section is the LinearLayout two parents above its EditText. Headers and
        // detail views are looked up inside that section, so all three sections share the same
        // ids.
        LinearLayout phoneNumberToggleView = (LinearLayout) mPhoneNumber.getParent().getParent();
        LinearLayout verifyCodeToggleView = (LinearLayout) mVerifyCode.getParent().getParent();
        LinearLayout passwordToggleView = (LinearLayout) mNewPassword.getParent().getParent();

        View phoneNumberHeader = phoneNumberToggleView.findViewById(R.id.account_center_item_header);
        TextView phoneNumberTitleText = (TextView) phoneNumberToggleView.findViewById(R.id.account_center_item_detail);
        phoneNumberTitleText.setTypeface(theme.getTypeface());

        View verifyCodeHeader = verifyCodeToggleView.findViewById(R.id.account_center_item_header);
        TextView verifyCodeTitleText = (TextView) verifyCodeToggleView.findViewById(R.id.account_center_item_detail);
        verifyCodeTitleText.setTypeface(theme.getTypeface());

        View passwordHeader = passwordToggleView.findViewById(R.id.account_center_item_header);
        TextView passwordTitleText = (TextView) passwordToggleView.findViewById(R.id.account_center_item_detail);
        passwordTitleText.setTypeface(theme.getTypeface());

        phoneNumberHeader.setOnClickListener(this);
        verifyCodeHeader.setOnClickListener(this);
        passwordHeader.setOnClickListener(this);

        phoneNumberTitleText.setText(AccountText.getPhoneLabel(getApplicationContext()));
        verifyCodeTitleText.setText(AccountText.getCodeLabel(getApplicationContext()));
        passwordTitleText.setText(AccountText.getFieldLabel(getApplicationContext()));

        phoneNumber = mPhoneNumber;
        verifyCode = mVerifyCode;
        newPassword = mNewPassword;
    }

    /**
     * onClick passes mode 1 to collapse and 0 to expand. The animation lasts 350 ms, and
     * ResetHideListener is given the same mode and view.
     */
    private void toggleView(View targetView, int mode) {
        Animation animation = new SlideAnimation(targetView, mode);
        animation.setAnimationListener(new ResetHideListener(this, mode, targetView));
        animation.setDuration(350);
        targetView.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_center_item_header:
                // The section is the ViewGroup two parents above the tapped header; its detail
                // view is the one toggled.
                ViewGroup parentView = (ViewGroup) view.getParent().getParent();
                View contentView = parentView.findViewById(R.id.account_center_item_detail);

                // Tapping the open section's header collapses it and clears expandedView.
                if (contentView == expandedView) {
                    expandedView = null;
                    toggleView(contentView, 1);
                    return;
                }

                // A different section was open, so it is collapsed before the new one expands.
                if (expandedView != null) {
                    toggleView(expandedView, 1);
                }
                // A detail view with no measured height is measured against its section and a
                // layout is requested, before it animates open.
                if (contentView.getMeasuredHeight() == 0) {
                    contentView.measure(parentView.getMeasuredWidth(), parentView.getMeasuredHeight());
                    contentView.requestLayout();
                }
                toggleView(contentView, 0);
                expandedView = contentView;
                break;

            case R.id.account_reset_cancel_button:
                finish();
                break;

            case R.id.account_reset_continue_button:
                // The button stays disabled unless a check fails. Checks run in order phone, code,
                // password; each failure re-enables the button and returns, so only the first
                // missing field is reported.
                view.setEnabled(false);

                String nameText = phoneNumber.getText().toString();
                String codeText = verifyCode.getText().toString();
                String passwordText = newPassword.getText().toString();
                if (nameText == null || nameText.length() == 0) {
                    Toast.makeText(this, getString(R.string.account_login_phone_empty), Toast.LENGTH_SHORT).show();
                    view.setEnabled(true);
                    return;
                }
                if (codeText == null || codeText.length() == 0) {
                    Toast.makeText(this, getString(R.string.account_reset_verify_code_empty), Toast.LENGTH_SHORT).show();
                    view.setEnabled(true);
                    return;
                }
                if (passwordText == null || passwordText.length() == 0) {
                    Toast.makeText(this, getString(R.string.account_reset_password_empty), Toast.LENGTH_SHORT).show();
                    view.setEnabled(true);
                    return;
                }

                showDialog(DIALOG_RESETTING);
                // The phone number fills both leading arguments of createAccount. The 3 passed to
                // ResetCallback differs from the 4 used by the send-code branch.
                account.createAccount(nameText, nameText, codeText, passwordText, new ResetCallback(this, view, 3));
                break;

            case R.id.account_reset_sendcode_button:
                view.setEnabled(false);

                String mPhoneNum = phoneNumber.getText().toString();
                // Same empty test as the continue branch; only a non-empty number reaches
                // verifyCredentials.
                if (mPhoneNum == null || mPhoneNum.length() <= 0) {
                    view.setEnabled(true);
                    Toast.makeText(getApplicationContext(), getString(R.string.account_login_phone_empty), Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(DIALOG_VERIFING);
                    // The clicked send button goes to ResetCallback with 4, still disabled.
                    account.verifyCredentials(mPhoneNum, "2", new ResetCallback(this, view, 4));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.account_reset);
        account = AccountManager.peekInstance();
        initViews();
    }

    /**
     * A ProgressDialog is built for every id. For unknown ids it is replaced by the framework's
     * result. Both known dialogs ignore the back key and outside touches.
     */
    @Override
    protected Dialog onCreateDialog(int mode) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        Dialog dialog = progressDialog;
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        switch (mode) {
            case DIALOG_RESETTING:
                progressDialog.setMessage(getString(R.string.account_reset_contining));
                break;
            case DIALOG_VERIFING:
                progressDialog.setMessage(getString(R.string.account_reset_getvalidate));
                break;
            default:
                dialog = super.onCreateDialog(mode);
        }

        return dialog;
    }
}
