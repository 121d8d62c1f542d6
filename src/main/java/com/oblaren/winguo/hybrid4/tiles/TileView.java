/*
 * Frame layout that holds one tile's content as child 0 and acts like a button. It dims while
 * pressed, tints its background red in delete mode and derives its height from the CTieItem tag on
 * the child. Touches are intercepted so the tile handles them and forwards clicks to the child,
 * unless that child is a ViewGroup that is focusable in touch mode. Below API 15 a simple
 * press-and-click path replaces the framework's touch handling, and drawing errors are caught and
 * logged instead of being thrown.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oblaren.launchersupport.ctie.CTieItem;
import com.oblaren.winguo.hybrid4.R;
import com.nineoldandroids.view.ViewHelper;

public final class TileView extends FrameLayout {

  int row;
  int col;

  private boolean deleteMode;

  int[] savedTop = new int[2];
  int[] savedLeft = new int[2];

  /**
   * SRC_ATOP paints opaque red only where the background already has pixels, so its shape and
   * transparency are kept.
   */
  private ColorFilter deleteColorFilter =
      new PorterDuffColorFilter( 0xffff0000, PorterDuff.Mode.SRC_ATOP );

  private Paint paint;
  private float density;

  public TileView( Context context, int row, int col ) {
    super( context );
    this.row = row;
    this.col = col;
    init();
  }

  public TileView( Context context, AttributeSet attrs ) {
    super( context, attrs );
    // Row and column come from indexes 0 and 1 of the Tile styleable and default to 0. The array
    // is recycled before init runs.
    TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.Tile );
    row = a.getInteger( 0, 0 );
    col = a.getInteger( 1, 0 );
    a.recycle();
    init();
  }

  private void init() {

    // button behavior
    setClickable( true );
    setLongClickable( true );

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    density = metrics.density;

    paint = new Paint();
    paint.setAntiAlias( true );
    // Text size is 13.5 scaled by density; for example, 27 px at density 2.
    paint.setTextSize( 13.5f * density );

  }

  private boolean handleTouchEvent( MotionEvent ev ) {

    final int action = ev.getAction();
    switch ( action ) {

    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_MOVE: {
    }
      return super.onTouchEvent( ev );

    // A cancel while activated is consumed, so the framework's cancel handling does not clear the
    // pressed look that setActivated turned on.
    case MotionEvent.ACTION_CANCEL:
      if ( activated ) {
        return true;
      }
      return super.onTouchEvent( ev );

    case MotionEvent.ACTION_UP:
      return super.onTouchEvent( ev );
    }
    return super.onTouchEvent( ev );

  }

  // -------------------------------------------------------------------------------

  private boolean activated;

  @Override
  public void setActivated( boolean activated ) {
    this.activated = activated;
    setPressed( activated );
  }

  @Override
  public boolean isActivated() {
    return this.activated;
  }

  public void setDeleteMode( boolean flag ) {
    // The red filter is set on the background drawable and removed by passing null; a background
    // must be present.
    if ( flag ) {
      getBackground().setColorFilter( deleteColorFilter );
    } else {
      getBackground().setColorFilter( null );
    }
    this.deleteMode = flag;
    invalidate();
  }

  @Override
  protected void drawableStateChanged() {
    // Replaces the usual state handling: the pressed state shows only as 55% alpha, set through
    // ViewHelper so it also works on older platform levels.
    ViewHelper.setAlpha( this, isPressed() ? 0.55f : 1 );
  }

  @Override
  public void forceLayout() {
    super.forceLayout();
    // Measures again at the current measured size and lays out in place at once, instead of
    // waiting for the next layout pass.
    measure( MeasureSpec.makeMeasureSpec( getMeasuredWidth(),
        MeasureSpec.EXACTLY ), MeasureSpec.makeMeasureSpec( getMeasuredHeight(),
        MeasureSpec.EXACTLY ) );
    layout( getLeft(), getTop(), getRight(), getBottom() );
    invalidate();
  }

  @Override
  protected void onDraw( Canvas canvas ) {
    super.onDraw( canvas );
  }
  
  @Override
  public boolean onInterceptTouchEvent( MotionEvent event ) {
    // Every touch is intercepted unless child 0 is a ViewGroup that is focusable in touch mode;
    // such a child receives touches itself.
    if ( getChildCount() > 0 ) {
        View child = getChildAt(0);
        if ( child instanceof ViewGroup ) {
            if ( child.isFocusableInTouchMode() ) {
                return false;
            }
        }
    }
    return true;
  }

  @Override
  protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
    int width = MeasureSpec.getSize( widthMeasureSpec );
    if ( getChildCount() > 0 ) {
      // Child 0 must carry a CTieItem tag, and its spanY sets the height.
      CTieItem item = (CTieItem) getChildAt( 0 ).getTag();
      if ( item.spanY > 0 ) {
        // each vertical span is 45% of the tile width
        int height = item.spanY * ( width * 45 / 100 );
        super.onMeasure( MeasureSpec.makeMeasureSpec( width,
            MeasureSpec.EXACTLY ), MeasureSpec.makeMeasureSpec( height,
            MeasureSpec.EXACTLY ) );
      } else {
        // Mode 0 is UNSPECIFIED, so with no positive spanY the height comes from the content.
        super.onMeasure( MeasureSpec.makeMeasureSpec( width,
            MeasureSpec.EXACTLY ), MeasureSpec.makeMeasureSpec( 0, 0 ) );
      }
    } else {
      // Without a child, the parent's specs are passed through unchanged.
      super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }
  }

  /**
   * Path used below API 15. It always consumes the event, shows pressed on down and move, and on
   * up clears the press and clicks, with no slop or long-press checks.
   */
  private boolean handleTouchEventCompat( MotionEvent ev ) {

    switch ( ev.getAction() ) {
    case MotionEvent.ACTION_DOWN:
    case MotionEvent.ACTION_MOVE:
      setPressed( true );
      break;

    case MotionEvent.ACTION_UP:
      setPressed( false );
      // simulate a click here
      performClick();
      break;

    case MotionEvent.ACTION_CANCEL:
      setPressed( false );
      break;
    }
    return true;
  }
  
  @Override
  public boolean onTouchEvent( MotionEvent ev ) {
    // Picks the touch path by platform level: the framework path from API 15 up, the compat path
    // below.
    return Build.VERSION.SDK_INT >= 15 ? handleTouchEvent( ev ) : handleTouchEventCompat( ev );
  }

  @Override
  public boolean performClick() {
    // Passes null because the intercept test looks only at the child. The same test decides
    // whether a click goes to child 0 or to this view.
    if ( onInterceptTouchEvent(null) ) {
        // With no child, the click reports handled without doing anything.
        return getChildCount() > 0 ? getChildAt( 0 ).performClick() : true;
    } else {
        return super.performClick();
    }
  }

  @Override
  public void draw( Canvas canvas ) {
    // Any exception from drawing is printed to stderr and swallowed, so the rest of the frame
    // still draws.
    try {
      super.draw( canvas );
    } catch (Exception e) {
      System.err.println( "TileView draw exception: " + e.toString() );
    }
  }

  /**
   * True when child 0's CTieItem action equals "add"; false when there is no child. The action
   * must not be null.
   */
  public boolean isAddTile() {
    boolean result = false;
    if ( getChildCount() > 0 ) {
      View item = getChildAt( 0 );
      CTieItem ctiel = (CTieItem) item.getTag();
      result = ctiel.action.equals( "add" );
    }
    return result;
  }
}
