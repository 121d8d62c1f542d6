/*
 * Builds descriptors for the launcher's built-in widgets and inner apps, and places a chosen
 * subset of them on the default home layout. createWidgetInfos and createInnerAppInfos return the
 * full descriptor lists. They also convert selected descriptors to ItemInfo entries held in the
 * static fields. addLocalAppItems, assignScreenItems and addPendingMyShop later read those fields,
 * set grid cells, wrap the entries in FolderItemHolder and add them to an ItemStore, nulling most
 * fields once used. The placement methods therefore depend on the create methods having run first;
 * a field that is still null is simply skipped.
 */
package com.oblaren.winguo.hybrid4.defaults;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.android.internal.util.XmlUtils;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.util.config.AppConfig;
import com.oblaren.launchersupport.app.innerapp.InnerAppInfo;
import com.oblaren.launchersupport.base.FolderItemHolder;
import com.oblaren.launchersupport.base.InnerAppRegistry;
import com.oblaren.launchersupport.base.InnerWidgetRegistry;
import com.oblaren.launchersupport.base.ItemStore;
import com.oblaren.launchersupport.base.LocalAppManager;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.widget.innerwidget.InnerWidgetInfo;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.innerapp.CleaningIconView;
import com.oblaren.winguo.hybrid4.innerapp.GeneralInnerAppIconView;
import com.oblaren.winguo.hybrid4.innerapp.VoiceSearchIconView;
import com.oblaren.winguo.hybrid4.innerwidget.WGLifeplatform3in1;
import com.oblaren.winguo.hybrid4.innerwidget.WGLifeplatform41;
import com.oblaren.winguo.hybrid4.innerwidget.WGSearchBar22;
import com.oblaren.winguo.hybrid4.innerwidget.WGSearchBar41;
import com.oblaren.winguo.hybrid4.innerwidget.WGWeather22;
import com.oblaren.winguo.hybrid4.innerwidget.WGWeather41;
import com.oblaren.winguo.hybrid4.innerwidget.WGWeather42;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.utils.ShareHelper;

import java.io.IOException;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static members only; the fields below are the state shared between the create methods and the
 * placement methods.
 */
public final class InnerEntryBuilder {

    /**
     * Set by createInnerAppInfos; placed and then cleared by addLocalAppItems.
     */
    private static ItemInfo voiceSearchEntry;

    /**
     * Set by createInnerAppInfos; assignScreenItems puts it in column 1 of the bottom row when no
     * predefined home icon claims that column.
     */
    private static ItemInfo cleaningEntry;

    /**
     * Set only when the AppTag config is "myshop" and the XML lookup produces an entry. It is
     * consumed by whichever of assignScreenItems or addPendingMyShop uses it first.
     */
    private static ItemInfo myShopEntry;

    /**
     * Set by createWidgetInfos; assignScreenItems puts it at cell (0,0) and clears it.
     */
    private static ItemInfo lifeplatformWidgetEntry;

    /**
     * Like themeMgrEntry and feedbackEntry, this is set by createInnerAppInfos and fills a
     * fallback cell in assignScreenItems when the matching column has no predefined home icon.
     */
    private static ItemInfo desktopSettingsEntry;

    private static ItemInfo themeMgrEntry;

    /**
     * Used only in the fallback for column 0 of the four-row layout.
     */
    private static ItemInfo feedbackEntry;

    /**
     * Slot k holds the entry built from resource suffix k+1 and is later placed in column k of the
     * bottom row.
     */
    private static ItemInfo predefinedHomeEntries[] = new ItemInfo[4];

    /**
     * Number of leading slots filled by the last createInnerAppInfos call, from 0 to 4.
     */
    private static int predefinedHomeCount = 0;

