/*
 * Places views or folder item holders into free cells across a chain of Screen3 instances. A start
 * screen is chosen from the mode. When a screen is full or has no range for the item's span, the
 * search moves to host.nextScreen, falling back to owner.placeScreen. Bulk entry points first turn
 * ItemInfo objects or shortcut URIs into views through owner.resolveView, and
 * findFreeCellWithScreen only reports a 1x1 slot without placing anything.
 */
package com.oblaren.launchersupport.base;

import android.util.Pair;
import android.view.View;

import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.CellRange;
import com.oblaren.launchersupport.screen.Screen3;

import java.util.Iterator;
import java.util.LinkedList;

final class ViewPlacer {

    /**
     * Start rule for pickStartScreen. 0 and 3 begin at getFirstScreen, 1 at the screen after it,
     * and 4 at fixedScreen. Any other value gives no start screen, so every entry point then does
     * nothing or returns false or null.
     */
    private final int mode;

    final FolderController owner;

    /**
     * Read only in mode 4. The first two constructors leave it null, so mode 4 built through them
     * finds no start screen.
     */
    private Screen3 fixedScreen;

    public ViewPlacer(FolderController ownerRef) {
        // The default mode 1 starts searching on the screen after getFirstScreen's.
        this(ownerRef, 1);
    }

    public ViewPlacer(FolderController ownerRef, int mode) {
        this.owner = ownerRef;
        this.mode = mode;
    }

    public ViewPlacer(FolderController ownerRef, int mode, Screen3 screen) {
        this.owner = ownerRef;
        this.mode = mode;
        this.fixedScreen = screen;
    }

    /**
     * Ignores the stored cell. It takes the range getCellRange offers for the span, writes its
     * left and top into cellX and cellY, and adds the view. It returns false on a full screen or
     * when no range fits.
     */
    private boolean placeViewOnScreen(Screen3 screen, View item) {
        if (screen.isFull()) {
            return false;
        }
        ItemInfo info = (ItemInfo) item.getTag();
        CellRange range = screen.getCellRange(info.spanX, info.spanY);
        if (range == null) {
            return false;
        }
        info.cellX = range.left;
        info.cellY = range.top;
        screen.addItem(item, true);
        return true;
    }

    /**
     * Same as placeViewOnScreen, but the ItemInfo comes from the holder and binding is left to
     * owner.bindHolder.
     */
    private boolean placeItemOnScreen(Screen3 screen, FolderItemHolder item) {
        if (screen.isFull()) {
            return false;
        }
        ItemInfo info = item.item;
        CellRange range = screen.getCellRange(info.spanX, info.spanY);
        if (range == null) {
            return false;
        }
        info.cellX = range.left;
        info.cellY = range.top;
        owner.bindHolder(screen, item, true);
        return true;
    }

    /**
     * Keeps the stored cell when canPlace accepts the rectangle from cellX and cellY to the ends
     * given by cellEndX and cellEndY. Only otherwise is a new range searched for the span.
     */
    private boolean placeViewNearTag(Screen3 screen, View item) {
        if (screen.isFull()) {
            return false;
        }
        ItemInfo info = (ItemInfo) item.getTag();
        int endX = ItemInfo.cellEndX(info.cellX, info.spanX);
        int endY = ItemInfo.cellEndY(info.cellY, info.spanY);

        boolean inPlace = screen.canPlace(info.cellX, info.cellY, endX, endY);
        if (!inPlace) {
            CellRange range = screen.getCellRange(info.spanX, info.spanY);
            if (range == null) {
                return false;
            }
            info.cellX = range.left;
            info.cellY = range.top;
        }
        screen.addItem(item, true);
        return true;
    }

    /**
     * A null from host.nextScreen falls back to owner.placeScreen(from, 1); the search loops stop
     * only if that is null too.
     */
    private Screen3 nextScreen(Screen3 from) {
        Screen3 next = owner.host.nextScreen(from);
        if (next == null) {
            next = owner.placeScreen(from, 1);
        }
        return next;
    }

    /**
     * Only a 1x1 range is looked up, and nothing is written or added.
     */
    private CellRange findFreeCell(Screen3 screen) {
        if (screen.isFull()) {
            return null;
        }
        return screen.getCellRange(1, 1);
    }

