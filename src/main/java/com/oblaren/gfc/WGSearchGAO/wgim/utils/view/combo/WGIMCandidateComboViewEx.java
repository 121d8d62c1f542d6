/*
 * Shows input candidates either as one row with a function key beside it or, when that key is
 * clicked in combo mode, as an expanded panel in a popup laid over the row. Both views read the
 * same page manager, and whether the popup is showing decides which view getCandidate and reload
 * work on. Widths flow from setWidth. The row splits mWidth into candidates and function area, and
 * the panel splits it into syllable list, multi-line candidates and function keys. setWidth must
 * precede setFuncAreaWidth and setSyllListWidth, which reject any width not below mWidth.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.LineBreaker;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.ColorSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ContainerItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ItemListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.SizedItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.buttons.KeyIconDrawable;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.ValueCallback;

import java.util.LinkedList;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMSingleLineCandidateViewEx;

public class WGIMCandidateComboViewEx extends ViewGroup {
    /**
     * Shared paging source. Views pick it up only on reload, collapse or expand, not when it is
     * set.
     */
    LineBreaker pageManager = null;
    /**
     * May stay null, and every caller checks for null before firing it.
     */
    ComboListener eventListener = null;

    int mWidth = 0;
    private int funcAreaWidth = 0;
    private int syllListWidth = 0;
    private DrawableSource expandKeyIcon;
    private DrawableSource singleLineDeleteKeyIcon;
    private int syllListItemHeight;
    /**
     * mHeight sizes the row, while expandedHeight sizes the panel and the popup.
     */
    int mHeight = 0;
    int expandedHeight = 0;
    /**
     * True means the row's key expands the panel. False means it commits and shows the delete
     * icon.
     */
    boolean comboMode = true;

    /**
     * Receives the panel's code 3 key after onCommit fires.
     */
    KeyListener funcKeyClickListener = null;
    /**
     * Receives the row's key when it is clicked in combo mode, before the panel is loaded and
     * shown.
     */
    KeyListener expandKeyClickListener = null;


    /**
     * The panel is never a child of this view. It is the popup's content, so only the single-line
     * layout is measured and laid out here.
     */
    final ExpandedLayout expandedLayout;
    final SingleLineCandsLayout singleLineLayout;

    final PopupWindow popupWindow;

    public WGIMCandidateComboViewEx(Context context) {
        super(context);

        expandedLayout = new ExpandedLayout(this, context);
        singleLineLayout = new SingleLineCandsLayout(this, context);

        popupWindow = new PopupWindow(expandedLayout);

        addView(singleLineLayout);
    }

    // Replaces the key's current icon with one built from the given source.
    private final void setKeyIcon(ContainerItem key, DrawableSource source) {
        KeyIconDrawable icon = new KeyIconDrawable(source);
        key.clearChildren();
        key.addChild(icon);
    }

    /**
     * Negative sizes become 0, e.g. -5 gives 0 and 12 stays 12.
     */
    private final int clampNonNegative(int n) {
        return n < 0 ? 0 : n;
    }

    /**
     * While the popup is showing, index refers to the multi-line view, otherwise to the
     * single-line view.
     */
    public final SizedItem getCandidate(int index) {
        return popupWindow.isShowing()
                ? expandedLayout.multiLineCandView.getCandidateView(index)
                : singleLineLayout.singleLineCandView.getCandidateView(index);
    }

    public final void clearCandidates() {
        singleLineLayout.singleLineCandView.clearCandidates();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row fills the stored mWidth by mHeight box regardless of the bounds passed in.
        singleLineLayout.layout(0, 0, mWidth, mHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size comes from the stored fields, not the specs, and the specs are handed unchanged to
        // the row.
        setMeasuredDimension(mWidth, mHeight);

        singleLineLayout.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void reload() {
        // Reloads only the visible view from pageManager. In the panel, the page keys' enabled
        // flags then follow the new paging.
        if (popupWindow.isShowing()) {
            expandedLayout.multiLineCandView.setPageManager(pageManager);
            expandedLayout.multiLineCandView.reload();
            expandedLayout.prevPageKey.enable(expandedLayout.multiLineCandView.hasPrevPage());
            expandedLayout.nextPageKey.enable(expandedLayout.multiLineCandView.hasNextPage());
        } else {
            singleLineLayout.singleLineCandView.setPageManager(pageManager);
            singleLineLayout.singleLineCandView.reload();
        }
    }

    /**
     * Font, colour and paint go to both candidate views so the row and the panel look the same.
     */
    public void setCandItemFontSize(float size) {
        expandedLayout.multiLineCandView.setCandItemFontSize(size);
        singleLineLayout.singleLineCandView.setCandItemFontSize(size);
    }

    public void setCandItemTextColorSet(ColorSource source) {
        expandedLayout.multiLineCandView.setCandItemTextColorSet(source);
        singleLineLayout.singleLineCandView.setCandItemTextColorSet(source);
    }

    public final void setCandItemTextPaint(Paint paint) {
        expandedLayout.multiLineCandView.setCandItemTextPaint(paint);
        singleLineLayout.singleLineCandView.setCandItemTextPaint(paint);
    }

    public final void setCollapseKeyIcon(DrawableSource source) {
        setKeyIcon(expandedLayout.collapseKey, source);
    }

    /**
     * Reapplies the row layout, giving the candidates mWidth minus funcAreaWidth (e.g. 480 - 60 =
     * 420) and the function area funcAreaWidth. The expand key gets whichever stored icon matches
     * the mode, so icons set by setExpandKeyIcon or setSingleLineDeleteKeyIcon appear only on the
     * next call here or to setWidth.
     */
    public final void setComboMode(boolean enable) {
        comboMode = enable;

        singleLineLayout.singleLineCandView.setWidth(mWidth - funcAreaWidth);

        singleLineLayout.funcKeyArea.setWidth(funcAreaWidth);
        singleLineLayout.funcKeyArea.setVisibility(View.VISIBLE);

        if (comboMode) {
            setKeyIcon(singleLineLayout.expandKey, expandKeyIcon);
        } else {
            setKeyIcon(singleLineLayout.expandKey, singleLineDeleteKeyIcon);
        }

        singleLineLayout.singleLineCandView.requestLayout();
        singleLineLayout.funcKeyArea.requestLayout();
    }

    public final void setDefaultCandidateStrs(String[] strs) {
        // Copies the strings in array order into a raw LinkedList. An empty array gives an empty
        // list, and a null array throws NullPointerException in the loop.
        LinkedList list = new LinkedList();
        for (String str : strs) {
            list.add(str);
        }

        singleLineLayout.singleLineCandView.setDefaultCandidate(list);
    }

    public final void setEvtListener(ComboListener l) {
        eventListener = l;
    }

    public final void setExpandKeyIcon(DrawableSource src) {
        // Only stored, and applied by setComboMode.
        expandKeyIcon = src;
    }

    public final void setFuncAreaHorContentPadding(int padding) {
        singleLineLayout.funcKeyArea.setHorContentPadding(padding);
        expandedLayout.funcKeyArea.setHorContentPadding(padding);
    }

    public void setFuncAreaItemBgIconSet(DrawableSource source) {
        expandedLayout.funcKeyArea.setKeyBgIconSet(source);
    }

    public final void setFuncAreaVerContentPadding(int padding) {
        singleLineLayout.funcKeyArea.setVerContentPadding(padding);
        expandedLayout.funcKeyArea.setVerContentPadding(padding);
    }

    public final void setFuncAreaWidth(int width) {
        // Out-of-range widths are dropped silently. With mWidth still 0 every value is dropped,
        // and with mWidth 480 a width of 480 is refused but 60 is kept.
        if (width < 0 || width >= mWidth) {
            return;
        }

        funcAreaWidth = width;

        // setWidth recomputes every width that depends on funcAreaWidth.
        setWidth(mWidth);
    }

    public final void setHeight(int height) {
        // mHeight drives this view's and the row's measured size.
        this.mHeight = clampNonNegative(height);

        singleLineLayout.singleLineCandView.setHeight(height);
        singleLineLayout.funcKeyArea.setHeight(height);
    }

    public final void setHeightExpanded(int height) {
        // The syllable list, multi-line view, key column and popup all get the same clamped
        // height.
        expandedHeight = clampNonNegative(height);

        expandedLayout.listItemView.setHeight(expandedHeight);
        expandedLayout.multiLineCandView.setHeight(expandedHeight);
        expandedLayout.funcKeyArea.setHeight(expandedHeight);

        popupWindow.setHeight(expandedHeight);
    }

    public final void setItemOnScreenCount(int count) {
        expandedLayout.listItemView.setItemOnScreenCount(count);
    }

    public final void setLineSpace(int space) {
        expandedLayout.multiLineCandView.setLineSpace(space);
    }

    public final void setMultiCandsFuncAreaBackgroundDrawable(Drawable d) {
        expandedLayout.funcKeyArea.setBackgroundDrawable(d);
    }

    public final void setMultiCandsFuncKeyBgIconSet(DrawableSource source) {
        expandedLayout.funcKeyArea.setKeyBgIconSet(source);
    }

    public void setMultiLineCandAreaHorContentPadding(int padding) {
        expandedLayout.multiLineCandView.setHorContentPadding(padding);
    }

    public void setMultiLineCandAreaVerContentPadding(int padding) {
        expandedLayout.multiLineCandView.setVerContentPadding(padding);
    }

    public void setMultiLineCandItemBgIconSet(DrawableSource source) {
        expandedLayout.multiLineCandView.setCandItemBgIconSet(source);
    }

    public void setMultiLineCandItemHorContentPadding(int padding) {
        expandedLayout.multiLineCandView.setCandItemHorContentPadding(padding);
    }

    public void setMultiLineCandItemVerContentPadding(int padding) {
        expandedLayout.multiLineCandView.setCandItemVerContentPadding(padding);
    }

    public final void setMultiLineCandsBackgroundDrawable(Drawable drawable) {
        // The background goes on the popup rather than on the panel view.
        popupWindow.setBackgroundDrawable(drawable);
    }

    public final void setMutilLineDeleteKeyIcon(DrawableSource source) {
        setKeyIcon(expandedLayout.multiLineDeleteKey, source);
    }

    public final void setNextPageKeyIcon(DrawableSource source) {
        setKeyIcon(expandedLayout.nextPageKey, source);
    }

    public final void setOnExpandKeyCLickListener(KeyListener l) {
        expandKeyClickListener = l;
    }

    public final void setOnFuncKeyAreaItemCLickListener(KeyListener l) {
        funcKeyClickListener = l;
    }

    /**
     * The same listener serves both candidate views, so clicks behave alike in row and panel.
     */
    public final void setOnItemClickedListener(ItemListener l) {
        expandedLayout.multiLineCandView.setOnItemClickedListener(l);
        singleLineLayout.singleLineCandView.setOnItemClickedListener(l);
    }

    public final void setOnItemLongClickedListener(ItemFilter l) {
        expandedLayout.multiLineCandView.setOnItemLongClickedListener(l);
        singleLineLayout.singleLineCandView.setOnItemLongClickedListener(l);
    }

    public final void setOnSyllListItemClickListener(ValueCallback callback) {
        expandedLayout.listItemView.setOnItemClickedListener(callback);
    }

    public final void setPageManager(LineBreaker pageManager) {
        // Stored only, and the next reload, expand or collapse passes it to a view.
        this.pageManager = pageManager;
    }

    public final void setPrevPageKeyIcon(DrawableSource source) {
        setKeyIcon(expandedLayout.prevPageKey, source);
    }

    public final void setSingleCandsFuncAreaBackgroundDrawable(Drawable d) {
        singleLineLayout.funcKeyArea.setBackgroundDrawable(d);
    }

    public final void setSingleCandsFuncKeyBgIconSet(DrawableSource source) {
        singleLineLayout.funcKeyArea.setKeyBgIconSet(source);
    }

    public void setSingleLineCandAreaHorContentPadding(int padding) {
        singleLineLayout.singleLineCandView.setHorContentPadding(padding);
    }

    public void setSingleLineCandAreaVerContentPadding(int padding) {
        singleLineLayout.singleLineCandView.setVerContentPadding(padding);
    }

    public void setSingleLineCandItemBgIconSet(DrawableSource source) {
        singleLineLayout.singleLineCandView.setCandItemBgIconSet(source);
    }

    public void setSingleLineCandItemHorContentPadding(int padding) {
        singleLineLayout.singleLineCandView.setCandItemHorContentPadding(padding);
    }

    public final void setSingleLineCandItemSeparatorDrawable(DrawableLoader loader) {
        singleLineLayout.singleLineCandView.setItemSeparatorDrawable(loader);
    }

    public void setSingleLineCandItemSeparatorWidth(int width) {
        singleLineLayout.singleLineCandView.setItemSeparatorWidth(width);
    }

    public void setSingleLineCandItemVerContentPadding(int padding) {
        singleLineLayout.singleLineCandView.setCandItemVerContentPadding(padding);
    }

    public final void setSingleLineDeleteKeyIcon(DrawableSource source) {
        // Only stored, and applied by setComboMode when combo mode is off.
        singleLineDeleteKeyIcon = source;
    }

    public final void setSingleLineFuncKeyEnable(boolean enable) {
        singleLineLayout.expandKey.enable(enable);
        // Invalidating the key after changing its state lets the key area repaint it.
        singleLineLayout.funcKeyArea.invalidateButton(singleLineLayout.expandKey);
    }

    public void setSyllListItemBgIconSet(DrawableSource source) {
    }

    public final void setSyllListItemDrawable(int resource) {
        expandedLayout.listItemView.setItemBgDrawable(resource);
    }

    public void setSyllListItemFontSize(float size) {
        expandedLayout.listItemView.setItemFontSize(size);
    }

    public final void setSyllListItemHeight(int height) {
        syllListItemHeight = height;
        // The divider height is subtracted, e.g. 40 with a divider of 2 gives items of 38.
        // setSyllListSpHeight must therefore be called first for a new divider to count.
        expandedLayout.listItemView.setItemHeight(syllListItemHeight - expandedLayout.listItemView.getDividerHeight());
    }

    public final void setSyllListItemHeightLineDrawable(int resource) {
        expandedLayout.listItemView.setItemHeightLineBgDrawable(resource);
    }

    public void setSyllListItemTextColorSet(int color) {
        expandedLayout.listItemView.setItemFontColor(color);
    }

    public final void setSyllListItemTextPaint(Paint paint) {
        expandedLayout.listItemView.setItemTextPaint(paint);
    }

    public final void setSyllListSpHeight(int height) {
        expandedLayout.listItemView.setDividerHeight(height);
        // After the divider changes, the list's current on-screen count is set again unchanged,
        // and the item height is not recomputed.
        setItemOnScreenCount(expandedLayout.listItemView.getItemOnScreenCount());
    }

    public final void setSyllListWidth(int width) {
        // Same range rule as setFuncAreaWidth, so only 0 up to mWidth - 1 is kept.
        if (width < 0 || width >= mWidth) {
            return;
        }

        syllListWidth = width;

        setWidth(mWidth);
    }

    public final void setWidth(int width) {
        // With mWidth 480, syllListWidth 80 and funcAreaWidth 60, the panel splits into 80, 340
        // and 60 and the popup is 480 wide. setComboMode then redoes the row's widths and key
        // icon.
        mWidth = clampNonNegative(width);

        expandedLayout.listItemView.setWidth(syllListWidth);
        expandedLayout.multiLineCandView.setWidth(mWidth - funcAreaWidth - syllListWidth);

        expandedLayout.funcKeyArea.setWidth(funcAreaWidth);
        popupWindow.setWidth(mWidth);

        setComboMode(comboMode);
    }

    /**
     * Holds the single-line candidate view with a function key area on its right carrying one key,
     * the expand key, whose clicks and long presses go to SingleLineKeyListener and
     * SingleLineKeyLongListener.
     */
    public static class SingleLineCandsLayout extends ViewGroup {
        final WGIMCandidateComboViewEx combo;
        private KeyListener keyClickListener;
        private KeyFilter keyLongClickListener;

        final WGIMSingleLineCandidateViewEx singleLineCandView;
        final FuncKeyArea funcKeyArea;
        final ContainerItem expandKey;

        public SingleLineCandsLayout(
                WGIMCandidateComboViewEx container, Context context) {
            super(context);

            combo = container;
            keyClickListener = new SingleLineKeyListener(this);

            keyLongClickListener = new SingleLineKeyLongListener(this);

            singleLineCandView = new WGIMSingleLineCandidateViewEx(context);

            expandKey = new ContainerItem(null, 0, 0);

            funcKeyArea = new FuncKeyArea(context);
            funcKeyArea.setOnKeyClickedListener(keyClickListener);
            funcKeyArea.setOnKeyLongClickedListener(keyLongClickListener);
            funcKeyArea.addKey(expandKey);

            addView(singleLineCandView);
            addView(funcKeyArea);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Candidates start at the left edge and the key area starts where they end, both at
            // their measured sizes.
            singleLineCandView.layout(0, 0,
                    singleLineCandView.getMeasuredWidth(), singleLineCandView.getMeasuredHeight());

            funcKeyArea.layout(singleLineCandView.getRight(), 0,
                    singleLineCandView.getRight() + funcKeyArea.getMeasuredWidth(),
                    funcKeyArea.getMeasuredHeight());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the combo's mWidth and mHeight, ignoring the specs except to measure its
            // children.
            setMeasuredDimension(combo.mWidth, combo.mHeight);

            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
