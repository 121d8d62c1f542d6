/*
 * Registration screen where the user enters an account name and password and opens collapsible
 * field sections by tapping their headers. The agreement box must be ticked before the confirm
 * button calls registerAndLogin on the shared AccountManager. Each section's header and detail
 * view are found two parents above its EditText. onClick tracks a single expanded detail view
 * through expandedView and slides views with SlideAnimation. A non-cancelable progress dialog is
 * shown while the request runs. The result goes to RegisterResultCallback, which also receives the
 * confirm button.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.AccountText;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.R;

public class AccountRegisterActivity extends Activity implements View.OnClickListener {
    /**
     * Id passed to showDialog and onCreateDialog for the registration progress dialog; onDestroy
     * removes the dialog with the same id.
     */
    private static final int DIALOG_REGISTERING = 7;

    private AccountManager account;
    private EditText accountName;
    private EditText password;

    private CheckBox agreeCheckBox;
    /**
     * The detail view currently expanded, or null when none is. onClick compares the tapped
     * section against it to decide whether to collapse or switch sections.
     */
    private View expandedView;
    /**
     * Shared settings instance; initViews reads its typeface for the screen's labels, buttons and
     * checkboxes.
     */
    private SettingsStore theme = SettingsStore.peekInstance();

    /**
     * RegisterResultHandler built around this activity; package-visible so other classes in this
     * package can post to it.
     */
    Handler mHandler = new RegisterResultHandler(this);

    /**
     * Must run after setContentView, since every lookup here goes through findViewById on the
     * inflated account_register layout.
     */
    private void initViews() {
        View mCancleItem = findViewById(R.id.wallet_accountregist_cancel);
        mCancleItem.setOnClickListener(this);

        EditText mName = (EditText) findViewById(R.id.account_login_account_name);
        EditText mPassword = (EditText) findViewById(R.id.account_login_password_val);

        Typeface tf = theme.getTypeface();

        Button confirmButton = (Button) findViewById(R.id.account_register_confirm_button);
        confirmButton.setOnClickListener(this);
        confirmButton.setTypeface(tf);

        CheckBox checkBox = (CheckBox) findViewById(R.id.account_login_visible_open);
        checkBox.setTypeface(tf);

        // The visibility checkbox listener is given the password field, so
        // toggling it changes the input type of the password field.
        CompoundButton.OnCheckedChangeListener listener = new PasswordVisibilityListener2(this, mPassword);
        checkBox.setOnCheckedChangeListener(listener);

        // The layout must nest each EditText two levels under its section LinearLayout. The header
        // and detail views are searched inside that section, so a change in nesting depth breaks
        // these casts.
        LinearLayout nameItem = (LinearLayout) mName.getParent().getParent();
        LinearLayout passwordToggleView = (LinearLayout) mPassword.getParent().getParent();
        View nameHeader = nameItem.findViewById(R.id.account_center_item_header);
        TextView nameTitleView = (TextView) nameItem.findViewById(R.id.account_center_item_detail);
        nameTitleView.setTypeface(tf);
        View passwordHeader = passwordToggleView.findViewById(R.id.account_center_item_header);
        TextView passwordTitleView = (TextView) passwordToggleView.findViewById(R.id.account_center_item_detail);
        passwordTitleView.setTypeface(tf);

        nameHeader.setOnClickListener(this);
        passwordHeader.setOnClickListener(this);
        // Both sections use the same header and detail ids and are told apart only by the section
        // they are searched in. Their labels come from AccountText.
        nameTitleView.setText(AccountText.getFieldLabel(getApplicationContext()));
        passwordTitleView.setText(AccountText.getPasswordLabel(getApplicationContext()));
        nameTitleView.setTypeface(tf);
        passwordTitleView.setTypeface(tf);
        // Stored in fields so the confirm branch of onClick can read the entered text.
        accountName = mName;
        password = mPassword;

        TextView termsView = (TextView) findViewById(R.id.account_login_register_discription_text);
        termsView.setTypeface(tf);
        // The agreement text is built from eight numbered AccountText pieces. Pieces 1 to 7 are
        // each followed by a blank line, and piece 8 by a single newline.
        StringBuffer builder = new StringBuffer();
        for (int i = 1; i <= 8; ++i) {
            builder.append(AccountText.getAgreementText(getApplicationContext(), i));

            if (i == 8) {
                builder.append("\n");
            } else {
                builder.append("\n\n");
            }
        }
        termsView.setText(builder.toString());

        agreeCheckBox = (CheckBox) findViewById(R.id.account_login_agree_box);
        agreeCheckBox.setTypeface(tf);
        TextView textView = (TextView) findViewById(R.id.account_center_item_title_1);
        textView.setTypeface(tf);
        TextView textView2 = (TextView) findViewById(R.id.account_center_item_title_3);
        textView2.setTypeface(tf);
    }

    /**
     * onClick passes type 1 to collapse and 0 to expand. The animation lasts 350 ms, and
     * RegisterHideListener is given the same type and view.
     */
    private void toggleView(View mHideView, int type) {
        Animation hideAnim = new SlideAnimation(mHideView, type);
        hideAnim.setAnimationListener(new RegisterHideListener(this, type, mHideView));
        hideAnim.setDuration(350);
        mHideView.startAnimation(hideAnim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_center_item_header:
                // A header that has no grandparent is ignored.
                if (view.getParent() != null && view.getParent().getParent() != null) {
                    ViewGroup parentView = (ViewGroup) view.getParent().getParent();
                    View contentView = parentView.findViewById(R.id.account_center_item_detail);

                    // Tapping the header of the open section collapses it and clears expandedView,
                    // so the next tap on it expands it again.
                    if (contentView == expandedView) {
                        expandedView = null;
                        toggleView(contentView, 1);
                        return;
                    }

                    // Opening a different section first collapses the one that was open.
                    if (expandedView != null) {
                        toggleView(expandedView, 1);
                    }

                    // A detail view that was never laid out reports height 0. It is measured
                    // against the section's measured width and height, and a layout is requested
                    // before the expand animation starts.
                    if (contentView.getMeasuredHeight() == 0) {
                        contentView.measure(parentView.getMeasuredWidth(),
                                parentView.getMeasuredHeight());
                        contentView.requestLayout();
                    }
                    toggleView(contentView, 0);
                    expandedView = contentView;
                }
                break;

            case R.id.wallet_accountregist_cancel:
                finish();
                break;

            case R.id.account_register_confirm_button:
                // The button is disabled before validation. Each failing check re-enables it. On
                // success it is handed to RegisterResultCallback still disabled.
                view.setEnabled(false);

                String mName = accountName.getText().toString();
                String mPassword = password.getText().toString();
                // Empty name or password is reported before the agreement check, so a user with
                // both problems sees the empty-field message first.
                if (null == mName || null == mPassword || mName.length() == 0 || mPassword.length() == 0) {
                    Toast.makeText(this, getString(R.string.account_login_register_empty_error), Toast.LENGTH_SHORT).show();
                    view.setEnabled(true);
                } else if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(this, getString(R.string.account_register_term_error), Toast.LENGTH_SHORT).show();
                    view.setEnabled(true);
                } else {
                    showDialog(DIALOG_REGISTERING);
                    // showDialog runs first so the progress dialog is already on screen when the
                    // request is sent. registerAndLogin takes the password before the name.
                    account.registerAndLogin(mPassword, mName, new RegisterResultCallback(this, view));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_register);
        // account must be set before any confirm tap reaches onClick.
        account = AccountManager.peekInstance();
        initViews();
    }

    /**
     * Builds the registration progress dialog on the first showDialog. It ignores outside touches
     * and the back key, so only code can close it. Other ids go to the framework.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        ProgressDialog progressDialog;
        switch (id) {
            case DIALOG_REGISTERING:
                dialog = progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.account_login_registering));
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeDialog drops the managed dialog together with the activity.
        removeDialog(DIALOG_REGISTERING);
    }
}
