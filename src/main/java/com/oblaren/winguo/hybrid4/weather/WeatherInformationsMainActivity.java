/*
 * Shows one ViewPager page per saved city's weather, and repaints the gradient background and a
 * three-day forecast strip for whichever city is current. onCreate registers with CityManager,
 * builds the views and fills weatherItems with one WeatherDetailView per usable city before the
 * pager adapter is attached. Later results arrive through updateWeatherInfo, addNewWeather,
 * moveWeatherItem and removeItem, which rebuild or reorder pages under dataLock and sometimes
 * under CityManager.CITY_LOCK. A page position can differ by one from a CityManager list index
 * depending on autoLocate and isFirstCityUsable, and each of those methods applies that shift
 * itself. dispatchTouchEvent watches vertical drags so movePanel can pull the header down, and on
 * release animatePanel either snaps it back or reveals the loading row and requests a refresh.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import com.oblaren.gfc.cache.CachedBitmap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherInformationsMainActivity extends Activity {
    /**
     * Read from CityManager in onCreate and again in refreshDayMode; together with
     * isFirstCityUsable it decides whether moveWeatherItem, removeItem and selectPage shift page
     * positions by one before indexing weatherItems or the city list.
     */
    boolean autoLocate;
    private FrameLayout rootLayout;
    private LinearLayout indicatorContainer;
    private ImageView addButton;
    private LinearLayout dailyForecastContainer;
    ViewPager viewPager;
    LinearLayout topPanel;
    LinearLayout bottomPanel;
    MyRotateView loadingView;
    PageDotIndicator pageIndicator;
    private WeatherInfomationVerticalGradientView gradientView;
    /**
     * The five arrays below are filled by loadDayNightColors from day or night resources and
     * indexed by the 0..6 result of mapIconCode, so each resource array needs at least seven
     * entries.
     */
    private int[] gradientStartColors;
    private int[] gradientEndColors;
    private int[] gradientStartPositions;
    private int[] gradientEndPositions;
    private int[] textColors;
    /**
     * Holds "d" or "n" from getDayOrNightWeatherDesc; loadDayNightColors and iconResourceName
     * recompute it on each call.
     */
    private String dayNightMode;
    /**
     * Pointer id whose movement drives the panel; -1 after an up, so the next move adopts the
     * pointer at that event's action index.
     */
    private int activePointerId;
    /**
     * Cached layout params of the two panels shared by movePanel, animatePanel and resetPanel; on
     * each touch-down the top height is reset to the measured height and acts as the maximum drag
     * distance.
     */
    LinearLayout.LayoutParams topLayoutParams;
    LinearLayout.LayoutParams bottomLayoutParams;
    private GestureDetector gestureDetector;
    final WeatherPagerAdapter pagerAdapter = new WeatherPagerAdapter(this);
    /**
     * One WeatherDetailView per page in display order; every structural change is made while
     * holding dataLock and followed by notifyDataSetChanged on the adapter.
     */
    final ArrayList weatherItems = new ArrayList();
    /**
     * Every entry is recycled and removed in onDestroy through recycleBitmaps.
     */
    final HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * Drawables keyed by resource name, filled lazily by getDrawable and cleared in onDestroy.
     */
    private final HashMap drawableCache = new HashMap();
    /**
     * Last weather code applied; updateBackground sets it to -1 when it gets no city, which
     * mapIconCode turns into palette entry 0.
     */
    private int currentIconCode = 0;
    boolean destroyed = false;
    /**
     * Set to false in onCreate when the default locale's language is not Chinese; loadWeatherList
     * uses it to choose which missing name triggers a city-name lookup.
     */
    boolean chineseLocale = true;
    /**
     * Guards weatherItems and the adapter notifications that go with each change.
     */
    private Object dataLock = new Object();
    private ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);
    /**
     * Becomes true during a move once the gesture detector reports a scroll, and stays true until
     * the finger lifts; while true, moves drive movePanel instead of reaching child views.
     */
    private boolean dragging = false;
    /**
     * While true, dispatchTouchEvent consumes every event without passing it on; animatePanel
     * clears it when there is nothing to animate, and resetPanel clears it too.
     */
    boolean animating = false;
    boolean pendingAnimation = false;
    /**
     * While true, events go straight to the normal dispatch and skip the panel logic; an up event
     * resets it.
     */
    boolean touchPassThrough = false;
    /**
     * Set by movePanel once the top panel is pulled past the loading row's height; it chooses
     * which of animatePanel's two animations runs.
     */
    boolean panelHidden = false;
    /**
     * Maps pointer id to a holder of that pointer's last y, so each move applies only the delta
     * since the previous event.
     */
    private final HashMap touchPoints = new HashMap();
    private final GestureDetector.SimpleOnGestureListener gestureListener = new VerticalScrollGestureListener(this);
    private WeatherEventListener infoListener = new MainWeatherCallback(this);
    Handler mHandler = new MainHandler(this);

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 1.5, 3 dp gives 4.5
     * + 0.5 = 5 px, and at density 2.0, 8 dp gives 16.5, which truncates to 16 px.
     */
    final int dpToPx(final int dp) {
        return (int) (this.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Takes the view at list index from, reinserts it at to and rebinds it to the new result, so
     * the page object is reused rather than rebuilt. Any exception, such as an index out of range,
     * is printed and not rethrown.
     */
    private void moveAndBind(final WeatherInfo weatherInfo, final int from, final int to) {
        synchronized (this.dataLock) {
            try {
                WeatherDetailView tv = (WeatherDetailView) this.weatherItems.get(from);
                this.weatherItems.remove(from);
                this.weatherItems.add(to, tv);
                tv.setWeatherInfo(weatherInfo);
                this.pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards to addInfoAndPersist with the same arguments.
     */
    private void addInfo(final WeatherInfo info, final boolean newCitySaved) {
        this.addInfoAndPersist(info, newCitySaved);
    }

    /**
     * from and to are pager positions. When auto-locating without a usable first city, both drop
     * by one before touching weatherItems; moving page 3 to 1 in that case moves list entry 2 to
     * index 1. Any exception is swallowed, so a bad index leaves the list as the failed step left
     * it.
     */
    final void moveWeatherItem(final int from, final int to) {
        synchronized (this.dataLock) {
            try {
                if (from >= 0 && from < this.weatherItems.size()) {
                    CityManager cm = CityManager.getInstance();
                    boolean firstCityUsable = cm.isFirstCityUsable();
                    int adjustedFrom;
                    int adjustedTo;
                    // page positions are shifted by one when the located city page is not shown
                    if (this.autoLocate && !firstCityUsable) {
                        adjustedFrom = from - 1;
                        adjustedTo = to - 1;
                    } else {
                        adjustedFrom = from;
                        adjustedTo = to;
                    }
                    // The view is removed by object rather than by index, which removes its first
                    // occurrence in the list.
                    WeatherDetailView tmp = (WeatherDetailView) this.weatherItems.get(adjustedFrom);
                    this.weatherItems.remove(tmp);
                    this.weatherItems.add(adjustedTo, tmp);
                    this.pagerAdapter.notifyDataSetChanged();
                    int currentItem = this.viewPager.getCurrentItem();
                    // Extra work happens only when the visible page is one of the two moved
                    // positions; the dots are then redrawn and that page's city drives the
                    // background and a possible refresh.
                    if (currentItem == from || currentItem == to) {
                        this.pageIndicator.updateDots(this.weatherItems.size(), currentItem);
                        WeatherInfo targetInfo = cm.getCity(
                                this.autoLocate && !firstCityUsable ? currentItem - 1 : currentItem);
                        updateBackground(targetInfo);
                        refreshIfNeeded(targetInfo);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Appends a page only for a non-null result that passes isBasicIncomplete. When asked, it
     * saves the city through CityManager. When not auto-locating and exactly one city is stored,
     * it also notifies WeatherInfoManager of the change. Unlike insertItem, it does not notify the
     * adapter, so the caller must attach or refresh the adapter afterwards.
     */
    final void addInfoAndPersist(final WeatherInfo weatherInfo, final boolean newCitySaved) {
        synchronized (WeatherInformationsMainActivity.this.dataLock) {
            if (weatherInfo != null && !weatherInfo.isBasicIncomplete()) {
                final CityManager cityManager = CityManager.getInstance();
                this.addToList(weatherInfo);
                if (newCitySaved) {
                    cityManager.saveCity(WeatherInformationsMainActivity.this, weatherInfo, 1);
                }
                if (!cityManager.isAutoLocate(WeatherInformationsMainActivity.this)
                        && CityManager.getInstance().getCityCount() == 1) {
                    WeatherInfoManager.getInstance().notifyWeatherChanged(weatherInfo);
                }
            }
        }
    }

    /**
     * Inflates the main layout, sets it as the content view, caches each child view in a field and
     * wires the page-change and add-button listeners. It must run before loadWeatherList and any
     * background update, because those read the views and the colour arrays loaded here.
     */
    private void initViews(final Context context) {
        this.rootLayout = (FrameLayout) this.getLayoutInflater().inflate(
                R.layout.hybrid4_weather_info_main, null, false);
        this.setContentView(this.rootLayout);
        this.indicatorContainer = (LinearLayout) this.rootLayout
                .findViewById(R.id.weather_info_main_indicator_container);
        this.pageIndicator = new PageDotIndicator(this, context);
        this.indicatorContainer.addView(this.pageIndicator,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        this.viewPager = (ViewPager) this.rootLayout
                .findViewById(R.id.weather_info_main_viewpager);
        this.addButton = (ImageView) this.rootLayout
                .findViewById(R.id.weather_info_main_add);
        this.dailyForecastContainer = (LinearLayout) this.rootLayout
                .findViewById(R.id.weather_info_main_daily_forecast_container);
        this.topPanel = (LinearLayout) this.rootLayout
                .findViewById(R.id.weather_info_main_top);
        this.topLayoutParams = (LinearLayout.LayoutParams) this.topPanel
                .getLayoutParams();
        // -1 is MATCH_PARENT, so the top panel starts filling its parent with no offset.
        this.topLayoutParams.height = -1;
        this.topLayoutParams.width = -1;
        this.topLayoutParams.topMargin = 0;
        this.topPanel.setLayoutParams(this.topLayoutParams);
        this.bottomPanel = (LinearLayout) this.rootLayout
                .findViewById(R.id.weather_info_main_loading_container);
        this.loadingView = (MyRotateView) this.bottomPanel
                .findViewById(R.id.weather_info_main_loading_view);
        this.loadingView.start(16L, 4, "hybrid4_weather_informations_loading");
        this.gradientView = (WeatherInfomationVerticalGradientView) this
                .findViewById(R.id.weather_info_main_container);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
        // Overscroll glow is turned off so edge pulls on the pager show no effect.
        this.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.addButton.setOnClickListener(new OpenCityManagerListener(this, context));
        // Loads the palettes here, once, so updateBackground can index them on the first page
        // shown.
        this.loadDayNightColors();
    }

    /**
     * Fills the three forecast columns from info.forecasts using text colour
     * textColors[colorOffset]. When info is null or has no forecasts, nothing changes and the
     * previous strip stays on screen. Columns are built only on the first call that has forecasts
     * and are reused after that.
     */
    private void bindForecast(WeatherInfo info, final int colorOffset) {
        if (info != null && info.forecasts != null && info.forecasts.length != 0) {
            final WeatherInfo[] forecasts = info.forecasts;
            final int count = forecasts.length;
            // A child count of zero marks the first call; later calls only rebind text and icons
            // in the existing columns.
            if (this.dailyForecastContainer.getChildCount() == 0) {
                final int dp8 = this.dpToPx(8);
                final int dp9 = this.dpToPx(2);
                final float dimension = this
                        .getResources().getDimension(R.dimen.weather_info_daily_text_size);
                // Each column is a vertical stack of a day label, an icon row and a temperature
                // label. The icon row splits its width 0.9 : 1.2 : 0.9 between two empty views and
                // the icon, so the icon gets 1.2 / 3.0 = 40% of the column, centred.
                for (int i = 0; i < 3; ++i) {
                    LinearLayout container = new LinearLayout(this);
                    container.setOrientation(LinearLayout.VERTICAL);
                    TextView tv = new TextView(this);
                    tv.setPadding(0, dp8, 0, dp8);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
                    container.addView(tv,
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageView icon = new ImageView(this);
                    LinearLayout iconsContainer = new LinearLayout(this);
                    iconsContainer.setOrientation(LinearLayout.HORIZONTAL);
                    iconsContainer.addView(new View(this),
                            new LinearLayout.LayoutParams(0,
                                    ViewGroup.LayoutParams.MATCH_PARENT, 0.9f));
                    iconsContainer.addView(icon,
                            new LinearLayout.LayoutParams(0,
                                    ViewGroup.LayoutParams.MATCH_PARENT, 1.2f));
                    iconsContainer.addView(new View(this),
                            new LinearLayout.LayoutParams(0,
                                    ViewGroup.LayoutParams.MATCH_PARENT, 0.9f));
                    // A height of 0 with weight 1 makes the icon row take whatever height the two
                    // wrap-content labels leave.
                    container.addView(iconsContainer,
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                    TextView temperatureText = new TextView(this);
                    temperatureText.setPadding(0, dp8, 0, dp8);
                    temperatureText.setGravity(Gravity.CENTER);
                    temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
                    container.addView(temperatureText,
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    this.dailyForecastContainer.addView(container,
                            new LinearLayout.LayoutParams(0,
                                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                }
                this.dailyForecastContainer.setPadding(0, dp9, 0, dp9);
            }
            int color = this.textColors[colorOffset];
            for (int i = 0; i < 3; ++i) {
                // Columns past the number of forecasts, and those whose forecast is null, keep
                // whatever a previous call put in them.
                if (i <= count - 1) {
                    info = forecasts[i];
                    if (info != null) {
                        LinearLayout container = (LinearLayout) this.dailyForecastContainer
                                .getChildAt(i);
                        TextView dayText = (TextView) container.getChildAt(0);
                        ImageView icon = (ImageView) ((LinearLayout) container
                                .getChildAt(1)).getChildAt(1);
                        TextView temperatureText = (TextView) container.getChildAt(2);
                        dayText.setTextColor(color);
                        temperatureText.setTextColor(color);
                        if (i == 0) {
                            dayText.setText(this.getResources().getString(
                                    R.string.weather_informations_today));
                        } else {
                            // Calendar field 7 is DAY_OF_WEEK, numbered Sunday = 1 through
                            // Saturday = 7. Adding the offset and taking modulo 7 means a Friday
                            // with i = 1 gives index 0 and a Saturday with i = 1 gives index 1, so
                            // the day_names array must be ordered to match those indexes.
                            int dayOfWeek = Calendar.getInstance().get(7);
                            int targetDay = (dayOfWeek + i) % 7;
                            try {
                                dayText.setText(this.getResources().getStringArray(
                                        R.array.day_names)[targetDay]);
                            } catch (IndexOutOfBoundsException e1) {
                                e1.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        int iconCode = info.code;
                        // Only codes 0..26 and 53 have icons; any other value falls back to the
                        // "null" drawable.
                        if ((iconCode < 0 || iconCode > 26) && iconCode != 53) {
                            iconCode = -1;
                        }
                        // Forecast icons always use the day variant, whatever the time. If
                        // getDrawable finds no resource, null is passed and the icon is cleared.
                        icon.setImageDrawable(
                                iconCode == -1 ? this
                                        .getDrawable("hybrid4_weather_widget_rainysun_null") : this
                                        .getDrawable("hybrid4_weather_widget_rainysun_d"
                                                + iconCode));
                        String lowTemp = null;
                        String highTemp = null;
                        // The first signed integer in lowTemperature becomes the low value and the
                        // first in highTemperature the high value; "-3" and "5" give "-3°~5°".
                        // Parsing drops leading zeros.
                        Pattern temperaturePattern = Pattern.compile("-?\\d+");
                        try {
                            Matcher matcher = temperaturePattern.matcher(info.lowTemperature);
                            if (matcher.find()) {
                                lowTemp = String.valueOf(Integer.parseInt(matcher.group()))
                                        + "°";
                            }
                            matcher = temperaturePattern.matcher(info.highTemperature);
                            if (matcher.find()) {
                                highTemp = String.valueOf(Integer.parseInt(matcher.group()))
                                        + "°";
                            }
                        } catch (NumberFormatException e3) {
                        } catch (Exception ex) {
                        }
                        if (lowTemp != null && highTemp != null) {
                            temperatureText.setText(lowTemp + "~" + highTemp);
                        } else {
                            temperatureText.setText("");
                        }
                    }
                }
            }
        }
    }

    /**
     * index is a position in CityManager's list. When auto-locating with a usable first city, the
     * page sits one position later, so index 2 removes page 3. The page shown before removal is
     * compared with the adjusted n, and on a match the background is redrawn for the city at the
     * pager's new position, shifted by one when auto-locating without a usable first city.
     */
    final void removeItem(final int index) {
        synchronized (WeatherInformationsMainActivity.this.dataLock) {
            int currentItem = this.viewPager.getCurrentItem();
            int n = index;
            CityManager cm = CityManager.getInstance();
            boolean b = cm.isFirstCityUsable();
            if (this.autoLocate && b) {
                ++n;
            }
            this.weatherItems.remove(n);
            this.pagerAdapter.notifyDataSetChanged();
            int newCurrentItem = this.viewPager.getCurrentItem();
            if (this.pageIndicator != null) {
                this.pageIndicator.updateDots(this.weatherItems.size(), newCurrentItem);
            }
            // When not auto-locating, n drops by one, so removing city 2 redraws only if page 1
            // had been showing.
            if (!this.autoLocate) {
                --n;
            } else if (!b) {
                --n;
                ++newCurrentItem;
            }
            if (currentItem == n) {
                this.showWeather(cm.getCity(newCurrentItem));
            }
        }
    }

    /**
     * Collapses a weather code into a palette index 0..6. Codes 0..4 map to themselves, 5 and
     * 7..12 map to 3, 6 and 13..26 map to 5, and 53 maps to 6. Anything else, including -1, maps
     * to 0; for example 9 gives 3.
     */
    private int mapIconCode(final int n) {
        int n2 = 0;
        if (n < 0 || n > 4) {
            if (n == 5 || (n >= 7 && n <= 12)) {
                n2 = 3;
            } else if (n == 6 || (n >= 13 && n <= 26)) {
                n2 = 5;
            } else if (n == 53) {
                n2 = 6;
            }
        } else {
            n2 = n;
        }
        return n2;
    }

    /**
     * Builds a drawable resource name and, as a side effect, updates dayNightMode and
     * currentIconCode. Negative codes give the "null" name. By day, codes 1..26 and 53 get a "d"
     * prefix and every other value becomes d0. At night, only 1, 3 and 13 get "n", the other valid
     * codes keep "d", and invalid ones become n0. Code 3 at night gives
     * "hybrid4_weather_widget_rainysun_n3", and code 30 by day gives "..._d0".
     */
    final String iconResourceName(final int iconCode) {
        String resName = "hybrid4_weather_widget_rainysun_";
        String dmPrefix;
        if (iconCode < 0) {
            resName += "null";
        } else {
            this.dayNightMode = getDayOrNightWeatherDesc();
            if ("d".equals(this.dayNightMode)) {
                if (iconCode == 53 || (iconCode >= 1 && iconCode <= 26)) {
                    resName += "d" + iconCode;
                    this.currentIconCode = iconCode;
                } else {
                    resName += "d" + 0;
                    this.currentIconCode = 0;
                }
            } else if (iconCode == 53 || (iconCode >= 1 && iconCode <= 26)) {
                switch (iconCode) {
                    case 1:
                    case 3: {
                        dmPrefix = "n";
                        break;
                    }
                    case 13: {
                        dmPrefix = "n";
                        break;
                    }
                    default: {
                        dmPrefix = "d";
                        break;
                    }
                }
                resName += dmPrefix + iconCode;
                this.currentIconCode = iconCode;
            } else {
                resName += "n" + 0;
                this.currentIconCode = 0;
            }
        }

        return resName;
    }

    /**
     * identifier 0 puts the result on page 0: it is inserted if the city is unknown, replaced if
     * already first, and moved to the front otherwise. Any other identifier updates the stored
     * city whose cityCode equals the result's.
     */
    final void updateWeatherInfo(final WeatherInfo info, final int identifier) {
        // Incomplete results are dropped without any change. Under CITY_LOCK the helpers then take
        // dataLock, the same lock order addNewWeather uses.
        if (!info.isIncomplete()) {
            synchronized (CityManager.CITY_LOCK) {
                final CityManager cityManager = CityManager.getInstance();
                final ArrayList cities = CityManager.getInstance().getCities();
                if (identifier == 0) {
                    final int indexOfCity = cityManager.indexOfCity(info);
                    if (indexOfCity == -1) {
                        this.insertItem(info, 0);
                    } else if (indexOfCity == 0) {
                        this.replaceItem(info, 0);
                    } else {
                        this.moveAndBind(info, indexOfCity, 0);
                    }
                    // Whichever branch ran, the pager jumps to page 0 without animation and the
                    // dots are redrawn from the adapter's count.
                    synchronized (this.dataLock) {
                        this.pagerAdapter.notifyDataSetChanged();
                        this.viewPager.setCurrentItem(0, false);
                        this.pageIndicator.updateDots(this.pagerAdapter.getCount(), 0);
                    }
                } else {
                    final String cityCode = info.cityCode;
                    final int size = cities.size();
                    // Null cities or cities without cityCode have no page, so list index = i -
                    // invalidCount. For example, with cities [null, A, B], a match on B (i=2)
                    // updates page 1.
                    int invalidCount = 0;
                    for (int i = 0; i < size; ++i) {
                        final WeatherInfo weatherInfo = (WeatherInfo) cities.get(i);
                        if (weatherInfo == null || weatherInfo.cityCode == null) {
                            ++invalidCount;
                        } else {
                            if (cityCode.equals(weatherInfo.cityCode)) {
                                // The stored city is updated in place, so CityManager's list and
                                // the page share the new values.
                                weatherInfo.copyFrom(info);
                                try {
                                    ((WeatherDetailView) this.weatherItems.get(i - invalidCount))
                                            .setWeatherInfo(weatherInfo);
                                    this.pagerAdapter.notifyDataSetChanged();
                                } catch (Exception ignored) {}
                                final int currentItem = i - invalidCount;
                                // The background and forecast are repainted only when the updated
                                // city is on the visible page. Both paths break, so only the first
                                // matching cityCode is updated.
                                if (currentItem == this.viewPager.getCurrentItem()) {
                                    this.updateBackground(weatherInfo);
                                    break;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh page view for the result and inserts it at index; errors are printed and the
     * list is left as it was before the add.
     */
    private void insertItem(final WeatherInfo weatherInfo, final int index) {
        synchronized (this.dataLock) {
            try {
                final WeatherDetailView weatherView = new WeatherDetailView(this, this);
                weatherView.setWeatherInfo(weatherInfo);
                this.weatherItems.add(index, weatherView);
                this.pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Repaints the gradient and forecast strip for a city, or for palette entry 0 when the city is
     * null. The position arrays hold percentages, so a stored 35 becomes 0.35. The mapped code
     * serves both as the gradient index and as the text-colour index passed to bindForecast.
     */
    private void updateBackground(final WeatherInfo weatherInfo) {
        if (weatherInfo != null) {
            this.currentIconCode = weatherInfo.code;
        } else {
            this.currentIconCode = -1;
        }
        final int mapIconCode = this.mapIconCode(this.currentIconCode);
        float startPos = this.gradientStartPositions[mapIconCode] * 0.01f;
        float endPos = this.gradientEndPositions[mapIconCode] * 0.01f;
        int startColor = this.gradientStartColors[mapIconCode];
        int endColor = this.gradientEndColors[mapIconCode];
        this.gradientView.setGradientColors(startPos, endPos, startColor, endColor);
        this.bindForecast(weatherInfo, mapIconCode);
    }

    /**
     * Replaces the page at index with a newly built view instead of rebinding the existing one.
     */
    private void replaceItem(final WeatherInfo weatherInfo, final int index) {
        synchronized (this.dataLock) {
            try {
                final WeatherDetailView weatherView = new WeatherDetailView(this, this);
                weatherView.setWeatherInfo(weatherInfo);
                this.weatherItems.set(index, weatherView);
                this.pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void showWeather(final WeatherInfo weatherInfo) {
        this.updateBackground(weatherInfo);
    }

    /**
     * Asks WeatherInfoManager for a new result keyed by the city's cityCode, passing identifier
     * through. Nothing is sent for a null city or when no manager instance is returned.
     */
    final void sendUpdate(final WeatherInfo info, final int identifier) {
        if (info != null) {
            final WeatherInfoManager instance = WeatherInfoManager.getInstance();
            if (instance != null) {
                instance.requestUpdateByKey(1000, info.cityCode, identifier);
            }
        }
    }

    /**
     * Decodes through CachedBitmap at the requested size and config. It returns null when creation
     * returns null or throws, and the exception is printed.
     */
    final Bitmap getBitmap(final int width, final int height,
            final String path, final Bitmap.Config config) {
        try {
            CachedBitmap bitmap = CachedBitmap.create(this,
                    path, width, height, config, null);
            if (bitmap != null) {
                return bitmap.getDrawable().getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "d" when the current time lies between an estimated sunrise and sunset for today's
     * date, and "n" otherwise. Calendar fields 2, 5, 11 and 12 are zero-based MONTH, DAY_OF_MONTH,
     * HOUR_OF_DAY and MINUTE. now is in fractional hours, so 18:30 gives 18.5. The year is cut
     * into four segments at 21 Mar, 22 Jun, 23 Sep and 22 Dec, and inside each, both times move
     * linearly with the number of days since the segment began.
     */
    private String getDayOrNightWeatherDesc() {
        final Calendar instance = Calendar.getInstance();
        final int month = instance.get(2) + 1;
        final int day = instance.get(5);
        final int hour = instance.get(11);
        final int minutes = instance.get(12);
        final float now = hour + minutes / 60.0f;
        float morning = 0.0f;
        float evening = 0.0f;

        // Covers 1 Jan to 21 Mar, and diff counts days since 22 Dec. On 10 Jan, diff = 19 and
        // disVal ≈ 0.107, so morning ≈ 6.393 and evening ≈ 18.107; 06:00 that day is therefore
        // "n".
        if (month < 3 || (month == 3 && day <= 21)) {
            int diff = 0;
            if (month == 1) {
                diff = day + 9;
            } else if (month == 2) {
                diff = day + 40;
            } else {
                diff = day + 68;
            }
            float disVal = diff * 0.0056179776f;
            morning = 6.5f - disVal;
            evening = 18.0f + disVal;
        } else if (month < 6 || (month == 6 && day <= 22)) {
            int diff = 0;
            if (month == 3) {
                diff = day - 21;
            } else if (month == 4) {
                diff = day + 10;
            } else if (month == 5) {
                diff = day + 40;
            } else {
                diff = day + 71;
            }
            float disVal = diff * 0.010752688f;
            morning = 6.0f - disVal;
            evening = 18.5f + disVal;
        } else if (month < 9 || (month == 9 && day <= 23)) {
            int diff = 0;
            if (month == 6) {
                diff = day - 22;
            } else if (month == 7) {
                diff = day + 8;
            } else if (month == 8) {
                diff = day + 39;
            } else {
                diff = day + 70;
            }
            float disVal = diff * 0.010752688f;
            morning = 5.0f + disVal;
            evening = 19.5f - disVal;
        } else if (month < 12 || (month == 12 && day <= 22)) {
            int diff = 0;
            if (month == 9) {
                diff = day - 23;
            } else if (month == 10) {
                diff = day + 7;
            } else if (month == 11) {
                diff = day + 38;
            } else {
                diff = day + 68;
            }
            float disVal = diff * 0.0055555557f;
            morning = 6.0f + disVal;
            evening = 18.5f - disVal;
        } else {
            int diff = day - 22;
            float disVal = diff * 0.0056179776f;
            morning = 6.5f - disVal;
            evening = 18.0f + disVal;
        }
        // The window is half-open, so exactly at the computed evening time the result is already
        // "n".
        String dayNightMode=now >= morning && now < evening?"d":"n";

        return dayNightMode;
    }

    /**
     * Resolves a drawable by name in this app's package and caches every hit. getIdentifier
     * returns 0 for an unknown name, so the method returns null and caches nothing, which means a
     * miss is looked up again on each call.
     */
    Drawable getDrawable(final String s) {
        Drawable drawable = (Drawable) this.drawableCache.get(s);
        if (drawable == null) {
            final Resources resources = this.getResources();
            int icon = resources
                    .getIdentifier(s, "drawable", getPackageName());
            if (icon > 0) {
                drawable = resources.getDrawable(icon);
                if (drawable != null) {
                    this.drawableCache.put(s, drawable);
                }
            }
        }
        return drawable;
    }

    /**
     * n is a pager position that drops by one unless auto-locating with a usable first city; for
     * example, when not auto-locating, 3 selects page 2 and city 2. Out-of-range values and any
     * exception are ignored without effect.
     */
    final void selectPage(int n, final String s) {
        try {
            int currentItem = n;
            CityManager cm = CityManager.getInstance();
            boolean b = cm.isFirstCityUsable();
            if (!this.autoLocate || this.autoLocate && !b) {
                n--;
            }
            if (n >= 0 && n <= this.weatherItems.size() - 1) {
                this.viewPager.setCurrentItem(n, false);
                currentItem = this.viewPager.getCurrentItem();
                this.pageIndicator.updateDots(this.weatherItems.size(), currentItem);
                final WeatherInfo city = cm.getCity(n);
                this.refreshIfNeeded(city);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests a new result only for a city whose language flag does not match or whose data is
     * incomplete.
     */
    final void refreshIfNeeded(final WeatherInfo info) {
        if (info != null && (!info.isLanguageMatched() || info.isIncomplete())) {
            this.sendUpdate(info, 1);
        }
    }

    /**
     * Places the city on page 0 by inserting, replacing or moving, as updateWeatherInfo does,
     * except that removeEmptyFirst runs first so indexOfCity searches the list after that call. It
     * then shows page 0 and re-reads autoLocate through refreshDayMode.
     */
    final void addNewWeather(final WeatherInfo weatherInfo) {
        if (weatherInfo != null) {
            synchronized (CityManager.CITY_LOCK) {
                final CityManager cityManager = CityManager.getInstance();
                cityManager.removeEmptyFirst();
                final int indexOfCity = cityManager.indexOfCity(weatherInfo);
                if (indexOfCity == -1) {
                    this.insertItem(weatherInfo, 0);
                } else if (indexOfCity == 0) {
                    this.replaceItem(weatherInfo, 0);
                } else {
                    this.moveAndBind(weatherInfo, indexOfCity, 0);
                }
            }
            synchronized (this.dataLock) {
                this.pagerAdapter.notifyDataSetChanged();
                this.viewPager.setCurrentItem(0, false);
            }
            this.refreshDayMode();
        }
    }

    /**
     * Appends without notifying the adapter; loadWeatherList attaches the adapter only after every
     * page is added.
     */
    private void addToList(final WeatherInfo weatherInfo) {
        final WeatherDetailView weatherView = new WeatherDetailView(this, this);
        this.weatherItems.add(weatherView);
        weatherView.setWeatherInfo(weatherInfo);
    }

    private void registerReceiver() {
        WeatherInfoManager.getInstance().registerReceiver(this.infoListener);
    }

    /**
     * Uses the current page position directly as the city index, with none of the autoLocate shift
     * the other methods apply.
     */
    private void refreshCurrent() {
        this.sendUpdate(
                CityManager.getInstance().getCity(this.viewPager.getCurrentItem()),
                1);
    }

    private void unRegisterReceiver() {
        WeatherInfoManager.getInstance().unregisterReceiver(
                this.infoListener);
    }

    /**
     * The palette is chosen once, from the time at the moment of the call, and is not switched
     * again while the activity runs.
     */
    private void loadDayNightColors() {
        this.dayNightMode = this.getDayOrNightWeatherDesc();
        final Resources resources = this.getResources();
        if ("d".equals(this.dayNightMode)) {
            this.gradientStartColors = resources
                    .getIntArray(R.array.weather_info_start_color_day);
            this.gradientEndColors = resources
                    .getIntArray(R.array.weather_info_end_color_day);
            this.gradientStartPositions = resources
                    .getIntArray(R.array.weather_info_start_color_position_day);
            this.gradientEndPositions = resources
                    .getIntArray(R.array.weather_info_end_color_position_day);
            this.textColors = resources.getIntArray(R.array.weather_info_text_color_day);
        } else {
            this.gradientStartColors = resources
                    .getIntArray(R.array.weather_info_start_color_night);
            this.gradientEndColors = resources
                    .getIntArray(R.array.weather_info_end_color_night);
            this.gradientStartPositions = resources
                    .getIntArray(R.array.weather_info_start_color_position_night);
            this.gradientEndPositions = resources
                    .getIntArray(R.array.weather_info_end_color_position_night);
            this.textColors = resources.getIntArray(R.array.weather_info_text_color_night);
        }
    }

    /**
     * Adds a page for every non-null city that passes isBasicIncomplete, filling in missing names
     * first, and then attaches the adapter and chooses the start page. The "addNew" extra selects
     * the last page, a "click_position" extra selects that position, and otherwise the first added
     * city is shown; with no usable city the background falls back to palette entry 0.
     */
    private void loadWeatherList() {
        WeatherInfo firstInfo = null;
        final CityManager cityManager = CityManager.getInstance();

        // A sync from storage happens only when CityManager currently holds no cities.
        if (cityManager.getCityCount() == 0) {
            cityManager.syncCities(this);
        }
        final ArrayList cities = cityManager.getCities();
        for (int size = cities.size(), i = 0; i < size; ++i) {
            WeatherInfo info = (WeatherInfo) cities.get(i);
            if (info != null) {
                boolean resaveCity = false;
                if (!info.isBasicIncomplete()) {
                    // An empty location name is looked up only in a Chinese locale; otherwise only
                    // an empty English name triggers the lookup. Either lookup marks the city to be
                    // saved again.
                    if (this.chineseLocale
                            && (info.locationName == null || info.locationName.trim()
                                    .equals(""))) {
                        CityNames localInfo = cityManager.getCityInfo(this, info.cityCode);
                        info.locationName = localInfo.locationName;
                        info.englishName = localInfo.alternateName;
                        resaveCity = true;
                    } else if (info.englishName == null || info.englishName.trim().equals("")) {
                        CityNames localInfo = cityManager.getCityInfo(this, info.cityCode);
                        info.locationName = localInfo.locationName;
                        info.englishName = localInfo.alternateName;
                        resaveCity = true;
                    }
                    this.addInfo(info, resaveCity);
                    if (firstInfo == null) {
                        firstInfo = info;
                    }
                }
            }
        }
        // The adapter is attached only after the loop, because addToList appends without sending
        // notifications.
        this.viewPager.setAdapter(this.pagerAdapter);
        final boolean addNew = this.getIntent().getBooleanExtra("addNew", false);
        final int clickPosition = this.getIntent().getIntExtra("click_position", -1);
        if (addNew) {
            final WeatherInfo selectedInfo = cityManager
                    .getCity(this.pagerAdapter.getCount() - 1);
            this.showWeather(selectedInfo);
            this.refreshIfNeeded(selectedInfo);
            this.viewPager.setCurrentItem(this.pagerAdapter.getCount() - 1,
                    false);
            this.pageIndicator.updateDots(this.pagerAdapter.getCount(),
                    this.pagerAdapter.getCount() - 1);
            return;
        }else if (clickPosition != -1) {
            final WeatherInfo selectedInfo = cityManager.getCity(clickPosition);
            this.showWeather(selectedInfo);
            this.refreshIfNeeded(selectedInfo);
            this.viewPager.setCurrentItem(clickPosition, false);
            this.pageIndicator.updateDots(this.pagerAdapter.getCount(),
                    clickPosition);
            return;
        }
        if (firstInfo != null) {
            this.showWeather(firstInfo);
            this.refreshIfNeeded(firstInfo);
            this.pageIndicator.updateDots(this.pagerAdapter.getCount(), 0);
            return;
        }
        this.showWeather(null);
    }

    /**
     * Re-reads autoLocate and redraws the dots for the current page; it does not reload the colour
     * palettes.
     */
    final void refreshDayMode() {
        synchronized (WeatherInformationsMainActivity.this.dataLock) {
            this.autoLocate = CityManager.getInstance().isAutoLocate(
                    this);
            int currentItem = this.viewPager.getCurrentItem();
            this.pageIndicator.updateDots(this.weatherItems.size(), currentItem);
        }
    }

    /**
     * Empties the page list, notifies the adapter and resets the dots when the indicator exists.
     */
    private void clearItems() {
        this.weatherItems.clear();
        this.pagerAdapter.notifyDataSetChanged();
        if (this.pageIndicator != null) {
            this.pageIndicator.reset();
        }
    }

    /**
     * Finishes a drag when the finger lifts. Y offsets use type 0 (ABSOLUTE pixels) and X uses
     * type 1 (RELATIVE_TO_SELF) with zero movement. If the panel is pulled past the loading row,
     * the top panel slides up by topMargin minus that row's height, the spinner starts and the
     * current city is refreshed; otherwise both panels slide back up. A full top-panel height
     * lasts 1500 ms, so moving 300 px on a 600 px panel takes 750 ms.
     */
    final void animatePanel() {
        if (this.topLayoutParams == null) {
            this.topLayoutParams = (LinearLayout.LayoutParams) this.topPanel
                    .getLayoutParams();
            this.topLayoutParams.height = this.topPanel.getMeasuredHeight();
        }
        if (this.bottomLayoutParams == null) {
            this.bottomLayoutParams = (LinearLayout.LayoutParams) this.bottomPanel
                    .getLayoutParams();
        }
        if (this.panelHidden) {
            final int abs = this.topLayoutParams.topMargin - this.bottomLayoutParams.height;
            // Nothing to animate, so the touch lock is released immediately.
            if (abs <= 0) {
                this.animating = false;
            } else {
                final TranslateAnimation translateAnimation = new TranslateAnimation(
                        1, 0.0f, 1, 0.0f, 1, 0.0f, 0,
                        -abs);
                translateAnimation.setDuration((long) (abs * 1500 * 1.0f / this.topLayoutParams.height));
                // setFillAfter keeps the end position drawn after the animation finishes.
                translateAnimation.setFillAfter(true);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setAnimationListener(new HeaderShowAnimationListener(this));
                this.topPanel.startAnimation(translateAnimation);
                this.loadingView.startRotation();
                this.refreshCurrent();
            }
        } else {
            // With the header not pulled past the loading row, a top margin of 60 on a 600 px
            // panel retracts in 150 ms, and the loading row moves up by its own height over the
            // same time.
            final int topMargin = this.topLayoutParams.topMargin;
            if (topMargin <= 0) {
                this.animating = false;
            } else {
                final TranslateAnimation translateAnimation2 = new TranslateAnimation(
                        1, 0.0f, 1, 0.0f, 1, 0.0f, 0,
                        -topMargin);
                final long duration = (long) (topMargin * 1500 * 1.0f / this.topLayoutParams.height);
                translateAnimation2.setDuration(duration);
                translateAnimation2.setFillAfter(true);
                translateAnimation2.setInterpolator(new LinearInterpolator());
                translateAnimation2.setAnimationListener(new HeaderHideAnimationListener(this));
                final int height = this.bottomLayoutParams.height;
                if (topMargin > 0) {
                    final TranslateAnimation translateAnimation3 = new TranslateAnimation(
                            1, 0.0f, 1, 0.0f, 1, 0.0f, 0,
                            -height);
                    translateAnimation3.setDuration(duration);
                    translateAnimation3.setFillAfter(true);
                    translateAnimation3.setInterpolator(new LinearInterpolator());
                    translateAnimation3
                            .setAnimationListener(new HeaderOffsetAnimationListener(this,height));
                    this.topPanel.startAnimation(translateAnimation2);
                    this.bottomPanel.startAnimation(translateAnimation3);
                }
            }
        }
    }

    /**
     * Puts both panels back in their resting places: the top panel with no offset and the loading
     * row hidden above by its own height. Both flags are cleared. Exceptions, for example from
     * views not yet created, are swallowed.
     */
    final void resetPanel() {
        try {
            this.topPanel.clearAnimation();
            this.bottomPanel.clearAnimation();
            if (this.topLayoutParams == null) {
                this.topLayoutParams = (LinearLayout.LayoutParams) this.topPanel
                        .getLayoutParams();
            }
            if (this.bottomLayoutParams == null) {
                this.bottomLayoutParams = (LinearLayout.LayoutParams) this.bottomPanel
                        .getLayoutParams();
            }
            this.topLayoutParams.topMargin = 0;
            this.topPanel.setLayoutParams(this.topLayoutParams);
            this.bottomLayoutParams.topMargin = -this.bottomLayoutParams.height;
            this.bottomPanel.setLayoutParams(this.bottomLayoutParams);
            this.panelHidden = false;
            this.animating = false;
        } catch (Exception ex) {
        }
    }

    /**
     * The loop's update step removes each key only after its bitmap has been recycled, so the map
     * is empty when the loop ends; bitmaps that are null or already recycled are skipped.
     */
    private void recycleBitmaps() {
        for (final Iterator obj = this.bitmapCache.keySet().iterator(); obj.hasNext(); obj.remove()) {
            final String s = (String) obj.next();
            final Bitmap bitmap = (Bitmap) this.bitmapCache.get(s);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Applies half of the finger movement, so a 100 px drag moves the header 50 px, and the result
     * is clamped to between 0 and the top height. The loading row follows at topMargin minus its
     * own height, clamped to between minus its height and 0. With a 100 px row, a margin of 40
     * gives -60, while 150 clamps to 0 and sets panelHidden.
     */
    private void movePanel(final float delta) {
        int topMargin = (int) (this.topLayoutParams.topMargin + delta * 0.5f);
        if (topMargin > this.topLayoutParams.height) {
            topMargin = this.topLayoutParams.height;
        } else if (topMargin < 0) {
            topMargin = 0;
        }
        this.topLayoutParams.topMargin = topMargin;
        this.topPanel.setLayoutParams(this.topLayoutParams);
        int topMargin2 = topMargin + -this.bottomLayoutParams.height;
        if (topMargin2 > 0) {
            topMargin2 = 0;
            this.panelHidden = true;
        } else if (topMargin2 < -this.bottomLayoutParams.height) {
            topMargin2 = -this.bottomLayoutParams.height;
        } else if (this.panelHidden) {
            this.topPanel.clearAnimation();
            this.bottomPanel.clearAnimation();
            this.loadingView.stopRotation();
            this.panelHidden = false;
        }
        this.bottomLayoutParams.topMargin = topMargin2;
        this.bottomPanel.setLayoutParams(this.bottomLayoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        boolean result = false;
        boolean onTouchEvent;
        // While the add button is held, events skip the gesture detector and the panel logic
        // entirely.
        if (this.addButton.isPressed()) {
            result = super.dispatchTouchEvent(ev);
        } else {
            try {
                // The detector sees every event first; its result on a move is what starts a drag.
                onTouchEvent = this.gestureDetector.onTouchEvent(ev);
                if (this.animating) {
                    result = true;
                } else if (this.touchPassThrough) {
                    result = super.dispatchTouchEvent(ev);
                } else {
                    // Masked actions follow MotionEvent: 0 is DOWN, 5 POINTER_DOWN, 1 UP, 6
                    // POINTER_UP and 2 MOVE.
                    final int n = ev.getAction() & 0xFF;
                    switch (n) {
                        case 0: {
                            this.touchPoints.clear();
                            // Each new touch reloads both panels' params and takes the measured
                            // height as the drag limit for movePanel.
                            this.topLayoutParams = (LinearLayout.LayoutParams) this.topPanel
                                    .getLayoutParams();
                            this.topLayoutParams.height = this.topPanel.getMeasuredHeight();
                            this.bottomLayoutParams = (LinearLayout.LayoutParams) this.bottomPanel
                                    .getLayoutParams();
                        }
                        // falls through: the first pointer is tracked like any other
                        case 5: {
                            final int pointerIndex = ev.getActionIndex();
                            int pointerId = ev.getPointerId(pointerIndex);
                            this.activePointerId = pointerId;
                            final float y = ev.getY(pointerIndex);
                            this.touchPoints.put(pointerId, new WeatherOffsetHolder(this, y));
                            break;
                        }
                        case 1: {
                            if (this.dragging) {
                                this.animatePanel();
                            }
                            this.touchPassThrough = false;
                            this.dragging = false;
                        }
                        // falls through: the released pointer is removed as well
                        case 6: {
                            int pointerId = ev.getPointerId(ev.getActionIndex());
                            // Keys were autoboxed from int when stored, so Integer.valueOf makes
                            // the lookup match.
                            this.touchPoints.remove(Integer.valueOf(pointerId));
                            this.activePointerId = -1;
                            break;
                        }
                        case 2: {
                            int pointerIndex;
                            // After an up has cleared the active pointer, the pointer at this
                            // event's action index is adopted.
                            if (this.activePointerId == -1) {
                                pointerIndex = ev.getActionIndex();
                                this.activePointerId = ev.getPointerId(pointerIndex);
                            } else {
                                pointerIndex = ev.findPointerIndex(this.activePointerId);
                            }
                            float y = ev.getY(pointerIndex);
                            if (!this.dragging) {
                                this.dragging = onTouchEvent;
                            }
                            if (this.dragging) {
                                WeatherOffsetHolder offsets = (WeatherOffsetHolder) this.touchPoints
                                        .get(this.activePointerId);
                                if (offsets != null) {
                                    this.movePanel(y - offsets.y);
                                    offsets.y = y;
                                }
                                // A dragging move is consumed here and never reaches the pager or
                                // the pages.
                                return true;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    // Events not consumed above still reach the child views.
                    result = super.dispatchTouchEvent(ev);
                }
            } catch (IllegalArgumentException e) {
                result = false;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CityManager instance = CityManager.getInstance();
        instance.registerActivity(this);
        instance.finishActivitiesExcept(WeatherInformationsMainActivity.class);
        if (!Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
            this.chineseLocale = false;
        }
        this.autoLocate = CityManager.getInstance().isAutoLocate(this);
        this.registerReceiver();
        this.gestureDetector = new GestureDetector(this, this.gestureListener);
        this.initViews(this);
        this.clearItems();
        this.loadWeatherList();
    }

    @Override
    protected void onDestroy() {
        // The flag is set before any teardown so other code can check it while the activity is
        // being destroyed.
        this.destroyed = true;
        CityManager.getInstance().unregisterActivity(this);
        super.onDestroy();
        this.unRegisterReceiver();
        if (this.topPanel != null) {
            this.topPanel.clearAnimation();
        }
        if (this.bottomPanel != null) {
            this.bottomPanel.clearAnimation();
        }
        if (this.loadingView != null) {
            this.loadingView.recycle();
        }
        // Bitmaps and drawables are released after the panel animations are cleared, and
        // CityManager is cleared before the page list is emptied.
        this.recycleBitmaps();
        this.drawableCache.clear();
        this.resetPanel();
        this.touchPoints.clear();
        CityManager.getInstance().clear();
        this.clearItems();
    }
}
