package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.WGSearchGAO.resource.DrawableLoader;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.a.StatefulSkinView;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyFilter;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyItem;
import com.oblaren.gfc.WGSearchGAO.wgim.utils.b.b.KeyListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Toolbar that places keys in left, right and center groups on a single row, then draws the
 * background, the optional top and bottom separators and finally the keys.
 */
public class WGIMToolbarView extends WGIMButtonContainerView {

	private KeyListener keyClickedListener 		= null;
	private KeyFilter 	keyLongClickedListener 	= null; 

	/**
	 * Each slot's index picks its group when laid out: -1 is left, 1 is right and any other value
	 * is center.
	 */
	private LinkedList<ButtonSlot> keys = new LinkedList<>();

	private int mWidth = 0;
	private int mHeight = 0;
	
	private int ctrlSeparatorHeight = 0;
	/* Default key width, in pixels. */
	private int keyWidth = 0;

	/* Left/Right padding, in pixels. */
	private int horContentPadding = 0;

	private int verContentPadding = 0;
	
	private boolean drawTopSeparator = false;
	private boolean drawBottomSeparator = false;

	/* Whether the keys have been laid out at least once. */
	private boolean layoutDone = false;

	private int horKeyMargin 		= 0;
	private DrawableLoader bgDrawable = null;
	private DrawableLoader ctrlSeparatorDrawable = null;
	
	public final int getHorContentPadding() {
		return horContentPadding;
	}
	
	public final int getHorKeyMargin() {
		return this.horKeyMargin;
	}
	
	public final int getKeyWidth() {
		return keyWidth;
	}
	
	@Override
	protected final StatefulSkinView findButtonAt(int rcX, int rcY) {
		// Key bounds carry no positions before the first layout, so hit testing reports no key
		// until then.
		if (!layoutDone) {
			return null;
		}

		// Scans in list order, so where keys overlap the earliest slot containing the point wins.
		final Iterator<ButtonSlot> iter = keys.iterator();
		while (iter.hasNext()) {
			final ButtonSlot slot = iter.next();
			if (slot.button.getBounds().contains(rcX, rcY)) {
				return slot.button;
			}
		}

		return null;
	}
	
	/**
	 * Draw a <code>Drawable</code> at a point
	 * @param canvas target canvas
	 * @param drawableLoader source of the drawable
	 * @param rcX left position
	 * @param rcY top position
	 * @param width drawn width
	 * @param height drawn height
	 */
	private final void drawDrawableAt(final Canvas canvas, final DrawableLoader drawableLoader, 
									  final int rcX, final int rcY, final int width, final int height) {
		if (drawableLoader == null) {
			return;
		}
		
		if (!drawableLoader.hasDrawable()) {
			return;
		}
		
		// Make sure width and height are valid. 
		if (width <= 0 && height <= 0) {
			return;
		}

		final Drawable drawable = drawableLoader.getDrawable();
		if (drawable == null) {
			return;
		}

		// Bounds start at the origin and the canvas is shifted instead; the shift is undone
		// afterwards so later drawing is not offset.
		drawable.setBounds(0, 0, /* dx */ width, /* dy */ height);
		canvas.translate(rcX, rcY);
		drawable.draw(canvas);
		canvas.translate(0 - rcX, 0 - rcY);
	}

	private final void drawItems(final Canvas canvas) {
    	for (final ButtonSlot key : keys) {
			key.button.draw(canvas);
		}
	}

    private final void drawEdges(final Canvas canvas) {
		// A separator height of zero turns both separators off, whatever the top and bottom flags
		// say.
		if (ctrlSeparatorHeight <= 0) {
    		return;
    	}
		
		if (ctrlSeparatorDrawable == null) {
    		return;
    	}

		if (drawTopSeparator) {
			drawDrawableAt(canvas, ctrlSeparatorDrawable, 0, 0, mWidth, ctrlSeparatorHeight);
		}

		if (drawBottomSeparator) {
			// Sits flush with the bottom edge, e.g. height 48 with a 2 pixel separator draws at y
			// 46.
			final int rcY = mHeight - ctrlSeparatorHeight;
			drawDrawableAt(canvas, ctrlSeparatorDrawable, 0, rcY, mWidth, ctrlSeparatorHeight);
		}
    }

    /**
     * Used by every size setter, so stored sizes are never negative.
     */
    private final int clampNonNegative(final int value) {
    	if (value < 0) {
    		return 0;
    	}
    	
    	return value;
    }
    
    /**
     * Layout a set of specified keys.
     * @param keys keys to place in one row
     * @param align -1 for left, 1 for right, anything else for center
     */
    private final void layoutKeyRow(final List keys, final int align) {
		if (keys == null) {
			return;
		}
		
		if (keys.isEmpty()) {
			return;
		}
		
		// Calculate toolbar row height.
		final int rowHeight = clampNonNegative(mHeight - verContentPadding * 2);

		// Calculate the total width of the keys.
		int width = horKeyMargin * (keys.size() - 1);
		for (final Object object : keys) {
			final KeyItem key = (KeyItem) object;
			key.measure(keyWidth, rowHeight);
			width += key.getWidth();
		}

		// Layout each key.
		int rcX = 0;
		// Example: three 40 pixel keys with margin 4 total 128. In a 300 wide view with padding 8,
		// right alignment starts at 164 and center at 86, since center ignores padding. A row
		// wider than the view gives a negative start.
		if (align == -1) {
			rcX = horContentPadding;
		} else if (align == 1) {
			// Uses the laid-out width from getWidth(), not the width set through setWidth.
			rcX = getWidth() - width - horContentPadding;
		} else {
			rcX = (getWidth() - width) / 2;
		}

		for (final Object object : keys) {
			final KeyItem key = (KeyItem) object;
			key.setPosition(rcX, verContentPadding);
			rcX += key.getWidth() + horKeyMargin;
		}
    }
    
