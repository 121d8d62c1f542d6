/*
 * Hosts the home screen: onCreate builds the layout specs, item registries, widget host and
 * FolderController, inflates the views and wires them to one shared DragController, then registers
 * the search panel and broadcast receivers. Most user actions go through the same gate: the
 * activity must not be destroyed, prepareForAction may end drag mode and refuse, and
 * runAfterFolderClose closes any open folder before running or posting the task. Child activities
 * report back through onActivityResult, keyed by request code: 5 and 6 for widgets, 7 and 12 for
 * voice text, 8 and 148 for settings and the menu, 9 and 13 for confirmations. Settings edits
 * arrive as static SettingsFlags bitmasks, which applySettingsChanges turns into apply steps and a
 * single PreferenceFlags scan. Once onDestroy sets mIsDestroyed, the LauncherEnv3 getters return
 * null and the action methods do nothing.
 */
package com.oblaren.winguo.hybrid4;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.oblaren.gfc.GBAccount.AccountManager;
import com.oblaren.gfc.GBAccount.AccountState;
import com.oblaren.gfc.VoiceFun.VoiceFunActivity;
import com.oblaren.gfc.VoiceFun.config.VoiceFunConfig;
import com.oblaren.gfc.VoiceFun.utils.UrlConfig;
import com.oblaren.gfc.WGSearchGAO.SearchHost;
import com.oblaren.gfc.WGSearchGAO.SearchPanel;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.setup.MajinHWSetupActivity;
import com.oblaren.gfc.install.ApkInstaller;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.sdk.SdkVersion;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.gfc.util.storage.ConnectivityUtils;
import com.oblaren.gfc.util.storage.FileManager;
import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.location.LocationHelper;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfw.candybar.touch.HandwritingSupport;
import com.oblaren.gfw.candybar.touch.ListScrollDetector;
import com.oblaren.gfw.candybar.touch.ScrollDetector;
import com.oblaren.gfw.candybar.touch.TouchTarget;
import com.oblaren.gfw.candybar.external.ExternalCandybar;
import com.oblaren.launchersupport.app.innerapp.InnerAppInfo;
import com.oblaren.launchersupport.app.localapp.LocalAppIconView2;
import com.oblaren.launchersupport.base.FolderController;
import com.oblaren.launchersupport.base.InnerAppRegistry;
import com.oblaren.launchersupport.base.InnerWidgetRegistry;
import com.oblaren.launchersupport.base.LauncherHost;
import com.oblaren.launchersupport.base.LocalAppManager;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.folder.FolderCellLayout;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.hotseat.HotseatSpecBase;
import com.oblaren.launchersupport.hotseat.IconLayoutHotseat;
import com.oblaren.launchersupport.obj.ItemStore;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.CellRange;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.theme.PackageTypefaceLoader;
import com.oblaren.launchersupport.theme.DrawableManager;
import com.oblaren.launchersupport.theme.ThemeManager;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;
import com.oblaren.launchersupport.utils.WallpaperColorHelper;
import com.oblaren.launchersupport.widget.WidgetInfo;
import com.oblaren.launchersupport.widget.WidgetUtils;
import com.oblaren.launchersupport.widget.appwidget.AppWidgetHost2;
import com.oblaren.launchersupport.widget.appwidget.AppWidgetHostView2;
import com.oblaren.launchersupport.widget.innerwidget.InnerWidgetInfo;
import com.oblaren.winguo.hybrid4.analytics.Analytics;
import com.oblaren.winguo.hybrid4.community.CommunityExtras;
import com.oblaren.winguo.hybrid4.community.CommunityMainActivity;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.folder.FolderOpenView;
import com.oblaren.winguo.hybrid4.folder.FolderStateListener;
import com.oblaren.winguo.hybrid4.hotseat.LauncherHotseat2;
import com.oblaren.winguo.hybrid4.innerapp.GeneralInnerAppIconView;
import com.oblaren.winguo.hybrid4.lifeplatform.LifeplatformManager;
import com.oblaren.winguo.hybrid4.lock.LockScreenManager;
import com.oblaren.winguo.hybrid4.defaults.PredefinedCtieLoader;
import com.oblaren.winguo.hybrid4.search.ContactSearcher;
import com.oblaren.winguo.hybrid4.search.LocalAppSearcher;
import com.oblaren.winguo.hybrid4.search.MusicSearcher;
import com.oblaren.winguo.hybrid4.search.WebAppSearcher;
import com.oblaren.winguo.hybrid4.tutorials.SplashActivity;
import com.oblaren.winguo.hybrid4.tutorials.TutorialController;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.utils.ShareHelper;
import com.oblaren.winguo.hybrid4.utils.SimpleYesNoDialog;
import com.oblaren.winguo.hybrid4.utils.UpdateHelper;
import com.oblaren.winguo.hybrid4.weather.WeatherInfoManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

public final class Launcher extends Activity implements LauncherEnv3 {

  /**
   * One instance, created in initViews and linked into the drag layer, workspace, workspace
   * container, delete zone and screen manager, so all of them share the same drag state.
   */
  DragController dragController;
  DragLayer dragLayer;
  ScreenManager screenManager;
  /**
   * Non-null while a folder's open view is attached to the drag layer; openFolder refuses to open
   * a second folder while it is set, and runAfterFolderClose and the back key use it to decide
   * whether a folder must be closed first.
   */
  FolderOpenView folderOpenView;
  private DeleteZone deleteZone;
  com.oblaren.winguo.hybrid4.tiles.TileHost tilesView;
  AppWidgetHost2 appWidgetHost;
  /**
   * Held from setPreparingToUninstall until the request 9 result, which calls onCancelUninstall on
   * it whatever the result code was.
   */
  private LocalAppIconView2 pendingUninstallView;
  /**
   * Held from setPreparingToDismiss until the request 13 result decides between dismissing and
   * just closing it.
   */
  private FolderContainer pendingDismissFolder;
  LauncherHotseat2 hotseat;
  com.oblaren.winguo.hybrid4.tutorials.TutorialController tutorials;
  private com.oblaren.winguo.hybrid4.utils.LotteryOverlay themeHelper;
  /**
   * The account id taken in refreshAccountTheme; whether it is null decides if ShopUrlLoader or
   * ShopUrlCleaner is started.
   */
  String shopUrl;
  /**
   * Read by createOverlappingFolder for the next folder it builds; a null or empty tag makes that
   * folder take the default folder label.
   */
  private String overlappingFolderTag;

  /**
   * Built by initTransitionBackground and handed to the delete zone by applyTransitionBackground,
   * so it is null until the first of these has run.
   */
  private TransitionDrawable transitionBackground;
  /**
   * Used in onCreate to test and clear the "update_tutorials" flag after an upgrade.
   */
  private VersionChecker preferences;

  HandwritingSupport handwritingSupport;
  ListScrollDetector candybarHelper;
  ScrollDetector candybarTask;
  boolean tutorialsEnabled;
  /**
   * True only when tutorials are due in onCreate and the "hybrid4_predefined_tutorials_show"
   * string resource reads exactly "on".
   */
  boolean predefinedTutorialsShown;
  boolean wallpaperUpdating;
  /**
   * Raised by showWidgetPicker; while raised, the next onNewIntent re-applies settings changes,
   * and the request 8 and the fallback request 148 results lower it again.
   */
  private boolean awaitingFolderRefresh;

  /**
   * Taken from the TaskExecutor singleton when the activity object is constructed;
   * runAfterFolderClose posts deferred tasks to it serially, so they run in the order they were
   * posted.
   */
  TaskExecutor mRBus = TaskExecutor.peekInstance();

  FolderController appController;
  IconLayoutHotseat hotseatLayoutSpec;
  private FolderCellLayout folderLayoutSpec;
  ThemeIconDrawer iconHelper;
  InnerAppRegistry innerAppManager;
  InnerWidgetRegistry innerWidgetManager;

  Workspace workspace;
  WorkspaceContainer workspaceContainer;
  private HomeIndicator homeIndicator;
  SearchPanel searchBar;
  /**
   * This and the callback objects below each wrap this activity and are built with the object, so
   * they exist before onCreate and can be passed to views during setup.
   */
  private final SearchHost searchListener = new SearchCallback(this);

