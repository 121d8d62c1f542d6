/*
 * Lists cities from a bundled XML asset in an expandable list; tapping a city broadcasts its name
 * and code and closes the activity. onCreate picks the asset by locale and parses it with
 * CityListParser into a map whose keys become the groups, then builds the adapter. onChildClick
 * reads the tapped row and passes it to broadcastCityChange.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class CitySelectorActivity extends Activity implements ExpandableListView.OnChildClickListener {
    final String TAG = "CityChooseActivity";



    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        TextView sub = (TextView)v.findViewById(R.id.text_cityname);
        broadcastCityChange((String) sub.getText(),(String) sub.getTag());
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city_selector);

        //获取本地城市代码列表
        String language = Locale.getDefault().getLanguage();
        String fileName = "hybrid4_weather_citys";
        if (Locale.ENGLISH.getLanguage().equals(language)) {
            fileName += "_EN.xml";
        } else {
            fileName += "_CN.xml";
        }

        // Any exception from opening or parsing is caught and ignored, so cityAdapter stays null
        // and setAdapter receives null. The group order follows the parsed map's key iteration
        // order.
        try {
            InputStream is = getResources().getAssets().open(fileName);
            Map group = CityListParser.parseCities(is);
            ArrayList<String> keys = new ArrayList<String>(group.keySet());
            cityAdapter = new CityListAdapter(this, keys, group);

        } catch (Exception e) {
        }

        cityListView = (ExpandableListView)findViewById(R.id.list_citys);
        cityListView.setOnChildClickListener(this);
        cityListView.setChildIndicator(null);;
        cityListView.setGroupIndicator(null);
        cityListView.setAdapter(cityAdapter);
    }



    /**
     * The replacement city is delivered only through this broadcast action and its two extras, so
     * receivers must match these strings exactly.
     */
    private void broadcastCityChange(String cityName, String cityCode) {
        Intent intent = new Intent();
        intent.setAction("com.oblaren.winguo.city_replace");
        intent.putExtra("com.oblaren.winguo.replace_city_name",cityName);
        intent.putExtra("com.oblaren.winguo.replace_city_code", cityCode);
        sendBroadcast(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private ExpandableListAdapter cityAdapter;
    private ExpandableListView cityListView;
}
