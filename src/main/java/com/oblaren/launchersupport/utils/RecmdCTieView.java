/*
 * Makes an ImageCTieView clickable. A click asks the launcher environment to start the item's
 * action with its uri and title, then hands off to the subclass's handleClick. onUpdate refreshes
 * the data through CTieUpdater and reloads the image.
 */
package com.oblaren.launchersupport.utils;

import android.view.View;

import com.oblaren.launchersupport.ctie.CTieData;
import com.oblaren.launchersupport.env.LauncherEnv2;

public abstract class RecmdCTieView extends ImageCTieView implements View.OnClickListener {
	public RecmdCTieView(LauncherEnv2 launcherEnv, CTieData ctieData) {
		super(launcherEnv, ctieData);
		setOnClickListener(this);
	}

	// ----------------------------------------------------------------

	@Override
    public final void onClick(View view) {
		final LauncherEnv2 launcherEnv = getLauncherEnv();
		// innerDestroy clears both the environment and the tag, so clicks after destruction do
		// nothing.
		if (launcherEnv == null) {
			return;
		}

		final CTieData ctieData = (CTieData)getTag();
		if (ctieData == null) {
			return;
		}

		launcherEnv.startRecmd(
    			ctieData.action,
    			ctieData.uri,
    			ctieData.title
    	);

        handleClick();
    }

    protected abstract void handleClick();

    public void onUpdate() {
		CTieData lCTieData = (CTieData)getTag();
		if (lCTieData == null) {
			return;
		}

    	com.oblaren.launchersupport.ctie.CTieUpdater.update(
			getContext(),
			lCTieData
		);

    	// The reload comes after the update, so the image is loaded from the refreshed data.
    	reloadImg();

    	invalidate();
    }
}
