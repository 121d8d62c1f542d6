/*
 * Shows and edits the lock screen safety setting. It offers a toggle that turns the lock screen on
 * or off, and two rows that open PasswordActivity to set or change a password. State is read from
 * SettingsStore and PasswordStore in refreshState, which runs on every onResume, so changes made
 * while another screen is open show up on return. Each click goes through onClick. It either flips
 * the setting directly and starts or stops LockScreenService, or launches PasswordActivity with a
 * work type. It then sends a short message through MessageHub.
 */
package com.oblaren.winguo.hybrid4.settings.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblaren.gfc.base.res.ResourceStrings;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.base.message.MessageHub;
import com.oblaren.winguo.hybrid4.lock.LockResources;
import com.oblaren.winguo.hybrid4.lock.LockScreenService;
import com.oblaren.winguo.hybrid4.lock.pattern.PasswordActivity;
import com.oblaren.winguo.hybrid4.lock.pattern.PasswordStore;
import com.oblaren.winguo.hybrid4.settings.SettingsStore;

public class ScreenSafetyActivity extends Activity implements View.OnClickListener {
	private TextView setPasswordText;
	private TextView resetPasswordText;
	
	private View resetPasswordButton;
	private View setPasswordButton;
	
	private Drawable disabledIcon;
	private Drawable enabledIcon;
	
	private ImageView statusIcon;
	
	private SettingsStore safetySettings;
	private PasswordStore passwordStore;
	
	/**
	 * refreshState sets both flags to the stored setting. The toggle flips lockEnabledPending and
	 * saves it, and the refreshState that follows re-reads both from settings.
	 */
	private boolean lockEnabled;
	private boolean lockEnabledPending;
	/**
	 * Only refreshed while the lock is on. The password rows that read it are disabled otherwise.
	 */
	private boolean hasSavedPassword;
	
	/* 初始化视图 */
	private void initViews () {
		resetPasswordButton = findViewById (R.id.reset_password_button);
		setPasswordButton = findViewById (R.id.password_button);
		
		setPasswordText = (TextView) findViewById (R.id.password_text);
		resetPasswordText = (TextView) findViewById (R.id.reset_password_text);
		
		setPasswordButton.setOnClickListener (this);
		resetPasswordButton.setOnClickListener (this);
		
		/* 设置返回键事件 */
		findViewById (R.id.face_left).setOnClickListener (this);
		findViewById (R.id.safety_button).setOnClickListener (this);
		
		statusIcon = (ImageView) findViewById (R.id.safety_icon);
	}
	
	private void loadDrawables () {
		Resources res = getResources ();
		
		enabledIcon = res.getDrawable (R.drawable.s008_online_covery_on);
		disabledIcon = res.getDrawable (R.drawable.s008_online_covery);
	}
	
	/* 退出屏幕安全设置 */
	private void exit () {
		finish ();
	}
	
	/**
	 * Reads the setting through SettingsStore.getInstance, so it must run after the new value has
	 * been saved. When the setting is on it starts the service and creates lock resources; when
	 * off it stops the service and releases them.
	 */
	private void updateLockService () {
		SettingsStore settings = SettingsStore.getInstance ();
		LockResources lockRes = LockResources.getInstance ();
		
		if (settings.isLockScreenEnabled ()) {
			startService (new Intent (this, LockScreenService.class));
			/* 创建锁屏资源 */
			lockRes.createResources ();
		}else {
			stopService (new Intent (this, LockScreenService.class));
			/* 释放锁屏资源 */
			lockRes.releaseResources ();
		}
	}
	
	/* 刷新状态 */
	private void refreshState () {
		// Runs from onResume and after each direct toggle. It resets the pending copy to what is
		// saved, so the next toggle starts from the stored value.
		lockEnabled = lockEnabledPending = safetySettings.isLockScreenEnabled ();
		if (lockEnabled) {
			setPasswordButton.setEnabled (true);
			setPasswordText.setTextColor (0xFF4E555A);
			statusIcon.setImageDrawable (enabledIcon);
			
			/* 检测是否已经设置了密码 */
			hasSavedPassword = passwordStore.savedPasswordExists ();
			// With a saved password, the first row reads as reset and the second row is enabled.
			// Without one, the first row reads as set and the second uses the same disabled color
			// as the rows below.
			if (hasSavedPassword) {
				setPasswordText.setText (R.string.reset_password);
				resetPasswordButton.setEnabled (true);
				resetPasswordText.setTextColor (0xFF4E555A);
			}else {
				setPasswordText.setText (R.string.set_password);
				resetPasswordButton.setEnabled (false);
				resetPasswordText.setTextColor (0xFFD4D4D4);
			}
		}else {
			/* 重置密码 */
			passwordStore.clearSavedPassword ();
			
			setPasswordButton.setEnabled (false);
			setPasswordText.setTextColor (0xFFD4D4D4);
			setPasswordText.setText (R.string.set_password);
			
			resetPasswordButton.setEnabled (false);
			resetPasswordText.setTextColor (0xFFD4D4D4);
			
			statusIcon.setImageDrawable (disabledIcon);
		}
	}
	
