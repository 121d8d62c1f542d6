/*
 * Lets the user pick a smart folder arrangement. There are three mode buttons, 0 to 2, which all
 * count as option 1, and three further options, 2 to 4; each button is paired with a panel. The
 * choice lives in the static LauncherFlags.smartFolderMode and smartFolderOption, which initViews
 * reads to restore the selection and the click handlers write. The selected button is disabled and
 * its panel shown, and selectedButton and currentPanel remember which pair to undo on the next
 * choice. Each choice is reported through MessageHub, and the activity stays registered with
 * MessageHub only between onResume and onPause.
 */
package com.oblaren.winguo.hybrid4.settings.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.oblaren.gfc.base.feature.FeatureStore;
import com.oblaren.gfc.base.res.ResourceStrings;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.base.message.MessageHub;
import com.oblaren.winguo.hybrid4.settings.LauncherFlags;

public class SmartFolderActivity extends Activity implements View.OnClickListener {
	/**
	 * Together with selectedButton, this records the one visible panel and the one disabled
	 * button. Both are null until something is selected.
	 */
	private View currentPanel;
	private View selectedButton;

	private View modeTwoPanel;
	private View modeOnePanel;
	private View modeZeroPanel;
	private View optionFourPanel;
	private View optionTwoPanel;
	private View optionThreePanel;

	// 选中模式
	private void highlightMode (View fModeZeroButton,
			View fModeOneButton, View fModeTwoButton) {
		// Called only when option 1 is stored. A mode outside 0 to 2 shows no panel and leaves
		// selectedButton null, so no button starts out disabled.
		switch (LauncherFlags.smartFolderMode) {
		case 2:
			modeTwoPanel.setVisibility (View.VISIBLE);
			currentPanel = modeTwoPanel;
			selectedButton = fModeTwoButton;
			break;
		case 1:
			modeOnePanel.setVisibility (View.VISIBLE);
			currentPanel = modeOnePanel;
			selectedButton = fModeOneButton;
			break;
		case 0:
			modeZeroPanel.setVisibility (View.VISIBLE);
			currentPanel = modeZeroPanel;
			selectedButton = fModeZeroButton;
			break;
		}
		if (selectedButton != null)
			selectedButton.setEnabled (false);
	}

	// 选中某项模式
	private void selectMode (View v, View panel, int fMode) {
		// Choosing any mode also forces option 1, because the modes are reached only through
		// option 1.
		LauncherFlags.smartFolderMode = fMode;
		selectOption (v, panel, 1);
	}

	// 选中某项选项
	private void selectOption (View v, View panel, int fOption) {
		LauncherFlags.smartFolderOption = fOption;
		// Disabling the chosen button stops it from being clicked again, since a disabled view
		// receives no clicks. The previous button is then re-enabled and its panel hidden.
		v.setEnabled (false);
		if (selectedButton != null)
			selectedButton.setEnabled (true);
		selectedButton = v;
		panel.setVisibility (View.VISIBLE);
		if (currentPanel != null)
			currentPanel.setVisibility (View.GONE);
		currentPanel = panel;
	}

