/*
 * Launcher tile that, when tapped, asks QihooAdAgent to load an ad and records the tap as an
 * analytics action.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.view.View;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.utils.RecmdCTieView2;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.R;
import com.qihoo.gamead.QihooAdAgent;

/**
 * 360广告小挂件
 *
 * @ClassName: AD360CTieView
 */
public final class AD360CTieView extends RecmdCTieView2 implements View.OnClickListener {
    public AD360CTieView(LauncherEnv3 launcherEnv, CTieItem ctieItem) {
        super(launcherEnv, ctieItem);
        // The view is its own click listener, so onClick below handles taps anywhere on the tile.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        QihooAdAgent.loadAd(getContext());

        // The action name is the launch_ctie string with "AD360" appended, sent with the Launcher
        // class name and a null second value.
        AnalyticsManager.getExistingInstance().trackAction(
                mContext.getResources().getString(R.string.launch_ctie)
                        + "AD360", new String[]{Launcher.class.getName(), null});
    }
}
