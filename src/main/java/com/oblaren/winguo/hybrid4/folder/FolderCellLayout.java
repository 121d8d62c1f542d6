/*
 * Lays out an open folder's items on a grid of equal cells, each the size of one desktop cell,
 * taken from the launcher's screen layout or from a density-scaled fallback. Each child carries a
 * CellLayoutParams holding its cell. onMeasure turns that cell into a pixel offset through
 * layoutCell, and onLayout places the child at that offset inside the padding. The occupied matrix
 * mirrors which cells hold items and is rebuilt whenever the grid is resized.
 * animateChildToPosition moves an item to a new cell by giving a ValueAnimator's listeners the old
 * and new pixel offsets.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.screen.ScreenLayout;

import java.util.HashMap;

/**
 * The grid of an open folder: countX columns of one-cell items, as many rows as the folder needs
 * (the folder scrolls it when it grows past maxRows); cells are a desktop cell's size. Items move
 * to a new cell with a short animation while others are dragged around.
 */
public class FolderCellLayout extends ViewGroup {
    /**
     * Holds at most one running move per item, keyed by its layout params; a new move for the same
     * item cancels the old one, and resetLayout cancels them all.
     */
    final HashMap<CellLayoutParams, Animator> animations = new HashMap<CellLayoutParams, Animator>();
    private FolderOpenView folderOpenView;
    private LauncherEnv3 launcherEnv;
    private int countX = 3;
    private int countY = 1;
    /**
     * The number of rows the folder shows before it scrolls; only getDesiredMaxScrollHeight reads
     * it.
     */
    private int maxRows = 4;
    /**
     * Indexed [x][y]; it must be reallocated whenever countX or countY change.
     */
    private boolean[][] occupied = new boolean[countX][countY];

    public FolderCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setFolderOpenView(FolderOpenView view) {
        folderOpenView = view;
    }

    void setLauncherEnv(LauncherEnv3 env) {
        launcherEnv = env;
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    /**
     * Resizing wipes every occupied mark, so callers that keep their children must mark them
     * again, as addViewToCellLayout does.
     */
    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        occupied = new boolean[countX][countY];
        requestLayout();
    }

    private int getCellWidth() {
        ScreenLayout spec = launcherEnv != null ? launcherEnv.getScreenLayoutSpec() : null;
        // Without an environment or screen layout, a cell falls back to 80 dp wide (96 dp tall
        // below), for example 240 px at density 3.
        return spec != null ? spec.widthForCells(1) : (int) (80 * getResources().getDisplayMetrics().density);
    }

    private int getCellHeight() {
        ScreenLayout spec = launcherEnv != null ? launcherEnv.getScreenLayoutSpec() : null;
        return spec != null ? spec.heightForCells(1) : (int) (96 * getResources().getDisplayMetrics().density);
    }

    /**
     * For example, 3 columns of 240 px with 10 px padding on each side give 740 px.
     */
    public int getDesiredWidth() {
        return getPaddingLeft() + getPaddingRight() + countX * getCellWidth();
    }

    public int getDesiredHeight() {
        return getPaddingTop() + getPaddingBottom() + countY * getCellHeight();
    }

    public int getDesiredMaxScrollHeight() {
        return getPaddingTop() + getPaddingBottom() + maxRows * getCellHeight();
    }

