/*
 * Activity that lets the user pick one of three home-screen grid presets. Each pick writes rows
 * and columns to SettingsStore at once and keeps the global changed flag in step, and leaving the
 * screen returns 0x1000001 if the cell count differs from the one found at start, or 0 if it does
 * not.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

public class LayoutSettingsActivity extends Activity implements View.OnClickListener {
    /**
     * three layouts: 16, 20 and 25 cells
     */
	private static final int [][] LAYOUT_PRESETS = {
		{16, 4, 4},
		{20, 5, 4},
		{25, 5, 5}
	};
	
	/**
	 * Both hold cell counts rather than preset indices; originalPreset is fixed in initUI.
	 */
	private int originalPreset;
	private int currentPreset;
	private SettingsStore settings;
	
	private ImageView [] presetIcons;
	
	/**
	 * Persists the chosen rows and columns immediately, then compares cell counts. For example, a
	 * grid that started at 20 and is switched to 25 sets the flag, and switching back to 20 clears
	 * it again.
	 */
	private void selectPreset(int which) {
		// select
		currentPreset = LAYOUT_PRESETS[which][0];
		settings.setRow(LAYOUT_PRESETS[which][1]);
		settings.setCol(LAYOUT_PRESETS[which][2]);
		// hint
		if (originalPreset != currentPreset) {
			SettingsFlags.changedFlags |= 0x1000001;
		} else {
			SettingsFlags.changedFlags &= ~0x1000001;
		}
		// update ui
		for (int i=0; i<3; ++i) {
			if (i == which) {
				presetIcons[i].setImageResource(R.drawable.settings_radio_on);
			} else {
				presetIcons[i].setImageResource(R.drawable.settings_radio_off);
			}
		}
	}
	
	private void exit() {
		// The result tells the caller whether the layout changed, judged by the same cell-count
		// comparison used in selectPreset.
		if (originalPreset != currentPreset) {
	        setResult(0x1000001);
		} else {
			setResult(0);
		}
        finish();
	}

    private void initUI() {
    	// get icon ids
    	presetIcons = new ImageView[3];
    	presetIcons[0] = (ImageView) findViewById(R.id.icon_layout_16);
    	presetIcons[1] = (ImageView) findViewById(R.id.icon_layout_20);
    	presetIcons[2] = (ImageView) findViewById(R.id.icon_layout_25);
    	// retrieve current layout
    	currentPreset = settings.getCol() * settings.getRow();
    	originalPreset = currentPreset;
    	// update icons
    	for (int i=0; i<3; ++i) {
    		if (LAYOUT_PRESETS[i][0] == originalPreset) {
    			presetIcons[i].setImageResource(R.drawable.settings_radio_on);
    		} else {
    			presetIcons[i].setImageResource(R.drawable.settings_radio_off);
    		}
    	}
    	// register click listeners
        findViewById(R.id.rl_top_layout_settings_back).setOnClickListener(this);
        findViewById(R.id.layout_layout_16).setOnClickListener(this);
        findViewById(R.id.layout_layout_20).setOnClickListener(this);
        findViewById(R.id.layout_layout_25).setOnClickListener(this);
    }
    
    @Override
    public void onBackPressed() {
    	exit();
    }

    @Override
    public void onClick(View v) {
        String track = null;
        // Used as the current-screen entry of the tracking pair; the target entry is always null
        // here.
        String trackType = getClass().getName();
		switch (v.getId()) {
		case R.id.rl_top_layout_settings_back:
			exit();
		break;
		case R.id.layout_layout_16:
			selectPreset(0);
			track = getString(R.string.ui_launcher_layout_16_select);
		break;
		case R.id.layout_layout_20:
			selectPreset(1);
			track = getString(R.string.ui_launcher_layout_20_select);
		break;
		case R.id.layout_layout_25:
			selectPreset(2);
			track = getString(R.string.ui_launcher_layout_25_select);
		break;
		}
        // The back row leaves track null, so only the three preset rows are logged.
        if (track != null) {
        	String operationSymbol = getString(R.string.operation_symbol_select);
            AnalyticsManager.getExistingInstance().trackAction((new StringBuffer(track)).append(operationSymbol).toString(), 0, new String[]{trackType, null});
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_settings_layout);
        settings = SettingsStore.getInstance(this);
        initUI();
    }
    
	/**
	 * onPageEnd here pairs with onPageStart in onResume, so each visible period of this screen is
	 * recorded.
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
