/*
 * Keeps the launcher's screens, default hotseat and pending widget host in step with package,
 * recommendation, contact, media, call and SMS events, and builds and binds item views for them.
 * The constructor registers every receiver and observer on the context. trash() cancels the scan
 * and load tasks, stops the alarm and unregisters them, so it must come last. Package and
 * recommendation events first run a collector over the screens and hotseat (applyFilter) or over
 * the widget host (dispatchCTie), then notify, remove or rebind each collected view. Background
 * work goes through the shared TaskExecutor: single scan and load tasks guarded by lock, and
 * serial batches from pushFolderBatch and pushAppBatch.
 */
package com.oblaren.launchersupport.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.launchersupport.app.localapp.LocalAppCTieView2;
import com.oblaren.launchersupport.app.localapp.LocalAppIconView2;
import com.oblaren.launchersupport.app.shortcut.ContactIconView;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.ctie.CtieHost;
import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.hotseat.Hotseat3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemInteractionListener;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.utils.AppLaunchUtils;
import com.oblaren.launchersupport.utils.LauncherTasks;
import com.oblaren.launchersupport.utils.RecmdCTieView2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public final class FolderController {
	/**
	 * Only read here, through isReady; no code in this class assigns it.
	 */
	boolean ready;
	/**
	 * Set by startLoad right before it posts; while it is true, startLoad posts nothing, and this
	 * class never sets it back to false.
	 */
	private boolean refreshing;
	/**
	 * Plays the same role for scheduleScan: once it is set, scheduleScan posts nothing more, and
	 * this class never clears it.
	 */
	private boolean taskScheduled;
	
	final LocalAppManager localAppManager = new LocalAppManager();
	final ItemStore tagCache = new ItemStore();
	
	final Context mContext;
	final LauncherHost host;
	
	/**
	 * Shared executor taken from TaskExecutor.peekInstance(); every worker post, serial enqueue
	 * and cancellation in this class goes through it.
	 */
	final TaskExecutor mRBus;
	
	/**
	 * Guards scanTask, loadTask and their flags, which startLoad, scheduleScan and the cancel
	 * methods read and change.
	 */
	private final Object lock = new Object();
	private StartupTask scanTask;
	private LoadTask loadTask;
	
	/**
	 * Broadcast PendingIntent behind the repeating alarm; it stays null until startTimer first
	 * runs.
	 */
	private PendingIntent timerIntent;

	/**
	 * Each receiver and observer is built with this controller so its callback can reach it; the
	 * constructor registers them all and trash unregisters them.
	 */
	private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
	private BroadcastReceiver timerReceiver = new TimerReceiver(this);
	private BroadcastReceiver recmdReceiver = new CtieChangeReceiver(this);
	
	/**
	 * Handler() binds to the Looper of the thread running this constructor, so the controller must
	 * be created on a thread that has one, or the Handler constructor throws; the observer
	 * callbacks are delivered on that thread.
	 */
	private final ContentObserver contactObserver = new ItemObserver(this, new Handler());
	private final ContentObserver mediaObserver = new UnreadObserver(this, new Handler());
	
	private final BroadcastReceiver missedCallReceiver = new MissedCallReceiver(this);
	private final BroadcastReceiver newSmsReceiver = new SmsReceiver(this);
	
	public FolderController(Context inContext, LauncherHost inHost) {
		mContext = inContext;
		host = inHost;
		mRBus = TaskExecutor.peekInstance();
		
		// Package broadcasts carry a package: data URI, so this filter needs the "package" scheme
		// to match them.
		IntentFilter pfif = new IntentFilter();
		pfif.addDataScheme("package");
		pfif.addAction(Intent.ACTION_PACKAGE_ADDED);
		pfif.addAction(Intent.ACTION_PACKAGE_REMOVED);
		pfif.addAction(Intent.ACTION_PACKAGE_REPLACED);
		pfif.addAction(Intent.ACTION_PACKAGE_CHANGED);
		inContext.registerReceiver(packageReceiver, pfif);
		
		// The external-applications broadcasts carry no data URI and would not match a filter that
		// has a scheme, so they get their own filter on the same receiver.
		IntentFilter epif = new IntentFilter();
		epif.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		epif.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		inContext.registerReceiver(packageReceiver, epif);
		
		IntentFilter cgif = new IntentFilter();
		cgif.addAction("RecmdConfig.ACTION_CTIE_ITEMS_ADDED");
		cgif.addAction("RecmdConfig.ACTION_CTIE_ITEMS_REMOVED");
		cgif.addAction("RecmdConfig.ACTION_CTIE_ITEMS_UPDATED");
		inContext.registerReceiver(recmdReceiver, cgif);
		
		// Same action string that startTimer puts on its PendingIntent, so each alarm lands in
		// timerReceiver.
		IntentFilter rtif = new IntentFilter();
		rtif.addAction("LauncherModel3ACTION_TIMER");
		inContext.registerReceiver(timerReceiver, rtif);
		
		// The true flag also reports changes to any URI below the contacts and external audio
		// URIs.
		inContext.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
		inContext.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
		inContext.registerReceiver(missedCallReceiver, new IntentFilter("NewSmsAndMissedCallListener.ACTION_MISSED_CALL"));
		inContext.registerReceiver(newSmsReceiver, new IntentFilter("NewSmsAndMissedCallListener.ACTION_NEW_SMS"));
	}
	
	/**
	 * Each call builds and starts a new LayoutUpdater with the given flags and callbacks.
	 */
	public final void startScan(PreferenceFlags inPrefs, Runnable inFailRunnable, Runnable inLoadRunnable, boolean inOverrided) {
		LayoutUpdater lUpdater = new LayoutUpdater(this, inPrefs, inFailRunnable, inLoadRunnable, inOverrided);
		lUpdater.start();
	}
	
	/**
	 * Under lock, returns when a load is marked as refreshing or a task is still held; otherwise
	 * it marks refreshing and posts one new LoadTask to the worker.
	 */
	public final void startLoad() {
		synchronized (lock) {
			if (refreshing)
				return;
			if (loadTask != null)
				return;
			refreshing = true;
			loadTask = new LoadTask(this);
			mRBus.postToWorker(loadTask);
		}
	}
	
	public final boolean isRefreshing() {
		return refreshing;
	}
	
	public final boolean isReady() {
		return ready;
	}
	
	public final LocalAppManager getLocalAppManager() {
		return localAppManager;
	}
	
	/**
	 * Posts a StartupTask only when none is held and taskScheduled is still false; both are
	 * checked and set under lock, so concurrent callers cannot post two.
	 */
	public final void scheduleScan() {
		synchronized (lock) {
			if (!taskScheduled && scanTask == null) {
				taskScheduled = true;
				scanTask = new StartupTask(this);
				mRBus.postToWorker(scanTask);
				
			}
		}
	}
	
	/**
	 * Under lock, calls cancel on the held task, asks the executor to drop it from pending work,
	 * then clears the field; with no task held it does nothing.
	 */
	private final void cancelScan() {
		synchronized (lock) {
			if (scanTask != null) {
				scanTask.cancel();
				mRBus.cancelPending(scanTask);
				scanTask = null;
			}
		}
	}
	
	/**
	 * Same steps as cancelScan, applied to the load task.
	 */
	private final void cancelLoad() {
		synchronized (lock) {
			if (loadTask != null) {
				loadTask.cancel();
				mRBus.cancelPending(loadTask);
				loadTask = null;
			}
		}
	}
	
	/**
	 * The host is not called directly: a FailureNotifier carrying the code is queued on the
	 * executor's serial queue, and host.onFailed runs when that task runs.
	 */
	final void sendFailure(int inCode) {
		FailureNotifier fNotifier = new FailureNotifier(this, inCode);
		mRBus.enqueueSerial(fNotifier);
	}
	
	/**
	 * Returns null without changes when the host has no current screen. Index -1 swaps the current
	 * screen with inScreen and restores the screen ids through LauncherTasks; any other index
	 * exchanges them and copies the ids instead. The returned screen is the one that was current
	 * before the call.
	 */
	final Screen3 placeScreen(Screen3 inScreen, int inScreenIdx) {
		Screen3 currentScreen = host.getCurrentScreen();
		
		if (currentScreen == null)
			return null;
		if (inScreenIdx == -1) {
			host.swapScreens(currentScreen, inScreen);
			LauncherTasks.restoreScreenId(mContext, currentScreen.getScreenInfo(), inScreen.getScreenInfo());
		} else {
			host.exchangeScreens(currentScreen, inScreen);
			LauncherTasks.copyScreenId(mContext, currentScreen.getScreenInfo(), inScreen.getScreenInfo());
		}
		return currentScreen;
	}
	
	/**
	 * Changes inInfo in place: when the package now has a launch component, uri becomes that
	 * component name and subType 2561 becomes 2560, and an item that is already saved is written
	 * back. With no launch component the item is left as it is; either way the host then builds
	 * the view.
	 */
	final View resolveView(ItemInfo inInfo) {
		// A recommended app that is installed by now becomes a local app item
		if (inInfo.subType == 2561) {
			String lComponentName = AppLaunchUtils.getLaunchComponentName(mContext, inInfo.pkgName);
			if (lComponentName != null) {
				inInfo.uri = lComponentName;
				inInfo.subType = 2560;
				if (inInfo.isSaved())
					inInfo.updateInDb(mContext);
			}
		}
		
		return host.createItemView(inInfo);
	}
	
	/**
	 * Applies the same conversion to widget items: an "app" item from source "recmd" gets the
	 * launch component as uri and source "local", and is saved again if it was saved before, ahead
	 * of the host building its view.
	 */
	private final View resolveView2(CTieItem inItem) {
		if (inItem.action.equals("app") && inItem.source.equals("recmd")) {
			String lComponentName = AppLaunchUtils.getLaunchComponentName(mContext, inItem.pkgName);
			if (lComponentName != null) {
				inItem.uri = lComponentName;
				inItem.source = "local";
				if (inItem.isSaved())
					inItem.save(mContext);
			}
		}
		return host.createCtieView(inItem);
	}
	
	/**
	 * Drains fResult through takeFirst until it returns null, so the result is empty afterwards.
	 * Each pair's first is the tag and its second is a list of uri strings; a null or empty list
	 * yields nothing. Otherwise one holder is made with a type-1 ItemInfo and one type-0,
	 * subType-2560 child per uri, all carrying the tag. Example: ("tools", [u1, u2]) gives one
	 * holder with two children tagged "tools". The order of pairs and uris is kept.
	 */
	static final LinkedList buildFolderItems(FolderResult fResult) {
		LinkedList retVal = new LinkedList();
		
		while (true) {
			Pair lPair = fResult.takeFirst();
			if (lPair == null)
				break;
			
			String lTag = (String) lPair.first;
			LinkedList lFolderItems = (LinkedList) lPair.second;
			
			if (lFolderItems != null && !lFolderItems.isEmpty()) {
				ItemInfo lFolderInfo = new ItemInfo(1, -1, "");
				lFolderInfo.tag = lTag;
				
				FolderItemHolder lFolderItemHolder = new FolderItemHolder(lFolderInfo);
				lFolderItemHolder.subItems = new LinkedList();
				
				for (Iterator itr = lFolderItems.iterator(); itr.hasNext(); ) {
					String lItemUri = (String) itr.next();
					
					ItemInfo lItemInfo = new ItemInfo(0, 2560, lItemUri);
					lItemInfo.tag = lTag;
					lFolderItemHolder.subItems.add(lItemInfo);
				}
				retVal.add(lFolderItemHolder);
			}
		}
		
		return retVal;
	}
	
	/**
	 * Breaks a folder up into its parent. With no folder view, or no tag on that view, nothing
	 * happens. The folder view goes to target.onItemDragStarted first, and the method stops there
	 * if the folder has no items. The first item view is taken off the front of the list and gets
	 * the folder's layout; the rest follow it into a hotseat or a screen. Any other target type
	 * throws IllegalStateException.
	 */
	private final void bindFolderItems(final FolderContainer folder,
			final ItemInteractionListener target) {
		LinkedList fitems = folder.getItems();
		View folderHost = folder.getFolderObjView();
		if (folderHost == null)
			return;

		final ItemInfo folderInfo = (ItemInfo) folderHost.getTag();
		if (folderInfo == null)
			return;

		target.onItemDragStarted(folderHost);
		if (fitems == null || fitems.isEmpty())
			return;

		// The first item takes the folder's place
		final View firstItem = (View) fitems.removeFirst();
		final ItemInfo realFirstInfo = (ItemInfo) firstItem.getTag();
		realFirstInfo.copyLayoutFrom(folderInfo);

		if (target instanceof Hotseat3) {
			final Hotseat3 hotseat = (Hotseat3) target;
			if (hotseat != null) {
				hotseat.addItem(firstItem, true);
				while (!fitems.isEmpty()) {
					// The current item count serves as the drop position, so each view goes after
					// the ones already there; -1 ends the loop, and any views left over are placed
					// by the ViewPlacer below.
					final int firstPos = hotseat.getItemCount();
					if (firstPos == -1)
						break;
					hotseat.onDropAt(
							(View) fitems.removeFirst(), 
							firstPos);
				}
			}

			if (!fitems.isEmpty()) {
				final ViewPlacer vPlacer = new ViewPlacer(this, 3);
				vPlacer.placeViews(fitems);
			}
		} else if (target instanceof Screen3) {
			final ViewPlacer vPlacer = new ViewPlacer(this, 4, (Screen3) target);
			vPlacer.placeView(firstItem);
			vPlacer.placeViews(fitems);
		} else
			throw new IllegalStateException("Fucking binder!!");
	}

	/**
	 * Each failed precondition throws IllegalStateException: the folder needs a view, that view
	 * needs a parent, and the parent must implement ItemInteractionListener, which then receives
	 * the items.
	 */
	public final void dismissFolder(final FolderContainer folder) {
		View fHost = folder.getFolderObjView();
		if (fHost == null)
			throw new IllegalStateException("Dead folderhost!!");
		ViewParent viewParent = fHost.getParent();
		if (viewParent == null)
			throw new IllegalStateException("Folder without parent!");
		if (!(viewParent instanceof ItemInteractionListener))
			throw new IllegalStateException("Folder parent is not a binder!");

		bindFolderItems(folder, (ItemInteractionListener) viewParent);
	}

	/**
	 * The pair comes straight from findFreeCellWithScreen on a ViewPlacer built with 3.
	 */
	public Pair getPendingPair() {
		ViewPlacer mPlacer = new ViewPlacer(this, 3);
		return mPlacer.findFreeCellWithScreen();
	}

	public final void insertItems(LinkedList inItems) {
		final ViewPlacer vPlacer = new ViewPlacer(this, 0);
		vPlacer.placeItems(inItems);
	}

	/**
	 * Collects matching icons over all screens and then the default hotseat. Returns the first one
	 * found as (target binder, view), or null when nothing matches.
	 */
	public final Pair findItemView(final String inKey) {
		final ViewCollector2 iCollector = new PackageIconFinder(this, inKey);
		applyFilter(iCollector);
		if (iCollector.collected.isEmpty())
			return null;
		final CollectedView cView = (CollectedView) iCollector.collected.removeFirst();
		return new Pair(cView.getTarget(), cView.view);
	}

	/**
	 * resolveView2 runs, and may save the item, even when inHost is null; the view is handed over
	 * only if both the view and the host are non-null.
	 */
	final void bindCTieItem(CtieHost inHost, CTieItem inItem, boolean inAnimate) {
		View lView = resolveView2(inItem);
		if (lView != null && inHost != null)
			inHost.onViewAction(lView, inAnimate);
	}

	/**
	 * A null binder, holder or holder item binds nothing. A type-1 item becomes a folder: its view
	 * is added to the binder before beginBind receives the child count (0 when subItems is null),
	 * each child is bound into the folder, and endBind closes the pass. A null folder from the
	 * host drops the holder along with its children. Items of any other type are bound directly.
	 */
	final void bindHolder(ItemInteractionListener inBinder, FolderItemHolder inHolder, boolean inAnimate) {
		if (inBinder == null || inHolder == null || inHolder.item == null)
			return;
		if (inHolder.item.type == 1) {
			// Folder item: bind the folder, then its children into it
			FolderContainer lFolder = host.createItemInfo(inHolder.item);
			if (lFolder != null) {
				inBinder.addItem(lFolder.getFolderObjView(), inAnimate);
				int lCount = 0;
				if (inHolder.subItems != null)
					lCount = inHolder.subItems.size();
				lFolder.beginBind(lCount);
				if (lCount > 0) {
					for (Iterator itr = inHolder.subItems.iterator(); itr.hasNext(); )
						bindView(lFolder, (ItemInfo) itr.next(), inAnimate);
				}
				lFolder.endBind(inAnimate);
			}
		} else
			bindView(inBinder, inHolder.item, inAnimate);
	}

	/**
	 * Views that resolve to null are skipped without error.
	 */
	private final void bindView(ItemInteractionListener inBinder, ItemInfo inInfo, boolean inAnimate) {
		View lView = resolveView(inInfo);
		if (lView != null)
			inBinder.addItem(lView, inAnimate);
	}

	/**
	 * Binds the holders in list order; a null binder or a null or empty list does nothing.
	 */
	final void bindHolders(ItemInteractionListener inBinder, LinkedList inHolders, boolean inAnimate) {
		if (inBinder == null || inHolders == null || inHolders.isEmpty())
			return;
		for (Iterator itr = inHolders.iterator(); itr.hasNext(); )
			bindHolder(inBinder, (FolderItemHolder) itr.next(), inAnimate);
	}

	/**
	 * The notify helpers below forward to the icon only when it is a LocalAppIconView2
	 * (notifyIconUpdated also handles ContactIconView). Whenever the collected view has a
	 * secondary, they call its hideFolder.
	 */
	private static void notifyIconAvailable(final CollectedView cView) {
		if (cView.view instanceof LocalAppIconView2) {
			final LocalAppIconView2 aIcon = (LocalAppIconView2) cView.view;
			aIcon.onAppAvailable();
		}

		if (cView.secondary != null)
			cView.secondary.hideFolder();
	}

	static void notifyIconUpdated(final CollectedView cView) {
		if (cView.view instanceof LocalAppIconView2) {
			final LocalAppIconView2 aIcon = (LocalAppIconView2) cView.view;
			aIcon.onAppUpdated();
		} else if (cView.view instanceof ContactIconView) {
			final ContactIconView cIcon = (ContactIconView) cView.view;
			cIcon.onContactUpdate();
		}

		if (cView.secondary != null)
			cView.secondary.hideFolder();
	}

	private static void notifyIconUnavailable(final CollectedView cView) {
		if (cView.view instanceof LocalAppIconView2) {
			final LocalAppIconView2 aIcon = (LocalAppIconView2) cView.view;
			aIcon.onAppUnavailable();
		}

		if (cView.secondary != null)
			cView.secondary.hideFolder();
	}
	
	static void notifyIconNotice(final CollectedView cView, String str) {
		if (cView.view instanceof LocalAppIconView2) {
			final LocalAppIconView2 aIcon = (LocalAppIconView2) cView.view;
			aIcon.onNoticeStrUpdated(str);
		}

		if (cView.secondary != null)
			cView.secondary.hideFolder();
	}

	/**
	 * Only LocalAppCTieView2 views react; other widget views are left alone.
	 */
	private static void notifyAppUpdated(final ViewPair inPair) {
		if (inPair.view instanceof LocalAppCTieView2) {
			final LocalAppCTieView2 lView = (LocalAppCTieView2) inPair.view;
			lView.onAppUpdated();
		}
	}

	static void notifyNoticeUpdated(ViewPair inPair, String str) {
		if (inPair.view instanceof LocalAppCTieView2) {
			final LocalAppCTieView2 lView = (LocalAppCTieView2) inPair.view;
			lView.onNoticeStrUpdated(str);
		}
	}
	
	private static void notifyRecmdUpdated(ViewPair inPair, CTieItem inItem) {
		if (inPair.view instanceof RecmdCTieView2) {
			final RecmdCTieView2 lView = (RecmdCTieView2) inPair.view;
			lView.onRecmdUpdated(inItem);
		}
	}
	
	/**
	 * Hands the view to its own plugin host through isDraggable.
	 */
	private static void removeCTie(ViewPair inPair) {
		CtieHost lHost = inPair.plugin;
		lHost.isDraggable(inPair.view);
	}

	/**
	 * The view goes to its target's onItemDragStarted first. The secondary's emptiness is checked
	 * only after that, and an empty secondary has its folder view passed to the primary binder.
	 */
	final void removeIcon(final CollectedView cView) {
		ItemInteractionListener iBinder = cView.getTarget();
		iBinder.onItemDragStarted(cView.view);

		// Drop the folder as well once it has no items left
		if (cView.secondary != null && cView.secondary.isEmpty()) {
			iBinder = cView.primary;
			iBinder.onItemDragStarted(cView.secondary.getFolderObjView());
		}
	}

	/**
	 * Reads the ItemInfo from the view's tag before handing the view to onItemLongClicked, then
	 * builds a new view from that same info into the same target, without animation.
	 */
	private void reinsertIcon(final CollectedView cView) {
		final ItemInfo itemInfo = (ItemInfo) cView.view.getTag();
		final ItemInteractionListener iBinder = cView.getTarget();
		iBinder.onItemLongClicked(cView.view);
		bindView(iBinder, itemInfo, false);
	}

	/**
	 * Events for this launcher's own package are ignored. The package is removed from
	 * localAppManager, then every app icon of it (type 0, subType 2560) is removed, and then every
	 * local app widget view of it.
	 */
	final void onPackageRemoved(final String packageName) {
		if (mContext.getPackageName().equals(packageName))
			return;

		localAppManager.remove(packageName);
		final ViewCollector2 iCollector = new PackageViewFilter(this, packageName);
		applyFilter(iCollector);
		for (final CollectedView cView : iCollector.collected)
			removeIcon(cView);

		final ViewCollector cCollector = new PackageCTieFilter(this, packageName);
		dispatchCTie(cCollector);
		for (final ViewPair vPair : cCollector.collected)
			removeCTie(vPair);
	}

	/**
	 * loadLauncherApps fills packageUris and launcherApps for the package. Collected icons and
	 * widget views whose uri is still in packageUris are refreshed; the others are dropped, and
	 * dropped icons are also removed from localAppManager. Example: a package whose views hold
	 * uris A and B but which now reports only A keeps A's views, refreshed, and loses B's.
	 * Whatever loadLauncherApps put into launcherApps is then placed as new shortcuts.
	 */
	final void onPackageUpdated(final String packageName) {
		if (mContext.getPackageName().equals(packageName))
			return;

		final HashSet packageUris = new HashSet();
		final LinkedList launcherApps = new LinkedList();

		localAppManager.loadLauncherApps(mContext, 
				packageName,
				packageUris,
				launcherApps);

		final ViewCollector2 iCollector = new PackageViewFilter(this,
				packageName);
		applyFilter(iCollector);
		for (final CollectedView cView : iCollector.collected) {
			final ItemInfo sItem = (ItemInfo) cView.view.getTag();
			if (packageUris.contains(sItem.uri))
				notifyIconUpdated(cView);
			else {
				localAppManager.remove(sItem.uri);
				removeIcon(cView);
			}
		}

		final ViewCollector cCollector = new PackageCTieFilter(this,
				packageName);
		dispatchCTie(cCollector);
		for (final ViewPair vPair : cCollector.collected) {
			final CTieItem cItem = (CTieItem) vPair.view.getTag();
			if (packageUris.contains(cItem.uri))
				notifyAppUpdated(vPair);
			else
				removeCTie(vPair);
		}

		if (!launcherApps.isEmpty()) {
			final ViewPlacer vPlacer = new ViewPlacer(this);
			vPlacer.placeShortcuts(launcherApps);
		}
	}

	/**
	 * Apps whose package matches this name are told they are unavailable.
	 */
	final void onExternalUnavailable(final String packageName) {
		if (mContext.getPackageName().equals(packageName))
			return;

		// Unlike the removal path, nothing is taken off screen here: icons are only told they are
		// unavailable, and widget views get the plain update callback.
		final ViewCollector2 iCollector = new AppPackageMatchFilter(this,
				packageName);
		applyFilter(iCollector);
		for (final CollectedView cView : iCollector.collected)
			notifyIconUnavailable(cView);

		final ViewCollector cCollector = new LocalPackageMatchFilter(this,
				packageName);
		dispatchCTie(cCollector);
		for (final ViewPair vPair : cCollector.collected)
			notifyAppUpdated(vPair);
	}

	/**
	 * Follows the same steps as onPackageUpdated, with AppPackageFilter and LocalPackageFilter
	 * doing the collecting and notifyIconAvailable called for icons that remain.
	 */
	final void onPackageAdded(final String packageName) {
		if (mContext.getPackageName().equals(packageName))
			return;

		final HashSet packageUris = new HashSet();
		final LinkedList installable = new LinkedList();

		localAppManager.loadLauncherApps(mContext, 
				packageName,
				packageUris,
				installable);

		final ViewCollector2 iCollector = new AppPackageFilter(this,
				packageName);
		applyFilter(iCollector);
		for (final CollectedView cView : iCollector.collected) {
			final ItemInfo sItem = (ItemInfo) cView.view.getTag();
			if (packageUris.contains(sItem.uri))
				notifyIconAvailable(cView);
			else {
				localAppManager.remove(sItem.uri);
				removeIcon(cView);
			}
		}

		final ViewCollector cCollector = new LocalPackageFilter(this,
				packageName);
		dispatchCTie(cCollector);
		for (final ViewPair vPair : cCollector.collected) {
			final CTieItem cItem = (CTieItem) vPair.view.getTag();
			if (packageUris.contains(cItem.uri))
				notifyAppUpdated(vPair);
			else
				removeCTie(vPair);
		}

		if (!installable.isEmpty()) {
			// Existing shortcut views of the package are reused before anything new is placed.
			// With none collected, all installable entries are placed. Otherwise the first
			// installable.size() collected views are each rebuilt from their own tag and the
			// surplus views are removed. Example: 2 installable and 3 collected rebuilds two views
			// and removes the third.
			final ViewCollector2 sCollector = new ShortcutPackageFilter(this,
					packageName);
			applyFilter(sCollector);
			if (sCollector.collected.isEmpty()) {
				final ViewPlacer vPlacer = new ViewPlacer(this);
				vPlacer.placeShortcuts(installable);
			} else {
				// Reuse existing placeholders first, drop the surplus ones
				final int maxReplace = installable.size();
				int rCounter = 0;
				for (final CollectedView cView : sCollector.collected) {
					if (rCounter >= maxReplace) {
						removeIcon(cView);
					} else {
						reinsertIcon(cView);
						rCounter++;
					}
				}
			}
		}
	}
	
	/**
	 * Acts only when no widget view holds this key yet: it then fetches the key's items from the
	 * recommendation manager and hands each resolved view to the widget host's isRemovable.
	 * Existing views are left as they are.
	 */
	final void onRecmdAdded(final String key) {
		final ViewCollector cCollector = new RecmdSerialFilter(this, key);
		dispatchCTie(cCollector);
		if (cCollector.collected.isEmpty()) {
			final LinkedList notifPairs = LauncherAppState.getInstance().getRecmdManager().getItems(key);
			if (notifPairs != null && !notifPairs.isEmpty()) {
				CtieHost lHost = host.getPendingWidgetInfo();
				if (lHost != null) {
					for (Iterator itr = notifPairs.iterator(); itr.hasNext(); ) {
						CTieItem nPair = (CTieItem) itr.next();
						View lView = resolveView2(nPair);
						if (lView != null)
							lHost.isRemovable(lView);
					}
				}
			}
		}
	}
	
	/**
	 * Every widget view collected for the key goes through removeCTie.
	 */
	final void onRecmdRemoved(final String key) {
		final ViewCollector cCollector = new RecmdSerialFilter(this, key);
		dispatchCTie(cCollector);
		for (final ViewPair vPair : cCollector.collected) {
			removeCTie(vPair);
		}
	}
	
	/**
	 * A null or empty item list changes nothing. With no views for the key, views are added as in
	 * onRecmdAdded; otherwise views and items are paired in order.
	 */
	final void onRecmdUpdated2(final String key) {
		LinkedList notifPairs = LauncherAppState.getInstance().getRecmdManager().getItems(key);
		if (notifPairs != null && !notifPairs.isEmpty()) {
			final ViewCollector cCollector = new RecmdSerialFilter(this, key);
			dispatchCTie(cCollector);
			if (cCollector.collected.isEmpty()) {
				CtieHost lHost = host.getPendingWidgetInfo();
				if (lHost != null) {
					for (Iterator itr = notifPairs.iterator(); itr.hasNext(); ) {
						CTieItem nPair = (CTieItem) itr.next();
						View lView = resolveView2(nPair);
						if (lView != null)
							lHost.isRemovable(lView);
					}
				}
			} else {
				// The count is taken before the loop, while removeFirst shrinks the list, so it
				// stays the original number of items. Example: 3 views and 2 items update views
				// one and two with items one and two, and pass the third view to removeCTie.
				int maxReplace = notifPairs.size();
				int rCounter = 0;
				for (Iterator itr = cCollector.collected.iterator(); itr.hasNext(); ) {
					ViewPair cView = (ViewPair) itr.next();
					if (rCounter >= maxReplace) 
						removeCTie(cView);
					else {
						notifyRecmdUpdated(cView, (CTieItem) notifPairs.removeFirst());
						rCounter++;
					}
				}
			}
		}
	}
	
	/**
	 * Every screen's children are traversed before the default hotseat's, so the collector holds
	 * screen matches ahead of hotseat ones; a null screen list or a null hotseat is skipped.
	 */
	final void applyFilter(final ViewCollector2 iFilter) {
		final ArrayList<Screen3> allScreens = host.getScreens();
		if (allScreens != null) {
			for (final Screen3 sScreen : allScreens)
				sScreen.traverseChildren(iFilter);
		}

		final Hotseat3 defHotseat = host.getDefaultHotseat();
		if (defHotseat != null)
			defHotseat.bindData(iFilter);
	}

	/**
	 * Only the pending widget host is searched; with no host, the collector stays empty.
	 */
	final void dispatchCTie(final ViewCollector vFilter) {
		final CtieHost cHost = host.getPendingWidgetInfo();
		if (cHost != null)
			cHost.bind(vFilter);
	}

	/**
	 * Cancels pending work and the alarm before unregistering every receiver and observer, then
	 * trashes localAppManager. Call it only once: unregistering a receiver that is no longer
	 * registered throws IllegalArgumentException.
	 */
	public final void trash() {
		cancelScan();
		cancelLoad();
		stopTimer();

		mContext.unregisterReceiver(packageReceiver);
		mContext.unregisterReceiver(recmdReceiver);
		mContext.unregisterReceiver(timerReceiver);
		mContext.unregisterReceiver(missedCallReceiver);
		mContext.unregisterReceiver(newSmsReceiver);
		mContext.getContentResolver().unregisterContentObserver(contactObserver);
		mContext.getContentResolver().unregisterContentObserver(mediaObserver);
		localAppManager.trash();
	}
	
	/**
	 * Largest batch that pushFolderBatch hands to one LoadItemsTask.
	 */
	private static final int MAX_CTIE_COUNT = 6;
	
	/**
	 * Empties holders into batches of at most MAX_CTIE_COUNT, each queued serially as a
	 * LoadItemsTask in list order. When taken is given, it receives each holder's uri and its
	 * children's uris. Example: 14 holders give batches of 6, 6 and 2. A null dHost or a null or
	 * empty list does nothing.
	 */
	final void pushFolderBatch(final ItemHolder dHost, 
			final LinkedList holders, 
			final boolean forceNew, 
			final HashSet taken) 
	{
		if (dHost == null)
			return;
		
		if (holders == null || holders.isEmpty())
			return;
		
		while (true) {
			LinkedList lBatch = new LinkedList();
			while (true) {
				if (lBatch.size() >= MAX_CTIE_COUNT)
					break;
				if (holders.isEmpty())
					break;
				FolderItemHolder lItemHolder = (FolderItemHolder) holders.removeFirst();
				
				if (taken != null) {
					taken.add(lItemHolder.item.uri);
					if (lItemHolder.subItems != null) {
						for (Iterator itr = lItemHolder.subItems.iterator(); itr.hasNext(); )
							taken.add(((ItemInfo) itr.next()).uri);
					}
				}
				lBatch.add(lItemHolder);
			}

			if (!lBatch.isEmpty()) {
				LoadItemsTask lTask = new LoadItemsTask(this, dHost, lBatch, forceNew);
				mRBus.enqueueSerial(lTask);
			}
			
			if (holders.isEmpty())
				break;
			
		}
	}
	
	/**
	 * Largest batch that pushAppBatch hands to one ItemApplyTask.
	 */
	private static final int MAX_APP_COUNT = 4;
	
	/**
	 * Drains holders the same way as pushFolderBatch, in batches of at most MAX_APP_COUNT: 10
	 * holders give 4, 4 and 2, each queued as an ItemApplyTask.
	 */
	final void pushAppBatch(ThemeHolder tHolder, 
			LinkedList holders, 
			boolean forceNew)
	{
		if (tHolder == null)
			return;
		if (holders == null || holders.isEmpty())
			return;
		while (true) {
			LinkedList lBatch = new LinkedList();
			while (true) {
				if (lBatch.size() >= MAX_APP_COUNT)
					break;
				if (holders.isEmpty())
					break;
				lBatch.add(holders.removeFirst());
			}
			if (!lBatch.isEmpty()) {
				ItemApplyTask iTask = new ItemApplyTask(this, tHolder, lBatch, forceNew);
				mRBus.enqueueSerial(iTask);
			}
			if (holders.isEmpty())
				break;
		}
	}
	
	/**
	 * Runs only while timerIntent is null. The repeating RTC alarm starts at time 0, which is
	 * already past, so it fires right away and then about every half hour; RTC alarms do not wake
	 * a sleeping device.
	 */
	final void startTimer() {
		if (this.timerIntent == null) {
			final Intent intent = new Intent();
			intent.setAction("LauncherModel3ACTION_TIMER");
			this.timerIntent = PendingIntent.getBroadcast(this.mContext, 0, intent, 0);
			AlarmManager aManager = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
			aManager.setRepeating(AlarmManager.RTC, 0L, AlarmManager.INTERVAL_HALF_HOUR, 
					timerIntent);
		}
	}
	
	/**
	 * Cancels the alarm that matches timerIntent; with no intent, nothing happens.
	 */
	private final void stopTimer() {
		if (this.timerIntent != null) {
			AlarmManager aManager = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
			aManager.cancel(timerIntent);
		}
	}
}
