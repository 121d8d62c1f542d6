/*
 * Shows the setup view from the wgsearch_gao_hwsetup_view layout and, while the activity exists,
 * listens for GBHWSettingsManager.ACTION_HWSETTINGS_CHANGED broadcasts through SetupReceiver. It
 * records an analytics event on creation and calls init on the setup view at each resume.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.setup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.gfc.WGSearchGAO.HWSetup.view.HwSetupView;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.winguo.hybrid4.R;

public class MajinHWSetupActivity extends Activity {

    private final BroadcastReceiver myBroadcastReceiver = new SetupReceiver(this);
    private HwSetupView setupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wgsearch_gao_hwsetup_view);

        setupView = (HwSetupView) findViewById(R.id.hwsetup_view);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GBHWSettingsManager.ACTION_HWSETTINGS_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(myBroadcastReceiver, intentFilter);

        AnalyticsManager am = AnalyticsManager.getExistingInstance();
        am.trackEventType(getString(R.string.hybrid4_helltracker_hwsetup_enter_1), 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only the first, and relies on setupView having been found in
        // onCreate.
        setupView.init();

        super.onResume();
    }

}
