/*
 * Shows a five-column grid of panel items in a window pinned to the bottom of the screen, and
 * closes it on any outside touch. Clicking an item of type custom sets a result code chosen by the
 * item's action, finishes the activity and posts the item's label and class names to MessageHub. A
 * receiver registered in onCreate for the close-system-dialogs and wallpaper switch broadcasts is
 * unregistered in onDestroy. onPause and onResume report the activity to MessageHub as a pair.
 */
package com.oblaren.winguo.hybrid4.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.setup.MajinHWSetupActivity;
import com.oblaren.gfc.res.util.ResourceLoader;
import com.oblaren.winguo.hybrid4.account.AccountCenterActivity;
import com.oblaren.winguo.hybrid4.hub.MessageHub;
import com.oblaren.winguo.hybrid4.settings.launcher.LauncherSettingsActivity;

/**
 * Settings panel shown as a grid at the bottom of the screen.
 */
public class SettingsPanelActivity extends Activity implements AdapterView.OnItemClickListener { 
	
    private GridView gridView;
    private PanelAdapter adapter;
    /**
     * Only items whose type equals this string react to clicks.
     */
    private final String panelType = "custom";
    
	/**
     * Receiver for the close-system-dialogs and wallpaper switch broadcasts.
     */
    private BroadcastReceiver closeReceiver = new SystemEventReceiver(this);
    
    private void setupGridView() {
        createAdapter();
        gridView.setAdapter(adapter);
        // A default ColorDrawable is transparent, so tapped cells get no selection highlight.
        gridView.setSelector(new ColorDrawable());
        
        gridView.setOnItemClickListener(this);
	}
    
	/**
     * Create the PanelAdapter
     */
    private void createAdapter() {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);

        // The adapter is given the display width in pixels.
        adapter = new PanelAdapter(this, display.widthPixels);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This has to come before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative right margin lets the grid extend 4 pixels past the layout's right edge.
		layoutParams.setMargins(0, 0, -4, 0);
		
		gridView = new GridView(this);
		// NOT_TOUCH_MODAL lets touches outside the window reach whatever lies behind it, and
		// WATCH_OUTSIDE_TOUCH still delivers them here as ACTION_OUTSIDE, which onTouchEvent uses
		// to close the panel.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH|
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(gridView);
		layout.setBackgroundDrawable(ResourceLoader.getDrawable(this, "hybrid4_settings_panel_bg"));
		gridView.setLayoutParams(layoutParams);
		gridView.setNumColumns(5);
		
		setContentView(layout);
		getWindow().setGravity(Gravity.BOTTOM); 
	
        setupGridView();
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction("winguo_hybrid3_wallpaper_switch_action");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(closeReceiver, filter);
		
		LauncherFlags.clear();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		gridView = null;
		adapter.onDestroy(); adapter = null;
		
		unregisterReceiver(closeReceiver);		
		closeReceiver = null;

		System.gc();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String text = null;
		// cls[0] holds this activity's class and cls[1] a target activity; cls[1] is set only for
		// account_center, hw_setup and launcher and stays null otherwise.
		String[] cls = new String[2];
		
        try {
            // Failures such as a bad position or an item of another class are swallowed by the
            // catch below.
            PanelItem item = (PanelItem)adapter.items.get(position);
            if (panelType.equals(item.type)) {
                final String action = item.action;

                cls[0] = getClass().getName();

                if ("add".equals(action)) {
                    // Each action sets a distinct result code before finishing. An unknown action
                    // sets no code, does not finish and leaves text null, so no event is posted.
                    setResult(100663296, null);
                    finish();
                    text = getString(2131230929);
                } else if ("system".equals(action)) {
                    setResult(134217728, null);
                    finish();
                    text = getString(2131230936);
                } else if ("about".equals(action)) {
                    setResult(201326592, null);
                    finish();
                    text = getString(2131230938);
                } else if ("account_center".equals(action)) {
                    setResult(184549376, null);
                    finish();
                    text = getString(2131230930);
                    cls[1] = AccountCenterActivity.class.getName();
                } else if ("hw_setup".equals(action)) {
                    setResult(167772160, null);
                    finish();
                    text = getString(2131230937);
                    cls[1] = MajinHWSetupActivity.class.getName();
                } else if ("theme".equals(action)) {
                    setResult(33554432, null);
                    finish();
                    text = getString(2131230932);
                } else if ("wallpaper".equals(action)) {
                    setResult(50331648, null);
                    finish();
                    text = getString(2131230931);
                } else if ("launcher".equals(action)) {
                    setResult(150994944, null);
                    finish();
                    text = getString(2131230934);
                    cls[1] = LauncherSettingsActivity.class.getName();
                } else if ("screen".equals(action)) {
                    setResult(83886080, null);
                    finish();
                    text = getString(2131230935);
                } else if ("show_desktop".equals(action)) {
                    setResult(67108864, null);
                    finish();
                    text = getString(2131230933);
                }
                
                if (text != null) {
                    MessageHub.getInstance().postEvent(text, cls);
                }
            }
        } catch (Exception e) { }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onActivityResume in onResume.
		MessageHub.getInstance().onActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();  
		display.getMetrics(dm);
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = dm.widthPixels;
		
		MessageHub.getInstance().onActivityResume(this);	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives because onCreate set FLAG_WATCH_OUTSIDE_TOUCH, so any touch
		// outside the window closes the panel.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	
}
