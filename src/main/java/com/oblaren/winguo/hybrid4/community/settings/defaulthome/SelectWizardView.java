/*
 * Wizard overlay variant driven by appSelected, which show sets from
 * DefaultHomeHelper.isDefaultHome. When it is set, only the always panel is laid out, the app
 * panel and both icons are hidden, and the tips text changes. The second value
 * DefaultHomeHelper.getViewLocation returns for appNameText is passed as the offset to every panel
 * and icon.
 */
package com.oblaren.winguo.hybrid4.community.settings.defaulthome;

import android.content.Context;
import android.view.View;
import com.oblaren.winguo.hybrid4.R;

public abstract class SelectWizardView extends WizardView {

	private boolean appSelected;

	public SelectWizardView(Context context) {
		super(context);
	}

	@Override
	public void layoutWizard(Context context) {
		int[] locs = DefaultHomeHelper.getViewLocation(appNameText);
		layoutAlwaysPanel(locs[1]);
		if (!isAppSelected()) {
			layoutAppPanel(locs[1]);
			positionAppIcon(locs[1]);
			positionAlwaysIcon(locs[1]);
		} else {
			appLayout.setVisibility(View.GONE);
			appIcon.setVisibility(View.GONE);
			alwaysIcon.setVisibility(View.GONE);
		}

	}

	@Override
	public void show(Context context) {
		// refreshSelection and appSelected must run before super.show, because show calls
		// updateTexts and layoutWizard, and both read appSelected.
		refreshSelection();
		appSelected = DefaultHomeHelper.isDefaultHome(context);
		super.show(context);
	}

	@Override
	public void updateTexts() {
		StringBuffer defaultHomeName = new StringBuffer(getResources().getString(R.string.hybrid4_defaulthome_tips1));
		defaultHomeName.append('"').append(getResources().getString(R.string.app_name)).append('"');
		appNameText.setText(defaultHomeName);
		StringBuffer sb = null;

		/** 根据是否已经选择Always来决定提示的Text */
		if (appSelected == false) {
			sb = new StringBuffer(getResources().getString(R.string.hybrid4_defaulthome_tips2));
		} else {
			sb = new StringBuffer(getResources().getString(R.string.hybrid4_defaulthome_tips));
		}
		// alwaysName comes from setAlwaysName and is wrapped in quotes after the chosen tip.
		sb.append('"').append(alwaysName).append('"');
		alwaysNameText.setText(sb);
	}

	private void positionAppIcon(int statusBarHeight) {
		positionView(statusBarHeight, appIcon, appRect);
	}

	private void positionAlwaysIcon(int statusBarHeight) {
		positionView(statusBarHeight, alwaysIcon, alwaysRect);
	}

	/** abstract */

	protected abstract void refreshSelection();

	public boolean isAppSelected() {
		return appSelected;
	}

	public void setAppSelected(boolean appSelected) {
		this.appSelected = appSelected;
	}

}
