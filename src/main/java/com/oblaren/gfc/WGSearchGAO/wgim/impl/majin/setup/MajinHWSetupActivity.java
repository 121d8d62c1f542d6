package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.setup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.gfc.WGSearchGAO.HWSetup.view.HwSetupView;
import com.oblaren.gfc.analytics.AnalyticsManager;

public class MajinHWSetupActivity extends Activity {

    private final BroadcastReceiver myBroadcastReceiver = new SetupReceiver(this);
    private HwSetupView setupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903207);

        setupView = (HwSetupView) findViewById(2131362679);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GBHWSettingsManager.ACTION_HWSETTINGS_CHANGED);
        registerReceiver(myBroadcastReceiver, intentFilter);

        AnalyticsManager am = AnalyticsManager.getExistingInstance();
        am.trackEventType(getString(2131231955), 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        setupView.init();

        super.onResume();
    }

}