    /**
     * Searches the children's stored cells rather than occupied, so an item that is still
     * animating is found at its target cell.
     */
    public View getChildAtCell(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            if (lp.cellX == x && lp.cellY == y) {
                return child;
            }
        }
        return null;
    }

    /**
     * Cells beyond the grid count as free rather than failing the lookup.
     */
    private boolean isOccupied(int x, int y) {
        return x < countX && y < countY && occupied[x][y];
    }

    /**
     * Cells outside the grid are skipped, so such an item leaves the matrix unchanged.
     */
    private void markCell(CellLayoutParams lp, boolean value) {
        if (lp.cellX >= 0 && lp.cellY >= 0 && lp.cellX < countX && lp.cellY < countY) {
            occupied[lp.cellX][lp.cellY] = value;
        }
    }

    /**
     * The first free cell in reading order; a full grid gives the first cell of a new row.
     */
    public boolean findNextVacantCell(int[] out, int spanX, int spanY) {
        // spanX and spanY are not read, so every item takes one cell. For example, on a full 3 by
        // 2 grid out becomes (0, 2) and false is returned.
        for (int y = 0; y < countY; y++) {
            for (int x = 0; x < countX; x++) {
                if (!isOccupied(x, y)) {
                    out[0] = x;
                    out[1] = y;
                    return true;
                }
            }
        }
        out[0] = 0;
        out[1] = countY;
        return false;
    }

    /**
     * Delegates to findNextVacantCell, so it also ignores the span and reports the new-row cell
     * when the grid is full.
     */
    public boolean findCellForSpan(int[] out, int spanX, int spanY) {
        return findNextVacantCell(out, spanX, spanY) ;
    }

    /**
     * The cell under the point (x, y) of the grid, kept inside the grid.
     */
    public int[] findNearestArea(int x, int y, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        // For example, x 500 with padding 10 and cells 240 wide gives column 2. The clamp below
        // keeps points outside the grid on its edge cells.
        int cellX = (x - getPaddingLeft()) / Math.max(1, getCellWidth());
        int cellY = (y - getPaddingTop()) / Math.max(1, getCellHeight());
        result[0] = Math.max(0, Math.min(cellX, countX - 1));
        result[1] = Math.max(0, Math.min(cellY, countY - 1));
        return result;
    }

    public boolean addViewToCellLayout(View child, int index, CellLayoutParams lp, boolean markCells) {
        // Negative cells and columns past countX are refused; a row past the grid grows the grid
        // instead.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX >= countX) {
            return false;
        }
        if (lp.cellY >= countY) {
            // Growing reallocates occupied, so every existing child is marked again before the new
            // one is added. For example, adding at row 2 of a 3 by 1 grid makes it 3 by 3.
            setGridSize(countX, lp.cellY + 1);
            for (int i = 0; i < getChildCount(); i++) {
                markCell((CellLayoutParams) getChildAt(i).getLayoutParams(), true);
            }
        }
        lp.needsLayout = true;
        addView(child, index, lp);
        // With markCells false the view is added but its cell stays free in occupied.
        if (markCells) {
            markCell(lp, true);
        }
        return true;
    }

    public void removeItemView(View view) {
        // Only this layout's own children are removed, and their cell is freed first.
        if (view.getParent() == this) {
            markCell((CellLayoutParams) view.getLayoutParams(), false);
            removeView(view);
        }
    }

    @Override
    public void removeAllViews() {
        // The grid size is kept; only the marks are cleared.
        super.removeAllViews();
        occupied = new boolean[countX][countY];
    }

    /**
     * Moves child to (cellX, cellY) over duration ms after delay ms; false when there is no child
     * or the cell is taken by another item.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        if (child == null || child.getParent() != this) {
            return false;
        }
        // The check uses the children's cells, not occupied, so an item already moving toward this
        // cell blocks it.
        View other = getChildAtCell(cellX, cellY);
        if (other != null && other != child) {
            return false;
        }
        final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
        Animator running = animations.get(lp);
        if (running != null) {
            running.cancel();
        }
        // The old offset is saved, layoutCell computes the new offset from the new cell, and then
        // the old offset is restored so the child stays put until the animator moves it.
        final int oldX = lp.x;
        final int oldY = lp.y;
        // With adjustOccupied false, the matrix keeps the mark on the old cell.
        if (adjustOccupied) {
            markCell(lp, false);
        }
        lp.cellX = cellX;
        lp.cellY = cellY;
        if (adjustOccupied) {
            markCell(lp, true);
        }
        lp.layoutCell(getCellWidth(), getCellHeight(), 0, 0, 0);
        final int newX = lp.x;
        final int newY = lp.y;
        lp.x = oldX;
        lp.y = oldY;
        lp.needsLayout = false;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new CellAnimUpdateListener(this, lp, oldX, newX, oldY, newY, child));
        animator.addListener(new CellAnimEndListener(this, lp, child));
        // Recorded so that a later move or resetLayout can cancel it.
        animations.put(lp, animator);
        animator.start();
        return true;
    }

    /**
     * Drops every pending move: the items go back to their cells' places.
     */
    public void resetLayout() {
        // A copy is iterated so that listeners run by cancel can change animations without
        // breaking the loop.
        for (Animator animator : new java.util.ArrayList<Animator>(animations.values())) {
            animator.cancel();
        }
        animations.clear();
        // Every child is flagged to be placed from its cell again, and then a single layout pass
        // is requested.
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayoutParams) getChildAt(i).getLayoutParams()).needsLayout = true;
        }
        requestLayout();
    }

    /**
     * After this, cell sizes use the dp fallback, because launcherEnv is null.
     */
    public void onDestroy() {
        resetLayout();
        folderOpenView = null;
        launcherEnv = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured to exactly the size layoutCell derives from one cell.
        final int cellWidth = getCellWidth();
        final int cellHeight = getCellHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            lp.layoutCell(cellWidth, cellHeight, 0, 0, 0);
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        // The parent's specs are ignored: the size is always the whole grid plus padding.
        setMeasuredDimension(getDesiredWidth(), getDesiredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children keep their cell but are not placed.
            if (child.getVisibility() != GONE) {
                CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                int left = getPaddingLeft() + lp.x;
                int top = getPaddingTop() + lp.y;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    /**
     * Other params are refused here, so ViewGroup.addView converts them through
     * generateLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CellLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayoutParams(p);
    }
}
