/*
 * Builds the password reset screen, which can request a verification code for an account and then
 * submit a new password. initViews runs once from onCreate and wires three edit fields, two
 * buttons and three tip panels. onClick reads the stored fields and dispatches on the tapped
 * view's ID. Each of the two requests disables its button, shows a non-cancelable progress dialog,
 * and passes this activity, the button and a request-specific number to ResetCallback. The tip
 * panels open and close one at a time, with expandedView holding the open one.
 */
package com.oblaren.winguo.hybrid4.account;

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
import com.oblaren.gfc.GBAccount.AccountTips;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.settings.FontSettings;

public class AccountResetActivity extends Activity implements
    View.OnClickListener {

  // / manager
  private AccountManager accountManager;

  // / Dialog IDs
  private static final int DIALOG_WAIT_RESET = 7;
  /**
   * Kept separate from DIALOG_WAIT_RESET so onCreateDialog can give the code request its own wait
   * message.
   */
  private static final int DIALOG_WAIT_SENDCODE = 8;

  private EditText accountEdit;
  private EditText newPasswordEdit;
  private EditText confirmPasswordEdit;

  private FontSettings fontSettings = FontSettings.getInstance();

  /**
   * Content view of the open tip panel, or null when none is expanded.
   */
  private View expandedView;

  /**
   * time starts at 60 and sendCodeButton is set in initViews to the get-code button; both are
   * package-visible, and this class only assigns them.
   */
  int time = 60;
  Button sendCodeButton;

  Handler mHandler = new ResetHandler(this);

  @Override
  public void onClick(View v) {
    final int id = v.getId();
    switch (id) {

    case R.id.confirm_reset_button: {

      // Disabled up front to block repeat submissions; every early exit below turns the button
      // back on before breaking out.
      v.setEnabled(false);

      String account = accountEdit.getText().toString();
      String passwordNew = newPasswordEdit.getText().toString();
      String passwordConfirm = confirmPasswordEdit.getText().toString();

      // The three fields are checked in order, so only the first empty one gets its warning.
      if (account == null || account.length() == 0) {
        Toast.makeText(this, getString(R.string.register_account_warning),
            Toast.LENGTH_SHORT).show();
        v.setEnabled(true);
        break;
      }

      if (passwordNew == null || passwordNew.length() == 0) {
        Toast.makeText(this, getString(R.string.password_empty_warning),
            Toast.LENGTH_SHORT).show();
        v.setEnabled(true);
        break;
      }

      if (passwordConfirm == null || passwordConfirm.length() == 0) {
        Toast.makeText(this, getString(R.string.code_empty_warning),
            Toast.LENGTH_SHORT).show();
        v.setEnabled(true);
        break;
      }

      showDialog(DIALOG_WAIT_RESET);

      // The reset request passes 3 to ResetCallback and the code request passes 4, so the callback
      // receives the same activity and button but a different number for each flow.
      accountManager.resetPassword(account, account, passwordNew, passwordConfirm,
          new ResetCallback(this, v, 3));

    }
      break;

    case R.id.instruction_text:
      finish();
      break;

    case R.id.item_title:
      // The title's grandparent holds the matching item_content view.
      ViewGroup parentView = (ViewGroup) v.getParent().getParent();
      View contentView = parentView.findViewById(R.id.item_content);

      // Tapping the open panel closes it; otherwise the open panel, if any, closes and the tapped
      // one opens.
      if (contentView == expandedView) {
        expandedView = null;
        startPanelAnimation(contentView, 1);
      } else {
        if (expandedView != null) {
          startPanelAnimation(expandedView, 1);
        }

        // An unmeasured view reports height 0, so it is measured against the parent before the
        // open animation needs its size.
        if (contentView.getMeasuredHeight() == 0) {
          contentView.measure(parentView.getMeasuredWidth(),
              parentView.getMeasuredHeight());
          contentView.requestLayout();
        }
        startPanelAnimation(contentView, 0);
        expandedView = contentView;
      }
      break;

    case R.id.get_code_button:
      v.setEnabled(false);
      String account = accountEdit.getText().toString();
      // Requesting a code needs only the account; with an empty account the button is re-enabled
      // and a warning is shown.
      if (account != null && account.length() > 0) {
        showDialog(DIALOG_WAIT_SENDCODE);
        accountManager.sendVerifyCode(account, "2",
            new ResetCallback(this, v, 4));
      } else {
        v.setEnabled(true);
        Toast.makeText(getApplicationContext(), getString(R.string.register_account_warning), Toast.LENGTH_SHORT)
        .show();
      }
      break;
    }
  }

  /**
   * onClick passes 1 when closing and 0 when opening; each 350 ms animation reports to
   * ResetAnimationListener.
   */
  private void startPanelAnimation(View view, int visibile) {
    final Animation an = new ExpandAnimation(view, visibile);
    an.setAnimationListener(new ResetAnimationListener(this, visibile, view));
    an.setDuration(350);
    view.startAnimation(an);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.account_reset);

    accountManager = AccountManager.getInstance();

    initViews();

  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // The same non-cancelable progress dialog is built for every ID, and the two known IDs differ
    // only in their message; for any other ID the framework's default result replaces it.
    ProgressDialog pd = new ProgressDialog(this);
    Dialog dialog = pd;
    pd.setCanceledOnTouchOutside(false);
    pd.setCancelable(false);
    switch (id) {
    case DIALOG_WAIT_SENDCODE:
      pd.setMessage(getString(R.string.wait_getcode));
      break;

    case DIALOG_WAIT_RESET:
      pd.setMessage(getString(R.string.wait_reset));
      break;

    default:
      dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  private void initViews() {
    findViewById(R.id.instruction_text).setOnClickListener(this);
    final TextView title = (TextView) findViewById(R.id.reset_title_text);
    title.setTypeface(fontSettings.getTypeface());

    final EditText account = (EditText) findViewById(R.id.account);
    final EditText newPassword = (EditText) findViewById(R.id.password_new);
    final EditText password = (EditText) findViewById(R.id.password_confirm);

    final Button reset = (Button) findViewById(R.id.confirm_reset_button);
    reset.setOnClickListener(this);
    reset.setTypeface(fontSettings.getTypeface());

    final Button getCode = (Button) findViewById(R.id.get_code_button);
    getCode.setOnClickListener(this);
    getCode.setTypeface(fontSettings.getTypeface());
    sendCodeButton = getCode;

    // item title
    final LinearLayout accountLayout = (LinearLayout) account.getParent().getParent();
    final LinearLayout newPasswordLayout = (LinearLayout) newPassword.getParent().getParent();
    final LinearLayout passwordLayout = (LinearLayout) password.getParent().getParent();

    // Each edit field's grandparent layout holds its own item_title and item_content; the titles
    // route taps to onClick, and the contents receive the tip texts set below.
    View accountItemTitle = accountLayout.findViewById(R.id.item_title);
    TextView accountContent = (TextView) accountLayout.findViewById(R.id.item_content);
    accountContent.setTypeface(fontSettings.getTypeface());

    View newPasswordItemTitle = newPasswordLayout.findViewById(R.id.item_title);
    TextView newPasswordContent = (TextView) newPasswordLayout.findViewById(R.id.item_content);
    newPasswordContent.setTypeface(fontSettings.getTypeface());

    View passwordItemTitle = passwordLayout.findViewById(R.id.item_title);
    TextView passwordContent = (TextView) passwordLayout.findViewById(R.id.item_content);
    passwordContent.setTypeface(fontSettings.getTypeface());

    accountItemTitle.setOnClickListener(this);
    newPasswordItemTitle.setOnClickListener(this);
    passwordItemTitle.setOnClickListener(this);

    accountContent.setText(AccountTips.getResetAccountTip(getApplicationContext()));
    newPasswordContent.setText(AccountTips.getResetPasswordTip(getApplicationContext()));
    passwordContent.setText(AccountTips.getAccountTip(getApplicationContext()));

    accountEdit = account;
    newPasswordEdit = newPassword;
    confirmPasswordEdit = password;
  }

}
