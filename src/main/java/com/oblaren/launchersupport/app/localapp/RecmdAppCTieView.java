/*
 * Tile for a recommended app; a click passes the tile data's title, description, package and URL
 * to RecmdHelper, and all other behaviour comes from RecmdCTieView.
 */
package com.oblaren.launchersupport.app.localapp;

import com.oblaren.launchersupport.ctie.CTieData;
import com.oblaren.launchersupport.env.LauncherEnv2;
import com.oblaren.launchersupport.utils.RecmdCTieView;
import com.oblaren.launchersupport.utils.RecmdHelper;

public final class RecmdAppCTieView extends RecmdCTieView {

	public RecmdAppCTieView(LauncherEnv2 launcherEnv, CTieData tieData) {
		super(launcherEnv, tieData);
	}

	@Override
	public final void handleClick() {
		CTieData tieData = (CTieData) getTag();
		if (tieData != null) {
			RecmdHelper.onRecmdClick(getContext(), tieData.title,
					tieData.description, tieData.recmdPackage, tieData.recmdUrl);
		}
	}
	
}
