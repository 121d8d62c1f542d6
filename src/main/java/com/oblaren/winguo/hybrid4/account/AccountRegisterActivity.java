/*
 * Builds the account registration screen and sends a registration request when the user confirms.
 * initViews runs once from onCreate. It sets the shared typeface, fills the tip panels and the
 * agreement text, and stores the two edit fields and the agree checkbox that onClick reads later.
 * onClick does one of three things: it validates and submits, it closes the activity, or it
 * toggles a tip panel, with expandedView tracking the panel that is open. A non-cancelable
 * progress dialog appears as soon as the request is sent, and the handler and callback objects are
 * each given this activity.
 */
package com.oblaren.winguo.hybrid4.account;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.AccountTips;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.settings.FontSettings;

public class AccountRegisterActivity extends Activity implements
    View.OnClickListener {

  // / Dialog IDs
  private static final int DIALOG_WAIT_REGISTER = 7;

  // / manager
  private AccountManager accountManager;

  private EditText accountEdit;
  private EditText passwordEdit;

  private FontSettings fontSettings = FontSettings.getInstance();

  /**
   * Content view of the tip panel that is open now, or null when every panel is closed; onClick
   * compares the tapped panel against it to choose between closing and opening.
   */
  private View expandedView;

  private CheckBox agreeCheckBox;

  Handler mHandler = new RegisterHandler(this);

  @Override
  public void onClick(View v) {
    final int id = v.getId();
    switch (id) {

    case R.id.register_confirm_button: {
      // The button is disabled first so repeated taps cannot send a second request; each
      // validation failure below turns it back on, and on success the button is passed to
      // RegisterCallback instead.
      v.setEnabled(false);
      String account = accountEdit.getText().toString();
      String password = passwordEdit.getText().toString();

      // An empty account or an empty password gets one shared warning and stops here.
      if (account == null || password == null || account.length() == 0 || password.length() == 0) {
        Toast.makeText(this, getString(R.string.register_empty_warning), Toast.LENGTH_SHORT).show();
        v.setEnabled(true);
        break;
      }

      // Registration also requires the agreement box to be ticked.
      if (!agreeCheckBox.isChecked()) {
        Toast.makeText(this, getString(R.string.register_check_warning), Toast.LENGTH_SHORT).show();
        v.setEnabled(true);
        break;
      }

      showDialog(DIALOG_WAIT_REGISTER);
      accountManager.register(password, account, new RegisterCallback(this, v));
    }
      break;

    case R.id.close_button:
      finish();
      break;

    case R.id.item_title:
      // A title row sits two levels below the layout that holds its content, so both parents must
      // exist before the cast below.
      if (v.getParent() == null || v.getParent().getParent() == null) {
        break;
      }
      ViewGroup parentView = (ViewGroup) v.getParent().getParent();
      View contentView = parentView.findViewById(R.id.item_content);

      // Tapping the open panel's title closes it; tapping any other title closes the open panel,
      // if any, and opens the tapped one, so this path keeps at most one panel expanded.
      if (contentView == expandedView) {
        expandedView = null;
        startPanelAnimation(contentView, 1);
      } else {
        if (expandedView != null) {
          startPanelAnimation(expandedView, 1);
        }

        // A content view that has never been measured reports height 0, so it is measured against
        // the parent's size before the open animation runs.
        if (contentView.getMeasuredHeight() == 0) {
          contentView.measure(parentView.getMeasuredWidth(),
              parentView.getMeasuredHeight());
          contentView.requestLayout();
        }
        startPanelAnimation(contentView, 0);
        expandedView = contentView;
      }
      break;
    }
  }

  /**
   * onClick passes 1 when closing a panel and 0 when opening one; both the animation and its
   * listener receive the value, and every run lasts 350 ms.
   */
  private void startPanelAnimation(View view, int visibile) {
    final Animation an = new ExpandAnimation(view, visibile);
    an.setAnimationListener(new ExpandAnimationListener2(this, visibile, view));
    an.setDuration(350);
    view.startAnimation(an);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.account_register);

    accountManager = AccountManager.getInstance();

    initViews();
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {
    case DIALOG_WAIT_REGISTER: {
      ProgressDialog pd = new ProgressDialog(this);
      dialog = pd;
      pd.setCanceledOnTouchOutside(false);
      pd.setCancelable(false);
      pd.setMessage(getString(R.string.please_wait_dialog_message));
    }
      break;

    default:
      dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Removes the managed progress dialog together with the activity.
    removeDialog(DIALOG_WAIT_REGISTER);
  }

  private void initViews() {
    findViewById(R.id.close_button).setOnClickListener(this);

    final EditText account = (EditText) findViewById(R.id.account);

    final EditText password = (EditText) findViewById(R.id.password);

    final Typeface tf = fontSettings.getTypeface();
    final Button register = (Button) findViewById(R.id.register_confirm_button);
    register.setOnClickListener(this);
    register.setTypeface(tf);

    final CheckBox agreeCB = (CheckBox) findViewById(R.id.checkbox_show_text);
    agreeCB.setTypeface(tf);
    // The listener for checkbox_show_text is given the account edit field along with this
    // activity.
    agreeCB.setOnCheckedChangeListener(new CheckChangeListener(this, account));

    // item title
    final LinearLayout accountLayout = (LinearLayout) account.getParent().getParent();
    final LinearLayout passwordLayout = (LinearLayout) password.getParent().getParent();

    // Each edit field sits two levels inside a layout that also holds an item_title and an
    // item_content; the titles route taps to onClick and the contents receive the tip texts.
    View accountItemTitle = accountLayout.findViewById(R.id.item_title);
    TextView accountContent = (TextView) accountLayout.findViewById(R.id.item_content);
    accountContent.setTypeface(tf);

    View passwordItemTitle = passwordLayout.findViewById(R.id.item_title);
    TextView passwordContent = (TextView) passwordLayout.findViewById(R.id.item_content);
    passwordContent.setTypeface(tf);

    accountItemTitle.setOnClickListener(this);
    passwordItemTitle.setOnClickListener(this);

    accountContent.setText(AccountTips.getAccountTip(getApplicationContext()));
    passwordContent.setText(AccountTips.getPasswordTip(getApplicationContext()));

    accountContent.setTypeface(tf);
    passwordContent.setTypeface(tf);

    accountEdit = account;
    passwordEdit = password;

    // init agreement
    TextView rule1 = (TextView) findViewById(R.id.rule1);
    rule1.setTypeface(tf);

    // Joins agreement items 1 to 8 with a blank line between items and a single newline after the
    // last, so items A, B, ..., H give "A\n\nB...\n\nH\n".
    StringBuffer sb = new StringBuffer();
    for (int i = 1; i <= 8; i++) {
      sb.append(AccountTips.getAgreementItem(getApplicationContext(), i));
      if (i != 8) {
        sb.append("\n\n");
      } else {
        sb.append("\n");
      }
    }
    rule1.setText(sb.toString());

    // init checkbox
    agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree);
    // This is the box onClick checks before registering, which is a different box from
    // checkbox_show_text above.
    agreeCheckBox.setTypeface(tf);

    // init tiltle
    final TextView title = (TextView) findViewById(R.id.title_text);
    title.setTypeface(tf);
    final TextView accountTip = (TextView) findViewById(R.id.account_tip);
    accountTip.setTypeface(tf);
  }

}