    /**
     * Returns descriptors for seven built-in widgets in a fixed order. Only the 3-in-1
     * lifeplatform widget is also kept as an ItemInfo for default placement.
     */
    public static final LinkedList createWidgetInfos(Context context) {
        LinkedList widgetInfos = new LinkedList();

        {
            String targetCls = WGLifeplatform3in1.class.getName();

            InnerWidgetInfo widgetInfo = new InnerWidgetInfo("InnerHandwriteRegionWGLIFEPLATFORM_3IN1",
                    ResourceUtils.getString3(context, "hybrid4_innerwidget_name_wglifeplatform_3in1"),
                    4, 2, targetCls, "hybrid4_widget_preview_weather_3in1");
            widgetInfo.supportHandwritting = true;
            widgetInfo.updateFlagKey = "widget_update_key_lifeplatform_3in1";
            widgetInfos.add(widgetInfo);
            // Kept so that assignScreenItems can place this widget on the first default screen.
            lifeplatformWidgetEntry = InnerWidgetRegistry.widgetToItem(widgetInfo);
        }

        {
            String targetCls2 = WGWeather22.class.getName();
            InnerWidgetInfo widgetInfo2 = new InnerWidgetInfo("WGWEATHER_22",
                    ResourceUtils.getString3(context, "hybrid4_innerwidget_name_wgweather_22"), 2, 2,
                    targetCls2, "hybrid4_widget_preview_weather_22");
            widgetInfo2.supportBg = true;
            widgetInfos.add(widgetInfo2);

            String targetCls3 = WGWeather41.class.getName();
            InnerWidgetInfo widgetInfo3 = new InnerWidgetInfo("WGWEATHER_41",
                    ResourceUtils.getString3(context, "hybrid4_innerwidget_name_wgweather_41"), 4, 1,
                    targetCls3, "hybrid4_widget_preview_weather_41");
            widgetInfo3.supportBg = true;
            widgetInfos.add(widgetInfo3);

            String targetCls5 = WGWeather42.class.getName();
            InnerWidgetInfo weatherInfo5 = new InnerWidgetInfo("WGWEATHER_42",
                    ResourceUtils.getString3(context, "hybrid4_innerwidget_name_wgweather_42"), 4, 2,
                    targetCls5, "hybrid4_widget_preview_weather_42");
            // Unlike the other two weather widgets, supportBg is left at its default here.
            widgetInfos.add(weatherInfo5);
        }

        {
            String targetCls4 = WGSearchBar22.class.getName();
            InnerWidgetInfo widgetInfo4 = new InnerWidgetInfo("InnerHandwriteRegion.WGSEARCHBAR_22",
                    ResourceUtils.getString3(context, "hybrid4_innerwidget_name_wgsearchbar_22"), 2, 2,
                    targetCls4, "hybrid4_widget_preview_wgsearchbar_22");
            widgetInfo4.supportBg = true;
            widgetInfo4.supportHandwritting = true;
            widgetInfos.add(widgetInfo4);

            String targetCls6 = WGSearchBar41.class.getName();
            InnerWidgetInfo searchBarInfo6 = new InnerWidgetInfo("InnerHandwriteRegion.WGSEARCHBAR_41",
                    ResourceUtils.getString3(context, "hybrid4_innerwidget_name_wgsearchbar_41"), 4, 1,
                    targetCls6, "hybrid4_widget_preview_wgsearchbar_41");
            searchBarInfo6.supportBg = true;
            searchBarInfo6.supportHandwritting = true;
            widgetInfos.add(searchBarInfo6);
        }

        {
            String targetCls7 = WGLifeplatform41.class.getName();
            InnerWidgetInfo socialInfo7 = new InnerWidgetInfo("WGLIFEPLATFORM_41",
                    ResourceUtils.getString3(context, "hybrid4_innerwidget_name_wglifeplatform_41"),
                    4, 1, targetCls7, "hybrid4_widget_preview_lifeplatform_41");
            socialInfo7.supportBg = true;
            widgetInfos.add(socialInfo7);
        }

        return widgetInfos;
    }

