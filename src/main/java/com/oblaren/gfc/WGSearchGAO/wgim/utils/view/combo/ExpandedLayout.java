/*
 * Builds the expanded candidate panel shown in the combo's popup, with a syllable list, a paged
 * multi-line candidate view and a column of function keys placed left to right. Its size comes
 * from the owning combo's mWidth and expandedHeight. The two page-key updaters keep the page keys'
 * enabled state in step with the multi-line view. collapse() notifies the listener, closes the
 * popup and hands the shared page manager back to the single-line view.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import android.content.Context;
import android.widget.FrameLayout;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ContainerItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.StateListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMListItemViewEx;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMMultiLineCandidateViewEx;

class ExpandedLayout extends FrameLayout {
    final WGIMCandidateComboViewEx combo;
    final ContainerItem collapseKey;
    final ContainerItem multiLineDeleteKey;
    final ContainerItem prevPageKey;
    final ContainerItem nextPageKey;
    final WGIMListItemViewEx listItemView;
    final WGIMMultiLineCandidateViewEx multiLineCandView;
    final FuncKeyArea funcKeyArea;
    /**
     * Field initializers run after super(context) and before the constructor body, so both
     * updaters and both key listeners exist when they are registered below.
     */
    StateListener prevPageKeyUpdater = new PrevPageKeyUpdater(this);
    StateListener nextPageKeyUpdater = new NextPageKeyUpdater(this);
    private final ContainerItem blankKey;
    private KeyListener keyClickListener = new ExpandedKeyListener(this);
    private KeyFilter keyLongClickListener = new ExpandedKeyLongListener(this);

    public ExpandedLayout(WGIMCandidateComboViewEx combo, Context context) {
        super(context);
        this.combo = combo;
        listItemView = new WGIMListItemViewEx(context);
        multiLineCandView = new WGIMMultiLineCandidateViewEx(context);
        multiLineCandView.setPrevPageKeyUpdateListener(prevPageKeyUpdater);
        multiLineCandView.setNextPageKeyUpdateListener(nextPageKeyUpdater);
        collapseKey = new ContainerItem(null, 0, 0);
        multiLineDeleteKey = new ContainerItem(null, 0, 3);
        prevPageKey = new ContainerItem(null, 0, 1);
        nextPageKey = new ContainerItem(null, 0, 2);
        blankKey = new ContainerItem(null, 0, -1);
        funcKeyArea = new FuncKeyArea(context);
        // Five keys are added below, the count given to setKeyRows, in the order collapse,
        // previous page, next page, delete, blank.
        funcKeyArea.setKeyRows(5);
        funcKeyArea.setOnKeyClickedListener(keyClickListener);
        funcKeyArea.setOnKeyLongClickedListener(keyLongClickListener);
        funcKeyArea.addKey(collapseKey);
        funcKeyArea.addKey(prevPageKey);
        funcKeyArea.addKey(nextPageKey);
        funcKeyArea.addKey(multiLineDeleteKey);
        funcKeyArea.addKey(blankKey);
        addView(listItemView);
        addView(multiLineCandView);
        addView(funcKeyArea);
    }

    /**
     * Dismissing the popup first makes getCandidate and reload on the combo target the single-line
     * view again. That view is then reloaded from the shared page manager so it shows the current
     * candidates.
     */
    final void collapse() {
        if (combo.eventListener != null) {
            combo.eventListener.onCollapse();
        }
        combo.popupWindow.dismiss();
        combo.singleLineLayout.singleLineCandView.setPageManager(combo.pageManager);
        combo.singleLineLayout.singleLineCandView.reload();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit side by side at the top edge, each at its measured size, each one starting
        // at the right edge of the one before.
        listItemView.layout(0, 0,
                listItemView.getMeasuredWidth(), listItemView.getMeasuredHeight());

        multiLineCandView.layout(listItemView.getRight(), 0,
                listItemView.getRight() + multiLineCandView.getMeasuredWidth(),
                multiLineCandView.getMeasuredHeight());

        funcKeyArea.layout(multiLineCandView.getRight(), 0,
                multiLineCandView.getRight() + funcKeyArea.getMeasuredWidth(),
                funcKeyArea.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The panel's own size is fixed by the combo and ignores the incoming specs, which are
        // still passed on to the children.
        setMeasuredDimension(combo.mWidth, combo.expandedHeight);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
