/*
 * Shows the screens of a Workspace as thumbnails on pages of a 3x3 grid, with nine cells per page
 * and an add cell after the last screen, and lets the user select, add, remove and drag-reorder
 * screens. bindWorkspace builds one ThumbnailCellLayout per page into screenLayouts and installs
 * the adapter; every later operation reads and rewrites that list together with mPosition, which
 * the code treats as the index of the page on screen. A global screen index is always page * 9 +
 * cellX + cellY * 3. A drag runs onLongClick, which hides the cell and detaches the last cell,
 * then shiftScreens or scrollToPrevious/scrollToNext while moving, then endDrag, which calls
 * dropScreen. Structural changes go to screenListener, and selection goes to screenManager.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.screen.Screen3;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Serves as the click and long-click listener of every thumbnail it creates; of the DropCallbacks
 * methods, only onDetach does any work.
 */
public class ThumbnailViewPager extends ViewPager implements View.OnClickListener, View.OnLongClickListener, DropCallbacks
{
    /**
     * Tag that marks the add cell; onClick compares tags with equals, so any view tagged with an
     * equal string acts as an add cell.
     */
    static final String ADD_SCREEN = "add_screen";

    private ScreenManagerListener screenListener;
    private ThumbnailPagerAdapter adapter;

    /**
     * Workspace index of the current screen given to bindWorkspace; getScreenIndex returns it when
     * a preview has no measured size yet.
     */
    private int mPos;
    /**
     * Global index of the dragged screen at drag start; dropScreen reports a move only when the
     * drop index differs from it.
     */
    private int dragOriginIndex;
    /**
     * Cell index (0 to 8) within the current page where the dragged screen will land; dropScreen
     * clamps it to the page's last child.
     */
    int dragTargetIndex;

    private ThumbnailPreview chosenScreen;
    private ThumbnailPreview dragView;
    /**
     * Holds the scaled preview bitmaps made in bindWorkspace so trash can recycle them.
     */
    private Stack bitmapStack = new Stack();

    private AnimatorSet animatorSet;

    private SmoothDecelerateInterpolator zoomInInterpolator;

    private ImageView leftArrow;
    private ImageView rightArrow;

    /**
     * One cell layout per page, in page order; the code uses adapter.getCount() as its size, so
     * each change is followed by notifyDataSetChanged.
     */
    public ArrayList screenLayouts = new ArrayList();
    private boolean homeDragged = false;

    /**
     * Page taken out by detachLastScreen when the add cell was its only child, kept so
     * restorePendingScreen can put the same page back.
     */
    private ThumbnailCellLayout removedLayout = null;
    /**
     * False from detachLastScreen until restorePendingScreen runs, so the many callers of
     * restorePendingScreen restore at most once per drag.
     */
    private boolean layoutRemovalDone = true;

    /**
     * Cell the dragged screen occupies after a cross-page move: 0 on the next page, or the
     * previous page's child count read after the swap.
     */
    int pendingScrollIndex = -1;

    int mPosition = 0;

