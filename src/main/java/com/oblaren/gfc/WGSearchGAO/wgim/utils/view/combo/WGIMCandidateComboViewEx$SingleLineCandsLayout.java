package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import android.content.Context;
import android.view.ViewGroup;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.ContainerItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMSingleLineCandidateViewEx;

/**
 * Single-line face: candidates on the left, then the function key area holding only the expand
 * key.
 */
public class WGIMCandidateComboViewEx$SingleLineCandsLayout extends ViewGroup {
    final WGIMCandidateComboViewEx combo;
    private KeyListener keyClickListener;
    private KeyFilter keyLongClickListener;

    final WGIMSingleLineCandidateViewEx singleLineCandView;
    final FuncKeyArea funcKeyArea;
    final ContainerItem expandKey;

    public WGIMCandidateComboViewEx$SingleLineCandsLayout(
            WGIMCandidateComboViewEx container, Context context) {
        super(context);

        combo = container;
        keyClickListener = new SingleLineKeyListener(this);

        keyLongClickListener = new SingleLineKeyLongListener(this);

        singleLineCandView = new WGIMSingleLineCandidateViewEx(context);

        // Key code 0 is what SingleLineKeyListener treats as the expand key.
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
        singleLineCandView.layout(0, 0,
                singleLineCandView.getMeasuredWidth(), singleLineCandView.getMeasuredHeight());

        // Placed directly after the candidate view, so the two widths together must not exceed the
        // combo width or the keys are clipped.
        funcKeyArea.layout(singleLineCandView.getRight(), 0,
                singleLineCandView.getRight() + funcKeyArea.getMeasuredWidth(),
                funcKeyArea.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is taken from the owning combo rather than from the specs so both faces stay in
        // step.
        setMeasuredDimension(combo.mWidth, combo.mHeight);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