    /**
     * Returns inner-app descriptors in this order: mall, news, voice search, theme manager,
     * feedback, scan, desktop settings, the optional my-shop entry, cleaning, then up to four
     * predefined home links. Voice search, theme manager, feedback, desktop settings, my-shop,
     * cleaning and the home links are also converted to ItemInfo for later placement. Mall, news
     * and scan appear only in the returned list.
     */
    public static final LinkedList createInnerAppInfos(Context context) {
        LinkedList appInfos = new LinkedList();

        // Every entry except voice search and cleaning uses this icon view class; those two supply
        // their own.
        String generalTargetCls = GeneralInnerAppIconView.class.getName();

        {
            // Mall and news take their URL from AppNavigator, while the other fixed entries pass
            // an empty URL.
            InnerAppInfo appInfo = new InnerAppInfo("hybrid4_innerapp_label_mall",
                    "mall", AppNavigator.getMallUrl(), generalTargetCls, "winguo_theme_icon_mall");
            appInfos.add(appInfo);

            appInfo = new InnerAppInfo("hybrid4_innerapp_label_news",
                    "browse", AppNavigator.getNewsUrl(), generalTargetCls, "winguo_theme_icon_news");
            appInfos.add(appInfo);
        }

        {
            InnerAppInfo appInfo = new InnerAppInfo("hybrid4_innerapp_label_voicesearch", "voicesearch",
                    "", VoiceSearchIconView.class.getName(), "winguo_theme_icon_voicesearch");
            appInfos.add(appInfo);
            voiceSearchEntry = InnerAppRegistry.innerAppToItem(appInfo);
        }

        {
            InnerAppInfo appInfo = new InnerAppInfo("hybrid4_innerapp_label_thememgr", "thememgr",
                    "", generalTargetCls, "winguo_theme_icon_thememgr");
            appInfos.add(appInfo);
            themeMgrEntry = InnerAppRegistry.innerAppToItem(appInfo);

            appInfo = new InnerAppInfo("hybrid4_innerapp_label_feedback", "feedback",
                    "", generalTargetCls, "winguo_theme_icon_feedback");
            appInfos.add(appInfo);
            feedbackEntry = InnerAppRegistry.innerAppToItem(appInfo);

            appInfo = new InnerAppInfo("hybrid4_innerapp_label_scan", "scan",
                    "", generalTargetCls, "winguo_theme_icon_scan");
            appInfos.add(appInfo);
            
            appInfo = new InnerAppInfo("hybrid4_innerapp_label_desktopsettings", "desktop_settings",
                    "", generalTargetCls, "winguo_theme_icon_desktop_settings");
            appInfos.add(appInfo);
            desktopSettingsEntry = InnerAppRegistry.innerAppToItem(appInfo);
        }

        // If the tag differs or loadMyShopInfo returns null, myShopEntry is left unchanged (null
        // unless an earlier call set it).
        String appTag = AppConfig.getString(context, "AppTag");
        if (appTag != null && appTag.equals("myshop")) {
            InnerAppInfo appInfo = loadMyShopInfo(context);
            if (appInfo != null) {
                appInfos.add(appInfo);
                myShopEntry = InnerAppRegistry.innerAppToItem(appInfo);
            }
        }

        {
            InnerAppInfo appInfo = new InnerAppInfo("hybrid4_innerapp_label_cleaning", "cleaning",
                    "", CleaningIconView.class.getName(), "winguo_theme_icon_clean");
            appInfos.add(appInfo);
            cleaningEntry = InnerAppRegistry.innerAppToItem(appInfo);
        }

        // Reset so that a repeated call fills the four-slot array again from index 0 instead of
        // running past its end.
        predefinedHomeCount = 0;
        // The loop stops at the first suffix whose drawable, URL or label is missing, so icons
        // must be numbered contiguously from 1. For example, if resources exist for 1, 2 and 4,
        // only 1 and 2 are added and the count ends at 2.
        for (int i = 1; i <= 4; ++i) {
            String imageId = "hybrid4_predefined_home_icon_" + i;
            int resid = ResourceUtils.getResourceId(context, "drawable", imageId);
            if (resid <= 0) {
                break;
            }
            String url = ResourceUtils.getString3(context, "hybrid4_predefined_home_icon_url_" + i);
            if (url == null || url.length() <= 0) {
                break;
            }
            // This is a substring test: any URL containing "http" anywhere passes it.
            if (!url.contains("http")) {
                break;
            }
            String label = ResourceUtils.getString3(context, "hybrid4_predefined_home_icon_label_" + i);
            if (label == null || label.length() <= 0) {
                break;
            }

            InnerAppInfo appInfo = new InnerAppInfo(label, "browse", url, generalTargetCls, imageId);
            appInfos.add(appInfo);
            // The slot index is the count before the increment, so slot k always matches suffix
            // k+1, because any gap ends the loop.
            predefinedHomeEntries[predefinedHomeCount++] = InnerAppRegistry.innerAppToItem(appInfo);
        }

        return appInfos;
    }

