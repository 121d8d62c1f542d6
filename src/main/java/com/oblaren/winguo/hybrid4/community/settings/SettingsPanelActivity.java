/*
 * Shows a bottom-aligned, full-width panel with a five-column grid of items supplied by
 * SettingsPanelAdapter. onCreate builds the layout and registers a SystemEventReceiver for the
 * system-dialog-close and wallpaper-switch actions; onDestroy releases the adapter and unregisters
 * the receiver. Tapping an item in the custom group finishes the activity with a result code
 * chosen by the item's action and records an analytics event. A tap outside the panel just closes
 * it.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.setup.MajinHWSetupActivity;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.winguo.hybrid4.community.walletview.DeskSettingFragment;
import com.oblaren.winguo.hybrid4.community.walletview.WalletFragment;
import com.oblaren.winguo.hybrid4.R;

public class SettingsPanelActivity extends Activity
  implements AdapterView.OnItemClickListener
{
  private SettingsPanelAdapter adapter;
  private final String customType = "custom";
  private GridView gridView;
  private BroadcastReceiver receiver = new SystemEventReceiver(this);

  private void setupAdapter()
  {
    WindowManager localWindowManager = getWindowManager();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
    // The adapter receives the width of the default display in pixels.
    this.adapter = new SettingsPanelAdapter(this, localDisplayMetrics.widthPixels);
  }

  private void setupGridView()
  {
    setupAdapter();
    this.gridView.setAdapter(this.adapter);
    // A ColorDrawable created with no color is transparent, so taps show no selector highlight.
    this.gridView.setSelector(new ColorDrawable());
    this.gridView.setOnItemClickListener(this);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // This call must come before setContentView, as Android requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams.setMargins(0, 0, -4, 0);
    this.gridView = new GridView(this);
    // These flags let onTouchEvent see outside taps.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    LinearLayout localLinearLayout = new LinearLayout(this);
    localLinearLayout.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout.addView(this.gridView);
    localLinearLayout.setBackgroundDrawable(DrawableLoader.getDrawableByName(this, "hybrid4_settings_panel_bg"));
    this.gridView.setLayoutParams(localLayoutParams);
    this.gridView.setNumColumns(5);
    setContentView(localLinearLayout);
    getWindow().setGravity(Gravity.BOTTOM);
    setupGridView();
    IntentFilter localIntentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    localIntentFilter.addAction("winguo_hybrid3_wallpaper_switch_action");
    registerReceiver(this.receiver, localIntentFilter);
    SettingsFlags.clear();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.gridView = null;
    // onDestroy runs once for each onCreate, so the receiver registered there is unregistered
    // exactly once.
    this.adapter.onDestroy();
    this.adapter = null;
    unregisterReceiver(this.receiver);
    this.receiver = null;
    System.gc();
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      // Any exception, such as a position outside the item list, is swallowed and the tap does
      // nothing.
      PanelItem localPanelItem = (PanelItem)this.adapter.items.get(paramInt);
      // Only items whose actionGroup is custom are handled; any other tap is ignored.
      if ("custom".equals(localPanelItem.actionGroup))
      {
        String str = localPanelItem.action;
        // The analytics arguments are this activity's class name plus, for account_center,
        // hw_setup and launcher, the destination class name; otherwise the second entry is null.
        String[] arrayOfString = new String[2];
        arrayOfString[0] = getClass().getName();
        String str2;
        if ("add".equals(str))
        {
          // Each action sets its own result code before finish, since a result set after finish
          // does not reach the caller.
          setResult(100663296, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_add);
        }
        else if ("system".equals(str))
        {
          setResult(134217728, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_setting);
        }
        else if ("about".equals(str))
        {
          setResult(201326592, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_about);
        }
        else if ("account_center".equals(str))
        {
          setResult(184549376, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_mywallet);
          arrayOfString[1] = WalletFragment.class.getName();
        }
        else if ("hw_setup".equals(str))
        {
          setResult(167772160, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_handwrite);
          arrayOfString[1] = MajinHWSetupActivity.class.getName();
        }
        else if ("theme".equals(str))
        {
          setResult(33554432, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_theme);
        }
        else if ("wallpaper".equals(str))
        {
          setResult(50331648, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_paper);
        }
        else if ("launcher".equals(str))
        {
          setResult(150994944, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_desksetting);
          arrayOfString[1] = DeskSettingFragment.class.getName();
        }
        else if ("screen".equals(str))
        {
          setResult(83886080, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_screenmgr);
        }
        else if ("show_desktop".equals(str))
        {
          setResult(67108864, null);
          finish();
          str2 = getString(R.string.hybrid4_helltracker_click_menu_showdesk);
        }
        else
        {
          // An unknown action sets no result, does not finish the activity and records nothing.
          str2 = null;
        }
        if (str2 != null)
          AnalyticsManager.getExistingInstance().trackAction(str2, arrayOfString);
      }
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Pairs with onPageStart in onResume so each visible period is reported to analytics.
    AnalyticsManager.getExistingInstance().onPageEnd(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    Display localDisplay = getWindowManager().getDefaultDisplay();
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localDisplay.getMetrics(localDisplayMetrics);
    // Recomputed on every resume so the window spans the current display width.
    getWindow().getAttributes().width = localDisplayMetrics.widthPixels;
    AnalyticsManager.getExistingInstance().onPageStart(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Tapping outside the panel closes it.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
    {
      finish();
      return true;
    }
    return super.onTouchEvent(paramMotionEvent);
  }
}
