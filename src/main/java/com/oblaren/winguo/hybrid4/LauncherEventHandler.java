/*
 * Implements the launcher host callbacks: one-time startup in addItem, settings application in
 * startLoad, final wiring in finishLoad, view building for items, tiles and folders, and screen
 * operations forwarded to the workspace. Most public methods first check launcher.mIsDestroyed and
 * return null or nothing, so callbacks after destruction do nothing. All shared state lives on the
 * Launcher (workspace, tilesView, hotseat, the inner app and widget managers) or on process-wide
 * singletons. tilesView and hotseat are created lazily on first request. Several view builders
 * rewrite stored item fields and persist them when the item is already saved.
 */
package com.oblaren.winguo.hybrid4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.WGSearchGAO.search2.Recognizer;
import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.gfc.util.storage.FileManager;
import com.oblaren.gfw.candybar.touch.HandwritingSupport;
import com.oblaren.gfw.candybar.touch.TouchDispatcher;
import com.oblaren.launchersupport.app.innerapp.InnerAppInfo;
import com.oblaren.launchersupport.app.localapp.LocalAppCTieView2;
import com.oblaren.launchersupport.app.localapp.LocalAppIconView2;
import com.oblaren.launchersupport.app.localapp.RecmdAppCTieView2;
import com.oblaren.launchersupport.app.localapp.RecmdAppIconView2;
import com.oblaren.launchersupport.app.shortcut.AudioIconView;
import com.oblaren.launchersupport.app.shortcut.ContactIconView;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.base.ItemStore;
import com.oblaren.launchersupport.base.LauncherHost;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.ctie.CtieHost;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.hotseat.Hotseat3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.widget.innerwidget.InnerWidgetHostView2;
import com.oblaren.winguo.hybrid4.analytics.Analytics;
import com.oblaren.winguo.hybrid4.defaults.InnerEntryBuilder;
import com.oblaren.winguo.hybrid4.defaults.PredefinedCtieLoader;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.ctie.AD360CTieView;
import com.oblaren.winguo.hybrid4.ctie.BrowserCTieView;
import com.oblaren.winguo.hybrid4.ctie.BrowserCTieViewEx;
import com.oblaren.winguo.hybrid4.ctie.NoteCTieView;
import com.oblaren.winguo.hybrid4.folder.FolderHostView2;
import com.oblaren.winguo.hybrid4.hotseat.LauncherHotseat2;
import com.oblaren.winguo.hybrid4.innerapp.VoiceSearchIconView;
import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;
import com.oblaren.winguo.hybrid4.screen.PlaceableScreen3;
import com.oblaren.winguo.hybrid4.tiles.TileHost;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.utils.LoadingDialogHelper;
import com.oblaren.winguo.hybrid4.utils.ShareHelper;
import com.oblaren.winguo.hybrid4.utils.UpdateHelper;
import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager;
import com.qihoo.gamead.QihooAdAgent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * Holds only the Launcher reference; everything it reads or writes is on that Launcher or on
 * singletons.
 */
class LauncherEventHandler implements LauncherHost {

    final Launcher launcher;

    LauncherEventHandler(Launcher l) {
        launcher = l;
    }