    /**
     * True until the first setDragRect call of a drag, which then schedules the auto-scroll check;
     * endDrag sets it back.
     */
    boolean dragRectPending = true;
    Rect dragRect;
    private Runnable scrollRunnable = new DropTargetRunnable(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new PagePositionListener(this);

    private ScreenManager screenManager;

    private float scale;

    /**
     * 8 dp in pixels, rounded to nearest; at density 2.0 this is (int)16.5 = 16.
     */
    private int cellSpacing = (int) (getResources().getDisplayMetrics().density * 8.0F + 0.5F);

    public ThumbnailViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Swaps the dragged view with the edge screen of an adjacent page. Moving back, the target
     * page's last screen goes to cell (0,0) at child index 0 of this page and the dragged view
     * takes cell (2,2) there. Moving forward, the target page's first screen is appended at (2,2)
     * here and the dragged view goes to (0,0) at child index 0 there. The drag slot's column and
     * row are passed to shiftForward/shiftBackward.
     */
    private void moveScreenBetweenLayouts(int currentLayoutIndex, int newLayoutIndex)
    {
        int size = adapter.getCount();
        int tmpCol = dragTargetIndex % 3;
        int tmpRow = dragTargetIndex / 3;
        // Returns with nothing done for equal indexes or any index outside 0..getCount()-1.
        if ((currentLayoutIndex != newLayoutIndex) && (currentLayoutIndex >= 0) && (currentLayoutIndex < size) && (newLayoutIndex >= 0) && (newLayoutIndex < size))
        {
            ThumbnailCellLayout targetLayout = (ThumbnailCellLayout)screenLayouts.get(newLayoutIndex);
            // A page with no children has no screen to trade with the dragged view.
            if (targetLayout.getChildCount() == 0) return ;

            ThumbnailCellLayout currentLayout = (ThumbnailCellLayout)screenLayouts.get(currentLayoutIndex);
            if (currentLayoutIndex > newLayoutIndex)
            {
                View tmpScreen = targetLayout.getLastScreen();
                targetLayout.removeView(tmpScreen);
                ((CellLayoutParams) tmpScreen.getLayoutParams()).cellX = 0;
                ((CellLayoutParams) tmpScreen.getLayoutParams()).cellY = 0;
                currentLayout.removeView(dragView);
                currentLayout.shiftForward(tmpCol, tmpRow);
                currentLayout.addView(tmpScreen, 0);
                ((CellLayoutParams) dragView.getLayoutParams()).cellX = 2;
                ((CellLayoutParams) dragView.getLayoutParams()).cellY = 2;
                targetLayout.addView(dragView);
            }
            else
            {
                ThumbnailPreview tmpScreen = targetLayout.getFirstScreen();
                targetLayout.removeView(tmpScreen);
                currentLayout.removeView(dragView);
                currentLayout.shiftBackward(tmpCol, tmpRow);
                currentLayout.addView(tmpScreen);
                ((CellLayoutParams) tmpScreen.getLayoutParams()).cellX = 2;
                ((CellLayoutParams) tmpScreen.getLayoutParams()).cellY = 2;
                ((CellLayoutParams) dragView.getLayoutParams()).cellX = 0;
                ((CellLayoutParams) dragView.getLayoutParams()).cellY = 0;
                targetLayout.addView(dragView, 0);
            }
        }
    }

    /**
     * Moves the dragged view within the current page from cell currentIndex to newIndex and slides
     * the cells in between by one. Moving earlier, cells in [newIndex, currentIndex) move +1;
     * moving later, cells in (currentIndex, newIndex] move -1. Example: 2 to 5 gives begin 3, end
     * 6, offset -1, so cell 3 at (0,1) wraps to (2,0) and cells 4 and 5 become 3 and 4.
     * currentIndex lies outside the range, so the dragged view is untouched until it gets newIndex
     * at the end.
     */
    final void shiftScreens(int currentIndex, int newIndex)
    {
        if (currentIndex != newIndex)
        {
            if (dragView == null) return ;

            ThumbnailCellLayout currentLayout = (ThumbnailCellLayout)screenLayouts.get(mPosition);
            int beginIndex = 0;
            int endIndex = 0;
            int offset = 0;

            if (currentIndex > newIndex)
            {
                beginIndex = newIndex;
                endIndex = currentIndex;
                offset = 1;
            }
            else
            {
                beginIndex = currentIndex + 1;
                endIndex = newIndex + 1;
                offset = -1;
            }

            AnimatorSet tmpAnimatorSet = AnimatorFactory.createAnimatorSet();

            int childcount = currentLayout.getChildCount();
            float[] newY = new float[childcount];
            float[] newX = new float[childcount];

            // Positions are read before the forced re-layout below, so each moved cell's old place
            // is known; cells outside the range keep 0 in the arrays and are skipped later.
            for (int i = 0; i < childcount; i++)
            {
                View tmpChild = currentLayout.getChildAt(i);
                int cellPos = ((CellLayoutParams) tmpChild.getLayoutParams()).cellX + ((CellLayoutParams) tmpChild.getLayoutParams()).cellY * 3;
                if ((cellPos < beginIndex) || (cellPos >= endIndex)) continue;
                ((CellLayoutParams) tmpChild.getLayoutParams()).cellX += offset;
                if (((CellLayoutParams) tmpChild.getLayoutParams()).cellX >= 3)
                {
                    ((CellLayoutParams) tmpChild.getLayoutParams()).cellX = 0;
                    ((CellLayoutParams) tmpChild.getLayoutParams()).cellY += 1;
                }
                else if (((CellLayoutParams) tmpChild.getLayoutParams()).cellX < 0)
                {
                    ((CellLayoutParams) tmpChild.getLayoutParams()).cellX = 2;
                    ((CellLayoutParams) tmpChild.getLayoutParams()).cellY -= 1;
                }

                newY[i] = ViewHelper.getY(tmpChild);
                newX[i] = ViewHelper.getX(tmpChild);
            }

            // Measures and lays out the page at once, so getLeft/getTop give the new cells before
            // any animation starts.
            int tmpWidth = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            int tmpHeight = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            currentLayout.requestLayout();
            currentLayout.measure(tmpWidth, tmpHeight);
            currentLayout.layout(getLeft(), getTop(), getRight(), getBottom());

            for (int i = 0; i < childcount; i++)
            {
                View child = currentLayout.getChildAt(i);
                // Subtracting offset turns the new cell back into the old one, picking out the
                // same children the first loop moved.
                int cellPos = ((CellLayoutParams) child.getLayoutParams()).cellX + ((CellLayoutParams) child.getLayoutParams()).cellY * 3 - offset;
                if ((cellPos >= beginIndex) && (cellPos < endIndex))
                {
                    // Each moved child is put back at its old place by translation and animated to
                    // zero, which gives the slide.
                    float tmpTranX = newX[i] - child.getLeft();
                    float tmpTranY = newY[i] - child.getTop();
                    ViewHelper.setTranslationX(child, tmpTranX);
                    ViewHelper.setTranslationY(child, tmpTranY);
                    ScreenAnimator screenAnimator = new ScreenAnimator(child);
                    // Duration scales with distance relative to the pager width and is capped at
                    // 200 ms; with width 720 and distance 240 it is 320 * 240 / 720 = 106 ms.
                    int duration = (int) (320.0F * (float) Math.hypot(tmpTranX, tmpTranY) / getMeasuredWidth());
                    if (duration > 200) duration = 200;

                    screenAnimator.translationX(0.0F).translationY(0.0F).setDuration(duration);
                    tmpAnimatorSet.play(screenAnimator);
                }
            }

            ((CellLayoutParams) dragView.getLayoutParams()).cellX = newIndex % 3;
            ((CellLayoutParams) dragView.getLayoutParams()).cellY = newIndex / 3;

            currentLayout.invalidate();
            // Starting is posted to run after this frame's layout; the set is also kept in
            // animatorSet.
            post(new AnimationStarter(this, tmpAnimatorSet));
            animatorSet = tmpAnimatorSet;
            return ;
        }
    }

    /**
     * Adds a screen at the add cell's place and moves the add cell to the next cell; view is the
     * add cell, so its parent is the last page. The new screen's params copy the add cell's
     * current cell, and the add cell moves to cell newIndex. Example: 4 screens plus the add cell
     * gives newIndex 5, so the add cell goes to (2,1) and the new screen takes (1,1). The listener
     * is notified at once; the insertion runs in a runnable posted 50 ms later.
     */
    private synchronized void addScreen(View view)
    {
        ThumbnailCellLayout lastLayout = (ThumbnailCellLayout)view.getParent();
        int newIndex = lastLayout.getChildCount();
        CellLayoutParams tmpParams = (CellLayoutParams) (((ThumbnailPreview) view).getLayoutParams());
        CellLayoutParams newParams = new CellLayoutParams(tmpParams.cellX, tmpParams.cellY, 1, 1);
        ((CellLayoutParams) ((ThumbnailPreview) view).getLayoutParams()).cellX = newIndex % 3;
        ((CellLayoutParams) ((ThumbnailPreview) view).getLayoutParams()).cellY = newIndex / 3;
        newParams.inLayout = true;
        // A last page with 9 children has no free cell, so the add cell leaves it and a new page
        // is appended, its add-cell params set to (0,0).
        if (newIndex >= 9)
        {
            lastLayout.removeView(view);
            ThumbnailCellLayout newLayout = createScreenLayout();
            ThumbnailPreview addButton = createAddButton();
            CellLayoutParams addButtonParams = new CellLayoutParams(0, 0, 1, 1);
            addButtonParams.cellX = 0;
            addButtonParams.cellY = 0;
            addButtonParams.inLayout = true;
            screenLayouts.add(newLayout);
            adapter.notifyDataSetChanged();
            updateArrowVisibility();
            postDelayed(new InsertCellRunnable(this, newIndex, lastLayout, newParams, newLayout, addButton, addButtonParams, view), 50L);
        }
        else
        {
            postDelayed(new InsertThumbnailRunnable(this, newIndex, lastLayout, newParams, view), 50L);
        }
        if (screenListener != null) screenListener.onAddScreenRequested();
    }

    /**
     * Derives the global index from pixel position: row = top / height, column = left / width,
     * plus 9 per page before the parent. Integer division lets spacing narrower than a cell be
     * ignored. Example: on page 1 a cell at left 2w+2s and top h+s gives 9 + 3 + 2 = 14. A preview
     * whose parent is not in screenLayouts gets no page offset.
     */
    private int getScreenIndex(ThumbnailPreview thumbnailPreView)
    {
        int layoutNum = 0;
        int tmpNum = 0;
        // An unmeasured preview would divide by zero, so mPos is returned in its place.
        if ((thumbnailPreView.getMeasuredWidth() != 0) && (thumbnailPreView.getMeasuredHeight() != 0))
        {
            ViewParent parent = thumbnailPreView.getParent();
            for (Iterator iterator = screenLayouts.iterator(); iterator.hasNext(); )
            {
                ThumbnailCellLayout layout = (ThumbnailCellLayout)iterator.next();
                if (parent == layout)
                {
                    tmpNum = layoutNum * 9;
                }
                layoutNum += 1;
            }

            int tmpWidth = thumbnailPreView.getMeasuredWidth();
            int tmpHeight = thumbnailPreView.getMeasuredHeight();
            return tmpNum + thumbnailPreView.getTop() / tmpHeight * 3 + thumbnailPreView.getLeft() / tmpWidth;
        }

        return mPos;
    }

    /**
     * Same cell arithmetic without the page offset; the preview must have a measured size, since
     * that size is the divisor.
     */
    private int getCellIndexInLayout(ThumbnailPreview thumbnailPreView)
    {
        int tmpWidth = thumbnailPreView.getMeasuredWidth();
        int tmpHeight = thumbnailPreView.getMeasuredHeight();
        return 0 + thumbnailPreView.getTop() / tmpHeight * 3 + thumbnailPreView.getLeft() / tmpWidth;
    }

    /**
     * Settles the dragged view into cell dragTargetIndex of the current page and animates every
     * child that changed place over 400 ms; the dragged view animates from where view was dropped.
     * Once settled, the global index page * 9 + target (page 1, cell 4 gives 13) goes to
     * moveScreen if it differs from the origin. restored is handed to the end listener.
     */
    private void dropScreen(View view, boolean restored)
    {
        AnimatorSet dropAnimatorSet = AnimatorFactory.createAnimatorSet();
        ThumbnailCellLayout layout = (ThumbnailCellLayout)screenLayouts.get(mPosition);
        if ((layout == null) || (dragView == null)) return;

        int childCount = layout.getChildCount();
        // At least one slot keeps the arrays non-empty on an empty page; dragSlot defaults to the
        // last slot when dragView is not a child here.
        int tmpCount = childCount == 0 ? 1 : childCount;
        int dragSlot = tmpCount - 1;
        float[] tmpY = new float[tmpCount];
        float[] tmpX = new float[tmpCount];

        // Example: with 5 children, a target of 7 becomes 4, so the screen lands right after the
        // last child.
        if (dragTargetIndex >= childCount) dragTargetIndex = tmpCount - 1;

        for (int i = 0; i < childCount; i++)
        {
            View child = layout.getChildAt(i);
            if (child != dragView)
            {
                tmpY[i] = ViewHelper.getY(child);
                tmpX[i] = ViewHelper.getX(child);
            }
            else
            {
                dragSlot = i;
            }
        }

        // the dragged screen starts its animation from where it was dropped
        tmpY[dragSlot] = view.getTop();
        tmpX[dragSlot] = view.getLeft();

        ((CellLayoutParams) dragView.getLayoutParams()).cellX = dragTargetIndex % 3;
        ((CellLayoutParams) dragView.getLayoutParams()).cellY = dragTargetIndex / 3;
        ((CellLayoutParams) dragView.getLayoutParams()).inLayout = true;
        dragView.setVisibility(View.VISIBLE);

        // Forced layout so getLeft/getTop below are the settled positions, used as the animation
        // end points.
        int tmpWidth = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int tmpHeight = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        layout.requestLayout();
        layout.measure(tmpWidth, tmpHeight);
        layout.layout(getLeft(), getTop(), getRight(), getBottom());

        ScreenAnimator tmpScreenAnimator = null;

        for (int i = 0; i < childCount; i++)
        {
            View tmpView = layout.getChildAt(i);
            float tmpFloat1 = tmpX[i] - tmpView.getLeft();
            float tmpFloat2 = tmpY[i] - tmpView.getTop();

            // Children whose place did not change get no animator, so tmpScreenAnimator stays null
            // when nothing moved.
            if ((tmpFloat1 == 0.0F) && (tmpFloat2 == 0.0F)) continue;

            ViewHelper.setTranslationX(tmpView, tmpFloat1);
            ViewHelper.setTranslationY(tmpView, tmpFloat2);
            tmpScreenAnimator = new ScreenAnimator(tmpView);
            tmpScreenAnimator.translationX(0.0F).translationY(0.0F).setDuration(400L);
            dropAnimatorSet.play(tmpScreenAnimator);
        }

        ViewHelper.setAlpha(dragView, 255.0F);

        // When something animates, restoring is left to the end listener; otherwise the detached
        // cell is restored right away.
        if (tmpScreenAnimator != null)
        {
            dropAnimatorSet.addListener(new AnimatorEndListener(this, restored));
            post(new ReorderAnimationStarter(this, dropAnimatorSet));
        }
        else
        {
            restorePendingScreen();
        }

        int newIndex = mPosition * 9 + dragTargetIndex;

        if (homeDragged) homeDragged = false;

        if ((screenListener != null) && (dragOriginIndex != newIndex))
        {
            screenListener.moveScreen(dragOriginIndex, newIndex);
        }
    }

    /**
     * Counts 9 per full page plus every child of the last page, the add cell included; onClick
     * subtracts 1 for it.
     */
    private int getScreenCount()
    {
        int pageCount = adapter.getCount();
        return ((ThumbnailCellLayout) screenLayouts.get(pageCount - 1)).getChildCount() + 9 * (pageCount - 1);
    }

    /**
     * Vertical spacing is the horizontal one scaled by the pager's height/width ratio, so 16 px in
     * a 720x1080 pager gives 24 px; the pager must be measured.
     */
    private ThumbnailCellLayout createScreenLayout()
    {
        ThumbnailCellLayout cellLayout = new ThumbnailCellLayout(getContext());
        cellLayout.setNumColumns(3);
        cellLayout.setNumRows(3);
        int spacing = cellSpacing * getMeasuredHeight() / getMeasuredWidth();
        cellLayout.setVerticalSpacing(spacing);
        cellLayout.setHorizontalSpacing(cellSpacing);
        return cellLayout;
    }

    /**
     * While a drag is under way, takes out the last page's last child, which bindWorkspace adds as
     * the add cell. If that child is the page's only one, the whole page is removed from the list
     * and held in removedLayout; otherwise only the child goes. Either way, layoutRemovalDone is
     * cleared so restorePendingScreen undoes it.
     */
    private void detachLastScreen()
    {
        int num = adapter.getCount();
        if (num > 0)
        {
            ThumbnailCellLayout lastLayout = (ThumbnailCellLayout)screenLayouts.get(num - 1);
            int childcount = lastLayout.getChildCount();
            if (lastLayout.getChildCount() == 1)
            {
                screenLayouts.remove(lastLayout);
                adapter.notifyDataSetChanged();
                removedLayout = lastLayout;
                updateArrowVisibility();
            }
            else
            {
                lastLayout.removeViewAt(childcount - 1);
            }
            layoutRemovalDone = false;
        }
    }

    /**
     * Undoes detachLastScreen once: puts the held page back, or builds a fresh add cell at the
     * next free cell of the last page (4 children give (1,1)). It does nothing after trash, when
     * adapter is null.
     */
    final synchronized void restorePendingScreen()
    {
        if (adapter != null)
        {
            int num = adapter.getCount();

            if (!layoutRemovalDone)
            {
                layoutRemovalDone = true;
                if (num > 0)
                {
                    if (removedLayout != null)
                    {
                        screenLayouts.add(removedLayout);
                        removedLayout = null;
                        adapter.notifyDataSetChanged();
                        updateArrowVisibility();
                    }
                    else
                    {
                        ThumbnailPreview tmpThumbnailPreview = createAddButton();
                        ThumbnailCellLayout lastLayout = (ThumbnailCellLayout)screenLayouts.get(num - 1);
                        int childNum = lastLayout.getChildCount();
                        CellLayoutParams cellParams = new CellLayoutParams(childNum % 3, childNum / 3, 1, 1);
                        cellParams.inLayout = true;
                        lastLayout.addView(tmpThumbnailPreview, cellParams);
                        lastLayout.requestLayout();
                        lastLayout.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Built like the add cell in bindWorkspace: click listener, ADD_SCREEN tag and markAsHome.
     */
    private ThumbnailPreview createAddButton()
    {
        ThumbnailPreview addButton = new ThumbnailPreview(getContext());
        addButton.setOnClickListener(this);
        addButton.setTag(ADD_SCREEN);
        addButton.markAsHome();
        return addButton;
    }

    /**
     * A cell for a new, empty screen: plain background, delete mode, both listeners and unchecked.
     */
    final ThumbnailPreview createScreenCell()
    {
        ThumbnailPreview screenCell = new ThumbnailPreview(getContext());
        screenCell.setBackgroundResource(R.drawable.e_cell_container);
        screenCell.enableDeleteMode();
        screenCell.setOnLongClickListener(this);
        screenCell.setOnClickListener(this);
        screenCell.setChecked(false);
        return screenCell;
    }

    /**
     * Left arrow shows when a page exists before mPosition, right arrow when one exists after it.
     */
    final void updateArrowVisibility()
    {
        if (leftArrow != null)
        {
            if (mPosition > 0)  leftArrow.setVisibility(View.VISIBLE);
            else  leftArrow.setVisibility(View.INVISIBLE);
        }
        if (rightArrow != null)
        {
            if (mPosition < adapter.getCount() - 1)  rightArrow.setVisibility(View.VISIBLE);
            else  rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With moveDragView, the dragged view is first swapped into the previous page so it travels
     * with the scroll.
     */
    public void scrollToPrevious(boolean moveDragView)
    {
        if (mPosition > 0)
        {
            if (moveDragView)
            {
                moveScreenBetweenLayouts(mPosition, mPosition - 1);
                pendingScrollIndex = ((ThumbnailCellLayout) screenLayouts.get(mPosition - 1)).getChildCount();
            }
            setCurrentItem(mPosition - 1, true);
        }
    }

    /**
     * With moveDragView, the dragged view is swapped into cell 0 of the next page before
     * scrolling.
     */
    public void scrollToNext(boolean moveDragView)
    {
        if (mPosition < adapter.getCount() - 1)
        {
            if (moveDragView)
            {
                moveScreenBetweenLayouts(mPosition, mPosition + 1);
                pendingScrollIndex = 0;
            }
            setCurrentItem(mPosition + 1, true);
        }
    }

    /**
     * Ends a drag: cancels running animations, stops the pending auto-scroll check and rearms
     * dragRectPending. The detached cell is restored right away, except on the last page (or
     * beyond) unless that page has exactly 9 children; there, dropScreen or its animation end
     * restores it. Example: with 2 pages, a drop on page 0 restores now, and a drop on page 1
     * holding 5 children waits.
     */
    public void endDrag(View view)
    {
        boolean restored = false;
        int num = adapter.getCount();
        AnimatorFactory.cancelAll();
        removeCallbacks(scrollRunnable);
        dragRectPending = true;
        if ((mPosition >= num - 1) && ((mPosition != num - 1) || (((ThumbnailCellLayout) screenLayouts.get(mPosition)).getChildCount() != 9)))  restored = false;
        else
        {
            restorePendingScreen();
            restored = true;
        }
        dropScreen(view, restored);
    }

    /**
     * Builds pages from the workspace children, nine per page, and a page joins screenLayouts only
     * when the next one starts or after the loop. Scale makes a thumbnail a third of the width
     * less four spacings; width 720 and spacing 16 give (720 - 64) / 3 / 720 ≈ 0.304. Afterwards
     * the adapter is installed, the page holding mPos is shown (mPos 12 gives page 1) and it zooms
     * from 2x to 1x over 300 ms.
     */
    public synchronized void bindWorkspace(Workspace workspace, int mPos)
    {
        if (workspace == null) return ;

        this.mPos = mPos;
        int tmpCount = workspace.getChildCount();
        int tmpSpacing = cellSpacing * 4;
        int tmpWidth = getMeasuredWidth();
        scale = (tmpWidth - tmpSpacing) / 3.0F / tmpWidth;

        Matrix tmpMatrix = new Matrix();
        tmpMatrix.setScale(scale, scale);
        Screen3 homeScreen = workspace.getHomeScreen();
        ThumbnailPreview addButton = null;
        ThumbnailCellLayout layout = null;

        for (int i = 0; i < tmpCount; i++)
        {
            int cellIndex = i % 9;
            if (cellIndex == 0)
            {
                if (layout != null) screenLayouts.add(layout);
                layout = createScreenLayout();
            }
            Screen3 mScreen3 = (Screen3) workspace.getChildAt(i);
            // A missing child, or a missing bitmap further down, is skipped while cellIndex still
            // follows i, so its cell stays empty.
            if (mScreen3 == null) continue;

            ThumbnailPreview tmpThumbnailPreview = new ThumbnailPreview(getContext());
            tmpThumbnailPreview.setOnClickListener(this);
            tmpThumbnailPreview.setOnLongClickListener(this);

            if (mPos != i)
            {
                tmpThumbnailPreview.setBackgroundResource(R.drawable.e_cell_container);
            }
            else
            {
                tmpThumbnailPreview.setHighlighted(true);
                tmpThumbnailPreview.setBackgroundResource(R.drawable.e_cell_container_hover);
                chosenScreen = tmpThumbnailPreview;
            }

            if (mScreen3.isEmpty()) tmpThumbnailPreview.enableDeleteMode();
            else
            {
                Bitmap tmpBitmap = DragController.getViewBitmap2(mScreen3);
                if (tmpBitmap == null) continue;
                // The full-size bitmap is scaled with the matrix and recycled at once; only the
                // scaled copy is kept and stacked for trash.
                Bitmap tmpBitmap2 = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(), tmpMatrix, false);
                tmpBitmap.recycle();
                bitmapStack.push(tmpBitmap2);
                tmpThumbnailPreview.setPreview(tmpBitmap2);
            }

            if (homeScreen == mScreen3)
            {
                tmpThumbnailPreview.setChecked(true);
                ThumbnailPreview.setSelected(tmpThumbnailPreview);
            }
            else tmpThumbnailPreview.setChecked(false);

            CellLayoutParams cellParams = new CellLayoutParams(cellIndex % 3, cellIndex / 3, 1, 1);
            cellParams.inLayout = true;
            layout.addView(tmpThumbnailPreview, cellParams);
        }

        if (layout != null)
        {
            // A full last page is closed and a new one opened, so the add cell goes to (0,0) of
            // it.
            if (layout.getChildCount() == 9)
            {
                screenLayouts.add(layout);
                layout = createScreenLayout();
            }
            addButton = new ThumbnailPreview(getContext());
            addButton.setOnClickListener(this);
            addButton.setTag(ADD_SCREEN);
            addButton.markAsHome();
            // Cell follows the screen count: 11 screens give 11 % 3 = 2 and 11 % 9 / 3 = 0, so
            // (2,0) of page 1.
            CellLayoutParams addButtonParams = new CellLayoutParams(tmpCount % 3, tmpCount % 9 / 3, 1, 1);
            addButtonParams.inLayout = true;
            layout.addView(addButton, addButtonParams);
            screenLayouts.add(layout);
        }

        ThumbnailPagerAdapter tmpThumbnailPagerAdapter = new ThumbnailPagerAdapter(this);
        setAdapter(tmpThumbnailPagerAdapter);
        adapter = tmpThumbnailPagerAdapter;

        mPosition = mPos / 9;
        setCurrentItem(mPosition);

        ThumbnailCellLayout currentLayout = (ThumbnailCellLayout)screenLayouts.get(mPosition);
        AnimatorSet zoomAnimatorSet = AnimatorFactory.createAnimatorSet();
        ViewHelper.setScaleX(currentLayout, 2.0F);
        ViewHelper.setScaleY(currentLayout, 2.0F);
        ScreenAnimator tmpScreenAnimator = new ScreenAnimator(currentLayout);
        tmpScreenAnimator.scaleX(1.0F).scaleY(1.0F).setDuration(300L);
        if (zoomInInterpolator != null) tmpScreenAnimator.setInterpolator(zoomInInterpolator);
        zoomAnimatorSet.play(tmpScreenAnimator);
        post(new PagerAnimationStarter(this, zoomAnimatorSet));

        // Arrows are only shown here, never hidden; later changes go through
        // updateArrowVisibility.
        if ((mPosition > 0) && (leftArrow != null)) leftArrow.setVisibility(View.VISIBLE);
        if ((mPosition < adapter.getCount() - 1) && (rightArrow != null)) rightArrow.setVisibility(View.VISIBLE);

        return ;
    }

    /**
     * Removes a screen cell and closes the gap. Later cells on its page move back one, the first
     * cell of each later page moves to (2,2) of the page before, and a page left empty is dropped.
     * The listener gets the removed global index. A highlighted removed cell passes its highlight
     * to the cell now at its index, or to the one before if it was the last screen, which may be
     * cell 8 of the previous page. Moved cells animate over 200 ms.
     */
    public synchronized void removeScreen(ThumbnailPreview preview)
    {
        if (preview.getParent() == null) return ;
        int screenIndex = getScreenIndex(preview);
        int cellIndex = getCellIndexInLayout(preview);
        ThumbnailCellLayout parentLayout = (ThumbnailCellLayout)preview.getParent();
        int childCount = parentLayout.getChildCount();
        int movedCount = childCount - cellIndex - 1;
        int tmpCol = 0;
        int tmpRow = 0;
        float[] tmpFloatY;
        float[] tmpFloatX;
        AnimatorSet tmpAnimatorSet;
        ThumbnailCellLayout nextLayout;

        if (mPosition >= childCount - 1 && mPosition < 0) mPosition = 0;

        int nextPage;

        // A next page adds one more moving cell, because its first screen will be pulled into this
        // page.
        if (mPosition < adapter.getCount() - 1)
        {
            nextPage = mPosition + 1;
            if ((nextPage > 0) && (nextPage < screenLayouts.size()))
            {
                movedCount++;
                nextLayout = (ThumbnailCellLayout)screenLayouts.get(nextPage);
            }
            else  nextLayout = null;
        }
        else
        {
            nextLayout = null;
        }
        if (movedCount > 0)
        {
            tmpFloatY = new float[childCount];
            tmpFloatX = new float[childCount];
            tmpAnimatorSet = AnimatorFactory.createAnimatorSet();
            int j = 0;
            for (int i = 0; i < childCount; i++)
            {
                View child = parentLayout.getChildAt(i);
                CellLayoutParams cellParams = (CellLayoutParams) child.getLayoutParams();
                int cellPos = cellParams.cellX + cellParams.cellY * 3;
                if (cellPos == cellIndex)  j = 1;
                else
                {
                    // Positions before the removed cell are stored at their own index and later
                    // ones at i - 1, matching child indexes after removal.
                    if (j == 0)
                    {
                        tmpFloatX[i] = child.getLeft();
                        tmpFloatY[i] = child.getTop();
                    }
                    else
                    {
                        tmpFloatX[(i - 1)] = child.getLeft();
                        tmpFloatY[(i - 1)] = child.getTop();
                    }

                    if (cellPos <= cellIndex) continue;
                    tmpCol = cellParams.cellX - 1;
                    tmpRow = cellParams.cellY;
                    // Moving back from column 0 wraps to column 2 of the row above: (0,1) becomes
                    // (2,0).
                    if (tmpCol < 0)
                    {
                        tmpCol = 2;
                        tmpRow--;
                    }

                    cellParams.cellX = tmpCol;
                    cellParams.cellY = tmpRow;
                }
            }
            if ((nextLayout != null) && (nextLayout.getChildCount() > 0))
            {
                // the first screen of the next page slides in from the right
                View firstChild = nextLayout.getChildAt(0);
                tmpFloatY[(childCount - 1)] = firstChild.getTop();
                // The pulled-in cell is appended last, so its start is its place on the next page
                // shifted one pager width to the right.
                tmpFloatX[(childCount - 1)] = (firstChild.getLeft() + getMeasuredWidth());
            }
        }
        else
        {
            tmpAnimatorSet = null;
            tmpFloatX = null;
            tmpFloatY = null;
        }

        parentLayout.removeView(preview);
        int tmpItemCount = adapter.getCount();
        int tmpPage = mPosition + 1;

        // Each later page gives its first child to the page before and calls
        // decrementAllPositions; the loop ends at the first page left empty, which is removed.
        while (tmpPage < tmpItemCount)
        {
            ThumbnailCellLayout pageLayout = (ThumbnailCellLayout)screenLayouts.get(tmpPage);
            View firstChild = pageLayout.getChildAt(0);
            CellLayoutParams firstParams = (CellLayoutParams) firstChild.getLayoutParams();
            firstParams.cellX = 2;
            firstParams.cellY = 2;
            firstParams.inLayout = true;
            pageLayout.removeViewAt(0);
            pageLayout.decrementAllPositions();
            ThumbnailCellLayout previousLayout = (ThumbnailCellLayout)screenLayouts.get(tmpPage - 1);
            previousLayout.addView(firstChild, firstParams);
            if (pageLayout.getChildCount() == 0)
            {
                screenLayouts.remove(pageLayout);
                adapter.notifyDataSetChanged();
                updateArrowVisibility();
                break;
            }
            tmpPage++;
        }
        if (screenListener != null) screenListener.removeScreenAt(screenIndex);
        if (preview.isHighlighted())
        {
            ThumbnailCellLayout highlightLayout = (ThumbnailCellLayout)screenLayouts.get(mPosition);
            // When the removed screen was the last one, the highlight steps back one, from cell 0
            // to cell 8 of the previous page.
            if (screenIndex >= getScreenCount() - 1)
            {
                screenIndex--;
                int previousPage = mPosition - 1;
                if (cellIndex == 0)
                {
                    cellIndex = 8;
                    highlightLayout = (ThumbnailCellLayout)screenLayouts.get(previousPage);
                }
                else
                {
                    cellIndex--;
                }
            }
            chosenScreen = ((ThumbnailPreview)highlightLayout.getChildAt(cellIndex));
            chosenScreen.setHighlighted(true);
        }
        if (tmpAnimatorSet != null)
        {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
            parentLayout.requestLayout();
            parentLayout.measure(widthSpec, heightSpec);
            parentLayout.layout(getLeft(), getTop(), getRight(), getBottom());
            int remainingCount = parentLayout.getChildCount();
            for (int i = 0; i < remainingCount; i++)
            {
                View child = parentLayout.getChildAt(i);
                float f1 = tmpFloatX[i] - child.getLeft();
                float f2 = tmpFloatY[i] - child.getTop();
                if ((f1 == 0.0F) && (f2 == 0.0F)) continue;
                ViewHelper.setTranslationX(child, f1);
                ViewHelper.setTranslationY(child, f2);
                ScreenAnimator screenAnimator = new ScreenAnimator(child);
                screenAnimator.translationX(0.0F).translationY(0.0F).setDuration(200L);
                tmpAnimatorSet.play(screenAnimator);
            }
            post(new ScrollAnimationStarter(this, tmpAnimatorSet));
        }
    }

    /**
     * Direction 0 asks about the previous page; any other value asks about the next one.
     */
    public boolean canScrollTo(int direction)
    {
        if (direction == 0) return mPosition > 0;

        return mPosition < adapter.getCount() - 1;
    }

    /**
     * Stores the rect read by the auto-scroll runnable. restart replaces any pending check with
     * one in 200 ms. Otherwise only the first call of a drag schedules a check, in 300 ms, and
     * later calls just update the rect.
     */
    public void setDragRect(Rect rect, boolean restart)
    {
        dragRect = rect;
        if (restart)
        {
            removeCallbacks(scrollRunnable);
            postDelayed(scrollRunnable, 200L);
        }
        else if (dragRectPending)
        {
            dragRectPending = false;
            postDelayed(scrollRunnable, 300L);
        }
    }

    void exit()
    {
        post(new TrashRunnable(this));
    }

    public ThumbnailPreview getChosenScreen()
    {
        return chosenScreen;
    }

    /**
     * Global index of the chosen screen, or mPos when it has no measured size yet.
     */
    public int getCurrentNum()
    {
        return getScreenIndex(chosenScreen);
    }

    public float getScale()
    {
        return scale;
    }

    /**
     * The empty DropCallbacks methods and the false isActive make no change to pager state.
     */
    @Override
    public void onAttach(View view)
    {

    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The arrows are the parent's children at indexes 1 and 2, so the parent must hold
        // ImageViews there.
        leftArrow = (ImageView)((ViewGroup)getParent()).getChildAt(1);
        rightArrow = (ImageView)((ViewGroup)getParent()).getChildAt(2);
    }

    @Override
    public void onClick(View view)
    {
        if ((adapter == null) || (!(view instanceof ThumbnailPreview))) return ;
        Object tag = view.getTag();
        if ((tag != null) && (tag.equals(ADD_SCREEN)))
        {
            // The limit counts screens without the add cell; at 45 a toast is shown and nothing is
            // added.
            if (getScreenCount() - 1 >= 45) Toast.makeText(getContext(), ResourceUtils.getStringById(getContext(), R.string.e_hint_full), Toast.LENGTH_SHORT).show();
            else
            {
                // The add cell is disabled before insertion, so it takes no further clicks.
                view.setEnabled(false);
                addScreen(view);
            }
        }
        else
        {
            int num = getScreenIndex((ThumbnailPreview) view);
            chosenScreen = ((ThumbnailPreview) view);

            screenManager.selectScreen(num);
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        DragController dragController = screenManager.getDragController();
        if (dragController != null)
        {
            dragController.startDragFromView(this, view, false);
            dragView = ((ThumbnailPreview)view);
            dragTargetIndex = getCellIndexInLayout(dragView);
            dragOriginIndex = getScreenIndex(dragView);

            if (dragView.isHighlighted()) homeDragged = true;

            ((CellLayoutParams)dragView.getLayoutParams()).inLayout = false;
            dragView.setVisibility(View.GONE);
            ViewHelper.setAlpha(dragView, 0.0F);
            detachLastScreen();
        }

        return true;
    }

    /**
     * Only a cell that is still attached is reported, by its global index.
     */
    public synchronized void setNewHomeScreen(ThumbnailPreview preview)
    {
        if (preview.getParent() != null)
        {
            int num = getScreenIndex(preview);
            if (screenListener != null) screenListener.setNewHomeScreen(num);
        }
    }

    public void setOnMgScreenListener(ScreenManagerListener listener)
    {
        screenListener = listener;
    }

    public void setScreenManager(ScreenManager manager)
    {
        screenManager = manager;
    }

    public void setZoomInInterpolator(SmoothDecelerateInterpolator interpolator)
    {
        zoomInInterpolator = interpolator;
    }

    /**
     * Releases everything bindWorkspace built: adapter, pages, bitmaps not yet recycled and the
     * interpolator. With adapter null, onClick ignores taps and restorePendingScreen does nothing.
     */
    public void trash()
    {
        setAdapter(null);
        adapter = null;
        Iterator iterator = screenLayouts.iterator();
        while (iterator.hasNext())
        {
            ThumbnailCellLayout layout = (ThumbnailCellLayout)iterator.next();
            if ((layout != null) && ((layout instanceof ThumbnailCellLayout)))
            {
                layout.trash();
            }
        }
        screenLayouts.clear();
        while (!bitmapStack.isEmpty())
        {
            Bitmap bitmap = (Bitmap)bitmapStack.pop();
            if ((bitmap != null) && (!bitmap.isRecycled()))
            {
                bitmap.recycle();
            }
        }
        zoomInInterpolator = null;
    }

    /**
     * Shows the dragged view again and restores the detached cell; dragView must be set, as
     * onLongClick does.
     */
    @Override
    public void onDetach(View view)
    {
        ((CellLayoutParams) dragView.getLayoutParams()).inLayout = true;
        ViewHelper.setAlpha(dragView, 255.0F);
        dragView.setVisibility(View.VISIBLE);
        restorePendingScreen();
    }
}