  private final FolderStateListener folderOpenListener = new FolderViewListener(this);

  private final PanelCallback workspaceCallbacks = new WidgetAppListener(this);
  private final BroadcastReceiver myBroadcastReceiver = new SystemEventReceiver(this);
  final TouchTarget candybarCallbacks = new HandwritingCallback(this);
  final LauncherHost iconFactory = new LauncherEventHandler(this);
  final com.oblaren.winguo.hybrid4.tiles.TilesCallbacks tilesCallbacks = new LauncherTileProvider(this);
  private final DeleteZoneCallbacks deleteZoneCallbacks = new FullscreenSetter(this);
  private BroadcastReceiver systemDialogReceiver = new SystemDialogReceiver(this);

  private final com.oblaren.winguo.hybrid4.tutorials.TutorialCallback tutorialCallbacks
      = new TutorialCallbackImpl(this);

  private final com.oblaren.winguo.hybrid4.quickpanel.QuickPanelCallbacks quickPanelCallbacks
      = new QuickPanelCallbackImpl(this);

  ExternalCandybar externalCandybar;
  ScreenLayout screenLayoutSpec;
  /**
   * Set near the end of onDestroy; nearly every entry point checks it first and turns into a no-op
   * or returns null once it is true.
   */
  boolean mIsDestroyed;

