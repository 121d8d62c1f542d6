/*
 * Runs the wallet login screen: it collects an account name and a password and passes them to
 * AccountManager's asynchronous login, or to the forced variant when the caller set the isswitch
 * extra. While the call runs, progress dialog 7 is shown and the login button is disabled, and
 * LoginResultCallback receives both this activity and the button. The register and password-reset
 * screens are launched for result, and a successful registration result is passed on to the caller
 * and closes this screen. Each input row can slide a hint label open or closed, with at most one
 * open at a time, tracked in expandedRow.
 */
package com.oblaren.winguo.hybrid4.community.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.gfc.GBAccount.AccountText;
import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.R;

public class AccountLoginActivity extends Activity implements View.OnClickListener {
	private AccountManager accountManager;
	/**
	 * The hint label currently slid open, or null.
	 */
	private View expandedRow;
	private EditText passwordInput;
	private EditText accountInput;
    private SettingsStore fontManager = SettingsStore.peekInstance();
    /**
     * Read from the isswitch extra in initViews; when true, onClick calls loginAsyncForce instead
     * of loginAsync.
     */
    private boolean switchMode = false;
    Handler mHandler = new LoginResultHandler(this);
    
    private void initViews()
    {
      TextView registerView = (TextView)findViewById(R.id.account_login_page_reg_btn);
      registerView.setOnClickListener(this);
      registerView.setTypeface(this.fontManager.getTypeface());
      TextView resetView = (TextView)findViewById(R.id.account_login_page_password_reset_btn);
      resetView.setOnClickListener(this);
      resetView.setTypeface(this.fontManager.getTypeface());
      findViewById(R.id.account_login_page_titlebar_back_button).setOnClickListener(this);
      ((TextView)findViewById(R.id.account_login_page_title)).setTypeface(this.fontManager.getTypeface());

      EditText accountText = (EditText)findViewById(R.id.account_login_page_account_content);
      EditText passwordText = (EditText)findViewById(R.id.account_login_page_password_content);
      Button buttonLogin = (Button)findViewById(R.id.account_login_page_login_btn);
      buttonLogin.setOnClickListener(this);
      buttonLogin.setTypeface(this.fontManager.getTypeface());

      CheckBox checkBox = (CheckBox)findViewById(R.id.account_login_page_password_show_check);
      checkBox.setTypeface(this.fontManager.getTypeface());

      // The show-password listener is given the password field.
      checkBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this, passwordText));

      // Each input's grandparent is the row that holds its header and hint label, so those views
      // are found relative to the field, which depends on the layout nesting exactly two levels.
      LinearLayout accountLayout = (LinearLayout)accountText.getParent().getParent();
      LinearLayout passwordLayout = (LinearLayout)passwordText.getParent().getParent();
      View vAccountRotor = accountLayout.findViewById(R.id.account_center_list_item_header);
      TextView accountLabel = (TextView)accountLayout.findViewById(R.id.account_center_list_item_detail_tree);
      accountLabel.setTypeface(this.fontManager.getTypeface());
      View vPasswordRotor = passwordLayout.findViewById(R.id.account_center_list_item_header);
      TextView passwordLabel = (TextView)passwordLayout.findViewById(R.id.account_center_list_item_detail_tree);
      passwordLabel.setTypeface(this.fontManager.getTypeface());
      vAccountRotor.setOnClickListener(this);
      vPasswordRotor.setOnClickListener(this);

      // Labels are filled with AccountText's account and password hints and stay hidden until
      // their header is tapped.
      accountLabel.setText(AccountText.getAccountHint(getApplicationContext()));
      passwordLabel.setText(AccountText.getPasswordHint(getApplicationContext()));

      this.accountInput = accountText;
      this.passwordInput = passwordText;
      Intent it = getIntent();
      // Missing extras give null and false, so a plain launch starts with an empty account field
      // in normal login mode.
      String intentAccountName = it.getStringExtra("accountname");
      this.switchMode = it.getBooleanExtra("isswitch",false);
      // The accountname extra is written into the account field.
      if (intentAccountName != null)
      {
        accountText.setText(intentAccountName);
      }
    }
	/**
	 * The same slide as in the account centre but with no arrow; stat 0 opens and stat 1 closes,
	 * over 350 ms.
	 */
	private void animateRow(final View vParent, final int stat) {
		Animation localSlideAnimation = new SlideAnimation(vParent, stat);
		localSlideAnimation.setAnimationListener(new AccountLoginHideListener(this, stat, vParent));
		localSlideAnimation.setDuration(350L);
		vParent.startAnimation(localSlideAnimation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from registration (code 3) closes this screen and passes RESULT_OK to the
		// caller; results from the reset screen (code 4) are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				setResult(resultCode);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Puts the cursor at the end of the password text once the window is attached.
		Selection.setSelection(passwordInput.getText(), passwordInput.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_login_page_login_btn:
      String accountName = this.accountInput.getText().toString();
      String passWord = this.passwordInput.getText().toString();

      // The button is disabled first; the empty-input branch enables it again at once, while the
      // login branch hands it to LoginResultCallback.
      v.setEnabled(false);
      if ((accountName == null) || (passWord == null) || (accountName.length() == 0) || (passWord.length() == 0))
      {
        Toast.makeText(this, this.getString(R.string.account_emptyAccountOrPassword), Toast.LENGTH_SHORT).show();
        v.setEnabled(true);
      }
      else if (this.accountManager != null)
      {
        // Dialog 7 comes from onCreateDialog with the logging-in message and cannot be cancelled
        // by the user.
        showDialog(7);
        
        if(this.switchMode)
        {
        	 this.accountManager.loginAsyncForce(passWord,accountName, new LoginResultCallback(this, v));
        }else
        {
        this.accountManager.loginAsync(passWord,accountName, new LoginResultCallback(this, v));
        }
      }
		
			break;

		case R.id.account_login_page_reg_btn:
      Intent i = new Intent(this, AccountRegisterActivity.class);
      startActivityForResult(i, 3);
      break;
    case R.id.account_login_page_password_reset_btn:
      i = new Intent(this, AccountResetActivity.class);
      startActivityForResult(i, 4);
      break;
    case R.id.account_login_page_titlebar_back_button:
      finish();
      break;

		case R.id.account_center_list_item_header:
			// The header's grandparent is the row; if it is absent there is nothing to toggle.
			if ((v.getParent() == null) || (v.getParent().getParent() == null)) {
				return;
			} else {
				ViewGroup localViewGroup = (ViewGroup) v.getParent()
						.getParent();
				View vLogin = localViewGroup
						.findViewById(R.id.account_center_list_item_detail_tree);

				if (vLogin == this.expandedRow) {
					this.expandedRow = null;
					animateRow(vLogin, 1);
					return;
				}

				// The label that was open before is collapsed before the new one opens, so only
				// one stays open.
				if (this.expandedRow != null) {
					animateRow(this.expandedRow, 1);
				}
				// A label that has never been shown has no measured height, so it is measured
				// against the row before it slides open.
				if (vLogin.getMeasuredHeight() == 0) {
					vLogin.measure(localViewGroup.getMeasuredWidth(),
							localViewGroup.getMeasuredHeight());
					vLogin.requestLayout();
				}
				animateRow(vLogin, 0);
				this.expandedRow = vLogin;
				break;
			}
		default:
			break;
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_login_page);
		// accountManager is set before initViews; onClick skips the login call if it is null.
		this.accountManager = AccountManager.peekInstance();
		initViews();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		  Dialog result;
	      switch (id)
	      {
	      case 7:
	        ProgressDialog pd = new ProgressDialog(this);
	        result = pd;
	        pd.setCanceledOnTouchOutside(false);
	        pd.setCancelable(false);
	        pd.setMessage(this.getString(R.string.account_logging));
	        break;
	      default:
	        result = super.onCreateDialog(id);
	      }
	      return result;
	}
	
}
