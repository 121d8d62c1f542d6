/*
 * Lets the user pick a smart-folder option and keeps the choice in the static SettingsFlags
 * fields. Options D, E and F write changedGroupIndex, while A, B and C write changedItemIndex and
 * set changedGroupIndex to 1. Each option has its own panel: choosing one disables that option,
 * re-enables the previous one, shows its panel and hides the previous panel. Option clicks also
 * send an analytics event.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.R;

public class SmartFolderActivity extends Activity implements View.OnClickListener {
	private View sortPanelA;
	private View sortPanelB;
	private View sortPanelC;

	private View sortPanelD;
	private View sortPanelE;
	private View sortPanelF;

	/**
	 * The one panel shown and the one option disabled, kept so the next choice can undo them; both
	 * start null until something is selected.
	 */
	private View visiblePanel;
	private View selectedOption;

	private void selectInitial(View optionA, View optionB, View optionC) {
		// changedItemIndex 2, 1 and 0 map to cases 3, 4 and 5, which are options A, B and C; this matches
		// the index each one saves in onClick. Any other index selects nothing.
		switch (5 - SettingsFlags.changedItemIndex) {
		case 3:
			sortPanelA.setVisibility(View.VISIBLE);
			visiblePanel = sortPanelA;
			selectedOption = optionA;
			break;
		case 4:
			sortPanelB.setVisibility(View.VISIBLE);
			visiblePanel = sortPanelB;
			selectedOption = optionB;
			break;
		case 5:
			sortPanelC.setVisibility(View.VISIBLE);
			visiblePanel = sortPanelC;
			selectedOption = optionC;
			break;
		}

		if (selectedOption != null) {
			selectedOption.setEnabled(false);
		}
	}

	/**
	 * Stores mode in changedGroupIndex, disables the chosen option and re-enables the previous
	 * one, then shows the new panel before hiding the old one. A disabled option ignores clicks
	 * until another option is chosen.
	 */
	private void applyOption(View option, View panel, int mode) {
		SettingsFlags.changedGroupIndex = mode;
		option.setEnabled(false);

		if (selectedOption != null) {
			selectedOption.setEnabled(true);
		}

		selectedOption = option;
		panel.setVisibility(View.VISIBLE);

		if (visiblePanel != null) {
			visiblePanel.setVisibility(View.GONE);
		}

		visiblePanel = panel;
	}

	/**
	 * Options A, B and C save their own item index and always use mode 1, the mode that
	 * selectInitial restores on start.
	 */
	private void selectAndSave(View option, View panel, int index) {
		SettingsFlags.changedItemIndex = index;
		applyOption(option, panel, 1);
	}

	private void initViews() {
		sortPanelA = findViewById(R.id.sortPanelA);
		sortPanelB = findViewById(R.id.sortPanelB);
		sortPanelC = findViewById(R.id.sortPanelC);

		sortPanelD = findViewById(R.id.sortPanelD);
		sortPanelE = findViewById(R.id.sortPanelE);
		sortPanelF = findViewById(R.id.sortPanelF);

		View option;

		option = findViewById(R.id.sortOptionA);
		option.setOnClickListener(this);
		View optionA = option;

		option = findViewById(R.id.sortOptionB);
		option.setOnClickListener(this);
		View optionB = option;

		option = findViewById(R.id.sortOptionC);
		option.setOnClickListener(this);
		View optionC = option;

		option = findViewById(R.id.sortOptionD);
		option.setOnClickListener(this);

		option = findViewById(R.id.sortOptionE);
		option.setOnClickListener(this);

		option = findViewById(R.id.sortOptionF);
		option.setOnClickListener(this);

		// Restores the saved choice on start. Modes 2, 3 and 4 select E, D and F, the same numbers
		// those options store in onClick; mode 1 lets selectInitial choose among A, B and C; any
		// other value selects nothing.
		switch (SettingsFlags.changedGroupIndex) {
		case 2:
			applyOption(findViewById(R.id.sortOptionE), sortPanelE, SettingsFlags.changedGroupIndex);
			break;
		case 3:
			applyOption(findViewById(R.id.sortOptionD), sortPanelD, SettingsFlags.changedGroupIndex);
			break;
		case 4:
			applyOption(findViewById(R.id.sortOptionF), sortPanelF, SettingsFlags.changedGroupIndex);
			break;
		case 1:
			selectInitial(optionA, optionB, optionC);
			break;
		}

		findViewById(R.id.smartFolderBackButton).setOnClickListener(this);
	}

	private void exit() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// labelId stays -1 for the back button, so only option clicks send an event, named by the
		// option's string.
		int labelId = -1;

		switch (v.getId()) {
			case R.id.sortOptionA:
				labelId = R.string.smart_folder_sort_alphabet;
				selectAndSave(v, sortPanelA, 2);
				break;
			case R.id.sortOptionB:
				labelId = R.string.smart_folder_sort_custom;
				selectAndSave(v, sortPanelB, 1);
				break;
			case R.id.sortOptionC:
				labelId = R.string.smart_folder_sort_recent;
				selectAndSave(v, sortPanelC, 0);
				break;

			case R.id.smartFolderBackButton:
				exit();
				break;
			case R.id.sortOptionD:
				labelId = R.string.smart_folder_display_grid;
				applyOption(v, sortPanelD, 3);
				break;
			case R.id.sortOptionE:
				labelId = R.string.smart_folder_display_list_with_sort;
				applyOption(v, sortPanelE, 2);
				break;
			case R.id.sortOptionF:
				labelId = R.string.smart_folder_display_big_grid;
				applyOption(v, sortPanelF, 4);
				break;
		}

		if (labelId > 0) {
			AnalyticsManager.getExistingInstance().trackEventType(getString(labelId), 0, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.smart_folder_activity);
		initViews();

		// Clears the update flag keyed smart_sort every time this screen is created.
		VersionChecker.peekInstance().clearUpdateFlag("smart_sort");
	}

	/**
	 * onPause ends the analytics page that onResume starts, so each visible period is tracked as
	 * one page view.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsManager.getExistingInstance().onPageEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsManager.getExistingInstance().onPageStart(this);
	}

}
