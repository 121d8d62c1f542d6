/*
 * Stores launcher preferences in one private SharedPreferences file and exposes each one as a
 * typed getter and setter with its own default. A single instance is created lazily from the
 * application context. Its constructor loads the saved page effect into a ScreenEffectController
 * and registers a ThemeChangeListener, which calls applyThemeColors so that the cached icon label
 * colors follow the active theme. destroyInstance unregisters that listener and drops the
 * instance. Setters write with apply(), so a later getter sees the new value at once while the
 * disk write finishes in the background.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.oblaren.gfc.sdk.SdkVersion;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.theme.ColorManager;
import com.oblaren.launchersupport.theme.ThemeListener;
import com.oblaren.launchersupport.theme.ThemeManager;
import com.oblaren.winguo.hybrid4.LauncherApplication;
import com.oblaren.winguo.hybrid4.PageEffect;
import com.oblaren.winguo.hybrid4.ScreenEffectController;

public final class SettingsStore {
    /**
     * Name of the SharedPreferences file that holds every key below.
     */
    private final static String SP_NAME = "b";

    private final static String KEY_CUR_THEME_NAME = "KEY_CUR_THEME_NAME";
    
    private final static String KEY_PAGE_EFFECT = "KEY_PAGE_EFFECT";
    private final static String KEY_VOICE_ENGINE = "KEY_VOICE_ENGINE";
    
    private final static String KEY_HW_ENGINE_PRELOAD = "KEY_HW_ENGINE_PRELOAD";
    private final static String KEY_LOCATION_MODE = "KEY_LOCATION_MODE";
    private final static String KEY_USE_ORI_ICON = "KEY_USE_ORI_ICON"; 
    
    private final static String KEY_TTF_PATH = "KEY_TTF_PATH";
    private final static String KEY_TTF_TYPE = "KEY_TTF_TYPE";
    private final static String KEY_TTF_PKGNAME = "KEY_TTF_PKGNAME";
    
    private final static String KEY_ROW = "KEY_ROW";
    private final static String KEY_COL = "KEY_COL";

    private final static String KEY_ICON_SIZE = "KEY_ICON_SIZE";			//快捷图标的大小
    private final static String KEY_ICON_SIZE_LEVEL = "KEY_ICON_SIZE_LEVEL";
    private final static String KEY_ICON_LABEL_TEXT_SIZE    = "KEY_ICON_LABEL_TEXT_SIZE"; 
    private final static String KEY_ICON_LABEL_TEXT_SIZE_LEVEL    = "KEY_ICON_LABEL_TEXT_SIZE_LEVEL"; 
    private final static String KEY_ICON_LABEL_TEXT_COLOR   = "KEY_ICON_LABEL_TEXT_COLOR";
    private final static String KEY_ICON_LABEL_TEXT_COLOR_LEVEL = "KEY_ICON_LABEL_TEXT_COLOR_LEVEL";
    private final static String KEY_ICON_LABEL_TEXT_COLOR_SHADOW  = "KEY_ICON_LABEL_TEXT_COLOR_SHADOW";
    private final static String KEY_ICON_LABEL_TEXT_COLOR_SHADOW_LEVEL  = "KEY_ICON_LABEL_TEXT_COLOR_SHADOW_LEVEL";
    
    private final static String KEY_ICON_LABEL_TEXT_LINE = "KEY_ICON_LABEL_TEXT_LINE";

    private final static String KEY_ENABLE_LOCKSCREEN = "KEY_ENABLE_LOCKSCREEN";
    private final static String KEY_ENABLE_FLING_UP = "KEY_ENABLE_FLING_UP";
    private final static String KEY_ENABLE_FLING_DOWN = "KEY_ENABLE_FLING_DOWN";
    private final static String KEY_ENABLE_FLING_CLOSE = "KEY_ENABLE_FLING_CLOSE";
    private final static String KEY_ENABLE_WALLPAPER_SCROLL = "KEY_ENABLE_WALLPAPER_SCROLL";
    private final static String KEY_ENABLE_CYCLE_PAGE = "KEY_ENABLE_CYCLE_PAGE";
    private final static String KEY_ENABLE_HW_TIPS = "KEY_ENABLE_HW_TIPS";

    private final static String KEY_AUTO_LABEL_COLOR = "KEY_AUTO_LABEL_COLOR";
    
    private final static String KEY_ENABLE_TRANSPARENT_NOR_BAR = "KEY_ENABLE_TRANSPARENT_NOR_BAR";

    private final static String KEY_ENABLE_LIFEPLATFORM_NOR = "KEY_ENABLE_LIFEPLATFORM_NOR";

    private final static String KEY_SORTING_PANEL_CHECKED = "KEY_SORTING_PANEL_CHECKED";
    
    private final static String KEY_WGRESUT_DRAGING_CHECKED = "KEY_WGRESUT_DRAGING_CHECKED";
    
    private final static String KEY_DEF_SHARE_URL = "KEY_DEF_SHARE_URL"; 

    private final static String KEY_FIRST_INSTALL = "KEY_FIRST_INSTALL";

    /**
     * The single instance shared by getInstance, peekInstance and destroyInstance.
     */
    private static SettingsStore instance = null;

    /**
     * Only the first call builds the instance, and later calls ignore their context argument.
     * Keeping the application context means the store never holds on to an Activity.
     */
    public final static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null before getInstance(Context) or after destroyInstance.
     */
    public final static SettingsStore peekInstance() {
        return instance;
    }

    /**
     * Unregisters the theme listener before dropping the reference, so a later getInstance
     * registers a new listener and no old one stays attached.
     */
    public final static void destroyInstance() {
        if (instance != null) {
            instance.trash();
            instance = null;
        }
    }

    /**
     * API level 19 is the lowest level at which isTransparentNorBar can return the stored value.
     */
    public final static boolean isAtLeastKitKat() {
        return SdkVersion.SDK_INT >= 19;
    }

    /**
     * Created once per instance and told the saved effect name at construction; setPageEffect
     * keeps it in step with the stored value.
     */
    private ScreenEffectController pageEffectManager;
    
    public ScreenEffectController getPageEffectManager() {
        return pageEffectManager;
    }

    private final SharedPreferences prefs;

    private final Context mContext;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private final ThemeListener themeListener = new ThemeChangeListener(this);

    private SettingsStore(Context context) {
        mContext = context;
        // prefs has to be assigned before getPageEffect is read on the line after the controller
        // is created, because that read goes through prefs.
        prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        pageEffectManager = new ScreenEffectController(context);
        pageEffectManager.setPageEffectName(this.getPageEffect());

        // From this point theme set and reset events reach applyThemeColors, which fills the two
        // cached label colors.
        LauncherAppState.getInstance().getThemeResManager().addListener(themeListener);
    }

    private void trash() {
        LauncherAppState.getInstance().getThemeResManager().removeListener(themeListener);
    }

    /**
     * Reports true until setFirstInstall(false) has stored a value.
     */
    public final boolean isFirstInstall() {
        return prefs.getBoolean(KEY_FIRST_INSTALL, true);
    }

    /**
     * A stored name is later handed to PageEffect.valueOf by setPageEffect, so only enum constant
     * names are stored.
     */
    public final String getPageEffect() {
        return prefs.getString(KEY_PAGE_EFFECT, "PAGE_EFFECT_STANDARD");
    }

    public final int getVoiceEngine() {
        return prefs.getInt(KEY_VOICE_ENGINE, 0);
    }
    
    public final boolean isHwEnginePreload() {
        return prefs.getBoolean(KEY_HW_ENGINE_PRELOAD, false);
    }    

    public final boolean isAutoLabelColor() {
        return prefs.getBoolean(KEY_AUTO_LABEL_COLOR, true);
    }

    public final void setLockscreenEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_LOCKSCREEN, enabled).apply();
    }

    public final void setWallpaperScrollEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_WALLPAPER_SCROLL, enabled).apply();
    }

    public final void setCyclePageEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_CYCLE_PAGE, enabled).apply();
    }

    public final void setFirstInstall(boolean enabled) {
        prefs.edit().putBoolean(KEY_FIRST_INSTALL, enabled).apply();
    }

    public final void setHwEnginePreload(boolean enabled) {
        prefs.edit().putBoolean(KEY_HW_ENGINE_PRELOAD, enabled).apply();
    }     
    
    public final void setAutoLabelColor(boolean enabled) {
        prefs.edit().putBoolean(KEY_AUTO_LABEL_COLOR, enabled).apply();
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown name before the put runs, so an
     * unknown name never reaches the file. A valid name updates the live controller first and is
     * then persisted.
     */
    public final void setPageEffect(String effect) {
        pageEffectManager.setPageEffect(PageEffect.valueOf(effect));
        prefs.edit().putString(KEY_PAGE_EFFECT, effect).apply();
    }

    public final boolean isLocationMode() {
        return prefs.getBoolean(KEY_LOCATION_MODE, false);
    }

    public final void setLocationMode(boolean isEnable) {
        prefs.edit().putBoolean(KEY_LOCATION_MODE, isEnable).apply();
    }

    public final boolean isUseOriginalIcon() {
        return prefs.getBoolean(KEY_USE_ORI_ICON, false);
    }
    
    public final void setUseOriginalIcon(boolean isEnable) {
        prefs.edit().putBoolean(KEY_USE_ORI_ICON, isEnable).apply();
    }
    
    public final String getTtfPackageName() {					//获得字体包包名
        // Null when no font package has been stored.
        return prefs.getString(KEY_TTF_PKGNAME, null);
    }

    public final void setTtfPackageName(String fn_package) {
        prefs.edit().putString(KEY_TTF_PKGNAME, fn_package).apply();
    }

    public final String getTtfPath() {
        return prefs.getString(KEY_TTF_PATH, null);
    }

    public final void setTtfPath(String fn_path) {
        prefs.edit().putString(KEY_TTF_PATH, fn_path).apply();
    }
    
    /**
     * SharedPreferences treats putString with null as removing the key, so getCurrentThemeName
     * then falls back to "default".
     */
    public final void setCurrentThemeName(String name) {
        prefs.edit().putString(KEY_CUR_THEME_NAME, name).apply();
    }

    /**
     * Compares with the "default" fallback, so it is also true when no theme name has ever been
     * stored.
     */
    public final boolean isDefaultTheme() {
        return getCurrentThemeName().equals("default");
    }

    public final String getCurrentThemeName() {
        return prefs.getString(KEY_CUR_THEME_NAME, "default");
    }

    public final int getIconSize() {
        return prefs.getInt(KEY_ICON_SIZE, 0);
    }

    public final void setIconSizeLevel(int iconSizeLevel) {
        prefs.edit().putInt(KEY_ICON_SIZE_LEVEL, iconSizeLevel).apply();
    }
    
    /**
     * Returns -2 when no level has been stored.
     */
    public final int getIconSizeLevel() {
        return prefs.getInt(KEY_ICON_SIZE_LEVEL, -2);
    }

    public final float getIconLabelTextSize() {					//快捷方式图标的文字相关......
        return prefs.getFloat(KEY_ICON_LABEL_TEXT_SIZE, 0);
    }

    public final void setIconLabelTextSizeLevel(int iconLabelTextSizeLevel) {
        prefs.edit().putInt(KEY_ICON_LABEL_TEXT_SIZE_LEVEL, iconLabelTextSizeLevel).apply();
    }
    
    public final int getIconLabelTextSizeLevel() {
        return prefs.getInt(KEY_ICON_LABEL_TEXT_SIZE_LEVEL, -2);
    }

    public final int getDefaultTextColor() {
        return iconLabelTextColor;
    }

    public final void setIconLabelTextColorLevel(int iconLabelTextColorLevel) {
        prefs.edit().putInt(KEY_ICON_LABEL_TEXT_COLOR_LEVEL, iconLabelTextColorLevel).apply();
    }
    
    /**
     * Stores -4 as the color level before storing the color itself. Both edits are applied
     * separately.
     */
    public final void setIconLabelTextColor(int iconLabelTextColor) {
        setIconLabelTextColorLevel(-4);
        prefs.edit().putInt(KEY_ICON_LABEL_TEXT_COLOR, iconLabelTextColor).apply();
    }
    
    public final int getIconLabelTextColor() {
        // When no color is stored, the fallback is the theme color cached at the time of the call.
        // That is 0 until the theme listener has called applyThemeColors.
        return prefs.getInt(KEY_ICON_LABEL_TEXT_COLOR, iconLabelTextColor);
    }
    
    public final int getDefaultTextShadowColor() {
        return iconLabelTextShadowColor;
    }
    
    /**
     * Stores -4 as the shadow level before the shadow color, the same way setIconLabelTextColor
     * handles its level.
     */
    public final void setIconLabelTextShadowColor(int iconLabelTextShadowColor) {
        setIconLabelTextShadowLevel(-4);
        prefs.edit().putInt(KEY_ICON_LABEL_TEXT_COLOR_SHADOW, iconLabelTextShadowColor).apply();
    }
    
    public final void setIconLabelTextShadowLevel(int iconLabelTextShadowLevel) {
        prefs.edit().putInt(KEY_ICON_LABEL_TEXT_COLOR_SHADOW_LEVEL, iconLabelTextShadowLevel).apply();
    }
    
    public final int getIconLabelTextShadowColor() {
        // The fallback comes from the cached theme shadow color and follows the same rules as
        // getIconLabelTextColor.
        return prefs.getInt(KEY_ICON_LABEL_TEXT_COLOR_SHADOW, iconLabelTextShadowColor);
    }
    
    public final int getIconLabelTextLine() {					//快捷方式图标文字的行数
        return prefs.getInt(KEY_ICON_LABEL_TEXT_LINE, 1);
    }

    public final void setIconLabelTextLine(int iconLabelTextLine) {
        prefs.edit().putInt(KEY_ICON_LABEL_TEXT_LINE, iconLabelTextLine).apply();
    }

    public final int getRow() {
        // The default row count is asked of LauncherAppState on every call that finds no stored
        // row.
        return prefs.getInt(KEY_ROW, LauncherAppState.getInstance().getDefScreenRow());
    }

    public final int getCol() {
        // Falls back to 4 columns when none has been stored.
        return prefs.getInt(KEY_COL, 4);
    }
    
    public final void setRow(int row) {
        prefs.edit().putInt(KEY_ROW, row).apply();
    }

    public final void setCol(int col) {
        prefs.edit().putInt(KEY_COL, col).apply();
    }

    public final boolean isLayoutSupported() {
        return ScreenLayout.isDoubleLineSupported();
    }

    public final boolean isLifePlatformNormalEnabled() {
        return prefs.getBoolean(KEY_ENABLE_LIFEPLATFORM_NOR, true);
    }

    public final void setLifePlatformNormalEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_LIFEPLATFORM_NOR, enabled).apply();
    }

    /**
     * Holds an int rather than a flag and defaults to 30.
     */
    public final int getHwTips() {
        return prefs.getInt(KEY_ENABLE_HW_TIPS, 30);
    }

    /**
     * Any positive stored count counts as enabled, so a value of 5 set through setHwTips also
     * reports true.
     */
    public final boolean isHwTipsEnabled() {
        return getHwTips() > 0;
    }

    /**
     * Maps true to 30 and false to 0. Enabling after setHwTips(5) therefore resets the stored
     * count to 30.
     */
    public final void setHwTipsEnabled(boolean enabled) {		
        if (enabled) {
            setHwTips(30);
        } else {
            setHwTips(0);
        }
    }

    public final void setHwTips(int value) {
        prefs.edit().putInt(KEY_ENABLE_HW_TIPS, value).apply();
    }

    public final String getDefaultShareUrl() {					//默认分享链接
        return prefs.getString(KEY_DEF_SHARE_URL, null);
    }

    public final void setDefaultShareUrl(String shareUrl) {		//设置默认分享链接
        prefs.edit().putString(KEY_DEF_SHARE_URL, shareUrl).apply();
    }

    public final boolean isSortingPanelChecked() {
        return prefs.getBoolean(KEY_SORTING_PANEL_CHECKED, false);
    }

    public final void setSortingPanelChecked(boolean enable) {
        prefs.edit().putBoolean(KEY_SORTING_PANEL_CHECKED, enable).apply();
    }

    /**
     * Below API 19 this returns false whatever is stored, and the setter still stores the value.
     */
    public final boolean isTransparentNorBar() {
        if (isAtLeastKitKat()) {
            return prefs.getBoolean(KEY_ENABLE_TRANSPARENT_NOR_BAR, true);
        } else {
            return false;
        }
    }

    public final void setTransparentNorBarEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_TRANSPARENT_NOR_BAR, enabled).apply();
    }

    public final boolean isWgResultDragging() {
        return prefs.getBoolean(KEY_WGRESUT_DRAGING_CHECKED, false);
    }

    public final void setWgResultDragging(boolean enable) {
        prefs.edit().putBoolean(KEY_WGRESUT_DRAGING_CHECKED, enable).apply();
    }

    /**
     * Held only in memory and never written to prefs, so it is lost when the instance is
     * destroyed.
     */
    private Typeface typeface = null;
    /**
     * Theme colors cached by applyThemeColors; they act as the fallbacks for the two label color
     * getters.
     */
    private int iconLabelTextColor;
    private int iconLabelTextShadowColor;

    public final Typeface getTypeface() {
        return typeface;
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public final int getScreenWidth() {
        return ScreenLayout.getMaxIconSize();
    }

    public final int getScreenHeight() {
        return ScreenLayout.getSmallIconSize();
    }

    public final int getStatusBarHeight() {
        return ScreenLayout.getLargeIconSize();
    }

    public final boolean isLockscreenEnabled() {
        return prefs.getBoolean(KEY_ENABLE_LOCKSCREEN, false);
    }

    public final boolean isWallpaperScrollEnabled() {
        return prefs.getBoolean(KEY_ENABLE_WALLPAPER_SCROLL, false);
    }

    public final boolean isCyclePageEnabled() {
        return prefs.getBoolean(KEY_ENABLE_CYCLE_PAGE, false);
    }

    public final boolean isFlingUpEnabled() {
        return prefs.getBoolean(KEY_ENABLE_FLING_UP, true);
    }

    public final void setFlingUpEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_FLING_UP, enabled).apply();
    }

    public final boolean isFlingDownEnabled() {
        // The fallback is read from the static flag on every call, so changing that flag changes
        // the result whenever nothing is stored.
        boolean defaultV = !LauncherApplication.sDisableFlingDown;

        return prefs.getBoolean(KEY_ENABLE_FLING_DOWN, defaultV);
    }

    public final void setFlingDownEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_FLING_DOWN, enabled).apply();
    }

    public final boolean isFlingCloseEnabled() {
        return prefs.getBoolean(KEY_ENABLE_FLING_CLOSE, true);
    }

    public final void setFlingCloseEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_FLING_CLOSE, enabled).apply();
    }
    
    /**
     * Package-private; ThemeChangeListener calls it for both theme set and theme reset events.
     */
    final void applyThemeColors(ThemeManager themeManager) {
        ColorManager colorManager = themeManager.getColorManager();
        iconLabelTextColor = colorManager.getColor(mContext, "winguo_theme_color_icon_label");
        iconLabelTextShadowColor = colorManager.getColor(mContext, "winguo_theme_color_icon_label_shadow");
    }

    public final void setVoiceEngine(int index) {
        prefs.edit().putInt(KEY_VOICE_ENGINE, index).apply();
    }

    public final void setTtfType(int index) {
        prefs.edit().putInt(KEY_TTF_TYPE, index).apply();
    }

    /**
     * Returns 0 when no font type index has been stored.
     */
    public final int getTtfType() {
        return prefs.getInt(KEY_TTF_TYPE, 0);
    }
}
