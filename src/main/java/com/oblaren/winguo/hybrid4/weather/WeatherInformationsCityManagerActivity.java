/*
 * Shows the saved cities with the current (located) city in the header row and an auto-locate
 * switch, and lets the user reorder, open or add cities. onCreate registers the activity and a
 * weather receiver, reads the auto-locate setting, builds the views, then fills cityRecords
 * through updateCurrentCity. refreshCityList turns cityRecords into a MatrixCursor for the
 * adapter. Turning location on calls startLocating, which sends a new update request; turning it
 * off calls resolveLocatedCity. Results that arrive while CityManager reports a refresh are
 * re-sent through mHandler 20 ms later. pendingTask is marked trash and cleared before each new
 * locate, on add-city, on the back key and on destroy.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 城市管理：当前城市、已选城市列表及自动定位开关
 * @see WeatherInformationsCitySelectorActivity
 */
public class WeatherInformationsCityManagerActivity extends Activity implements View.OnClickListener {
    /**
     * 当前城市名
     */
    TextView          cityNameText;
    /**
     * 长按后拖动排序的listview
     */
    private DragSortListView        cityListView;
    /**
     * 长按后拖动排序 Adapter
     */
    SimpleCursorAdapter        cityAdapter;
    /**
     * 自动定位checkbox
     */
    private SlideCheckBox           locationCheckBox;
    /**
     * 添加新城市按钮
     */
    private Button                  addCityButton;
    /**
     * 关闭view
     */
    private View                    closeView;
    /**
     * 点击后跳转到main的行布局
     */
    private LinearLayout            currentCityView;
    /**
     * 那个箭头
     */
    private ImageView               arrowImage;
    /**
     * 城市（包括当前城市及已选城市）
     */
    final ArrayList cityRecords = new ArrayList();
    /**
     * 中英
     */
    private boolean             chineseLocale = true;
    /**
     * 自动定位是否选中
     */
    boolean                     locationEnabled = true;
    /**
     * 当前Activity是否已注销
     */
    boolean                     destroyed = false;
    /**
     * 当前城市名。为null时点击当前城市会重新定位
     */
    String                      currentCityName = null;
    /**
     * 定位任务，开始定位时创建，再次定位或离开时先取消
     */
    private UpdateListener pendingTask = null;

    /**
     * checkbox {@link WeatherInfoManager#notifyReceiversLoading(boolean)}
     */
    SlideCheckListener checkChangeListener = new CityCheckListener(this);

    AdapterView.OnItemClickListener                     itemClickListener = new CityItemClickListener(this);
    private CityReorderCallback dragListener = new CityReorderListener(this);

    /**
     * 接收天气变化及刷新结果的通知
     */
    private WeatherEventListener weatherReceiver = new ResultForwardListener(this);
    