    /**
     * Builds the view named by info.clsName through its public (LauncherEnv3, ItemInfo)
     * constructor. Any reflection failure is printed and yields null rather than throwing.
     */
    private final View createViewFromClass(LauncherEnv3 env, ItemInfo info) {
        View ret = null;

        try {
            // getConstructor finds only a public constructor with exactly these two parameter
            // types; any other signature throws and ends up as null.
            Class<?> cls = Class.forName(info.clsName);
            Constructor<?> csr = cls.getConstructor(new Class[] { LauncherEnv3.class, ItemInfo.class });
            // If the built object is not a View, the cast throws ClassCastException, which is
            // caught below and also yields null.
            ret = (View)csr.newInstance(new Object[] { env, info });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Instantiates the class in info.clsName with a single LauncherEnv3 argument and wraps it in
     * an InnerWidgetHostView2. Returns null if the class cannot be found or constructed.
     */
    private final View createWidgetView(LauncherEnv3 env, ItemInfo info) {
        InnerWidgetHostView2 ret = null;

        try {
            Class<?> cls = Class.forName(info.clsName);
            // Only a public constructor taking a single LauncherEnv3 matches. The built view
            // becomes the content of the host view, and the host also receives the ItemInfo.
            Constructor<?> csr = cls.getConstructor(new Class[] { LauncherEnv3.class });
            View sub = (View)csr.newInstance(new Object[] { env });
            ret = new InnerWidgetHostView2(env, info, sub);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Switches to the "default" theme only when the given name equals the current theme name; any
     * other name does nothing. Assumes the settings return a non-null current theme name.
     */
    private final void applyDefaultThemeIfCurrent(String path) {
        String name = SettingsStore.peekInstance().getCurrentThemeName();
        if (name.equals(path)) {
            launcher.applyTheme("default");
        }
    }

    /**
     * Re-applies the named theme only if it is the selected one. For example, current "x" with
     * path "x" reapplies "x"; path "y" is ignored.
     */
    private final void applyThemeIfCurrent(String path) {
        String name = SettingsStore.peekInstance().getCurrentThemeName();
        if (name.equals(path)) {
            launcher.applyTheme(path);
        }
    }

    /**
     * One-time startup. It sets the store's row count, resolves and initialises the starting
     * theme, and may bind the wallpaper. It then registers inner apps and widgets, initialises
     * helper singletons, and may start the app loader.
     */
    @Override
    public final void addItem(ItemStore store) {
        if (launcher.mIsDestroyed) return;

        final Launcher launcher = this.launcher;
        final SettingsStore settings = SettingsStore.peekInstance();

        boolean bindWallpaper = false;
        String pathName = null;

        // With tutorials enabled the store gets zero rows and the wallpaper is always bound.
        // Otherwise it gets one row, and the wallpaper depends on the pending theme file below.
        if (launcher.tutorialsEnabled) {
            store.rowCount = 0;
            bindWallpaper = true;
        } else {
            store.rowCount = 1;
        }

        ConnectivityUtils fm = new ConnectivityUtils();
        // A non-empty pending theme file takes priority over the stored current theme. The file is
        // deleted once read, so it is used only once, and its theme also forces a wallpaper bind.
        // A null or empty read falls back to the settings.
        String name = FileManager.readText(fm, ".WinguoDefaultPkgTheme.cfg");
        if (name != null && name.length() > 0) {
            pathName = fm.getPath(".WinguoDefaultPkgTheme.cfg");
            FileManager.deleteFile(pathName);
            pathName = name;
            bindWallpaper = true;
        } else {
            pathName = settings.getCurrentThemeName();
        }

        // saveDefaultTheme may return a different name, and its return value, not the input, is
        // what initTheme receives.
        pathName = launcher.saveDefaultTheme(pathName);

        LauncherAppState.getInstance().initTheme(pathName);

        if (bindWallpaper) {
            launcher.applyWallpaper();
        }

        // The inner app and widget descriptors registered here are read back from the same
        // managers in finishLoad and handed to the workspace.
        launcher.innerAppManager.addInnerApps(InnerEntryBuilder.createInnerAppInfos(launcher));
        launcher.innerWidgetManager.addInnerWidgets(InnerEntryBuilder.createWidgetInfos(launcher));

        AppNavigator.init(launcher);
        ShareHelper.init(launcher);
        WeatherInfoManager.getInstance().init();
        LifeplatformManager.peekInstance().init();
        AccountManager.peekInstance().initialize();
        Recognizer.peekInstance().init();

        launcher.initTransitionBackground();

        // The app controller load starts only when predefined tutorials have not been shown; a
        // null controller skips it silently.
        if (!launcher.predefinedTutorialsShown) {
            if (launcher.appController != null) {
                launcher.appController.startLoad();
            }
        }

        Analytics.syncAccount(launcher);
    }

    @Override
    public boolean addPendingMyShop(ItemStore store) {
        return InnerEntryBuilder.addPendingMyShop(launcher, store);
    }

    @Override
    public boolean addLocalAppItems(ItemStore store) {
        return InnerEntryBuilder.addLocalAppItems(launcher, store);
    }

    @Override
    public void addShortcut(int appId, String name, String uri, boolean local) {
        if (launcher.mIsDestroyed) return;

        // Shows the loading dialog only for local shortcuts. For app id 3 it also needs tutorials
        // on or the forced-dialog flag. For example, local with id 5 shows it; local with id 3 and
        // both flags off does not; non-local never does.
        if (local && (appId != 3 || launcher.tutorialsEnabled || LauncherApplication.forceLoadingDialog)) {
            LoadingDialogHelper.show(launcher, "", "");
        }
    }

    @Override
    public boolean canMove(ItemStore store) {
        // Returns whatever InnerEntryBuilder.assignScreenItems reports for this store.
        return InnerEntryBuilder.assignScreenItems(launcher, store);
    }

    @Override
    public boolean canResize(ItemStore store) {
        // Resizing and removal are refused for every store.
        return false;
    }

    @Override
    public boolean canRemove(ItemStore store) {
        return false;
    }

    @Override
    public boolean canPlace(ItemStore store) {
        // Fills the tile layout from the predefined loader as a side effect and always reports
        // true.
        PredefinedCtieLoader.fillCtieLayout(launcher, store);
        return true;
    }

    @Override
    public void setTag(String value) {
        if (launcher.mIsDestroyed) return;
        // A tag or description equal to the current theme name switches to "default"; setCategory
        // instead re-applies that theme.
        applyDefaultThemeIfCurrent(value);
    }

    @Override
    public void setDisplayName(String value) {
        if (launcher.mIsDestroyed) return;
    }

    @Override
    public void setDescription(String value) {
        if (launcher.mIsDestroyed) return;
        applyDefaultThemeIfCurrent(value);
    }

    @Override
    public void setCategory(String value) {
        if (launcher.mIsDestroyed) return;
        applyThemeIfCurrent(value);
    }

    @Override
    public void resetState() {
        if (launcher.mIsDestroyed) return;

        final Launcher launcher = this.launcher;

        // The weather manager is null-checked before the update request; the location refresh and
        // GC request follow regardless.
        WeatherInfoManager weatherManager = WeatherInfoManager.getInstance();
        if (weatherManager != null) {
            weatherManager.requestUpdateIfEnabled();
        }
        Analytics.refreshLocation(launcher);
        // The collection request is queued on the launcher's serial bus instead of running inside
        // this call.
        launcher.mRBus.postSerial(new GcTask(this));
    }

    @Override
    public void startLoad() {
        if (launcher.mIsDestroyed) return;

        // The first-install flag is cleared before any stored setting is applied.
        SettingsStore.peekInstance().setFirstInstall(false);

        // Each stored setting is pushed to the launcher; the screen layout spec is laid out only
        // after all of them have been applied.
        launcher.applyFont();
        launcher.applyScreenSpec();
        launcher.applyGridSize();
        launcher.applyLabelVisibility();
        launcher.applyIconSize();
        launcher.applyIconLabelStyle(0);

        launcher.applyIconStyle(0);
        launcher.applyLockSetting();
        launcher.applyMusicSetting();
        launcher.applyUnusedSetting();
        launcher.applyVoiceControl();

        launcher.applyTransitionBackground();
        launcher.applyTranslucentStatusBar();
        launcher.screenLayoutSpec.layout();
    }

    @Override
    public void finishLoad() {
        // Needs a workspace; without one nothing below is wired.
        if (launcher.mIsDestroyed || launcher.workspace == null) return;

        Launcher launcher = this.launcher;

        // Feeds the inner widgets and apps registered in addItem to the workspace, then marks
        // binding finished.
        launcher.workspace.setScreenOrderList(launcher.innerWidgetManager.getInnerWidgets());
        launcher.workspace.setScreenRemoveList(launcher.innerAppManager.getInnerApps());
        launcher.workspace.setBindingFinished(true);
        // The touch dispatcher must exist first, because the handwriting support is built around
        // it and shown at once.
        launcher.externalCandybar = new TouchDispatcher(
                launcher, launcher.candybarCallbacks, false);
        launcher.handwritingSupport = new HandwritingSupport(launcher,
                launcher.externalCandybar, launcher.candybarCallbacks);
        launcher.handwritingSupport.show();

        launcher.refreshAccountTheme();

        PredefinedCtieLoader.recordFirstInstall(launcher);
        UpdateHelper.checkUpdate(launcher);

        // The ad load needs both tutorials and the AD360 flag on.
        if (launcher.tutorialsEnabled && LauncherApplication.ad360Enabled) {
            QihooAdAgent.loadAd(launcher);
        }
    }

    @Override
    public void onLoadEnd() {
        if (launcher.mIsDestroyed || launcher.appWidgetHost == null) return;

        // The widget host starts listening only when loading has ended, and only if the host
        // exists.
        launcher.appWidgetHost.startListening();
    }

    @Override
    public void onFailed(int reason) {
        if (launcher.mIsDestroyed) return;
    }

    @Override
    public Screen3 nextScreen(Screen3 screen) {
        if (launcher.mIsDestroyed || launcher.workspace == null) return null;
        // Returns the workspace child just after the given screen, or null if the screen is not a
        // child or is the last one. For example, with 3 children, index 1 gives child 2 and index
        // 2 gives null. The cast assumes every child is a Screen3.
        final int index = launcher.workspace.indexOfChild(screen);
        if (index < 0 || index + 1 >= launcher.workspace.getChildCount()) return null;
        return (Screen3) launcher.workspace.getChildAt(index + 1);
    }

    @Override
    public void setHotseat(Hotseat3 hotseat) {
        if (launcher.mIsDestroyed) return;

        // Only LauncherHotseat2 instances get setupViews; other Hotseat3 types are registered and
        // attached as they are.
        if (hotseat instanceof LauncherHotseat2) {
            ((LauncherHotseat2)hotseat).setupViews();
        }

        launcher.dragController.setHotseat(hotseat);

        // Requires the layout to contain the hotseat container. The hotseat is added to it filling
        // both directions, after the drag controller already knows about it.
        ViewGroup vg = (ViewGroup)launcher.findViewById(
                R.id.hotseat_container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        vg.addView(hotseat, lp);
    }

    @Override
    public void swapScreens(Screen3 leftScreen, Screen3 rightScreen) {
        if (launcher.mIsDestroyed || launcher.workspace == null) return;
        // Calls the workspace's addScreenBefore with the two screens in this order;
        // exchangeScreens below uses addScreenAfter with the same order.
        launcher.workspace.addScreenBefore(leftScreen, rightScreen);
    }

    @Override
    public void removeScreen(Screen3 screen) {
        if (launcher.mIsDestroyed || launcher.workspace == null) return;
        launcher.workspace.removeScreenAndAdjust(screen);
    }

    @Override
    public void exchangeScreens(Screen3 leftScreen, Screen3 rightScreen) {
        if (launcher.mIsDestroyed || launcher.workspace == null) return;
        launcher.workspace.addScreenAfter(leftScreen, rightScreen);
    }

    @Override
    public void moveScreen(Screen3 screen, int dir) {
        // Requires a non-null workspace, since only the destroyed flag is checked here.
        if (launcher.mIsDestroyed) return;

        // Any negative dir goes to the left; zero or positive goes to the end.
        if (dir < 0) {
            launcher.workspace.addScreenToLeft(screen);
        } else {
            launcher.workspace.addScreenToEnd(screen);
        }
    }

    @Override
    public final Screen3 getCurrentScreen() {
        if (launcher.mIsDestroyed) return null;
        // Each call builds a fresh PlaceableScreen3 for the launcher; nothing is cached.
        return new PlaceableScreen3(launcher);
    }

    @Override
    public ArrayList getScreens() {
        if (launcher.mIsDestroyed || launcher.workspace == null) return null;
        return launcher.workspace.getAllScreens();
    }

    @Override
    public void setCurrentScreen(int index) {
        if (launcher.mIsDestroyed) return;

        // A visible loading dialog is dismissed whenever a screen becomes current; index 3 also
        // queues a weather and life-platform refresh on the serial bus.
        if (LoadingDialogHelper.isShowing()) {
            LoadingDialogHelper.dismiss(launcher);
        }

        if (index == 3) {
            launcher.mRBus.postSerial(new WeatherRefreshTask(this));
        }
    }

    @Override
    public void attachCtieHost(CtieHost host) {
        if (launcher.mIsDestroyed) return;
        // The host must be a TileHost, or the cast throws; its bounce view becomes the workspace
        // container's left screen.
        launcher.workspaceContainer.addLeftScreen(((TileHost)host).getBounceView());
    }

    /**
     * ************************************************************
     * View Creation
     * ************************************************************
     */

    @Override
    public final View createCtieView(CTieItem info) {
        View ret = null;

        if (launcher.mIsDestroyed) return ret;

        final Launcher launcher = this.launcher;

        // Dispatches on the action string, which must be non-null; an unknown action returns null.
        String action = info.action;

        if (action.equals("app")) {
            // Within "app", only source "recmd" gets the recommended view; every other source gets
            // the local-app view.
            if (info.source.equals("recmd")) {
                ret = new RecmdAppCTieView2(launcher, info);
            } else {
                ret = new LocalAppCTieView2(launcher, info);
            }
        } else if (action.equals("note")) {
            ret = new NoteCTieView(launcher, info);
        } else if (action.equals("browse")) {
            // An item with the old icon resource name is rewritten to the new one and persisted if
            // already saved, so later loads see the new name; an unsaved item changes only in
            // memory.
            final String oldIconRes = "hybrid4_tile_winguo_mall";
            final String newIconRes = "hybrid4_predefined_ctie_img_right_1";
            if (info.iconRes != null && info.iconRes.equals(oldIconRes)) {
                info.iconRes = newIconRes;
                if (info.isSaved()) {
                    info.save(launcher);
                }
            }
            ret = new BrowserCTieView(launcher, info);
        } else if (action.equals("add")) {
            // The "add" tile comes from the tile host, which must already exist (getWidgetInfo
            // creates it).
            ret = launcher.tilesView.createTileItem(info);
        } else if (action.equals("AD360")) {
            ret = new AD360CTieView(launcher, info);
        } else if (action.equals("single_rss_news")) {
            ret = new BrowserCTieViewEx(launcher, info);
        }

        return ret;
    }

    @Override
    public final View createItemView(ItemInfo info) {
        View ret = null;

        if (launcher.mIsDestroyed) return ret;

        final Launcher launcher = this.launcher;

        // Dispatches on the numeric subType; any value not listed returns null.
        switch (info.subType) {
            case 2560:
                ret = new LocalAppIconView2(launcher, info);
                break;
            case 2821:
                ret = new ContactIconView(launcher, info);
                break;
            case 2822:
                ret = new AudioIconView(launcher, info);
                break;
            case 2563:
            {
                // A voicesearch action swaps the class name so reflection builds
                // VoiceSearchIconView, and saves that change; other actions keep the stored class
                // name.
                String action = InnerAppInfo.getActionFromUri(info.uri);
                if (action.equals("voicesearch")) {
                    info.clsName = VoiceSearchIconView.class.getName();
                    if (info.isSaved()) {
                        info.updateInDb(launcher);
                    }
                }
                ret = createViewFromClass(launcher, info);
                break;
            }
            case 2561:
                ret = new RecmdAppIconView2(launcher, info);
                break;
            case 3073:
                ret = createWidgetView(launcher, info);
                break;
            case 3075:
            case 3076:
            {
                // Legacy weather and life platform widgets are converted to inner widgets.
                if (info.pkgName.equals("com.oblaren.wgwidget.weather")) {
                    // The subtype becomes 3073, the value handled by createWidgetView, so a saved
                    // item takes that branch directly on later loads.
                    info.subType = 3073;
                    // The uri follows the span: 4x1 gives WGWEATHER_41, 4x2 gives WGWEATHER_42,
                    // and any other size, such as 2x2 or 4x3, gives WGWEATHER_22.
                    if (info.spanX == 4 && info.spanY == 1) {
                        info.uri = "WGWEATHER_41";
                    } else if (info.spanX == 4 && info.spanY == 2) {
                        info.uri = "WGWEATHER_42";
                    } else {
                        info.uri = "WGWEATHER_22";
                    }
                    if (info.isSaved()) {
                        info.updateInDb(launcher);
                    }
                    ret = createWidgetView(launcher, info);
                } else if (info.pkgName.equals("com.oblaren.wgwidget.lifeplatform")) {
                    info.subType = 3073;
                    info.uri = "WGLIFEPLATFORM_41";
                    if (info.isSaved()) {
                        info.updateInDb(launcher);
                    }
                    ret = createWidgetView(launcher, info);
                }
                break;
            }
            case 3074:
                // Requires appWidgetHost to be non-null here.
                ret = launcher.appWidgetHost.createObjView(launcher, info);
                break;
        }

        return ret;
    }

    @Override
    public final FolderContainer createItemInfo(ItemInfo info) {
        if (launcher.mIsDestroyed) return null;
        // Each call returns a new folder view for the given info.
        return new FolderHostView2(launcher, info);
    }

    @Override
    public final CtieHost getWidgetInfo() {
        TileHost ret = null;

        if (launcher.mIsDestroyed) return ret;

        final Launcher launcher = this.launcher;

        // Creates the tile host once and stores it on the launcher, so later calls, the "add" case
        // in createCtieView and getPendingWidgetInfo share that instance.
        if (launcher.tilesView == null) {
            launcher.tilesView = new TileHost(launcher, launcher.tilesCallbacks);
        }
        ret = launcher.tilesView;

        return ret;
    }

    @Override
    public CtieHost getPendingWidgetInfo() {
        if (launcher.mIsDestroyed) return null;
        // Returns the stored tile host without creating one, so it may be null.
        return launcher.tilesView;
    }

    @Override
    public final Hotseat3 getHotseat() {
        LauncherHotseat2 ret = null;

        if (launcher.mIsDestroyed) return ret;

        final Launcher launcher = this.launcher;

        // The hotseat is created once, and the layout spec is applied only at that moment; later
        // calls return the stored instance.
        if (launcher.hotseat == null) {
            launcher.hotseat = new LauncherHotseat2(launcher);
            launcher.hotseat.setHotseatLayoutSpec(launcher.hotseatLayoutSpec);
        }
        ret = launcher.hotseat;

        return ret;
    }

    @Override
    public Hotseat3 getDefaultHotseat() {
        if (launcher.mIsDestroyed) return null;
        // Returns the stored hotseat without creating one, so it may be null.
        return launcher.hotseat;
    }

    @Override
    public Screen3 getLastScreen() {
        if (launcher.mIsDestroyed || launcher.workspace == null) return null;
        // Maps to the workspace home screen; getFirstScreen below maps to the workspace's current
        // screen.
        return launcher.workspace.getHomeScreen();
    }

    @Override
    public Screen3 getFirstScreen() {
        if (launcher.mIsDestroyed || launcher.workspace == null) return null;
        return launcher.workspace.getCurrentScreen();
    }

    @Override
    public Screen3 getLeftScreen() {
        if (launcher.mIsDestroyed || launcher.workspace == null) return null;
        return launcher.workspace.getLeftMostScreen();
    }

    @Override
    public Screen3 getRightScreen() {
        if (launcher.mIsDestroyed || launcher.workspace == null) return null;
        return launcher.workspace.getRightMostScreen();
    }

    @Override
    public void setGridSize(int screenIndex, int totalCount) {
        if (launcher.mIsDestroyed) return;

        // totalCount is passed as the progress value only while the loading dialog is showing;
        // otherwise the call has no effect.
        if (LoadingDialogHelper.isShowing()) {
            LoadingDialogHelper.updateProgress(
                    launcher, totalCount);
        }
    }

}
