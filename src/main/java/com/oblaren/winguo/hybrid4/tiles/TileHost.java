/*
 * Owns the tile page: it inflates a bounce view whose first child is the tile layout, and inserts,
 * finds and removes tiles there. Each tile is a TileView wrapping one content view whose tag is a
 * CTieItem with an id, a 1-based row number and a column. onViewAction restores a tile at its
 * stored place, isRemovable adds one at the head of the shortest column, and isDraggable removes
 * one by id. Binding, preference changes and teardown walk the tiles through forEachTile with a
 * TileVisitor, and onDestroy clears bounceView, so it must come last.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.oblaren.gfc.cache.DrawableLoader;
import com.oblaren.launchersupport.base.PreferenceFlags;
import com.oblaren.launchersupport.base.ViewCollector;
import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.launchersupport.ctie.CtieHost;
import com.oblaren.launchersupport.ctie.Trashable;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.winguo.hybrid4.R;

public final class TileHost implements CtieHost {
    Context mContext;

    TileBounceView bounceView;

    TileLayout tileLayout;

    private TilesCallbacks viewProvider;

    private LauncherEnv3 mLauncherEnv;

    public TileHost(LauncherEnv3 launcherEnv, TilesCallbacks callbacks) {
        mContext = launcherEnv.getContext();
        mLauncherEnv = launcherEnv;
        viewProvider = callbacks;
        initViews();
    }

    /**
     * Passes each child in layout order together with its first child, or null when the tile is
     * empty; a false return ends the walk.
     */
    private void forEachTile(TileVisitor visitor) {
        TileLayout layout = tileLayout;
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            TileView tile = (TileView)layout.getChildAt(i);
            View tileRoot = null;
            if (tile.getChildCount() > 0) {
                tileRoot = tile.getChildAt(0);
            }
            if (!visitor.visit(tile, tileRoot)) {
                break;
            }
        }
    }

    private TileView insertTile(View tileRoot, int no, int col, boolean allowAnimation) {
        TileLayout layout = tileLayout;
        CTieItem info = (CTieItem)tileRoot.getTag();
        // The row is stored 1-based, so a head insertion (no = -1) saves 0; createTileView reads
        // these new values.
        info.no = no + 1;
        info.col = col;
        TileView tile = createTileView(tileRoot);
        int index = 0;
        int count = layout.getChildCount();
        int lastColumn = -1;
        TileView child = null;
        for (; index < count; index++) {
            child = (TileView)layout.getChildAt(index);
            // Stops at the first tile in col at or below row no, or, for no = -1, at the first
            // tile in col or the first whose column rises above both the previous child's column
            // and col.
            if ((child.col == col && (child.row >= no || no == -1))
                    || (no == -1 && child.col > lastColumn && child.col > col)) {
                break;
            }
            lastColumn = child.col;
        }
        // A head insertion goes at the found index, other rows one after it. When nothing matched,
        // index equals the count: with 3 children a row insert gets 4 and fails, while a head
        // insert appends at 3.
        int insertAt = (no == -1? 0: 1) + index;
        if (insertAt <= layout.getChildCount()) {
            layout.addTileAt(tile, insertAt, allowAnimation);
            tile.forceLayout();
            // The tile is measured at once, at the exact column width and unbounded height, before
            // the scroll extent is refreshed.
            tile.measure(
                    View.MeasureSpec.makeMeasureSpec(tileLayout.getColumnWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            bounceView.updateContentScroll(true);
        } else {
            // On failure the content is trashed and null is returned; onViewAction checks for
            // that.
            if (tileRoot instanceof Trashable) {
                ((Trashable)tileRoot).onTrash();
            }
            tile = null;
            System.err.println("layout on insertTile error: r: " + info.no + " c: " + info.col);
        }
        return tile;
    }

    private TileView findTileById(int id) {
        TileLayout layout = tileLayout;
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            TileView tile = (TileView)layout.getChildAt(i);
            if (tile.getChildCount() > 0) {
                CTieItem info = (CTieItem)tile.getChildAt(0).getTag();
                if (info.id == id) {
                    return tile;
                }
            }
        }
        return null;
    }

    private void initViews() {
        bounceView = (TileBounceView)LayoutInflater.from(mContext).inflate(R.layout.tile_view, null);
        tileLayout = (TileLayout)bounceView.getChildAt(0);
    }

    /**
     * The lowest last-row value wins, and the strict comparison keeps the lower index on ties, so
     * values 3, 1, 1 give column 1.
     */
    private int findShortestColumn() {
        TileLayout layout = tileLayout;
        int col = 0;
        int rowsCount = layout.getLastRowInColumn(0);
        for (int i = 1; i < layout.getColumnCount(); i++) {
            int rc = layout.getLastRowInColumn(i);
            if (rc < rowsCount) {
                col = i;
                rowsCount = rc;
            }
        }
        return col;
    }

    @Override
    public void bind(ViewCollector listener) {
        listener.setInfo(this);
        forEachTile(new TileInstallCallback(this, listener));
    }

    @Override
    public boolean onViewAction(View view, boolean allowAnimation) {
        CTieItem info = (CTieItem)view.getTag();
        int col = info.col;
        // Converts back to 0-based; insertTile adds 1 again, so the stored number is unchanged.
        int row = info.no - 1;
        System.out.println("layout on bind: before:  row: " + info.no + " col: " + info.col);
        TileView tile = insertTile(view, row, col, false);
        // State is saved only for an animated request whose tile was placed; true is returned
        // either way.
        if (allowAnimation && tile != null) {
            tileLayout.saveTileState(tile);
        }
        return true;
    }

    public TileView createTileView(View tileRoot) {
        CTieItem widgetInfo = (CTieItem)tileRoot.getTag();
        TileView tile = new TileView(mContext, widgetInfo.no, widgetInfo.col);
        tile.setBackgroundDrawable(DrawableLoader.getDrawableByName(mContext, "winguo_theme_widget_bg"));
        tile.addView(tileRoot);
        return tile;
    }

    public View createTileItem(CTieItem info) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tile_item, null);
        view.setTag(info);
        // The listener reads this view's parent, so the item must be wrapped by createTileView
        // before it is clicked.
        view.setOnClickListener(new TileAddClickListener(this, view));
        return view;
    }

    public boolean removeTileById(int id) {
        TileView tile = findTileById(id);
        if (tile != null) {
            tileLayout.removeTile(tile, true, true);
            bounceView.updateContentScroll(true);
            return true;
        }
        return false;
    }

    public LauncherEnv3 getLauncherEnv() {
        return mLauncherEnv;
    }

    public final void onDestroy() {
        forEachTile(new TileDestroyCallback(this));
        bounceView.onDestroy();
        bounceView = null;
    }

    @Override
    public void onPreferenceChanged(PreferenceFlags preference) {
        forEachTile(new TilePreferenceChangeCallback(this, preference));
    }

    @Override
    public void onPrepareChangePreference(PreferenceFlags preference) {
        forEachTile(new TilePrepareChangeCallback(this, preference));
    }

    @Override
    public boolean isRemovable(View ctie) {
        int col = findShortestColumn();
        System.out.println("layout on insertCTieViewAtHead:   row: -1 col: " + col);
        // Animated head insertion into the shortest column; the result is true even when
        // insertTile fails.
        insertTile(ctie, -1, col, true);
        return true;
    }

    @Override
    public boolean isDraggable(View view) {
        CTieItem info = (CTieItem)view.getTag();
        return removeTileById(info.id);
    }

    public TileBounceView getBounceView() {
        return bounceView;
    }

    public TilesCallbacks getViewProvider() {
        return viewProvider;
    }
}
