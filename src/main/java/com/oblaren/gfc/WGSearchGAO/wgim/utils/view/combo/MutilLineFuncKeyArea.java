/*
 * Arranges its keys in a grid filled row by row, keyLines keys per row, over a stretched
 * background. Setters clamp their values. onMeasure gives every key the same cell size, onLayout
 * places keys left to right and wraps after keyLines keys, and onDraw paints the background and
 * then the keys. Hit testing works only after the first layout. Clicks go to the key listener and
 * long clicks to the key filter.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.WGSearchGAO.res.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.base.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.base.StatefulSkinView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.ui.item.KeyListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMButtonContainerView;

import java.util.LinkedList;

public class MutilLineFuncKeyArea extends WGIMButtonContainerView
{
    /**
     * keyLines and keyRows start at 0. onMeasure divides by both, so they must be set beforehand.
     */
    private LinkedList keys = new LinkedList();
    private KeyListener clickListener = null;
    private KeyFilter longClickListener = null;

    private DrawableLoader bgDrawable = null;

    private int keyRows;
    private int keyLines;

    private int rowSeparatorHeight = 0;
    private int separatorWidth = 0;

    private int verContentPadding = 0;
    private int horContentPadding = 0;
    
    private int mWidth = 0;
    private int mHeight = 0;

    private boolean laidOut = false;
    
    public final int getHorContentPadding()
    {
        return horContentPadding;
    }

    @Override
    protected final StatefulSkinView findKeyAt(int x, int y)
    {
        // Returns null until the first onLayout has positioned the keys.
        if (!laidOut) return null;
        KeyItem item = null;
        for (KeyItem key : (LinkedList<KeyItem>) keys) {
            // The first key whose bounds contain the point wins.
            if (key.getBounds().contains(x, y)) {
                item = key;
                break;
            }
        }
        return item;
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // draw bg image
        if (bgDrawable != null) {
            Drawable d = bgDrawable.getDrawable();
            if (d != null) {
                d.setBounds(0, 0, getWidth(), getHeight());
                d.draw(canvas);
            }
        }
        // draw keys
        for (KeyItem key : (LinkedList<KeyItem>) keys) {
            key.draw(canvas);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        laidOut = true;
        // The flag is set even when the list is empty.
        if (keys.isEmpty()) return;
        int x = horContentPadding;
        int y = verContentPadding;
        int column = 0;
        for (KeyItem key : (LinkedList<KeyItem>) keys) {
            // After keyLines keys the row wraps. Column is reset to 0 so that the increment below
            // brings it to 1 for the key placed at the row start.
            if (column == keyLines) {
                column = 0;
                x = horContentPadding;
                // The wrap uses the current key's height; after onMeasure all keys share one
                // height, so rows stay evenly spaced.
                y += key.getHeight() + rowSeparatorHeight;
            }
            key.setPosition(x, y);
            // Example: with padding 10, width 67 and gap 4, columns start at x 10, 81 and 152.
            x += key.getWidth() + separatorWidth;
            column++;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(mWidth, mHeight);
        // Cell width: mWidth 300, padding 10, 4 columns and gap 4 give (300 - 20 - 12) / 4 = 67.
        int keyWidth = clampNonNegative((mWidth-horContentPadding*2-(keyLines-1)*separatorWidth)/keyLines);
        // Cell height is worked out the same way from mHeight, keyRows and rowSeparatorHeight.
        int keyHeight = clampNonNegative((mHeight - verContentPadding*2 - (keyRows-1)*rowSeparatorHeight)/keyRows);
        for (KeyItem key : (LinkedList<KeyItem>) keys) {
            key.measure(keyWidth, keyHeight);
        }
    }

    public final void setBgDrawable(DrawableLoader loader)
    {
        bgDrawable = null;
        bgDrawable = loader;
    }

    public final void setHeight(int height)
    {
        mHeight = clampNonNegative(height);
    }

    public final void setHorContentPadding(int horContentPadding)
    {
        this.horContentPadding = clampNonNegative(horContentPadding);
    }

    public final void setKeyBgIconSet(DrawableSource set)
    {
        // Affects only keys already added.
        for (KeyItem key : (LinkedList<KeyItem>) keys) {
            key.setBackgroundSource(set);
        }
    }

    public final void setKeyLines(int lines)
    {
        // Clamped to at least 1, so once it is set the division in onMeasure cannot be by zero.
        keyLines = clampAtLeastOne(lines);
    }

    public final void setKeyRows(int rows)
    {
        keyRows = clampAtLeastOne(rows);
    }

    public final void setOnKeyClickedListener(KeyListener listener)
    {
        clickListener = listener;
    }

    public final void setOnKeyLongClickedListener(KeyFilter filter)
    {
        longClickListener = filter;
    }

    public final void setRowSeparatorHeight(int height)
    {
        rowSeparatorHeight = clampNonNegative(height);
    }

    public final void setSeparatorWidth(int separatorWidth)
    {
        this.separatorWidth = clampNonNegative(separatorWidth);
    }

    public final void setVerContentPadding(int verContentPadding)
    {
        this.verContentPadding = clampNonNegative(verContentPadding);
    }

    public final void setWidth(int width)
    {
        mWidth = clampNonNegative(width);
    }

    private final int clampNonNegative(int value)
    {
        return value<0 ? 0 : value;
    }

    private final int clampAtLeastOne(int value)
    {
        return value<1 ? 1 : value;
    }

    @Override
    protected final void dispatchClick(StatefulSkinView view)
    {
        if (clickListener != null) {
            clickListener.onKeyPressed((KeyItem) view);
        }
    }

    @Override
    protected boolean dispatchLongClick(StatefulSkinView view)
    {
        // Handled only when a filter exists and it accepts the key.
        return longClickListener!=null &&
        longClickListener.acceptsKey((KeyItem) view);
    }

    /**
     * Protected, so only subclasses or classes in the same package can build it.
     */
    protected MutilLineFuncKeyArea(Context context)
    {
        super(context);
    }
}