	private void initViews () {
		modeTwoPanel = findViewById (R.id.smfodermode2panel);
		modeOnePanel = findViewById (R.id.smfodermode1panel);
		modeZeroPanel = findViewById (R.id.smfodermode0panel);
		optionThreePanel = findViewById (R.id.smfolderoption3panel);
		optionTwoPanel = findViewById (R.id.smfolderoption2panel);
		optionFourPanel = findViewById (R.id.smfolderoption4panel);

		View modeZeroButton = findViewById (R.id.smfoldermode0button);
		modeZeroButton.setOnClickListener (this);

		View modeOneButton = findViewById (R.id.smfoldermode1button);
		modeOneButton.setOnClickListener (this);

		View modeTwoButton = findViewById (R.id.smfoldermode2button);
		modeTwoButton.setOnClickListener (this);

		View optionThreeButton = findViewById (R.id.smfolderoption3button);
		optionThreeButton.setOnClickListener (this);

		View optionTwoButton = findViewById (R.id.smfolderoption2button);
		optionTwoButton.setOnClickListener (this);

		View optionFourButton = findViewById (R.id.smfolderoption4button);
		optionFourButton.setOnClickListener (this);

		// Restores the saved choice. Option 1 defers to highlightMode for the mode panel, options
		// 2 to 4 select their own pair, and any other value leaves everything unselected.
		switch (LauncherFlags.smartFolderOption) {
		case 1:
			highlightMode (modeZeroButton, modeOneButton, modeTwoButton);
			break;
		case 2:
			selectOption (optionTwoButton, optionTwoPanel, LauncherFlags.smartFolderOption);
			break;
		case 3:
			selectOption (optionThreeButton, optionThreePanel, LauncherFlags.smartFolderOption);
			break;
		case 4:
			selectOption (optionFourButton, optionFourPanel, LauncherFlags.smartFolderOption);
			break;
		}

		findViewById (2131362106).setOnClickListener (this);
	}

	private void exit () {
		finish ();
	}

	// 点击监听事件
	@Override
	public void onClick (View v) {
		String title = null;
		
		// Example: tapping the mode 1 button sets mode 1 and option 1 and disables that button. It
		// re-enables the previous button, swaps modeOnePanel in for the old panel, and titles the
		// message with smart_folder_mode_1.
		switch (v.getId ()) {
		case 2131362106:
			exit ();
			break;
		case R.id.smfoldermode2button:
			selectMode (v, modeTwoPanel, 2);
			title = ResourceStrings.getString (getApplicationContext(), R.string.smart_folder_mode_2);
			break;
		case R.id.smfoldermode1button:
			selectMode (v, modeOnePanel, 1);
			title = ResourceStrings.getString (getApplicationContext(), R.string.smart_folder_mode_1);
			break;
		case R.id.smfoldermode0button:
			selectMode (v, modeZeroPanel, 0);
			title = ResourceStrings.getString (getApplicationContext(), R.string.smart_folder_mode_0);
			break;
		case R.id.smfolderoption3button:
			selectOption (v, optionThreePanel, 3);
			title = ResourceStrings.getString (getApplicationContext(), R.string.smart_folder_option_3);
			break;
		case R.id.smfolderoption2button:
			selectOption (v, optionTwoPanel, 2);
			title = ResourceStrings.getString (getApplicationContext(), R.string.smart_folder_option_2);
			break;
		case R.id.smfolderoption4button:
			selectOption (v, optionFourPanel, 4);
			title = ResourceStrings.getString (getApplicationContext(), R.string.smart_folder_option_4);
			break;
		}
		
		// The exit case leaves title null, so only a choice produces a message. The array's second
		// entry is null because nothing is launched.
		if (title != null) {
			String intentConstants = ResourceStrings.getString (getApplicationContext (), 2131230943);
			StringBuffer str = new StringBuffer (title).
					append (intentConstants);
			MessageHub.getInstance ().showMessage (str.toString (),
					Toast.LENGTH_SHORT, new String[] {getClass ().getName (), null});
		}
	}

	// 方法重写
	@Override
	protected void onCreate (Bundle bundle) {
		super.onCreate (bundle);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView (R.layout.view_launcher_settings_smart_folder);
		initViews ();
		// Records use of the "smart_sort" feature every time the screen is created.
		FeatureStore.getInstance ().markFeatureUsed ("smart_sort");
	}

	@Override
	protected void onResume () {
		super.onResume ();
		// Paired with unregister in onPause, so the registration covers only the time the activity
		// is resumed.
		MessageHub.getInstance ().register (this);
	}

	@Override
	protected void onPause () {
		super.onPause ();
		MessageHub.getInstance ().unregister (this);
	}
}