    /**
     * The flag is stored before branching because startLocating and resolveLocatedCity both pass
     * locationEnabled to setAutoLocate and setClickable. Receivers are notified with the new value
     * only after the branch has run.
     */
    final void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
        if (enabled) {
            startLocating();
        } else {
            resolveLocatedCity();
        }
        WeatherInfoManager.getInstance().notifyReceiversLoading(locationEnabled);
    }

    private void initViews() {
        // MAIN
        cityListView = (DragSortListView) findViewById(R.id.cityList);
        // Build.VERSION.SDK is a numeric string. From level 9 on, setOverScrollMode is called by
        // reflection, so the code has no direct reference to it. Any reflection failure is only
        // printed and the list keeps its default. Below level 9, the vertical fading edge is
        // turned off instead.
        final int osVer = Integer.parseInt(Build.VERSION.SDK);
        if (osVer >= 9) {
            try {
                final Method method = ListView.class.getMethod("setOverScrollMode", int.class);
                method.invoke(cityListView, 2 /* ListView.OVER_SCROLL_NEVER*/);
            } catch (final NoSuchMethodException ex) {
                ex.printStackTrace();
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            cityListView.setVerticalFadingEdgeEnabled(false);
        }
        // The cursor's "name" column is bound to R.id.cityName. The adapter starts with a null
        // cursor until refreshCityList supplies one.
        final String[] from = new String[] { "name" };
        final int[] to = new int[] { R.id.cityName };
        cityAdapter = new CityCursorAdapter(this,
                this, R.layout.hybrid4_weather_city_manager_item, null, from, to, 0);
        cityListView.setAdapter(cityAdapter);
        cityListView.setDragSortListener(dragListener);

        // BOTTOM
        locationCheckBox = (SlideCheckBox) findViewById(R.id.locationToggle);
        locationCheckBox.setOnCheckChangeListener(checkChangeListener);
        locationCheckBox.setChecked(locationEnabled);
        this.cityListView.setOnItemClickListener(itemClickListener);
        addCityButton = (Button) findViewById(R.id.addButton);
        addCityButton.setOnClickListener(this);

        // HEAD
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(this);
        // Pressed state gets the highlight color; the empty state set matches every other state
        // and gives no background. A new drawable pair is built for each view, since one Drawable
        // instance holds one state and one callback.
        StateListDrawable color = new StateListDrawable();
        ColorDrawable dw = new ColorDrawable(Color.rgb(223, 228, 237));
        color.addState(new int[]{android.R.attr.state_pressed}, dw);
        color.addState(new int[] {}, null);
        closeView.setBackgroundDrawable(color);

        currentCityView = (LinearLayout) findViewById(R.id.currentCity);
        color = new StateListDrawable();
        dw = new ColorDrawable(Color.rgb(223, 228, 237));
        color.addState(new int[]{android.R.attr.state_pressed}, dw);
        color.addState(new int[] {}, null);
        currentCityView.setBackgroundDrawable(color);
        currentCityView.setOnClickListener(this);
        cityNameText = ((TextView) findViewById(R.id.cityNameText));
        arrowImage = (ImageView) findViewById(R.id.arrowImage);

        // With location off, the header shows the disabled text and hides the arrow.
        // updateCurrentCity keeps this text because it only sets the city name when
        // locationEnabled is true.
        if (!locationEnabled) {
            cityNameText.setText(getString(R.string.hybrid4_weather_location_disabled));
            arrowImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 正在刷新时延迟发送消息到 {@link CityManagerHandler}，否则直接更新当前城市
     * @see #weatherReceiver
     * @param info
     */
    final void sendWeatherUpdate(WeatherInfo info) {
        // With location off the update is dropped here.
        if (locationEnabled) {
            // While CityManager is refreshing, the info is posted to mHandler as message 12 after
            // 20 ms instead of rebuilding the list mid-refresh.
            if (CityManager.getInstance().isRefreshing()) {
                final Message msg = Message.obtain();
                msg.what = 12;
                    msg.obj = info;
                mHandler.sendMessageDelayed(msg, 20);
            } else {
                updateCurrentCity();
            }
        }
    }

    /**
     * 正在刷新时延迟发送消息到 {@link CityManagerHandler}，否则处理刷新结果
     * @see #weatherReceiver
     * @param result
     * @param check
     */
    final void handleResult(WeatherInfoManager.Result result, int check) {
        // Same deferral as sendWeatherUpdate, with message 11. Otherwise the steps run in this
        // order: receivers get the result, the result's city is added or selected, the header and
        // list are rebuilt, and the cities are saved last so the stored order matches what is
        // shown.
        if (CityManager.getInstance().isRefreshing()) {
            final Message msg = Message.obtain();
            msg.what = 11;
                msg.obj = result;
            mHandler.sendMessageDelayed(msg, 20);
        } else {
            final WeatherInfoManager wim = WeatherInfoManager.getInstance();
            wim.notifyResultChanged(result, check);
            final CityManager cm = CityManager.getInstance();
            cm.addOrSelectCity(WeatherInformationsCityManagerActivity.this, result.weatherInfo);
            updateCurrentCity();
            refreshCityList();
            cm.saveCities(WeatherInformationsCityManagerActivity.this);
        }
    }
    private void registerReceiver() {
        WeatherInfoManager.getInstance().registerReceiver(weatherReceiver);
    }

    private void unRegisterReceiver() {
        WeatherInfoManager.getInstance().unregisterReceiver(weatherReceiver);
    }

    /**
     * 更新当前城市名及cursor
     */
    private void updateCurrentCity() {
        // When CityManager has no cities, they are synced before filling. fillCityItems refills
        // cityRecords and returns the current city name, or null. A null name with location on
        // starts a new locate, which leaves the header text as it was.
        final CityManager cityMan = CityManager.getInstance();
        if (cityMan.getCityCount() == 0) {
            cityMan.syncCities(this);
        }
        currentCityName = cityMan.fillCityItems(this, chineseLocale, locationEnabled, cityRecords);
        if (locationEnabled && currentCityName == null) {
            startLocating();
        } else if (locationEnabled && currentCityName != null) {
            cityNameText.setText(currentCityName);
        }
        refreshCityList();
    }

    /**
     * 用城市列表重建cursor并刷新adapter
     */
    final void refreshCityList() {
        // CursorAdapter needs an "_id" column. Each _id is the item's index in cityRecords, so
        // null entries are skipped but keep their index: records [A, null, B] give rows with ids 0
        // and 2. changeCursor closes the previous cursor.
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name" });
        int i = 0;
        for (int n = cityRecords.size(); i < n; i++) {
            final CityItem item = (CityItem) cityRecords.get(i);
            if (item != null) {
                cursor.newRow() //
                .add(Integer.valueOf(i)) //
                .add(item.name);
            }
        }
        cityAdapter.changeCursor(cursor);
    }
    
    /* 关闭自动定位：取消定位任务，把第一个城市放到列表首位 */
    private void resolveLocatedCity() {
        // Marking the old task as trash and dropping it stops it from being cancelled again later.
        if (pendingTask != null) {
            pendingTask.setTrash(true);
            pendingTask = null;
        }
        currentCityName = null;
        final CityManager cityManager = CityManager.getInstance();
        // locationEnabled is false on this path, so the stored auto-locate setting is turned off.
        // removeEmptyFirst runs before the save, and city 0 is read afterwards.
        cityManager.setAutoLocate(locationEnabled, this);
        cityManager.removeEmptyFirst();
        cityManager.saveCities(this);
        // The display name follows the locale (locationName for Chinese, englishName otherwise). A
        // null or blank name is looked up again by cityCode.
        WeatherInfo weatherInfo = cityManager.getCity(0);
        if (weatherInfo != null && weatherInfo.cityCode != null) {
            String locationName;
            if (chineseLocale) {
                locationName = weatherInfo.locationName;
            } else {
                locationName = weatherInfo.englishName;
            }
            if (locationName == null || locationName.trim().equals("")) {
                locationName = cityManager.getCityName(this, weatherInfo.cityCode, chineseLocale);
            }
            
            if (locationName != null && !locationName.trim().equals("")) {
                // Moves city 0 to the head of cityRecords. If no record has its code, a new item
                // is inserted at 0. If the match is at index 0 the list is left unchanged.
                // Otherwise the match is removed and a fresh item inserted at 0. Example: [X, Y,
                // Z] where Z has the code becomes [Z', X, Y].
                int index = -1;
                CityItem selItem = null;
                for (int i = 0, n = cityRecords.size(); i < n; i++) {
                    final CityItem item = (CityItem) cityRecords.get(i);
                    if (item != null && weatherInfo.cityCode.equals(item.cityCode)) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) {
                    selItem = new CityItem();
                    selItem.cityCode = weatherInfo.cityCode;
                    selItem.name = locationName;
                    cityRecords.add(0, selItem);
                } else if (index != 0) {
                    cityRecords.remove(index);
                    selItem = new CityItem();
                    selItem.cityCode = weatherInfo.cityCode;
                    selItem.name = locationName;
                    cityRecords.add(0, selItem);
                }
            }
        }
        // locationEnabled is false here, so the header row also stops taking clicks.
        cityNameText.setText(getString(R.string.hybrid4_weather_location_disabled));
        arrowImage.setVisibility(View.INVISIBLE);
        currentCityView.setClickable(locationEnabled);
        refreshCityList();

        // Clearing the refreshing flag makes sendWeatherUpdate and handleResult apply results at
        // once instead of deferring them. weatherInfo may be null when there is no city 0.
        cityManager.setRefreshing(false);
        WeatherInfoManager.getInstance().notifyWeatherChanged(weatherInfo);
    }

    private void startLocating() {
        if (pendingTask != null) {
            pendingTask.setTrash(true);
            pendingTask = null;
        }

        // An empty WeatherInfo goes through addOrSelectCity and is saved before the request.
        // resolveLocatedCity later calls removeEmptyFirst.
        final CityManager cityManager = CityManager.getInstance();
        cityManager.setAutoLocate(locationEnabled, WeatherInformationsCityManagerActivity.this);
        cityManager.addOrSelectCity(WeatherInformationsCityManagerActivity.this, new WeatherInfo());
        cityManager.saveCities(WeatherInformationsCityManagerActivity.this);
        currentCityView.setClickable(locationEnabled);
        cityNameText.setVisibility(View.VISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        
        // The listener is kept in pendingTask so that later cancellations can mark it as trash.
        pendingTask = new CityManagerListener(this);
        WeatherInfoManager.getInstance().requestUpdateWithListener(pendingTask);
    }

    /**
     * Clearing the name makes the next tap on the header row start locating again.
     */
    final void showLocatingError() {
        currentCityName = null;
        cityNameText.setText(getString(R.string.hybrid4_weather_location_failed));
        CityManager.getInstance().showToast(this, R.string.hybrid4_weather_location_try_other_location);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.closeView:
            finish();
            break;
        case R.id.currentCity:
        {
            // With location off, a header tap does nothing. With no located name, it relocates.
            // Otherwise, if the main activity is already open, it is sent message 0 and this
            // screen closes. If not, the main activity is started, and this screen closes if that
            // fails.
            if (!locationEnabled) {
                break;
            }
            if (currentCityName == null) {
                startLocating();
                break;
            }
            if (CityManager.getInstance().isActivityOpen(WeatherInformationsMainActivity.class)) {
                WeatherInfoManager.getInstance().notifyMessage(0, null);
                finish();
            } else {
                try {
                    final Intent intent = new Intent(this, WeatherInformationsMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (final Exception e) {
                    finish();
                }
            }
            break;
        }
        case R.id.addButton:
        {
            // The locate request is abandoned before the selector opens.
            if (pendingTask != null) {
                pendingTask.setTrash(true);
                pendingTask = null;
            }
            final Intent intent = new Intent(WeatherInformationsCityManagerActivity.this,
                    WeatherInformationsCitySelectorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;
        }
        }
    }

    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hybrid4_weather_city_manager_activity);

		// The locale and the auto-locate setting are read before initViews, which sets the switch
		// and header from locationEnabled. The receiver is registered before updateCurrentCity
		// triggers any locate.
		CityManager.getInstance().registerActivity(this);
		chineseLocale = Locale.CHINESE.getLanguage()
				.equals(Locale.getDefault().getLanguage());
		locationEnabled = CityManager.getInstance().isAutoLocate(this);

		registerReceiver();
        initViews();
        updateCurrentCity();
	}

    @Override
    protected void onDestroy() {
        // The task is cancelled and the receiver removed before super.onDestroy. The refreshing
        // flag is always cleared, and CityManager is cleared only when the main activity is not
        // open.
        if (pendingTask != null) {
            pendingTask.setTrash(true);
            pendingTask = null;
        }
        destroyed = true;
        unRegisterReceiver();
        CityManager cm = CityManager.getInstance();
        cm.unregisterActivity(this);
        super.onDestroy();

        cm.setRefreshing(false);
        if (!cm.isActivityOpen(WeatherInformationsMainActivity.class)) {
            cm.clear();
        }
    }

    /**
     * 按返回键 当前处于定位中，则设置Trash为true
     * @see UpdateTask
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back cancels any locate in progress; default key handling still runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && pendingTask != null) {
                pendingTask.setTrash(true);
            pendingTask = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receivers are sent city 0 again; nothing happens if there is no city.
     */
    public final void reloadCurrentWeather() {
        final CityManager cityManager = CityManager.getInstance();
        WeatherInfo weatherInfo = cityManager.getCity(0);
        if (weatherInfo != null) {
            WeatherInfoManager.getInstance().notifyWeatherChanged(weatherInfo);
        }
    }

    /**
     * 接收本页延迟发送的消息：11 刷新结果，12 天气更新
     * @see #sendWeatherUpdate(WeatherInfo)
     * @see #handleResult
     */
    Handler mHandler = new CityManagerHandler(this);

    View.OnClickListener deleteListener   = new DeleteClickListener(this);
}
