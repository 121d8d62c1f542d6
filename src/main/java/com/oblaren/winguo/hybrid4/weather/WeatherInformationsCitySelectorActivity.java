/*
 * Lists the cities parsed from the asset file hybrid4_weather_citys.xml in an ExpandableListView
 * and adds the city the user taps. onCreate registers with CityManager, reads the locale, loads
 * the mask drawable, sets up the views, then loadCityList. That fills selectedCities with the
 * stored city codes and attaches a CityListAdapter over the parsed data. onChildClick reads a
 * CityNames tag from the tapped row. It ignores codes already in selectedCities; for others it
 * adds the city, notifies WeatherInfoManager and brings up the main activity.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.oblaren.winguo.hybrid4.R;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 从assets中取得城市xml并显示到ExpandableListView中。
 */
public class WeatherInformationsCitySelectorActivity extends Activity implements ExpandableListView.OnChildClickListener {
    private ExpandableListView cityListView;
    /**
     * 取消
     */
    private View               backView;

    /**
     * 用来缓存已选择过的城市
     */
    ArrayList      selectedCities = new ArrayList();
    /**
     * 中文系统
     */
    boolean                    chineseLocale  = true;
    /**
     * 隐藏标识 的 图标
     */
    Drawable                   iconDrawable;

    /**
     * 把dip像素 转换为当前分辨率下的像素点
     * @param dip 要转换的像素
     * @return 当前分辨率下 对应的 Dip像素点
     */
    final int dipToPx(final int dip) {
        // The +0.5 rounds to the nearest pixel before truncation: 3 dip at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5 px.
        final float scale = getResources().getDisplayMetrics().density;
        final int px = (int) (dip * scale + 0.5f);
        return px;
    }

    private void initViews() {
        // HEAD
        backView = findViewById(R.id.backView);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        StateListDrawable color = new StateListDrawable();
        ColorDrawable dw = new ColorDrawable(Color.rgb(223, 228, 237));
        color.addState(new int[]{android.R.attr.state_pressed}, dw);
        color.addState(new int[] {}, null);
        backView.setBackgroundDrawable(color);

        // MAIN
        cityListView = (ExpandableListView) findViewById(R.id.cityExpandableList);
        cityListView.setOnChildClickListener(this);
        cityListView.setGroupIndicator(null);
        // Same reflection call as the city manager. Failures are ignored, so the list keeps its
        // default overscroll.
        final int osVer = Integer.parseInt(Build.VERSION.SDK);
        if (osVer >= 9) {
            try {
                final Method method = ListView.class.getMethod("setOverScrollMode", int.class);
                method.invoke(cityListView, 2 /* ListView.OVER_SCROLL_NEVER*/);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalArgumentException ignore) {
            } catch (IllegalAccessException ignore) {
            } catch (InvocationTargetException ignore) {
            }
        } else {
            cityListView.setVerticalFadingEdgeEnabled(false);
        }
    }

    private void loadCityList() {
        // Fills selectedCities before the adapter exists, so onChildClick can compare against the
        // stored codes.
        CityManager.getInstance().getCityCodes(selectedCities);
        ArrayList data = null;
        try {
            // If opening or parsing the asset fails, no adapter is set and the list stays empty.
            data = CityXmlParser.parse(getResources().getAssets().open("hybrid4_weather_citys.xml"));
            if (cityListView != null) {
                final ExpandableListAdapter adapter = new CityListAdapter(this, data);
                cityListView.setAdapter(adapter);
            }
        } catch (final IOException e) {
        } catch (final Exception e) {
        }
    }
    
    /**
     * 选择城市后，自动跳转到 main 并通知main 添加新城市
     * @param parent ExpandableListView父容器
     * @param v 点击的子项
     * @param groupPosition 父项位置
     * @param childPosition 子项位置
     * @param id 子项id
     * @return false
     */
    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition,
            final long id) {
        final Object tag = v.getTag();
        if (tag != null && tag instanceof CityNames) {
            final CityNames cityNames = (CityNames) tag;
            // A city that is already stored is ignored and the selector stays open.
            if (selectedCities != null && selectedCities.contains(cityNames.cityCode)) {
            } else {
                final CityManager cityManager = CityManager.getInstance();
                final WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.cityCode = cityNames.cityCode;
                weatherInfo.locationName = cityNames.locationName;
                weatherInfo.englishName = cityNames.alternateName;
                cityManager.addCity(weatherInfo);

                final WeatherInfoManager wim = WeatherInfoManager.getInstance();
                if (wim != null) {
                    wim.notifyCityChanged(cityNames.cityCode, cityNames.locationName, cityNames.alternateName);
                }

                // When the main activity is already open, CityManager opens it. Otherwise the
                // cities are saved first and the main activity is started with addNew set to true.
                // A failed start closes this screen.
                if (cityManager.isActivityOpen(WeatherInformationsMainActivity.class)) {
                    cityManager.openActivity(WeatherInformationsCitySelectorActivity.this, WeatherInformationsMainActivity.class);
                } else {
                    cityManager.saveCities(WeatherInformationsCitySelectorActivity.this);
                    try {
                        final Intent intent = new Intent(WeatherInformationsCitySelectorActivity.this, WeatherInformationsMainActivity.class);
                        intent.putExtra("addNew", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (final Exception e) {
                        finish();
                    }
                }
            }
        }
        // false tells the list the click was not consumed.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid4_weather_city_selector_activity);

        CityManager.getInstance().registerActivity(this);
        chineseLocale = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());

        iconDrawable = getResources().getDrawable(R.drawable.hybrid4_weather_city_childitem_mask);

        initViews();
        loadCityList();
    }

    @Override
    protected void onDestroy() {
        CityManager.getInstance().unregisterActivity(this);
        super.onDestroy();
    }
}