    /**
     * Parses the XML resource product_default_screen_home and uses the first h3Obj element whose
     * styled attributes can be obtained. It builds a browse entry from that element's label and
     * URL. As a side effect, it hands the browse URL to AppNavigator and the share URL to
     * ShareHelper. It returns null when no such element exists or when any exception is thrown,
     * after printing the stack trace.
     */
    private static final InnerAppInfo loadMyShopInfo(Context context) {
        InnerAppInfo appInfo = null;

        try {
            Resources res = context.getResources();
            String resName = "product_default_screen_home";
            // If this lookup yields an id that does not exist, getXml throws
            // Resources.NotFoundException, the generic catch absorbs it, and the method returns
            // null.
            int hmResId = ResourceUtils.getResourceId(context, "xml", resName);

            XmlResourceParser hmXml = res.getXml(hmResId);
            // The attribute set is a view over the same parser, so obtainStyledAttributes reads
            // the attributes of the element the parser currently sits on.
            AttributeSet attrs = Xml.asAttributeSet(hmXml);

            // This requires the root element to be named "file"; any other name throws and the
            // method yields null.
            XmlUtils.beginDocument(hmXml, "file");

            final int depth = hmXml.getDepth();

            int type;
            // Runs until the end tag that returns to the root's depth, or the end of the document,
            // so h3Obj elements nested at any depth are found.
            while (((type = hmXml.next()) != XmlPullParser.END_TAG || hmXml.getDepth() > depth)
                    && type != XmlPullParser.END_DOCUMENT) {

                if (type == XmlPullParser.START_TAG
                        && hmXml.getName().equals("h3Obj")) {
                    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.h3Obj);
                    if (array != null) {
                        // Values are read by position in the h3Obj styleable array, so these
                        // indices depend on that declaration's attribute order. A missing
                        // attribute gives null.
                        String label = array.getString(10);

                        String browseUrl = array.getString(0);

                        String shareUrl = array.getString(12);

                        // Both setters run before the entry is built, even when the values are
                        // null.
                        AppNavigator.setMyShopUrl(browseUrl);
                        ShareHelper.setCustomShareUrl(shareUrl);

                        // The array must not be read after recycle, which is why all three values
                        // are copied out first.
                        array.recycle();

                        appInfo = new InnerAppInfo(label, "browse", browseUrl,
                                GeneralInnerAppIconView.class.getName(),
                                "winguo_theme_icon_myshop");

                        // Only the first matching h3Obj is used; any later ones are ignored.
                        break;
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appInfo;
    }

    /**
     * Takes up to three pending local-app keys and places them in row 0 at columns 0, 1 and 2 of
     * itemStore.allItems. The voice search entry then goes in the next free column. For example,
     * two pending keys put apps at x=0 and x=1 and voice search at x=2; with no keys, voice search
     * lands at x=0. It returns true on every path.
     */
    public static boolean addLocalAppItems(LauncherEnv3 env, ItemStore itemStore) {
        Context context = env.getContext();

        final int destSize = 3;
        int destX = 0;
        int destY = 0;
        for (int i = 1; i <= destSize; ++i) {
            // A null key ends the loop early, so fewer than three apps are added when no more keys
            // are pending.
            String localAppKey = env.getLocalAppManager().pollPendingKey();
            if (localAppKey == null) {
                break;
            }

            ItemInfo itemInfo = new ItemInfo(0, 2560, localAppKey);

            // The post-increment leaves destX at the next free column, which the voice search
            // entry uses below.
            itemInfo.cellX = destX++;
            itemInfo.cellY = destY;

            itemStore.allItems.add(new FolderItemHolder(itemInfo));
        }

        if (voiceSearchEntry != null) {
            voiceSearchEntry.cellX = destX++;
            voiceSearchEntry.cellY = destY;
            itemStore.allItems.add(new FolderItemHolder(voiceSearchEntry));

            voiceSearchEntry = null;
        }

        return true;
    }

    /**
     * Resets columnCount to 0, registers a new list under that key in idMap, and fills the list
     * with the default screen's cells. The lifeplatform widget goes at (0,0) and my-shop at (0,2)
     * whenever they exist. The rest depends on the default row count: under 4 rows nothing more is
     * added, exactly 4 rows fills one bottom row, and 5 or more fills the last two rows. It
     * returns true on every path.
     */
    public static boolean assignScreenItems(LauncherEnv3 env, ItemStore itemStore) {
        Context context = env.getContext();
        LocalAppManager localAppManager = env.getLocalAppManager();

        itemStore.columnCount = 0;
        LinkedList list = new LinkedList();
        itemStore.idMap.put(Integer.valueOf(itemStore.columnCount), list);

        if (lifeplatformWidgetEntry != null) {
            lifeplatformWidgetEntry.cellX = 0;
            lifeplatformWidgetEntry.cellY = 0;
            list.add(new FolderItemHolder(lifeplatformWidgetEntry));

            lifeplatformWidgetEntry = null;
        }

        // Consuming myShopEntry here makes a later addPendingMyShop call return false.
        if (myShopEntry != null) {
            myShopEntry.cellX = 0;
            myShopEntry.cellY = 2;
            list.add(new FolderItemHolder(myShopEntry));

            myShopEntry = null;
        }

        LauncherAppState appState = LauncherAppState.getInstance();
        int defRow = appState.getDefScreenRow();

        // With fewer than four rows, the feedback, cleaning, theme manager and desktop settings
        // fields stay set and the predefined home entries are not placed.
        if (defRow < 4) return true;

        // Exactly four rows, so row is 3. Each column takes its predefined home entry if one
        // exists. Otherwise it falls back to the MM shortcut or feedback (column 0), cleaning (1),
        // theme manager (2) or desktop settings (3). For example, with predefinedHomeCount 2,
        // columns 0 and 1 get home links and columns 2 and 3 get theme manager and desktop
        // settings.
        if (defRow < 5) {
            int row = defRow - 1;
            for (int col = 0; col < 4; ++col) {
                if (predefinedHomeCount > col) {
                    ItemInfo entry = predefinedHomeEntries[col];
                    entry.cellX = col;
                    entry.cellY = row;
                    list.add(new FolderItemHolder(entry));

                    // The slot is nulled once placed; predefinedHomeCount is left unchanged.
                    predefinedHomeEntries[col] = null;
                } else if (col == 0) {
                    String key = localAppManager.getShortcutComponent("PREDEFINED_APP_KEY_MM");
                    if (key != null) {
                        ItemInfo entry = new ItemInfo(0, 2560, key);
                        entry.cellX = col;
                        entry.cellY = row;
                        list.add(new FolderItemHolder(entry));
                    } else {
                        if (feedbackEntry != null) {
                            feedbackEntry.cellX = col;
                            feedbackEntry.cellY = row;
                            list.add(new FolderItemHolder(feedbackEntry));
                        }
                    }
                    // Cleared even when the MM shortcut took the cell, so feedback is not placed
                    // by any later code in this class.
                    feedbackEntry = null;
                } else if (col == 1) {
                    if (cleaningEntry != null) {
                        cleaningEntry.cellX = col;
                        cleaningEntry.cellY = row;
                        list.add(new FolderItemHolder(cleaningEntry));

                        cleaningEntry = null;
                    }
                } else if (col == 2) {
                    if (themeMgrEntry != null) {
                        themeMgrEntry.cellX = col;
                        themeMgrEntry.cellY = row;
                        list.add(new FolderItemHolder(themeMgrEntry));

                        themeMgrEntry = null;
                    }
                } else if (col == 3) {
                    if (desktopSettingsEntry != null) {
                        desktopSettingsEntry.cellX = col;
                        desktopSettingsEntry.cellY = row;
                        list.add(new FolderItemHolder(desktopSettingsEntry));

                        desktopSettingsEntry = null;
                    }
                }
            }
        } else {
            // Five or more rows. The last row takes predefined home entries or, failing those, the
            // clock shortcut, cleaning, camera and album shortcuts. The row above gets MM, QQ,
            // theme manager and desktop settings. For example, defRow 5 fills rows 4 and 3. A
            // shortcut whose key is null leaves its cell empty, and feedbackEntry is not used in
            // this branch.
            int row = defRow - 1;
            for (int col = 0; col < 4; ++col) {
                if (predefinedHomeCount > col) {
                    ItemInfo entry = predefinedHomeEntries[col];
                    entry.cellX = col;
                    entry.cellY = row;
                    list.add(new FolderItemHolder(entry));

                    predefinedHomeEntries[col] = null;
                } else if (col == 0) {
                    String key = localAppManager.getShortcutComponent("PREDEFINED_APP_KEY_CLOCK");
                    if (key != null) {
                        ItemInfo entry = new ItemInfo(0, 2560, key);
                        entry.cellX = col;
                        entry.cellY = row;
                        list.add(new FolderItemHolder(entry));
                    }
                } else if (col == 1) {
                    if (cleaningEntry != null) {
                        cleaningEntry.cellX = col;
                        cleaningEntry.cellY = row;
                        list.add(new FolderItemHolder(cleaningEntry));

                        cleaningEntry = null;
                    }
                } else if (col == 2) {
                    String key = localAppManager.getShortcutComponent("PREDEFINED_APP_KEY_CAMERA");
                    if (key != null) {
                        ItemInfo entry = new ItemInfo(0, 2560, key);
                        entry.cellX = col;
                        entry.cellY = row;
                        list.add(new FolderItemHolder(entry));
                    }
                } else if (col == 3) {
                    String key = localAppManager.getShortcutComponent("PREDEFINED_APP_KEY_ALBUM");
                    if (key != null) {
                        ItemInfo entry = new ItemInfo(0, 2560, key);
                        entry.cellX = col;
                        entry.cellY = row;
                        list.add(new FolderItemHolder(entry));
                    }
                }
            }

            // Moves up one row for the second set of cells.
            --row;

            {
                String key = localAppManager.getShortcutComponent("PREDEFINED_APP_KEY_MM");
                if (key != null) {
                    ItemInfo entry = new ItemInfo(0, 2560, key);
                    entry.cellX = 0;
                    entry.cellY = row;
                    list.add(new FolderItemHolder(entry));
                }
            }

            {
                String key = localAppManager.getShortcutComponent("PREDEFINED_APP_KEY_QQ");
                if (key != null) {
                    ItemInfo entry = new ItemInfo(0, 2560, key);
                    entry.cellX = 1;
                    entry.cellY = row;
                    list.add(new FolderItemHolder(entry));
                }
            }

            if (themeMgrEntry != null) {
                themeMgrEntry.cellX = 2;
                themeMgrEntry.cellY = row;
                list.add(new FolderItemHolder(themeMgrEntry));

                themeMgrEntry = null;
            }

            if (desktopSettingsEntry != null) {
                desktopSettingsEntry.cellX = 3;
                desktopSettingsEntry.cellY = row;
                list.add(new FolderItemHolder(desktopSettingsEntry));

                desktopSettingsEntry = null;
            }
        }

        return true;
    }

    /**
     * Queues myShopEntry into pendingItems when it exists and no stored item with the same uri is
     * found (findItemId returns -1), then clears the field. When a matching item already exists,
     * it returns false and leaves the field set.
     */
    public static boolean addPendingMyShop(LauncherEnv3 env, ItemStore itemStore) {
        Context context = env.getContext();

        if (myShopEntry == null) {
            return false;
        }

        if (com.oblaren.launchersupport.obj.ItemStore.findItemId(context, 0, 2563, myShopEntry.uri) != -1) {
            return false;
        }

        itemStore.pendingItems.add(new FolderItemHolder(myShopEntry));

        myShopEntry = null;
        return true;
    }

}