  /**
   * 处理添加Widget到屏幕上
   */
  final void addWidgetToScreen(WidgetInfo info) {

    // First check if there is vacant position
    Screen3 screen = workspace.getCurrentScreen();
    // getCurrentScreen may return null, for instance before any screen exists, so the user gets a
    // message instead of an exception.
    if (screen == null) {
      Toast.makeText(this, R.string.hybrid4_msg_no_screen, Toast.LENGTH_SHORT).show();
      return;
    }
    // A quick reject before searching for a block of free cells.
    if (screen.isFull()) {
      Toast.makeText(this, R.string.hybrid4_msg_current_screen_is_full, Toast.LENGTH_SHORT).show();
      return;
    }

    // Looks for a free block of spanX by spanY cells; null can come back even when the screen is
    // not full, e.g. a 2x2 widget on a screen whose only empty cells are scattered single cells.
    CellRange cellRange = screen.getCellRange(info.spanX, info.spanY);
    if (cellRange == null) {
      Toast.makeText(this, R.string.hybrid4_msg_current_screen_is_full, Toast.LENGTH_SHORT).show();
      return;
    }

	/*
     * Create a ItemView(a view) and add it to screen.
	 */
    View view = null;
    // Only InnerWidgetInfo is turned into a view here; any other WidgetInfo leaves view null and
    // ends in the failure message below.
    if (info instanceof InnerWidgetInfo) {
      final ItemInfo itemInfo = InnerWidgetRegistry.widgetToItem((InnerWidgetInfo) info);
      view = iconFactory.createItemView(itemInfo);
    }
    if (view == null) {
      Toast.makeText(this, R.string.hybrid4_msg_add_widget_failure, Toast.LENGTH_SHORT).show();
      return;
    }
    // The view is placed with its top-left corner at the free block found above; a false return
    // means the layout refused it and nothing was added.
    if (!screen.addToLayout(view, cellRange.left, cellRange.top, true)) {
      Toast.makeText(this, R.string.hybrid4_msg_add_widget_failure, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 添加native应用到屏幕上
   */
  final void addInnerAppToScreen(InnerAppInfo info) {

    // First check if there is vacant position
    Screen3 screen = workspace.getCurrentScreen();
    if (screen == null) {
      Toast.makeText(this, R.string.hybrid4_msg_no_screen, Toast.LENGTH_SHORT).show();
      return;
    }
    if (screen.isFull()) {
      Toast.makeText(this, R.string.hybrid4_msg_current_screen_is_full, Toast.LENGTH_SHORT).show();
      return;
    }

    // Inner apps always take a single cell, so only a 1x1 free block is needed.
    CellRange cellRange = screen.getCellRange(1, 1);
    if (cellRange == null) {
      Toast.makeText(this, R.string.hybrid4_msg_current_screen_is_full, Toast.LENGTH_SHORT).show();
      return;
    }

    // Now add the item to screen
    View view = iconFactory.createItemView(InnerAppRegistry.innerAppToItem(info));
    // createItemView can return null for an item it cannot build; the user is told and nothing is
    // placed.
    if (view == null) {
      Toast.makeText(this, R.string.hybrid4_msg_add_inner_app_failure, Toast.LENGTH_SHORT).show();
      return;
    }
    if (!screen.addToLayout(view, cellRange.left, cellRange.top, true)) {
      Toast.makeText(this, R.string.hybrid4_msg_add_inner_app_failure, Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * Does nothing until appController exists. It starts a scan with flag 1 and flag 4 set, the same
   * bits applySettingsChanges sets for icon style and icon label style, and passes
   * ApplyThemeRunnable for the given package to that scan.
   */
  final void applyTheme(String pkgName) {
    if (appController != null) {
      PreferenceFlags preferenceFlags = new PreferenceFlags();
      preferenceFlags.setFlag1();
      preferenceFlags.setFlag4();
      appController.startScan(
          preferenceFlags,
          new ApplyThemeRunnable(this, pkgName),
          null,
          true
      );
    }
  }

  /**
   * Normalises the name before storing it: null, "default" or a package that is not installed all
   * become "default", e.g. an uninstalled package "x" is stored and returned as "default". The
   * saved theme config file is deleted afterwards, and the caller gets the name that was really
   * stored.
   */
  final String saveDefaultTheme(String pkgName) {
    if (pkgName == null || pkgName.equals("default") || !ApkInstaller.isPackageInstalled(this, pkgName)) {
      pkgName = "default";
    }
    SettingsStore settings = SettingsStore.peekInstance();
    settings.setCurrentThemeName(pkgName);
    FileManager.deleteFile(new ConnectivityUtils().getPath(".WinguoDefaultPkgTheme.cfg"));
    return pkgName;
  }

  /**
   * flag 3 only refreshes colours when auto label colour is on; flags 0 and 2 use either the
   * wallpaper colours or the user's stored colours; flag 1 restores the defaults; any other value
   * changes nothing.
   */
  final void applyIconLabelStyle(int flag) {
    SettingsStore settings = SettingsStore.peekInstance();
    if (flag == 3) {
      if (settings.isAutoLabelColor()) {
        WallpaperColorHelper wallpaper = new WallpaperColorHelper(this);
        // WallpaperColorHelper derives a text colour and a translucent shadow colour from the
        // current wallpaper, so the result follows whatever wallpaper is set at the time of the
        // call.
        LauncherAppState.sIconLabelColor = wallpaper.getTextColor();
        LauncherAppState.sIconLabelShadowColor = wallpaper.getTranslucentColor();        
      }
    } else if (flag == 2 || flag == 0) {
      if (settings.isAutoLabelColor()) {
        WallpaperColorHelper wallpaper = new WallpaperColorHelper(this);
        LauncherAppState.sIconLabelColor = wallpaper.getTextColor();
        LauncherAppState.sIconLabelShadowColor = wallpaper.getTranslucentColor();
      } else {
        LauncherAppState.sIconLabelColor = settings.getIconLabelTextColor();
        LauncherAppState.sIconLabelShadowColor = settings.getIconLabelTextShadowColor();
      }
    } else if (flag == 1) {
      LauncherAppState.sIconLabelColor = settings.getDefaultTextColor();
      LauncherAppState.sIconLabelShadowColor = settings.getDefaultTextShadowColor();
    }
    // Runs for every flag value, so the in-memory colours are always written back, even when a
    // branch above did not change them (flag 3 with auto colour off).
    settings.setIconLabelTextColor(LauncherAppState.sIconLabelColor);
    settings.setIconLabelTextShadowColor(LauncherAppState.sIconLabelShadowColor);
  }

  final void applyIconStyle(int flag) {
    SettingsStore settings = SettingsStore.peekInstance();
    // Flags 0 and 2 just reload the stored choice; flag 1 forces original icons off and persists
    // that; other values leave everything as is.
    if (flag == 2 || flag == 0) {
      LauncherAppState.sUseOriIcon = settings.isUseOriginalIcon();
    } else if (flag == 1) {
      LauncherAppState.sUseOriIcon = false;
      settings.setUseOriginalIcon(false);
    }
  }

  /**
   * When a folder is open, its close animation is started and the runnable is posted to mRBus
   * rather than run at once. When no folder is open, the runnable runs synchronously on the
   * calling thread. A null runnable only closes the folder.
   */
  private final void runAfterFolderClose(Runnable runnable) {
    if (folderOpenView != null) {
      folderOpenView.animateClose();
      if (runnable != null) {
        mRBus.postSerial(runnable);
      }
    } else if (runnable != null) { // runable may be null when closing folder
      runnable.run();
    }
  }

  final void applyTranslucentStatusBar() {
    SettingsStore settings = SettingsStore.peekInstance();
    // Only adds the translucent status flag; when the setting is off, nothing here clears a flag
    // that was added earlier.
    if (settings.isTransparentNorBar()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  /**
   * Every guard must pass: not destroyed, controller present and ready. Only then do
   * recommendations, the first-install record and the weather refresh start.
   */
  final void refreshRecommendations() {
    // Check if we still hold a reference to application controller, we may be about to be destroyed
    if (mIsDestroyed) return;
    if (appController == null) return;
    if (!appController.isReady()) return;

    LauncherAppState.getInstance().getRecmdManager().startRecmd();
    PredefinedCtieLoader.recordFirstInstall(this);
    WeatherInfoManager wim = WeatherInfoManager.getInstance();
    wim.requestUpdateIfEnabled();
  }

  /**
   * Must run after setContentView, because of findViewById, and after screenLayoutSpec is built,
   * because the workspace receives it below.
   */
  private void initViews() {
    dragLayer = (DragLayer) findViewById(R.id.hybrid4_drag_layer);

    /*
     * Initialize DragController and it's objects...
     */
    dragController = new DragController(this);
    // The drag layer and the drag controller hold each other, and the drag layer is also the drag
    // source, so drags starting anywhere in it reach the controller.
    dragLayer.setDragController(dragController);
    dragController.setDragLayer(dragLayer);//设置全局拖拽层
    dragController.setDragSource(dragLayer);//添加Listener到拖拽层
    
    workspace = (Workspace) findViewById(R.id.hybrid4_workspace);
    dragController.setWorkspace(workspace);//设置工作区
    dragController.setLauncherEnv(this);
    
    homeIndicator = (HomeIndicator) findViewById(R.id.hybrid4_home_indicator);
    
    workspaceContainer = (WorkspaceContainer) findViewById(R.id.hybrid4_workspace_container);//工作区父容器
    workspaceContainer.setQuickPanelCallbacks(quickPanelCallbacks);//快速面板回调
    workspaceContainer.setDragController(dragController);//拖拽控制
    
    // The delete zone needs the shared drag controller and the callbacks that react to drags over
    // it.
    deleteZone = (DeleteZone) findViewById(R.id.hybrid4_delete_zone);
    dragController.setDeleteZone(deleteZone);//设置删除区
    deleteZone.setCallbacks(deleteZoneCallbacks);
    deleteZone.init();
    deleteZone.setDragController(dragController);
    deleteZone.setCallbacks(deleteZoneCallbacks);

    // The home indicator follows the workspace's page changes.
    workspace.setOnPageChangeListener(homeIndicator);//页面改变监听

    // The screen manager is linked both ways with the workspace, the thumbnail pager and the drag
    // controller, so dragging items between screens and thumbnails goes through one controller.
    screenManager = new ScreenManager(this);
    workspace.setScreenManager(screenManager);//设置工作区管理
    
    workspace.setLauncherEnv(this);//桌面环境回调接口
    workspace.setLauncherCallbacks(workspaceCallbacks);//微件,应用回调接口
    workspace.setScreenLayoutSpec(screenLayoutSpec);//布局配置信息

    ThumbnailViewPager thumbnail = (ThumbnailViewPager) findViewById(R.id.hybrid4_thumbnail_pager);//各个桌面的预览
    thumbnail.setScreenManager(screenManager);
    screenManager.attachPager(thumbnail);
    screenManager.setWorkspace(workspace);
    screenManager.setOnMgScreenListener(workspace);
    screenManager.setDragController(dragController);
    dragController.setScreenManager(screenManager);
  }

  /**
   * DragLayer:DeleteZone:TransitionDrawable过渡动画drawable
   */
  final void initTransitionBackground() {
    // Two drawables, start and end of the transition; the delete zone receives the result through
    // applyTransitionBackground.
    Drawable[] d = {
        getResources().getDrawable(R.drawable.hybrid4_transition_start),
        getResources().getDrawable(R.drawable.hybrid4_transition_end)
    };
    transitionBackground = new TransitionDrawable(d);
  }

  /**
   * 准备,根据是否正在进行拖拽,来推出拖拽操作
   */
  private boolean prepareForAction() {
    // Workspace state 1 is the mode that endDragMode leaves. If the workspace is in it, this call
    // only leaves that mode and returns false, so the requested action is dropped: a first tap on
    // search while in drag mode just exits drag mode, and a second tap opens search.
    boolean survival = true;
    if (workspace.getState() == 1) {
      workspace.endDragMode();
      survival = false;//执行过上述操作,代表当前正在进行拖拽,返回运行失败
    }
    return survival;
  }

  /**
   * 从系统挑选框中添加Widget
   */
  final void addWidgetFromPicker() {
  
    // First check if there is vacant position
    Screen3 screen = workspace.getCurrentScreen();
    // Same vacancy checks as the other add methods, but the widget's size is not known yet, so the
    // span check waits for the picker result.
    if (screen == null) {
      Toast.makeText(this, R.string.hybrid4_msg_no_screen, Toast.LENGTH_SHORT).show();
      return;
    }
    if (screen.isFull()) {
      Toast.makeText(this, R.string.hybrid4_msg_current_screen_is_full, Toast.LENGTH_SHORT).show();
      return;
    }

    /*
     * Let user pick a widget
     */
    int appWidgetId = appWidgetHost.allocateAppWidgetId();
    // The system picker is given the freshly allocated widget id, plus empty custom info and
    // extras lists, so it offers only installed providers.
    Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
    pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, new ArrayList<AppWidgetProviderInfo>());
    pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, new ArrayList<Bundle>());

    try {
      // Request code 5 routes the picker's answer to the widget branch of onActivityResult, which
      // binds or releases the allocated id.
      startActivityForResult(pickIntent, 5);
    } catch (Exception e) {
      // The picker could not be started; nothing else to do
    }
  }

  /**
   * 工作区中添加文件夹
   */
  final void addFolderToScreen() {
    // First check if there is vacant position
    Screen3 screen = workspace.getCurrentScreen();
    if (screen == null) {
      Toast.makeText(this, R.string.hybrid4_msg_no_screen, Toast.LENGTH_SHORT).show();
      return;
    }
    if (screen.isFull()) {
      Toast.makeText(this, R.string.hybrid4_msg_current_screen_is_full, Toast.LENGTH_SHORT).show();
      return;
    }

    // A folder icon takes one cell.
    CellRange cellRange = screen.getCellRange(1, 1);
    if (cellRange == null) {
      Toast.makeText(this, R.string.hybrid4_msg_current_screen_is_full, Toast.LENGTH_SHORT).show();
      return;
    }

    // Built with the same constructor arguments as createOverlappingFolder; the title comes from
    // the default folder label resource.
    ItemInfo folderInfo = new ItemInfo(1, -1, "");
    folderInfo.title = ResourceUtils.getString3(this, "launcher_support_folder_label_default");

    // createItemInfo returns the folder container; its object view, not the container itself, is
    // what goes into the screen.
    FolderContainer folder = iconFactory.createItemInfo(folderInfo);
    if (folder == null) {
      Toast.makeText(this, R.string.hybrid4_msg_add_folder_failure, Toast.LENGTH_SHORT).show();
      return;
    }

    if (!screen.addToLayout(folder.getFolderObjView(), cellRange.left, cellRange.top, true)) {
      Toast.makeText(this, R.string.hybrid4_msg_add_folder_failure, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 应用新字体
   */
  final void applyFont() {
    SettingsStore settings = SettingsStore.peekInstance();
    Typeface typeface = null;

    // Type 5 loads a font from another package, 6 from a file path, 1 to 4 pick a built-in family;
    // any other value leaves typeface null, and that null is still pushed to the search bar, the
    // workspace and the settings below.
    switch (settings.getTtfType()) {
      case 5: {
        PackageTypefaceLoader loader = new PackageTypefaceLoader(settings.getTtfPackageName());
        typeface = loader.loadTypeface(this, settings.getTtfPath());
        break;
      }
      case 6: {
        typeface = Typeface.createFromFile(settings.getTtfPath());
        break;
      }
      case 1:
        typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
        break;
      case 2:
        typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        break;
      case 3:
        typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        break;
      case 4:
        typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        break;
    }

    // The same typeface goes into the global state, the search bar, the workspace and the settings
    // store, so newly drawn labels and the stored setting agree.
    LauncherAppState.sTypeface = typeface;
    searchBar.setTypeface(typeface);
    workspace.setTypeface(typeface);
    settings.setTypeface(typeface);
  }

  /**
   * The icon settings' levels: -1 the small icons, -2 the full size (mode 2), and every other
   * value, -3 included, the size between (mode 3).
   */
  final void applyScreenSpec() {
    // Only the spec object changes here; applySettingsChanges then relayouts screenLayoutSpec and
    // rescans so the icons pick up the new mode.
    SettingsStore settings = SettingsStore.peekInstance();
    switch (settings.getIconSizeLevel()) {
      case -2:
        screenLayoutSpec.setIconModeMedium();
        break;
      case -1:
        screenLayoutSpec.setIconModeSmall();
        break;
      default:
        screenLayoutSpec.setIconModeLarge();
        break;
    }
  }

  final void applyGridSize() {
    SettingsStore settings = SettingsStore.peekInstance();
    // Columns and rows are copied from settings into the spec; the relayout and the icon refresh
    // happen in applySettingsChanges.
    screenLayoutSpec.setColumns(settings.getCol());
    screenLayoutSpec.setRows(settings.getRow());
  }

  final void applyLabelVisibility() {
    SettingsStore settings = SettingsStore.peekInstance();

    // Only level 2 gives two label lines; every other value, 0 and 3 included, gives a single
    // line.
    if (settings.getIconLabelTextLine() == 2) {
      screenLayoutSpec.useDoubleLine();
    } else {
      screenLayoutSpec.useSingleLine();
    }
  }

  final void applyIconSize() {
    SettingsStore settings = SettingsStore.peekInstance();
    // -2 gives large labels, -1 normal, and any other level small.
    switch (settings.getIconLabelTextSizeLevel()) {
      case -2:
        screenLayoutSpec.setLabelLarge();
        break;
      case -1:
        screenLayoutSpec.setLabelNormal();
        break;
      default:
        screenLayoutSpec.setLabelSmall();
        break;
    }
  }

  final void applyLockSetting() {
    // When the lock screen setting is off, this method does nothing.
    if(SettingsStore.peekInstance().isLockscreenEnabled()) {
      LockScreenManager mgr = LockScreenManager.getInstance(this);
      mgr.enableLock(false);
    }
  }

  final void applyMusicSetting() {
    SettingsStore settings = SettingsStore.peekInstance();
    // The location helper is stopped, switched to high-accuracy or battery-saving mode by the
    // location setting, and started again, so the new mode is set while it is stopped.
    LocationHelper locationHelper = LocationHelper.peekInstance();
    locationHelper.stop();
    if (settings.isLocationMode()) {
      locationHelper.setHighAccuracyMode();
    } else {
      locationHelper.setBatterySavingMode();
    }
    locationHelper.start();
  }

  final void applyUnusedSetting() {
    SettingsStore settings = SettingsStore.peekInstance();

    if (settings.isHwEnginePreload()) {
    }
  }

  final void applyVoiceControl() {
    SettingsStore settings = SettingsStore.peekInstance();
    // The stored value is mapped the other way round: engine 0 sets engineType 1, and any other
    // value sets engineType 0.
    if (settings.getVoiceEngine() == 0) {
      VoiceFunConfig.engineType = 1;
    } else {
      VoiceFunConfig.engineType = 0;
    }
  }

  final void applyLifePlatformOne() {
    SettingsStore settings = SettingsStore.peekInstance();

    LifeplatformManager mLifeplatformManager = LifeplatformManager.peekInstance();

    // Rolling starts or stops to match the setting each time this runs.
    if (settings.isLifePlatformNormalEnabled()) {
      mLifeplatformManager.startRolling();
    } else {
      mLifeplatformManager.stopRolling();
    }
  }

  final void applyLifePlatformTwo() {
    SettingsStore settings = SettingsStore.peekInstance();

    LifeplatformManager mLifeplatformManager = LifeplatformManager.peekInstance();

    // Same pattern for the handwriting tips.
    if (settings.isHwTipsEnabled()) {
      mLifeplatformManager.startHwTips();
    } else {
      mLifeplatformManager.stopHwTips();
    }
  }

  final void applyTransitionBackground() {
    // Passes null unless initTransitionBackground has already run.
    deleteZone.setTransitionBg(transitionBackground);
  }

  /**
   * Unlike most actions, the search panel is shown at once; runAfterFolderClose(null) only starts
   * closing an open folder. Returns true only when the panel was shown.
   */
  public boolean startSearch(String initialQuery, Runnable onSearchPanelClosed) {
    boolean survival = false;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        runAfterFolderClose(null);
        searchBar.show(initialQuery, onSearchPanelClosed);
        Analytics.trackSearchWinguo(this);
        survival = true;
      }
    }

    return survival;
  }

  /**
   * 转换主题
   */
  public boolean switchTheme(String pkgName) {
    // Asking for the workspace target's name behaves exactly like showWorkspace; any other name
    // defers a SwitchThemeTask until a folder is closed. pkgName must not be null, because equals
    // is called on it.
    boolean survival = false;
    if (pkgName.equals(AppNavigator.getWorkspaceTarget())) {
      survival = showWorkspace(pkgName);
    } else {
      if (!mIsDestroyed) {
        if (prepareForAction()) {
          runAfterFolderClose(new SwitchThemeTask(this, pkgName));
          survival = true;
        }
      }
    }

    return survival;
  }

  public boolean showWorkspace(String pkgName) { // The parameter is ignored
    boolean survival = false;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        runAfterFolderClose(new ShowWorkspaceTask(this));
        survival = true;
      }
    }

    return survival;
  }

  @Override
  public FolderContainer createOverlappingFolder() {
    // Returns null once the activity is destroyed.
    FolderContainer container = null;

    if (!mIsDestroyed) {
      ItemInfo info = new ItemInfo(1, -1, "");
      info.tag = overlappingFolderTag;
      // With a null or empty tag the folder gets the default label; with a tag, no title is set
      // here.
      if (info.tag == null || info.tag.length() <= 0) //空状态下的文件夹名称
        info.title = ResourceUtils.getString3(this, "launcher_support_folder_label_default");
      container = iconFactory.createItemInfo(info);
    }

    return container;
  }

  @Override
  public void dismissFolder(FolderContainer container) {
    // The open folder view, if any, starts closing before the controller dismisses the container.
    if (!mIsDestroyed) {
      runAfterFolderClose(null);
      appController.dismissFolder(container);
    }
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    boolean victory;
    // The external candybar sees every touch first; when it consumes one, the normal view dispatch
    // is skipped for that event.
    if (externalCandybar != null && externalCandybar.onHwTouch(event)) {
      victory = true;
    } else {
      victory = super.dispatchTouchEvent(event);
    }
    return victory;
  }

  @Override
  public AppWidgetHost2 getAppWidgetHost() {
    return appWidgetHost;
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public FolderCellLayout getFolderLayoutSpec() {
    FolderCellLayout folder;
    // This getter and the ones below return null after destroy, so late callers get null rather
    // than an object that has already been trashed.
    if (!mIsDestroyed) {
      folder = folderLayoutSpec;
    } else {
      folder = null;
    }
    return folder;
  }

  @Override
  public HotseatSpecBase getHotseatLayoutSpec() {
    HotseatSpecBase spec;
    if (!mIsDestroyed) {
      spec = hotseatLayoutSpec;
    } else {
      spec = null;
    }
    return spec;
  }

  @Override
  public ThemeIconDrawer getIconHelper() {
    ThemeIconDrawer helper;
    if (!mIsDestroyed) {
      helper = iconHelper;
    } else {
      helper = null;
    }
    return helper;
  }

  @Override
  public InnerAppRegistry getInnerAppManager() {
    InnerAppRegistry manager;
    if (!mIsDestroyed) {
      manager = innerAppManager;
    } else {
      manager = null;
    }
    return manager;
  }

  @Override
  public InnerWidgetRegistry getInnerWidgetManager() {
    return mIsDestroyed ? null : innerWidgetManager;
  }

  @Override
  public LocalAppManager getLocalAppManager() {
    // Before destroy, appController must already exist; onCreate creates it before the search
    // panel calls this getter.
    return mIsDestroyed ? null : appController.getLocalAppManager();
  }

  @Override
  public ScreenLayout getScreenLayoutSpec() {
    return mIsDestroyed ? null : screenLayoutSpec;
  }

  public boolean showWidgetPicker() {
    boolean survival = false;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        // The picker opens only while the workspace is visible and the screen manager is closed.
        // awaitingFolderRefresh is raised so that the next onNewIntent re-applies settings.
        if (workspaceContainer.isWorkspaceVisible() && !screenManager.isOpen()) {
          runAfterFolderClose(new WidgetPickerTask(this));
          awaitingFolderRefresh = true;
          survival = true;
        }
      }
    }

    return survival;
  }

  public boolean showAppDrawer() {
    boolean survival = false;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        // Same visibility conditions as the widget picker, but awaitingFolderRefresh is left
        // unchanged.
        if (workspaceContainer.isWorkspaceVisible() && !screenManager.isOpen()) {
          runAfterFolderClose(new AppDrawerTask(this));
          survival = true;
        }
      }
    }

    return survival;
  }

  public boolean showThemeManager() {
    boolean survival = false;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        // Gated and deferred like the other page actions; the deferred task is SearchPageTask.
        runAfterFolderClose(new SearchPageTask(this));
        survival = true;
      }
    }

    return survival;
  }