    /**
     * Arrange the keys into left, right and center groups and lay out each group.
     */
    public final void layoutKeys() {
		// Set before the empty check so hit testing is enabled even with no keys.
		layoutDone = true;
		
		if (keys.isEmpty()) {
			return;
		}

		// Group lists are created only when needed; a null group is skipped by layoutKeyRow.
		List keysLeft = null;
		List keysCenter = null;
		List keysRight = null;
		
    	final Iterator<ButtonSlot> iter = keys.iterator();
		while (iter.hasNext()) {
			final ButtonSlot slot = iter.next();
			
			// Collect keys of different alignments.
			if (slot.index == -1) {
				if (keysLeft == null) {
					keysLeft = new LinkedList();
				}
				keysLeft.add(slot.button);
			} else if (slot.index == 1) {
				if (keysRight == null) {
					keysRight = new LinkedList();
				}
				keysRight.add(slot.button);
			} else {
				if (keysCenter == null) {
					keysCenter = new LinkedList();
				}
				keysCenter.add(slot.button);
			}
		}

		// Layout each set of keys.
		layoutKeyRow(keysLeft, -1);
		layoutKeyRow(keysRight, 1);
		// Groups are placed independently, so they can overlap when their combined width exceeds
		// the view.
		layoutKeyRow(keysCenter, 0);
    }
	
	/* Listeners. */
	public final void setOnKeyClickedListener(final KeyListener l) {
		keyClickedListener = l;
	}

	public final void setOnKeyLongClickedListener(final KeyFilter l) {
		keyLongClickedListener = l;
	}
    
    /**
     * Called when a key is clicked; forwards it to the click listener.
     * @param key the clicked key
     */
    @Override
    protected final void onButtonClicked(final StatefulSkinView key) {
		if (keyClickedListener != null) {
			keyClickedListener.onKeyPressed((KeyItem) key);
		}
    }

    /**
     * Called when a key is long clicked; forwards it to the long click listener.
     * @param key the long clicked key
     */
    @Override
    protected boolean onButtonLongClicked(final StatefulSkinView key) {
    	if (keyLongClickedListener != null) {
    		// The listener's answer becomes the result, telling the caller whether the long click
    		// was taken.
    		return keyLongClickedListener.acceptsKey((KeyItem) key);
    	}

    	return false;
    }

    /* Drawables. */
    public final void setCtrlSeparatorDrawable(final DrawableLoader drawable) {
		ctrlSeparatorDrawable = null;
    	ctrlSeparatorDrawable = drawable;
	}
	
    public final void setBgDrawable(final DrawableLoader drawable) {
    	bgDrawable = null;
    	
    	bgDrawable = drawable;
    }
    
	/**
	 * Set the top/bottom separator pixels.
	 */
	public final void setCtrlSeparatorHeight(final int pixels) {
		ctrlSeparatorHeight = clampNonNegative(pixels);
	}

	public final void setDrawBottomSeparator(final boolean draw) {
		drawBottomSeparator = draw;
	}
	
	public final void setDrawTopSeparator(final boolean draw) {
		drawTopSeparator = draw;
	}
	
	/**
	 * Set the toolbar height in pixels.
	 */
	public final void setHeight(final int pixels) {
		// Height and width set here are what onMeasure reports, regardless of the parent's measure
		// specs.
		mHeight = clampNonNegative(pixels);
	}
	
    /* Measurements. */

	/**
	 * Set the horizontal padding at each side, in pixels.
	 */
	public final void setHorContentPadding(final int pixels) {
		horContentPadding = clampNonNegative(pixels);
	}
	
	/**
	 * Set the horizontal margin between 2 neighboring keys, in pixels.
	 * @param pixels margin in pixels
	 */
	public final void setHorKeyMargin(final int pixels) {
		horKeyMargin = clampNonNegative(pixels);
	}
	
	/**
	 * Set the key width passed to each key when it is measured, in pixels.
	 * @param pixels width in pixels
	 */
	public final void setKeyWidth(final int pixels) {
		keyWidth = clampNonNegative(pixels);
	}
	
	/**
	 * Set the vertical padding above and below the keys, in pixels.
	 * @param pixels padding in pixels
	 */
	public final void setVerContentPadding(final int pixels) {
		verContentPadding = clampNonNegative(pixels);
	}
	
	/**
	 * Set the toolbar width in pixels.
	 */
	public final void setWidth(final int pixels) {
		mWidth = clampNonNegative(pixels);
	}
	
    public WGIMToolbarView(final Context context) {
    	super(context);
    }
    
    /* View Events. */
    @Override
	protected final void onDraw(final Canvas canvas) {
    	if (bgDrawable != null) {
	    	// Draw the background.
	  		final Drawable drawable = bgDrawable.getDrawable();
	    	if (drawable != null) {
				drawable.setBounds(0, 0, getWidth(), getHeight());
		    	drawable.draw(canvas);
	    	}
    	}
		
    	// Draw the top/bottom separator.
    	drawEdges(canvas);
    	
    	// Draw items.
        drawItems(canvas);
    }

    @Override
	protected final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		// Keys are laid out again on every layout pass, whether or not the bounds changed.
		layoutKeys();
	}

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measure specs are ignored; the toolbar always asks for its own stored size.
        setMeasuredDimension(mWidth, mHeight);
    }
}
