/*
 * Drives a staged layout update after a preference change. Each stage does its work and queues the
 * next one as a small Runnable on the FolderController's mRBus, and most stages post one
 * ProgressPoster tick. The prepare notices go to screens, hotseat and CtieHost, then the optional
 * onFinished callback runs, then an optional release and re-placement of items. applyChanges
 * either queues a direct refresh, or collects views from screens, groups them on a worker thread
 * and places them back as folders. The run ends with preference-changed notices, the optional
 * onComplete callback and postDone.
 */
package com.oblaren.launchersupport.base;

import android.util.Pair;
import android.view.View;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.folder.FolderContainer;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.obj.ItemLifecycleListener;
import com.oblaren.launchersupport.screen.Screen3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

final class LayoutUpdater {

    final ProgressPoster modeController;

    /**
     * Read by several stages. hasFlag9 gates re-placement in reloadAll, and hasFlag10 with
     * itemIndex picks the applyChanges path. itemIndex also chooses categorize or fillResults and
     * folders or flat placement, and groupIndex seeds the CellPlacer.
     */
    final PreferenceFlags config;

    final FolderController owner;

    final Runnable onFinished;

    final Runnable onComplete;

    /**
     * The track flag and the fixed 4 go straight into the ProgressPoster. callback becomes
     * onFinished, which runs after the prepare notices, and cleanup becomes onComplete, which runs
     * at the end; either may be null.
     */
    public LayoutUpdater(FolderController ownerRef, PreferenceFlags settings, Runnable callback, Runnable cleanup, boolean track) {
        owner = ownerRef;
        modeController = new ProgressPoster(owner, 4, track);
        config = settings;
        onFinished = callback;
        onComplete = cleanup;
    }

    public final void start() {
        // The total of 6 matches one tick each in notifyPreferenceChange, finishPreferenceChange,
        // reloadAll, refreshScreens and finishUpdate, plus one on whichever applyChanges path
        // runs.
        modeController.setTotal(6);
        modeController.postShow();
        // Only the first stage runs here; the rest happens as queued runnables execute, so start
        // returns before the update is done.
        notifyPreferenceChange();
    }


    // ---- View grouping and add helpers ----

    final boolean matchesFolderLabel(ItemInfo info, String identifier) {
        // The key is resolved to a display string only for the comparison with a custom label.
        String localizedName = ResourceUtils.getString3(owner.mContext, identifier);
        String customName = info.customLabel;
        boolean customEmpty = (customName == null || customName.length() <= 0);
        // With no custom label, the stored tag or title must equal the key itself. With a custom
        // label, it must equal the resolved string instead, and tag and title are ignored.
        // Example: key K with tag K and customLabel "" matches; tag K with customLabel "Work"
        // matches only if K resolves to "Work".
        boolean match = (info.tag != null && info.tag.equals(identifier) && customEmpty)
                || (info.title != null && info.title.equals(identifier) && customEmpty)
                || (!customEmpty && customName.equals(localizedName));
        return match;
    }

