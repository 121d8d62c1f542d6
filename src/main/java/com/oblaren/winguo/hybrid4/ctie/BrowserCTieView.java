/*
 * Launcher tile that, when tapped, passes the URI of the CTieItem stored in its tag to the
 * launcher's switchTheme and records the tap as an analytics action.
 */
package com.oblaren.winguo.hybrid4.ctie;

import android.view.View;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.utils.RecmdCTieView2;
import com.oblaren.winguo.hybrid4.Launcher;
import com.oblaren.winguo.hybrid4.R;

public final class BrowserCTieView extends RecmdCTieView2 implements View.OnClickListener {
    public BrowserCTieView(LauncherEnv3 launcherEnv, CTieItem ctieItem) {
        super(launcherEnv, ctieItem);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        CTieItem ctieItem = (CTieItem) getTag();
        // Without a tag the tap does nothing.
        if (ctieItem != null) {
            // The cast assumes the view's context is the Launcher activity.
            final Launcher l = (Launcher) getContext();
            l.switchTheme(ctieItem.uri);

            // The action name is the launch_ctie string followed by the item's URI.
            AnalyticsManager.getExistingInstance().trackAction(
                    mContext.getResources().getString(R.string.launch_ctie)
                            + ctieItem.uri, new String[]{Launcher.class.getName(), null});

        }
    }
}