    // Mode 3 starts on the active screen, 4 on the given screen,
    // 0 on the current screen and 1 on the screen after the current one.
    private Screen3 pickStartScreen() {
        // Modes 0 and 1 return null when getFirstScreen does, and mode 3 passes its result through
        // unchanged.
        Screen3 start = null;
        if (mode == 3) {
            start = owner.host.getFirstScreen();
        } else if (mode == 4) {
            start = fixedScreen;
        } else {
            Screen3 current = owner.host.getFirstScreen();
            if (current != null) {
                if (mode == 0) {
                    start = current;
                } else if (mode == 1) {
                    start = nextScreen(current);
                }
            }
        }
        return start;
    }

    // ── Public placement entry points ──

    public boolean placeView(View item) {
        Screen3 screen = pickStartScreen();
        if (screen == null) {
            return false;
        }
        // Tries each screen from the start screen onward until one accepts the view, keeping its
        // stored cell where possible.
        do {
            if (placeViewNearTag(screen, item)) {
                return true;
            }
            screen = nextScreen(screen);
        } while (screen != null);
        return false;
    }

    /**
     * The current screen carries over between items, so a screen once passed is never revisited.
     * Example: S1 fits A but not B, so B goes to S2, and C starts on S2 even if it would fit in
     * S1. Returns false as soon as screens run out, and views already placed stay placed.
     */
    public boolean placeViews(LinkedList items) {
        Screen3 screen = pickStartScreen();
        if (screen == null) {
            return false;
        }
        Iterator<View> iter = items.iterator();
        while (iter.hasNext()) {
            View item = iter.next();
            do {
                if (placeViewOnScreen(screen, item)) {
                    break;
                }
                screen = nextScreen(screen);
            } while (screen != null);
            if (screen == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each URI becomes a type 0, subType 2560 ItemInfo, the same shape groupViews keys by uri.
     * URIs that resolveView cannot turn into a view are skipped, and the result of placeViews is
     * discarded.
     */
    public void placeShortcuts(LinkedList uris) {
        if (uris == null || uris.isEmpty()) {
            return;
        }
        LinkedList items = new LinkedList();
        Iterator<String> iter = uris.iterator();
        while (iter.hasNext()) {
            String uri = iter.next();
            ItemInfo info = new ItemInfo(0, 2560, uri);
            View item = owner.resolveView(info);
            if (item != null) {
                items.add(item);
            }
        }
        placeViews(items);
    }

    /**
     * Same as placeShortcuts, but for ready-made ItemInfo objects.
     */
    public void placeItems(LinkedList infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        LinkedList items = new LinkedList();
        Iterator<ItemInfo> iter = infos.iterator();
        while (iter.hasNext()) {
            ItemInfo info = iter.next();
            View item = owner.resolveView(info);
            if (item != null) {
                items.add(item);
            }
        }
        placeViews(items);
    }

    /**
     * Holder version of placeViews with the same carry-over of the current screen; it stops
     * silently when screens run out.
     */
    public void placeItemWrappers(LinkedList items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        Screen3 screen = pickStartScreen();
        if (screen == null) {
            return;
        }
        Iterator<FolderItemHolder> iter = items.iterator();
        while (iter.hasNext()) {
            FolderItemHolder item = iter.next();
            do {
                if (placeItemOnScreen(screen, item)) {
                    break;
                }
                screen = nextScreen(screen);
            } while (screen != null);
            if (screen == null) {
                return;
            }
        }
    }

    /**
     * Returns Pair(screen, range) for the first free 1x1 cell from the start screen onward, or
     * null; nothing is written to the screen.
     */
    public Pair findFreeCellWithScreen() {
        Screen3 screen = pickStartScreen();
        if (screen == null) {
            return null;
        }
        do {
            CellRange range = findFreeCell(screen);
            if (range != null) {
                return new Pair(screen, range);
            }
            screen = nextScreen(screen);
        } while (screen != null);
        return null;
    }

    /**
     * Single-view form of placeViews, so the stored cell is ignored, unlike in placeView.
     */
    public boolean placeSingleView(View item) {
        LinkedList wrapper = new LinkedList();
        wrapper.add(item);
        return placeViews(wrapper);
    }
}