  public boolean showPersonalPage() {
    boolean survival = false;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        runAfterFolderClose(new PersonalPageTask(this));
        survival = true;
      }
    }

    return survival;
  }

  public boolean startVoiceSearch() {
    boolean survival = false;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        // Both URLs are stored with a trailing space appended before the deferred VoiceSearchTask
        // runs.
        UrlConfig.setDownloadUrl(ShareHelper.getShareUrl() + " ");
        UrlConfig.setBaseUrl(AppNavigator.getHomeUrl() + " ");
        runAfterFolderClose(new VoiceSearchTask(this));
        survival = true;
      }
    }

    return survival;
  }

  public boolean showMenu() {
    boolean survival = false;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        // Deferred like the others, with OpenFeedbackRunnable as the task.
        runAfterFolderClose(new OpenFeedbackRunnable(this));
        survival = true;
      }
    }

    return survival;
  }
  final void startBackgroundTask() {
    // Starts a new plain thread on every call, not bound to the activity's lifecycle.
    new Thread(new BackgroundTaskRunnable(this)).start();
  }

  final void refreshWorkspace() {
    // Only the tutorial overlay is removed; nothing is done while the container does not exist
    // yet.
    if (workspaceContainer != null) {
      workspaceContainer.removeTutorial();
    }
  }

  final void refreshAccountTheme() {
    final AccountManager am = AccountManager.peekInstance();//单例的账户管理器
    final AccountState accountState = am.getState();//账号状态
    // Only status 4 with a non-null profile takes the first branch; every other state clears the
    // promotion and may start the cleaner.
    if (accountState.status == 4 && accountState.profile != null) {
      shopUrl = accountState.profile.accountId;
      if (shopUrl != null) {
        // The loader starts only when the account id is non-null.
        new ShopUrlLoader(this).start();
      }
      // If account belongs to a vendor and contains a valid promotion URL
      if (accountState.profile.vendorKind == 0 && accountState.profile.hasPromo) {
        final String url1 = accountState.profile.myUrl;
        final String url2 = accountState.profile.serviceUrl;
        final String title = accountState.profile.title;
        AppNavigator.setShopUrl(url1);
        ShareHelper.setPromotion(this, title, accountState.profile.promoDetail);
        // If launcher is ready, we create a shortcut for vendor
        if (appController != null && appController.isReady()) {
          final String itemUri1 = InnerAppInfo.makeUri("browse", url1);
          final String itemUri2 = InnerAppInfo.makeUri("browse", url2);
          // findItemId returns -1 when no item with that browse URI exists. The shortcut is added
          // only when neither the my-shop nor the service URI is present, so repeated calls do not
          // duplicate it; e.g. an existing service-URL shortcut blocks the insert.
          final boolean notInDb1 = ItemStore.findItemId(this, 0, 2563, itemUri1) == -1;
          final boolean notInDb2 = ItemStore.findItemId(this, 0, 2563, itemUri2) == -1;
          if (notInDb1 && notInDb2) {
            // The new item opens url1 with the "browse" action and uses the shop icon resource
            // name.
            final InnerAppInfo appInfo = new InnerAppInfo(title, "browse", url1, GeneralInnerAppIconView.class.getName(), "winguo_theme_icon_myshop");
            final LinkedList<ItemInfo> list = new LinkedList<ItemInfo>();
            list.add(InnerAppRegistry.innerAppToItem(appInfo));
            appController.insertItems(list);
            Toast.makeText(this, R.string.hybrid4_toast_append_vendor_promotion, Toast.LENGTH_SHORT).show();
          }
        }
      }
    } else {
      // shopUrl keeps its value in this branch; a non-null value starts the cleaner.
      AppNavigator.setShopUrl(null);
      ShareHelper.setPromotion(this, null, null);
      if (shopUrl != null) {
        new ShopUrlCleaner(this).start();
      }
    }
  }
  
  final void applyWallpaper() {
    // The flag is raised before the wallpaper change is requested.
    wallpaperUpdating = true;
    try {
      WallpaperManager mWallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
      ThemeManager themeResManager = LauncherAppState.getInstance().getThemeResManager();
      // The default theme uses the bundled wallpaper resource; other themes take
      // "winguo_theme_wallpaper_home" from the theme's resources.
      if (themeResManager.isDefaultTheme()) {
        mWallpaperManager.setResource(R.drawable.winguo_wallpaper);
      } else {
        DrawableManager drawableManager = themeResManager.getDrawableManager();
        // On API 11 and later the image is decoded at full size from the theme's own context; the
        // bitmap is recycled straight after setBitmap.
        if (SdkVersion.isSdkAtLeast11()) {
          Context themeContext = drawableManager.getThemeContext(this);
          int id = ResourceUtils.getResourceId(themeContext, "drawable", "winguo_theme_wallpaper_home");
          Bitmap bitmap = BitmapFactory.decodeResource(themeContext.getResources(), id);
          if (bitmap != null) {
            mWallpaperManager.setBitmap(bitmap);
            bitmap.recycle();
          }
        } else {
          // On older versions a cached bitmap is decoded at the screen's width and height in
          // ARGB_8888, handed to the manager and trashed.
          CachedBitmap cbp = drawableManager.getBitmap(this, "winguo_theme_wallpaper_home", getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
          if (cbp != null) {
            mWallpaperManager.setBitmap(cbp.getDrawable().getBitmap());
            cbp.trash();
          }
        }
      }
    } catch (IOException e) {
      // IOException, any other Exception and OutOfMemoryError are all caught and printed, so a
      // failed decode or set does not end the activity.
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
  }

  /**
   * SettingsFlags.changedFlags is read once into flags. Each bit, as the settings screens set it
   * for one setting, triggers the apply step of that setting.
   */
  private final void applySettingsChanges() {
    if (!mIsDestroyed) {
      // Both the controller and the workspace must exist, since the steps below use them.
      if (appController != null && workspace != null) {
        int flags = SettingsFlags.changedFlags;
        if (SettingsFlags.hasFlag(flags, 512)) {
          workspace.updateWallRoll();
        }
        if (SettingsFlags.hasFlag(flags, 256)) {
          applyLifePlatformOne();
        }
        if (SettingsFlags.hasFlag(flags, 2048)) {
          workspaceContainer.applyCycleSetting();
        }

        if (SettingsFlags.hasFlag(flags, 1024)) {
          applyVoiceControl();
        }
        if (SettingsFlags.hasFlag(flags, 131072)) {
          applyUnusedSetting();
        }

        if (SettingsFlags.hasFlag(flags, 262144)) {
          applyMusicSetting();
        }
        if (SettingsFlags.hasFlag(flags, 524288)) {
          applyLifePlatformTwo();
        }
        // Panel toggles come from the separate changedPanelFlags mask, not from flags.
        if (SettingsFlags.hasFlag(SettingsFlags.changedPanelFlags, 1)) {
          workspaceContainer.updateSwipeEnabled();
        }
        if (SettingsFlags.hasFlag(SettingsFlags.changedPanelFlags, 2)) {
          workspaceContainer.updateQuickPanelEnabled();
        }
        if (SettingsFlags.hasFlag(SettingsFlags.changedPanelFlags, 4)) {
          workspaceContainer.updateScreenManagerEnabled();
        }
        // Check if we need to refresh icon bitmap cache
        PreferenceFlags preferenceFlags = new PreferenceFlags();
        // Each change that alters how icons look also sets one PreferenceFlags bit, so a single
        // scan refreshes everything. For example, font (8192) plus grid (1) run applyFont and
        // applyGridSize and set flags 6 and 9 for one scan.
        if (SettingsFlags.hasFlag(flags, 8192)) {
          applyFont();
          preferenceFlags.setFlag6();
        }
        if (SettingsFlags.hasFlag(flags, 16384)) {
          // Argument 2 makes applyIconStyle reload the stored original-icon choice.
          applyIconStyle(2);
          preferenceFlags.setFlag1();
        }
        if (SettingsFlags.hasFlag(flags, 8)) {
          applyScreenSpec();
          preferenceFlags.setFlag2();
        }
        if (SettingsFlags.hasFlag(flags, 16)) {
          applyIconSize();
          preferenceFlags.setFlag3();
        }
        if (SettingsFlags.hasFlag(flags, 65536)) {
          applyLabelVisibility();
          preferenceFlags.setFlag5();
        }
        // Any of the three bits runs the label style step once, with argument 2: wallpaper colours
        // when auto colour is on, stored colours otherwise.
        if (SettingsFlags.hasFlag(flags, 32) || 
            SettingsFlags.hasFlag(flags, 64) || 
            SettingsFlags.hasFlag(flags, 4096)) {
          applyIconLabelStyle(2);
          preferenceFlags.setFlag4();
        }
        if (SettingsFlags.hasFlag(flags, 1)) {
          applyGridSize();
          preferenceFlags.setFlag9();
        }
        // A non-zero item index also passes the item and group indexes to the scan.
        if (SettingsFlags.changedItemIndex != 0) {
          preferenceFlags.setFlag10();
          preferenceFlags.itemIndex = SettingsFlags.changedItemIndex;
          preferenceFlags.groupIndex = SettingsFlags.changedGroupIndex;
        }
        // With no bit set, neither a relayout nor a scan happens.
        if (!preferenceFlags.isEmpty()) {
          // Re-layout the screen layout object
          if (preferenceFlags.needsUpdate()) {
            // The spec is relaid out before the scan starts, so the scan works with the new
            // dimensions.
            screenLayoutSpec.layout();
          }
          // Start the scan controller
          appController.startScan(preferenceFlags, null, null, true);
        }
      }
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // If we currently hold no reference to the application controller then
    // we should just skip this callback.
    if (mIsDestroyed) return;
    // The three guards drop the result entirely, including a widget id that was allocated earlier.
    if (appController == null) return;
    if (!appController.isReady()) return;//代理控制器未准备好
    if (requestCode == 5 && data != null) { // This is for adding widgets
      // -1 is both the default for a missing extra and the failure marker tested below.
      final int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
      if (resultCode == RESULT_OK) {
        if (appWidgetId == -1) {
          Toast.makeText(this, R.string.hybrid4_msg_add_widget_failure, Toast.LENGTH_SHORT).show();
        } else {
          AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
          AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
          // A null provider info skips configuration. The request 6 branch then reports the failure
          // and releases the id.
          if (appWidgetInfo != null && appWidgetInfo.configure != null) {
            // The configure activity gets the same id and reports back as request 6; returning
            // here keeps the id allocated until that result arrives.
            try {
              Intent configureIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
              configureIntent.setComponent(appWidgetInfo.configure);
              configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
              startActivityForResult(configureIntent, 6);
              return; // We don't want to release the appWidgetId when starting re-configure activity
            } catch (Exception e) {
              // When the configure activity cannot be started, control falls through to release
              // the id.
              e.printStackTrace();
              Toast.makeText(this, R.string.hybrid4_msg_add_widget_failure, Toast.LENGTH_SHORT).show();
            }
          } else {
            // The request 6 branch is called directly with the same data, so a widget without a
            // configure step is placed by the same code.
            onActivityResult(6, RESULT_OK, data);
            return; // We don't want to release the appWidgetId at least not here
          }
        }
      }
      // If any part of the process has failed, we will not bind the appWidgetId here
      appWidgetHost.deleteAppWidgetId(appWidgetId);
    } else if (requestCode == 6 && data != null) { // This is for configuring widgets
      // Reached from a configure result or from the direct call above. A cancelled configure (not
      // RESULT_OK) skips straight to releasing the id.
      final int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
      if (resultCode == RESULT_OK) {
        if (appWidgetId == -1) {
          Toast.makeText(this, R.string.hybrid4_msg_add_widget_failure, Toast.LENGTH_SHORT).show();
        } else {
          AppWidgetProviderInfo appWidgetInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
          // check if the provider is not null
          if (appWidgetInfo == null || appWidgetInfo.provider == null || appWidgetInfo.provider.getPackageName() == null) {
            Toast.makeText(this, R.string.hybrid4_msg_add_widget_failure, Toast.LENGTH_SHORT).show();
          } else {
            // Check if there is vacant position
            Screen3 screen = workspace.getCurrentScreen();
            if (screen == null) {
              Toast.makeText(this, R.string.hybrid4_msg_no_screen, Toast.LENGTH_SHORT).show();
            } else if (screen.isFull()) {
              Toast.makeText(this, R.string.hybrid4_msg_current_screen_is_full, Toast.LENGTH_SHORT).show();
            } else {
              int minWidth = appWidgetInfo.minWidth;
              int minHeight = appWidgetInfo.minHeight;
              // The padded size is computed but not used further
              if (SdkVersion.isSdkAtLeast14()) {
                Rect paddings = AppWidgetHostView.getDefaultPaddingForWidget(this, appWidgetInfo.provider, null);
                minWidth += paddings.left + paddings.right; // Horizontal paddings
                minHeight += paddings.top + paddings.bottom; // Vertical paddings
              }
              // spans[0] is used as the column count and spans[1] as the row count for the
              // free-block search and the view.
              int[] spans = WidgetUtils.computeAppWidgetSpan(this, appWidgetInfo);
              CellRange range = screen.getCellRange(spans[0], spans[1]);
              if (range == null) {
                Toast.makeText(this, R.string.hybrid4_msg_current_screen_is_full, Toast.LENGTH_SHORT).show();
              } else {
                AppWidgetHostView2 view = appWidgetHost.createObjView(this, appWidgetId, appWidgetInfo, spans[0], spans[1]);
                if (view == null) {
                  Toast.makeText(this, R.string.hybrid4_msg_add_widget_failure, Toast.LENGTH_SHORT).show();
                } else {
                  // Success returns before the release below; every failure path in this branch
                  // ends by deleting the id.
                  if (screen.addToLayout(view, range.left, range.top, true)) {
                    // We would not release appWidgetId here
                    return;
                  } else {
                    Toast.makeText(this, R.string.hybrid4_msg_add_widget_failure, Toast.LENGTH_SHORT).show();
                  }
                }
              }
            }
          }
        }
      }
      appWidgetHost.deleteAppWidgetId(appWidgetId);
    } else if (requestCode == 12 && data != null) { //语音界面执行返回
      // Answer to startVoiceInput: an "input" result with "rawinput" text opens the search panel
      // already filled with it.
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getStringExtra("result");//返回响应结果
        if (result != null && result.equals("input")) {//是否为输入类型
          String words = data.getStringExtra("rawinput");
          if (words != null) {
            searchBar.showWithText(words);
          }
        }
      }
    } 
    else if (requestCode == 7 && data != null) { // 搜索框界面的语音输入
      // Voice input from inside the search panel replaces its query text; the panel is not
      // reopened.
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getStringExtra("result");//返回响应结果
        if (result != null && result.equals("input")) {//是否为输入类型
          String words = data.getStringExtra("rawinput");//原始输入
          if (words != null) {
            searchBar.setQueryText(words);
          }
        }
      }
    } else if (requestCode == 8) {
      // Returning from settings applies whatever SettingsFlags now hold.
      applySettingsChanges();//重新应用设置改变
      awaitingFolderRefresh = false;
    } else if (requestCode == 9) {
      // We should release the active view if there is any
      if (pendingUninstallView != null) {
        pendingUninstallView.onCancelUninstall();
        pendingUninstallView = null;
      }
    } else if (requestCode == 13) { // 删除文件夹
      if (pendingDismissFolder != null) {
        // Only RESULT_OK dismisses; any other result, e.g. back leaving RESULT_CANCELED, just
        // closes the folder.
        if (resultCode == RESULT_OK) { // Really want to dismiss the folder
          appController.dismissFolder(pendingDismissFolder);
        } else { // Cancel the operation
          pendingDismissFolder.animateClose();
        }
        pendingDismissFolder = null;
      }
    } else if (requestCode == 11) {
      // Nothing to do
    } else if (requestCode == 148) {
      // The menu activity reports the chosen entry through the result code; each value below runs
      // one action.
      if (resultCode == 100663296) {
        workspace.startDragMode();
      } else if (resultCode == 184549376) {
        Intent intent = new Intent();
        intent.putExtra(CommunityExtras.EXTRA_PAGE, CommunityExtras.PAGE_MY_SHARES);
        intent.setClass(this, CommunityMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // 社区中心
        AnalyticsManager.getExistingInstance().trackEventType(getString(R.string.analytics_event_shequzhongxin), 0, null);
      } else if (resultCode == 33554432) {
        // This and the other show calls pass through the usual gate, so they can be refused while
        // in drag mode.
        showThemeManager();
      } else if (resultCode == 50331648) {
        showPersonalPage();
      } else if (resultCode == 83886080) {
        screenManager.open();
      } else if (resultCode == 117440512) {
        UpdateHelper.forceUpdate(this, false);
      } else if (resultCode == 67108864) {
        ShareHelper.sharePromotion(this);
      } else if (resultCode == 167772160) {
        Intent intent = new Intent();
        intent.setClass(this, MajinHWSetupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      } else if (resultCode == 134217728) {//系统设置
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      } else if (resultCode == 150994944) {
        showWidgetPicker();
      } else if (resultCode == 201326592) {
        Intent intent = new Intent();
        intent.putExtra(CommunityExtras.EXTRA_PAGE, CommunityExtras.PAGE_THEMES);
        intent.setClass(this, CommunityMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      } else if (requestCode == 148 && resultCode == Activity.RESULT_OK && data != null) {
        final String pkgName = data.getStringExtra("themeName");
        applyTheme(pkgName);
      } else {
        // Any other result, a cancelled menu for instance, re-applies pending settings changes.
        applySettingsChanges();
        awaitingFolderRefresh = false;
      }
    } 
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // 必须写在setContentView前,去掉标题栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // On first install tutorials are always due; after an upgrade they are due only when the
    // update flag is set.
    tutorialsEnabled = SettingsStore.peekInstance().isFirstInstall();
    preferences = VersionChecker.peekInstance();
    boolean shouldShowTutorials = false;
    // Check if we should show offline tutorial
    if (tutorialsEnabled) {
      shouldShowTutorials = true;
    } else if (LauncherApplication.upgraded) {
      if (preferences.hasUpdate("update_tutorials")) {
        // The flag is cleared at once, so the tutorial is due only once per upgrade. For example,
        // an upgrade with the flag set while the resource reads "off" clears the flag and shows
        // nothing.
        preferences.clearUpdateFlag("update_tutorials");
        shouldShowTutorials = true;
      }
    }
    // If we are required to show offline tutorial, check here
    if (shouldShowTutorials) {
      String trigger = ResourceUtils.getString3(this, "hybrid4_predefined_tutorials_show");
      predefinedTutorialsShown = (trigger != null && trigger.equals("on"));
    }

    // Widget host id 2048; it listens for widget updates until onDestroy stops it.
    appWidgetHost = new AppWidgetHost2(this, 2048);
    appWidgetHost.startListening();

    innerAppManager = new InnerAppRegistry();
    innerWidgetManager = new InnerWidgetRegistry();

    // Built first because the hotseat and folder specs take it.
    screenLayoutSpec = new ScreenLayout(this); //初始化布局、间距、高、宽信息
    hotseatLayoutSpec = new IconLayoutHotseat(this);
    hotseatLayoutSpec.setScreenLayoutSpec(screenLayoutSpec);
    
    folderLayoutSpec = new FolderCellLayout(this);
    folderLayoutSpec.setScreenLayoutSpec(screenLayoutSpec);
    folderLayoutSpec.setHotseat(hotseatLayoutSpec);
    
    iconHelper = new ThemeIconDrawer(this);
    // The controller receives iconFactory to build item views and starts scanning local apps
    // before any view exists.
    appController = new FolderController(this, iconFactory);
    appController.scheduleScan();//扫描本地app
    
    // setContentView has to come before initViews, which looks views up by id.
    setContentView(R.layout.hybrid4_simple_main);
    
    initViews();
    
    if (predefinedTutorialsShown) {
      // The tutorial controller is built only when the predefined tutorials flag was set above.
      tutorials = new TutorialController(this, tutorialCallbacks);//桌面手势引导新手操作
      // The first run opens with the splash, which leads to the install wizard; the desktop's
      // load waits for the style picked there (SystemEventReceiver).
      startActivity(new Intent(this, SplashActivity.class));
    }

    final ViewGroup searchContainer = (ViewGroup) findViewById(R.id.hybrid4_search_container);
    // Four search sources are added; the local app one needs the LocalAppManager, so appController
    // must already exist.
    searchBar = new SearchPanel(this, searchContainer, searchListener);
    searchBar.addEntry(new ContactSearcher(iconHelper));
    searchBar.addEntry(new MusicSearcher(iconHelper));
    searchBar.addEntry(new LocalAppSearcher(getLocalAppManager(), iconHelper));
    searchBar.addEntry(new WebAppSearcher(iconHelper));

    // 广播接受系统框关闭
    final IntentFilter closeDialogRcv = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    // Both receivers registered here are unregistered in onDestroy.
    registerReceiver(systemDialogReceiver, closeDialogRcv);
    
    final IntentFilter broadcastFilter = new IntentFilter();
    broadcastFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
    broadcastFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Besides the system actions, the receiver takes the app's own broadcasts for theme switch,
    // install wizard end, account status and product updates.
    broadcastFilter.addAction("com.oblaren.winguo.hybrid4.ACTION_SWITCH_THEME");
    broadcastFilter.addAction("com.oblaren.winguo.hybrid4.ACTION_INSTALL_WIZARD_FINISHED");
    broadcastFilter.addAction(AccountManager.STATUS_CHANGED_ACTION);
    broadcastFilter.addAction("RecmdConfig.ACTION_PRODUCT_UPDATED");
    registerReceiver(myBroadcastReceiver, broadcastFilter);//系统事件广播注册通知

    Analytics.trackMainEnter(this);
  }
  
  @Override
  protected void onDestroy() {
    // Components are released and their fields nulled one by one; optional ones are checked for
    // null first.
    super.onDestroy();
    if (tutorials != null) {
      tutorials.destroy();
      tutorials = null;
    }
    searchBar.onDestroy();
    searchBar = null;

    workspace.releaseResources();
    workspace = null;
    if (hotseat != null) {
      hotseat.onDestroy();
      hotseat = null;
    }
  
    if (tilesView != null) {
      tilesView.onDestroy();
      tilesView = null;
    }
    
    appWidgetHost.stopListening();
    appWidgetHost = null;
    
    if (handwritingSupport != null) {
      handwritingSupport.destroy();
      handwritingSupport = null;
    }
    
    iconHelper.trash();
    iconHelper = null;

    folderLayoutSpec.trash();
    folderLayoutSpec = null;
    
    hotseatLayoutSpec.trash();
    hotseatLayoutSpec = null;
    
    screenLayoutSpec.trash();
    screenLayoutSpec = null;

    appController.trash();
    appController = null;
  
    unregisterReceiver(myBroadcastReceiver);
    unregisterReceiver(systemDialogReceiver);

    // From here on the getters return null and the action methods do nothing.
    mIsDestroyed = true;
    
    if (themeHelper != null) {
      themeHelper.close();
      themeHelper = null;
    }
    
    // Report to our analytics
    Analytics.trackMainLeave(this);
    // Only asks the runtime to collect garbage.
    System.gc();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is handled by priority, quick panel, search panel, open folder, drag mode, open screen
    // manager and finally scrolling to the last page, and is always consumed without reaching
    // super.
    boolean victory = true;
    
    // If the app controller is not ready, the key is consumed without being handled.
    if (mIsDestroyed) return victory;
    if (appController == null) return victory;
    if (!appController.isReady()) return victory;

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // First, check if quick panel is shown
      if (workspaceContainer != null && workspaceContainer.isQuickPanelShowing()) {
        workspaceContainer.collapseQuickPanel();
      } else {//判断搜索框是否打开
        if (!searchBar.closeIfShown()) { //如果没有关闭就不做操作
          if (folderOpenView != null) {
            folderOpenView.animateClose();
          } else if (workspace.getState() == 1) {
            workspace.endDragMode();
          } else if (screenManager.isOpen()) {
            // Don't handle back key if we are dragging.
            if (!dragController.isDragging()) {
              screenManager.close();
            }
          } else {
            workspaceContainer.scrollToLastPage();
          }
        }
      }
    } else {
      // Menu collapses the quick panel or opens the app drawer when search is hidden, and in both
      // cases also passes the key to super, whose result is returned.
      if (keyCode == KeyEvent.KEYCODE_MENU) {
        if (workspaceContainer != null && workspaceContainer.isQuickPanelShowing()) {
          workspaceContainer.collapseQuickPanel();
        } else {
          if (!searchBar.isShown()) {
            showAppDrawer();
          }
        }
      }
      victory = super.onKeyDown(keyCode, event);
    }
    return victory;
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Set by showWidgetPicker, so returning to the home screen afterwards applies settings changes
    // once.
    if (awaitingFolderRefresh) {
      applySettingsChanges();
      awaitingFolderRefresh = false;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The drag layer is told about the pause here and about the resume in onResume.
    dragLayer.setIsPause(true);//设置暂停

    Analytics.onMainPause(this);
    AnalyticsManager.getExistingInstance().onPageEnd(this);
  }
  

  @Override
  public void onPostCreate(Bundle icicle) {
    super.onPostCreate(icicle);
  }

  @Override
  protected void onResume() {
    super.onResume();
    dragLayer.setIsPause(false);
    
    Analytics.onMainResume(this);
    AnalyticsManager.getExistingInstance().onPageStart(this);
    
    // The tutorial task is posted only once the controller is ready.
    if (appController.isReady()) {
      workspaceContainer.postTutorialTask();
    }
    
    if (handwritingSupport != null) {
      handwritingSupport.refreshSurface();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    if (handwritingSupport != null) {
      // onStart runs on the UI thread, so runOnUiThread runs the layout task immediately.
      Runnable runnable = new ForceLayoutRunnable(this);
      runOnUiThread(runnable);
    }

    // Report to our analytics
    Analytics.onMainStart(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Report to our analytics
    Analytics.onMainStop(this);
  }

  @Override
  public void openFolder(FolderContainer container) {
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        // Only one folder can be open; while one is, the request is ignored.
        if (folderOpenView == null) {
          // The local variable shadows the field; the field is set only after callbacks and the
          // drag controller are wired.
          FolderOpenView folderOpenView = (FolderOpenView) container.getFolderOpenView();//文件夹界面的view
          folderOpenView.setCallbacks(folderOpenListener);
          dragController.setFolderOpenView(folderOpenView);
          this.folderOpenView = folderOpenView;
          // The view is inserted at one less than the delete zone's index: with the delete zone at
          // 3 it goes in at 2, ahead of the child in front of the delete zone, so it sits below
          // both in drawing order.
          dragLayer.addView(folderOpenView, dragLayer.indexOfChild(deleteZone) - 1);
          container.showFolder();
          folderOpenView.animateOpen();
        }
      }
    }
  }

  @Override
  public void setOverlappingFolderTag(String tag) {
    overlappingFolderTag = tag;
  }

  @Override
  public final void setPreparingToDismiss(FolderContainer folder) {
    // A yes/no dialog is started as request 13; the folder is kept until that result chooses
    // between dismissing and closing it.
    Intent intent = new Intent(this, SimpleYesNoDialog.class);
    intent.putExtra("title", ResourceUtils.getString3(this, "hybrid4_yesno_dlg_title"));
    intent.putExtra("msg", ResourceUtils.getString3(this, "hybrid4_yesno_dlg_msg_dismiss_folder"));
    startActivityForResult(intent, 13);
    pendingDismissFolder = folder;
  }

  @Override
  public final void setPreparingToUninstall(View view) {
    // The view must be a LocalAppIconView2 whose tag is an ItemInfo with the package name.
    pendingUninstallView = (LocalAppIconView2) view;
    try {
      // The system uninstall screen is opened with a "package:" URI as request 9, whose result
      // resets the pending view.
      Uri packageUri = Uri.parse("package:" + ((ItemInfo) view.getTag()).pkgName);
      startActivityForResult(new Intent(Intent.ACTION_DELETE, packageUri), 9);
    } catch (Exception e) {
      // The uninstall screen could not be started; nothing else to do
    }
  }
  
  @Override
  public void startDrag(DropCallbacks dragSource, View dragInfo) {
    if (!mIsDestroyed) {
      // The quick panel is hidden first so the drag starts with it out of the way.
      if (workspaceContainer != null && workspaceContainer.isQuickPanelShowing()) {
        workspaceContainer.hideQuickPanelIfShowing();//让快捷面板隐藏
      }
      dragController.startDragFromView(dragSource, dragInfo, true);
    }
  }

  @Override
  public boolean startIntent(Intent intent) {
    boolean victory;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        // The intent is started by the deferred task, after any open folder has been closed.
        runAfterFolderClose(new StartIntentTask(this, intent));
        victory = true;
      } else {
        victory = false;
      }
    } else {
      victory = false;
    }

    return victory;
  }

  public final void startVoiceInput() {//语音输入
      if (!mIsDestroyed) {
          if (prepareForAction()) {
              // The voice screen starts at once as request 12, without closing an open folder.
              Intent intent = new Intent(Launcher.this, VoiceFunActivity.class);
              startActivityForResult(intent, 12);
          }
      }
  }

  public boolean startScan() {
    boolean victory;
    if (!mIsDestroyed) {
      if (prepareForAction()) {
        // Gated and deferred like the other actions; the task is RichscanStarter, and true only
        // means it was queued or run.
        runAfterFolderClose(new RichscanStarter(this));
        victory = true;
      } else {
        victory = false;
      }
    } else {
      victory = false;
    }

    return victory;
  }

}
