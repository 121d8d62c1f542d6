/*
 * Runs the login screen. initViews wires the register, reset, back and login controls and two
 * expandable hint panels, fills in the account field from the "accountname" extra, and reads the
 * "isswitch" extra. Tapping login checks that both fields are non-empty, shows progress dialog 7,
 * and calls switchAccount or login, handing LoginCallback this activity and the button. A
 * successful result from registration is passed back to the caller, and the screen closes. Hint
 * panels open one at a time, tracked by expandedView.
 */
package com.oblaren.winguo.hybrid4.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.gfc.GBAccount.AccountHints;
import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.settings.SettingsStore;

public class AccountLoginActivity extends Activity implements View.OnClickListener {
    private SettingsStore fontManager = SettingsStore.getInstance();

    private AccountManager accountManager;

    private EditText passwordField;

    private EditText accountField;

    /**
     * Detail panel that is currently expanded, or null.
     */
    private View expandedView;

    /**
     * Taken from the "isswitch" extra; when true, login calls switchAccount instead of login.
     */
    private boolean switchMode = false;

    Handler mHandler = new LoginHandler(this);

    private void initViews() {
        final TextView register = (TextView) findViewById(R.id.gobi_account_register);
        register.setOnClickListener(this);
        register.setTypeface(fontManager.getTypeface());

        final TextView reset = (TextView) findViewById(R.id.reset_password);
        reset.setOnClickListener(this);
        reset.setTypeface(fontManager.getTypeface());

        final View back = findViewById(2131361892);
        back.setOnClickListener(this);

        final TextView title = (TextView) findViewById(2131361893);
        title.setTypeface(fontManager.getTypeface());

        final EditText password = (EditText) findViewById(R.id.password);
        final EditText account = (EditText) findViewById(R.id.account);
        final Button loginBtn = (Button) findViewById(R.id.login);
        loginBtn.setOnClickListener(this);
        loginBtn.setTypeface(fontManager.getTypeface());

        final CheckBox display = (CheckBox) findViewById(R.id.password_display);
        display.setTypeface(fontManager.getTypeface());
        display.setOnCheckedChangeListener(new PasswordVisibilityListener(this, password));

        // Each field sits two levels below the LinearLayout that also holds its action and detail
        // views. onClick climbs the same two levels from the action view to find the panel.
        final LinearLayout passwordWrapper = (LinearLayout) password.getParent().getParent();
        final LinearLayout accountWrapper = (LinearLayout) account.getParent().getParent();
        final View passwordActionView = passwordWrapper.findViewById(R.id.action);
        final TextView passwordDetailText = (TextView) passwordWrapper.findViewById(R.id.detail);
        passwordDetailText.setTypeface(fontManager.getTypeface());
        final View accountActionView = accountWrapper.findViewById(R.id.action);
        final TextView accountDetailText = (TextView) accountWrapper.findViewById(R.id.detail);
        accountDetailText.setTypeface(fontManager.getTypeface());

        passwordActionView.setOnClickListener(this);
        accountActionView.setOnClickListener(this);

        passwordDetailText.setText(AccountHints.getPasswordHint(getApplicationContext()));
        accountDetailText.setText(AccountHints.getAccountHint(getApplicationContext()));

        passwordField = password;
        accountField = account;

        final String name = getIntent().getStringExtra("accountname"); //$NON-NLS-1$
        switchMode = getIntent().getBooleanExtra("isswitch", false); //$NON-NLS-1$
        // The name is filled in only when the caller supplies it; AccountCenterActivity does so
        // for status 2.
        if (name != null) {
            account.setText(name);
        }
    }

    private void animateToggle(View target, int mode) {
        // Runs a 350 ms ExpandAnimation on the panel; PanelAnimationListener receives the same
        // mode and view.
        final ExpandAnimation ea = new ExpandAnimation(target, mode);
        ea.setAnimationListener(new PanelAnimationListener(this, mode, target));
        ea.setDuration(350);
        target.startAnimation(ea);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 3:
                // Only a successful registration (request 3) is forwarded: this screen returns the
                // same result code and closes. The reset result (request 4) is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(resultCode);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Puts the cursor at the end of the account text so that a filled-in name can be edited
        // straight away.
        Selection.setSelection(accountField.getText(), accountField.length());
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.action:
                if (v.getParent() != null && v.getParent().getParent() != null) {
                    final ViewGroup item = (ViewGroup) v.getParent().getParent();
                    final View detail = item.findViewById(R.id.detail);
                    // Mode 0 expands the panel, 1 collapses it.
                    if (detail == expandedView) {
                        expandedView = null;
                        animateToggle(detail, 1);
                        break;
                    }
                    // Any other open panel collapses before this one expands, so at most one panel
                    // stays open.
                    if (expandedView != null) {
                        animateToggle(expandedView, 1);
                    }
                    // A panel that has never been measured reports a height of 0, so it is
                    // measured here before the expand animation uses its size.
                    if (detail.getMeasuredHeight() == 0) {
                        detail.measure(item.getMeasuredWidth(), item.getMeasuredHeight());
                        detail.requestLayout();
                    }
                    animateToggle(detail, 0);
                    expandedView = detail;

                }
                break;

            case R.id.gobi_account_register:
                final Intent registerIntent = new Intent(this,AccountRegisterActivity.class);
                startActivityForResult(registerIntent, 3);
                break;

            case R.id.reset_password:
                final Intent resetIntent = new Intent(this,AccountResetActivity.class);
                startActivityForResult(resetIntent, 4);
                break;

            case R.id.login:
                // The button is disabled to block repeated taps. On empty input it is enabled
                // again here; otherwise it is passed to LoginCallback.
                v.setEnabled(false);
                final String password = passwordField.getText().toString();
                final String account = accountField.getText().toString();
                if (password == null || account == null || password.length() == 0
                        || account.length() == 0) {
                    Toast.makeText(this, getString(R.string.account_login_empty_warning), Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                    break;
                }
                if (accountManager != null) {
                    // The progress dialog appears before the request and is shared by both login
                    // and account switching.
                    showDialog(7);
                    if (switchMode) {
                        accountManager.switchAccount(account, password, new LoginCallback(this, v));
                    } else {
                        accountManager.login(account, password, new LoginCallback(this, v));
                    }
                }
                break;

            case 2131361892:
                finish();
                break;

            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gobi_account_login);
        accountManager = AccountManager.getInstance();
        initViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        final Dialog dialog;
        switch (id) {
            case 7:
                // Dialog 7 is a progress dialog that the user cannot cancel, either by the back
                // key or by touching outside it.
                dialog = new ProgressDialog(this);
                final ProgressDialog pd = (ProgressDialog) dialog;
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                pd.setMessage(getString(R.string.account_login_progress_message));
                break;

            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

}