	/* 重写BACK事件 */
	@Override
	public void onBackPressed () {
		exit ();
	}
	
	/* 重写点击事件 */
	@Override
	public void onClick (View v) {
		// buffer[0] is this class name and buffer[1] is the launched activity's name, left null
		// when nothing is launched. Both go to MessageHub with the message.
		String buffer[] = new String[2];
		buffer[0] = getClass ().getName ();
		
		String title = null;
		
		switch(v.getId()) {
		case R.id.face_left:
			exit ();
			break;
		case R.id.reset_password_button: {
			/* 进入密码输入 */
			Intent intent = new Intent (this, PasswordActivity.class);
			intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			// Work type 2 is sent only when a password is saved. The message below is built from
			// the row text either way.
			if (hasSavedPassword) {
				intent.putExtra ("lock_pattern_work_type", 2);
				startActivity (intent);
			}
			title = resetPasswordText.getText ().toString ();
			buffer[1] = PasswordActivity.class.getName ();
			}break;
		case R.id.password_button:{
			/* 进入密码输入 */
			Intent intent = new Intent (this, PasswordActivity.class);
			intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			// Example: with a saved password this sends work type 1 and titles the message with
			// reset_password; otherwise it sends work type 0 with set_password.
			if (hasSavedPassword) {
				intent.putExtra ("lock_pattern_work_type", 1);
				title = ResourceStrings.getString (this, R.string.reset_password);
			}else {
				intent.putExtra ("lock_pattern_work_type", 0);
				title = ResourceStrings.getString (this, R.string.set_password);
			}
			buffer[1] = PasswordActivity.class.getName ();
			startActivity (intent);
			}break;
		case R.id.safety_button: {
			// The setting is flipped here only when the lock is off, or on without a saved
			// password. Once a password exists, this click instead opens PasswordActivity with
			// work type 3 and changes nothing here. Whatever that screen leaves in the settings is
			// shown by refreshState on resume.
			if (!lockEnabled || !PasswordStore.getInstance ().savedPasswordExists ()) {
				String mOn = ResourceStrings.getString (this, R.string.on2);
				String mOff = ResourceStrings.getString (this, R.string.off2);
				
				// Example: with the lock off, pending is false and becomes true. The value is
				// saved, refreshState shows the on state, updateLockService starts the service,
				// and the message reads safety_settings followed by on2.
				lockEnabledPending = !lockEnabledPending;
				safetySettings.setLockScreenEnabled (lockEnabledPending);
				refreshState ();
				
				/* 开启或关闭锁屏服务 */
				updateLockService ();
				
				title =  ResourceStrings.getString (this, R.string.safety_settings);
				if (lockEnabledPending) {
					statusIcon.setImageDrawable (enabledIcon);
					title += mOn;
				}else {
					statusIcon.setImageDrawable (disabledIcon);
					title += mOff;
				}
				
			}else {
				Intent intent = new Intent (this, PasswordActivity.class);
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra ("lock_pattern_work_type", 3);
				buffer[1] = PasswordActivity.class.getName ();
				title =  ResourceStrings.getString (this, R.string.safety_settings);
				startActivity (intent);
			}
			}break;
		}
		
		// The face_left button leaves title null, so it shows no message. Every other message gets
		// space_char appended and is passed on with Toast.LENGTH_SHORT.
		if (title != null) {
			String spaceChar = ResourceStrings.getString (this, R.string.space_char);
			StringBuffer str = new StringBuffer (title).
					append (spaceChar);
			MessageHub.getInstance ().showMessage (str.toString (),
					Toast.LENGTH_SHORT, buffer);
		}
	}
	
	/* 方法重写 */
	@Override
	public void onCreate (Bundle bundle) {
		super.onCreate (bundle);
		
		// requestWindowFeature has to be called before setContentView, as Android requires.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView (R.layout.view_launcher_settings_safety);
		
		// The stores and drawables are set up here because refreshState, run from onResume after
		// onCreate, uses them along with the views that initViews finds.
		safetySettings = SettingsStore.fromContext (this);
		passwordStore = PasswordStore.getInstance ();
		
		/* 加载Drawables */
		loadDrawables ();
		
		/* 初始化视图 */
		initViews ();
	}
	
	@Override
	protected void onResume () {
		super.onResume ();
		
		/* 更新状态 */
		refreshState ();
	}
}
