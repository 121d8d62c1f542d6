/*
 * Lays out its keys in a single column, one under another, with optional row separators over a
 * stretched background. The host configures it through setters that clamp negative values. The
 * Android passes then run in order: onMeasure gives every key the same size from mWidth, mHeight
 * and keyRows, onLayout stacks the keys from the padded top-left corner, and onDraw paints the
 * background, then separators and keys. Taps are routed only after the first layout: clicks go to
 * the click listener and long presses to the key filter.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view.combo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.DrawableSource;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.view.WGIMButtonContainerView;

import java.util.LinkedList;

public class FuncKeyArea extends WGIMButtonContainerView
{
    /**
     * Keys in insertion order, which is also their top-to-bottom order.
     */
    private final LinkedList keys = new LinkedList();
    private KeyListener clickListener = null;
    private KeyFilter longClickListener = null;

    private DrawableLoader bgDrawable = null;
    private DrawableLoader rowSeparatorDrawable = null;

    /**
     * Divides the height in onMeasure; setKeyRows keeps it at least 1, so that division never hits
     * zero.
     */
    private int keyRows = 1;
    
    private int rowSeparatorHeight = 0;
    private int verContentPadding = 0;
    private int horContentPadding = 0;
    
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Set by the first onLayout; until then findButtonAt returns null, so no tap reaches an
     * unpositioned key.
     */
    private boolean laidOut = false;
    
    private boolean drawSeparator = false;

    public FuncKeyArea(Context context)
    {
        super(context);
    }

    private final void drawDrawableAt(Canvas canvas, DrawableLoader loader, int x,
            int y, int w, int h)
    {
        if (loader == null || !loader.hasDrawable()) return;
		if (w > 0 || h > 0) {
		    Drawable d = loader.getDrawable();
		    if (d != null) {
    		    d.setBounds(0, 0, w, h);
    		    
                canvas.translate(x, y);
    		    d.draw(canvas);
    		    canvas.translate(-x, -y);
    		}
		}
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
    protected final void onButtonClicked(StatefulSkinView view)
    {
        if (clickListener != null) {
            clickListener.onKeyPressed((KeyItem) view);
        }
    }

    @Override
    protected boolean onButtonLongClicked(StatefulSkinView view)
    {
        // A long press counts as handled only when a filter is set and it accepts the key.
        return longClickListener!=null && longClickListener.acceptsKey((KeyItem) view);
    }

    public final void addKey(KeyItem key)
    {
        // Null keys are ignored.
        if (key == null) return;
        keys.add(key);
    }

    public final int getHorContentPadding()
    {
        return horContentPadding;
    }

    @Override
    protected final StatefulSkinView findButtonAt(int x, int y)
    {
        if (!laidOut) return null;
        KeyItem item = null;
        for (KeyItem key : (LinkedList<KeyItem>) keys) {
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
        int y = verContentPadding;
        // Separators span the padded width, floored at 0.
        int separatorWidth = clampNonNegative(getWidth()-horContentPadding*2);
        boolean firstRow = true;
        for (KeyItem key : (LinkedList<KeyItem>) keys) {
            if (firstRow) {
                firstRow = false;
            } else {
                if (drawSeparator) {
                    drawDrawableAt(canvas, rowSeparatorDrawable,
                            horContentPadding, y, 
                            separatorWidth, rowSeparatorHeight);
                }
                // The gap advances even when separators are hidden, keeping y in step with the
                // spacing onLayout used.
                y += rowSeparatorHeight;
            }
            key.draw(canvas);
            y += key.getHeight();
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        laidOut = true;
        // laidOut is set before the empty check, so an empty area still counts as laid out.
        if (keys.isEmpty()) return;
        int x = horContentPadding;
        int y = verContentPadding;
        for (KeyItem key : (LinkedList<KeyItem>) keys) {
            key.setPosition(x, y);
            // Example: with padding 10, key height 56 and gap 5, keys start at y 10, 71 and 132.
            y += key.getHeight() + rowSeparatorHeight;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(mWidth, mHeight);
        // Every key spans the width between the two side paddings.
        int keyWidth = mWidth - horContentPadding*2;
        // Row height: mHeight 200, padding 10, 3 rows and gap 5 give (200 - 20 - 10) / 3 = 56.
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
    
    public final void setDrawSeparator(boolean draw)
    {
        drawSeparator = draw;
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
        // Only keys added so far get the source; keys added later keep their own.
        for (KeyItem key : (LinkedList<KeyItem>) keys) {
            key.setDrawableSource(set);
        }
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

    public final void setRowSeparatorDrawable(DrawableLoader loader)
    {
        rowSeparatorDrawable = null;
        rowSeparatorDrawable = loader;
    }

    public final void setRowSeparatorHeight(int height)
    {
        rowSeparatorHeight = clampNonNegative(height);
    }

    public final void setVerContentPadding(int verContentPadding)
    {
        this.verContentPadding = clampNonNegative(verContentPadding);
    }

    public final void setWidth(int width)
    {
        mWidth = clampNonNegative(width);
    }
}