    /**
     * Splits views into groups returned as Pair(name, LinkedList of views). URI shortcuts are
     * grouped through localAppManager, and other items by a fixed label key chosen from their
     * subType. Each grouped view's ItemInfo.tag is overwritten with its group name, and every
     * element must carry an ItemInfo tag.
     */
    final LinkedList groupViews(LinkedList items) {
        // No input gives null rather than an empty list; addFolders and addFolderContents both
        // return early on null.
        if (items == null || items.isEmpty()) {
            return null;
        }
        LinkedList groups = new LinkedList();
        LinkedList shortcutUris = new LinkedList();
        HashMap shortcutMap = new HashMap();
        HashMap categoryMap = new HashMap();
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            View item = (View) iter.next();
            ItemInfo info = (ItemInfo) item.getTag();
            // Views with subType 2560 are keyed by uri so that localAppManager can sort the URIs,
            // and only the first view per uri is kept.
            if (info.subType == 2560) {
                if (shortcutMap.containsKey(info.uri)) {
                    // A later view with a uri already seen is left out of every group and
                    // destroyed if it implements ItemLifecycleListener. Example: two views with
                    // uri u keep the first and destroy the second.
                    if (item instanceof ItemLifecycleListener) {
                        ((ItemLifecycleListener) item).onDestroy();
                    }
                } else {
                    shortcutUris.add(info.uri);
                    shortcutMap.put(info.uri, item);
                }
            } else {
                String category;
                // Any subType other than 2560, 2821 or 2822 falls into the shortcut label bucket.
                if (info.subType == 2821) {
                    category = "launcher_support_folder_label_contact";
                } else if (info.subType == 2822) {
                    category = "launcher_support_folder_label_music";
                } else {
                    category = "launcher_support_folder_label_shortcut";
                }
                LinkedList bucket = (LinkedList) categoryMap.get(category);
                // Buckets are made on first use, so fixed-label groups keep the order in which
                // their first view was seen, and no such bucket is ever empty.
                if (bucket == null) {
                    bucket = new LinkedList();
                    categoryMap.put(category, bucket);
                    groups.addLast(new Pair(category, bucket));
                }
                info.tag = category;
                bucket.add(item);
            }
        }
        FolderResult result = new FolderResult();
        // itemIndex 3 uses categorize and any other value uses fillResults. Both receive the URIs
        // in first-seen order and fill result.items with Pair(groupName, uri list).
        if (config.itemIndex == 3) {
            owner.localAppManager.categorize(owner.mContext, shortcutUris, result);
        } else {
            owner.localAppManager.fillResults(owner.mContext, shortcutUris, result);
        }
        // Popping from the end and pushing to the front keeps the result order and puts these
        // groups ahead of the fixed-label ones. Example: result [A, B] with fixed groups [C] gives
        // [B, C] after one pass and [A, B, C] after the next.
        while (!result.items.isEmpty()) {
            Pair entry = (Pair) result.items.removeLast();
            String groupName = (String) entry.first;
            LinkedList uriList = (LinkedList) entry.second;
            LinkedList bucket = new LinkedList();
            for (Iterator iter = uriList.iterator(); iter.hasNext(); ) {
                String uri = (String) iter.next();
                View item = (View) shortcutMap.get(uri);
                // A URI with no collected view is skipped, so a group can come out empty; a
                // collected URI that is in no result group ends up in no group.
                if (item != null) {
                    bucket.add(item);
                    ItemInfo info = (ItemInfo) item.getTag();
                    info.tag = groupName;
                }
            }
            groups.addFirst(new Pair(groupName, bucket));
        }
        return groups;
    }

    /**
     * Consumes the list from the front, leaving it empty. Each group becomes either a new folder
     * or, when flattening, its loose views.
     */
    final void addFolders(LinkedList entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        // itemIndex 1 places the grouped items directly instead of into folders
        boolean flatten = (config.itemIndex == 1);
        // One CellPlacer, built with groupIndex, is shared by every group in this call.
        CellPlacer placer = new CellPlacer(this, config.groupIndex);
        while (!entries.isEmpty()) {
            Pair entry = (Pair) entries.removeFirst();
            String groupName = (String) entry.first;
            LinkedList itemList = (LinkedList) entry.second;
            if (flatten) {
                // Flattening also empties each group's item list.
                while (!itemList.isEmpty()) {
                    View item = (View) itemList.removeFirst();
                    placer.placeView(item);
                }
            } else {
                // Type 1 is the type FolderMatchFilter looks for, and the group name in tag is
                // what matchesFolderLabel later compares with the key.
                ItemInfo info = new ItemInfo(1, -1, "");
                info.tag = groupName;
                FolderContainer folder = owner.host.createItemInfo(info);
                // If the host returns no folder, that group's views are neither placed nor
                // destroyed here.
                if (folder != null) {
                    placer.placeView(folder.getFolderObjView());
                    // The item count goes to beginBind before any addItem, and endBind closes the
                    // batch after all of them.
                    folder.beginBind(itemList.size());
                    Iterator<View> iterator = itemList.iterator();
                    while (iterator.hasNext()) {
                        folder.addItem(iterator.next(), true);
                    }
                    folder.endBind(true);
                }
            }
        }
    }


    // ---- Reload logic ----

    final void reloadAll() {
        // With hasFlag9 set, the release and place runnables share one new list, so
        // PlaceItemsRunnable places whatever the reflowLayout calls left in it. Queuing release
        // first keeps that order.
        if (config.hasFlag9()) {
            LinkedList items = new LinkedList();
            owner.mRBus.enqueueSerial(new ReleaseItemsRunnable(this, items));
            owner.mRBus.enqueueSerial(new PlaceItemsRunnable(this, items));
        }
        modeController.postProgress();
        // RefreshRunnable is queued after the optional pair and the tick.
        owner.mRBus.enqueueSerial(new RefreshRunnable(this));
    }


    // ---- Screen refresh and update ----

    final void applyChanges() {
        // hasFlag10 selects a regrouping pass on a worker thread. itemIndex 4 fills existing or
        // new label folders through moveFolderItems, and any other value builds new folders
        // through moveToNewFolders. Without the flag, the tick happens here and refreshScreens is
        // queued directly.
        if (config.hasFlag10()) {
            if (config.itemIndex == 4) {
                moveFolderItems();
            } else {
                moveToNewFolders();
            }
        } else {
            modeController.postProgress();
            owner.mRBus.enqueueSerial(new ReloadRunner(this));
        }
    }

    /**
     * Post-change notices go to screens, then hotseat, then CtieHost, before FinishRunner, in the
     * same order notifyPreferenceChange uses for the prepare notices.
     */
    final void refreshScreens() {
        owner.mRBus.enqueueSerial(new PreferenceChangedNotifier(this));
        owner.mRBus.enqueueSerial(new HotseatPreferenceNotifier(this));
        owner.mRBus.enqueueSerial(new CiePreferenceNotifier(this));
        modeController.postProgress();
        owner.mRBus.enqueueSerial(new FinishRunner(this));
    }

    final void finishUpdate() {
        // CallbackRunner calls onComplete without a null check, so it is queued only when a
        // callback was given.
        if (onComplete != null) {
            owner.mRBus.enqueueSerial(new CallbackRunner(this));
        }
        modeController.postProgress();
        // postDone is called right after CallbackRunner is queued, not from it.
        modeController.postDone();
    }


    // ---- Folder creation from collected items ----

    private void moveToNewFolders() {
        // Collects every type 0 view from all screens except the one getFirstScreen returns, and
        // detaches each through its holder. It then drops screens left empty and hands the views
        // to FolderGroupThread for grouping and folder creation.
        Screen3 activeScreen = owner.host.getFirstScreen();
        ArrayList screens = owner.host.getScreens();
        LinkedList items = new LinkedList();
        ViewCollector2 filter = new NormalItemFilter(this);
        Iterator iter = screens.iterator();
        while (iter.hasNext()) {
            Screen3 screen = (Screen3) iter.next();
            if (screen != activeScreen) {
                screen.traverseChildren(filter);
            }
        }
        // Each collected view is added to the list first and then passed to its holder's target
        // through onItemClicked.
        for (Iterator iterator = filter.collected.iterator(); iterator.hasNext(); ) {
            CollectedView holder = (CollectedView) iterator.next();
            items.add(holder.view);
            holder.getTarget().onItemClicked(holder.view);
            // If holder.secondary exists and isEmpty reports true after that call, its folder view
            // is passed to the primary listener through onItemDragStarted.
            if (holder.secondary != null && holder.secondary.isEmpty()) {
                View folderView = holder.secondary.getFolderObjView();
                holder.primary.onItemDragStarted(folderView);
            }
        }
        // The second pass runs only after every view is handled, so a screen is trashed and
        // removed only once nothing is left on it. The first screen is never removed.
        iter = screens.iterator();
        while (iter.hasNext()) {
            Screen3 screen = (Screen3) iter.next();
            if (screen != activeScreen && screen.isEmpty()) {
                screen.onTrash();
                owner.host.removeScreen(screen);
            }
        }
        // Grouping runs on the new thread, and its results come back through the bus as
        // ApplyFoldersRunnable and FinishFolderRunnable.
        FolderGroupThread worker = new FolderGroupThread(this, items);
        worker.start();
    }

    /**
     * Same collection and cleanup as moveToNewFolders, with three differences. EmptyFolderFilter
     * also requires parentFolder 0, there is no secondary-folder handling, and FolderApplyThread
     * merges groups into folders found by label through addFolderContents.
     */
    private void moveFolderItems() {
        Screen3 activeScreen = owner.host.getFirstScreen();
        ArrayList screens = owner.host.getScreens();
        LinkedList items = new LinkedList();
        ViewCollector2 filter = new EmptyFolderFilter(this);
        Iterator iter = screens.iterator();
        while (iter.hasNext()) {
            Screen3 screen = (Screen3) iter.next();
            if (screen != activeScreen) {
                screen.traverseChildren(filter);
            }
        }
        for (Iterator iterator = filter.collected.iterator(); iterator.hasNext(); ) {
            CollectedView holder = (CollectedView) iterator.next();
            items.add(holder.view);
            holder.getTarget().onItemClicked(holder.view);
        }
        iter = screens.iterator();
        while (iter.hasNext()) {
            Screen3 screen = (Screen3) iter.next();
            if (screen != activeScreen && screen.isEmpty()) {
                screen.onTrash();
                owner.host.removeScreen(screen);
            }
        }
        FolderApplyThread worker = new FolderApplyThread(this, items);
        worker.start();
    }


    // ---- Preference change propagation ----

    private void notifyPreferenceChange() {
        // Prepare notices go to screens, then hotseat, then CtieHost, before the tick.
        // UpdateRunnable then moves the run on to finishPreferenceChange.
        owner.mRBus.enqueueSerial(new PrepareChangeNotifier(this));
        owner.mRBus.enqueueSerial(new HotseatPrepareNotifier(this));
        owner.mRBus.enqueueSerial(new CiePrepareNotifier(this));
        modeController.postProgress();
        owner.mRBus.enqueueSerial(new UpdateRunnable(this));
    }

    final void finishPreferenceChange() {
        // RunCallbackRunnable calls onFinished with no check, so it is queued only when the
        // callback is non-null. ApplyRunnable follows it and starts reloadAll.
        if (onFinished != null) {
            owner.mRBus.enqueueSerial(new RunCallbackRunnable(this));
        }
        modeController.postProgress();
        owner.mRBus.enqueueSerial(new ApplyRunnable(this));
    }

    /**
     * Consumes the list. For each group, the views go into the first existing type 1 folder whose
     * label matches the group key, or into a new folder if none matches.
     */
    final void addFolderContents(LinkedList entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        while (!entries.isEmpty()) {
            Pair entry = (Pair) entries.removeFirst();
            String groupName = (String) entry.first;
            LinkedList itemList = (LinkedList) entry.second;
            // A new filter for each group keeps matches from earlier groups out of
            // filter.collected.
            ViewCollector2 filter = new FolderMatchFilter(this, groupName);
            // Unlike the collection passes, this search also covers the first screen.
            for (Iterator iter = owner.host.getScreens().iterator(); iter.hasNext(); ) {
                Screen3 screen = (Screen3) iter.next();
                screen.traverseChildren(filter);
            }
            if (filter.collected.isEmpty()) {
                ItemInfo info = new ItemInfo(1, -1, "");
                info.tag = groupName;
                FolderContainer folder = owner.host.createItemInfo(info);
                if (folder != null) {
                    // The one-argument ViewPlacer uses mode 1, so a new folder goes on the screen
                    // after the first one or a later one.
                    ViewPlacer placer = new ViewPlacer(owner);
                    placer.placeSingleView(folder.getFolderObjView());
                    folder.beginBind(itemList.size());
                    Iterator<View> iterator = itemList.iterator();
                    while (iterator.hasNext()) {
                        folder.addItem(iterator.next(), true);
                    }
                    folder.endBind(true);
                }
            } else {
                // Only the first match receives the views, and any further matching folders are
                // left as they are. The view is cast directly, so a matched type 1 view must be a
                // FolderContainer.
                CollectedView holder = (CollectedView) filter.collected.removeFirst();
                FolderContainer folder = (FolderContainer) holder.view;
                Iterator<View> iterator = itemList.iterator();
                while (iterator.hasNext()) {
                    folder.addItem(iterator.next(), true);
                }
                // Items are added to the existing folder without beginBind or endBind, and
                // hideFolder is called afterwards.
                folder.hideFolder();
            }
        }
    }

}
