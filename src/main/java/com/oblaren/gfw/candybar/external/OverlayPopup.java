/*
 * Shows a view as a separate window through the WindowManager, either at a fixed position or
 * placed against an anchor view. showAt builds layout params from the stored size and option
 * fields, wraps the content in a FloatContentLayout when a background is set, and adds the window.
 * update and updateFlags recompute position and flags and relayout only when something changed.
 * The anchor is held weakly and followed through AnchorScrollListener, which calls
 * placeAgainstAnchor and setAnchorAbove. dismiss removes the window, unwraps the content and
 * notifies the DismissListener.
 */
package com.oblaren.gfw.candybar.external;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class OverlayPopup {
   View mContentView;
   private Context mContext;
   private int mHeight;
   private int mWidth;
   /**
    * The view actually added to the window, either the FloatContentLayout wrapper or the content
    * itself. It is null when not showing.
    */
   View windowView;
   private WindowManager windowManager;
   private int windowType;
   private boolean showing;
   private Drawable defaultBackground;
   private Drawable anchoredBackground;
   private Drawable backgroundDrawable;
   /**
    * A negative value lets the app's target SDK decide, and otherwise only 1 enables split touch.
    */
   private int splitTouchMode = -1;
   private boolean focusable;
   private boolean touchable;
   private boolean altFocusable;
   private boolean fitsSystemWindows;
   private boolean layoutNoLimits;
   int anchorXOffset;
   int anchorYOffset;
   private boolean scrollToFit;
   private int inputMethodMode;
   private int softInputMode;
   private boolean layoutInScreen;
   private boolean clippingEnabled;
   /**
    * The size last written into layout params. A negative explicit size overrides it in showAt and
    * update.
    */
   private int lastWidth;
   private int lastHeight;
   private int explicitHeight;
   private int explicitWidth;
   private boolean anchorAbove;
   /**
    * Reused buffers for anchor positions, filled again by each placeAgainstAnchor call.
    */
   private int[] anchorLocation;
   private int[] screenLocation;
   private Rect visibleFrame;
   private boolean watchOutsideTouch;
   private ViewTreeObserver.OnScrollChangedListener scrollListener;
   /**
    * Weak, so the popup does not keep a removed anchor alive. AnchorScrollListener reads it on
    * every scroll.
    */
   WeakReference anchor;
   View.OnTouchListener touchListener;
   private boolean notTouchModal;
   /**
    * The requested params size, copied in resolveContent. placeAgainstAnchor uses it to test
    * whether the window fits.
    */
   private int paramHeight;
   private int paramWidth;
   private boolean positioned;
   private boolean fitToScreen;
   private DismissListener dismissListener;

   public OverlayPopup() {
      this((View)null, 0, 0);
   }

   public OverlayPopup(View contentView, int width, int height) {
      this(contentView, width, height, false);
   }

   public OverlayPopup(View contentView, int width, int height, boolean focusable) {
      // Defaults are touchable, clipping on and scroll to fit. The context and window manager come
      // from the content view, so a popup built with null content gets them only when
      // setContentView supplies a view.
      this.inputMethodMode = 0;
      this.softInputMode = 1;
      this.touchable = true;
      this.altFocusable = false;
      this.clippingEnabled = true;
      this.scrollToFit = true;
      this.fitsSystemWindows = false;
      this.anchorLocation = new int[2];
      this.screenLocation = new int[2];
      this.visibleFrame = new Rect();
      this.watchOutsideTouch = false;
      this.scrollListener = new AnchorScrollListener(this);
      if(contentView != null) {
         this.mContext = contentView.getContext();
         this.windowManager = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
      }

      this.setContentView(contentView);
      this.setWidth(width);
      this.setHeight(height);
      this.setFocusable(focusable);
   }

   private void resolveContent(WindowManager.LayoutParams params) {
      // Throws IllegalStateException instead of adding a window that has no view.
      if (this.mContentView == null || this.mContext == null || this.windowManager == null) {
         throw new IllegalStateException("You must specify a valid content view by calling setContentView() before attempting to show the popup.");
      }

      if (this.backgroundDrawable != null) {
         ViewGroup.LayoutParams contentParams = this.mContentView.getLayoutParams();
         int contentHeight;
         // A content height of -2 is kept for the child inside the wrapper. Any other value, or
         // missing params, becomes -1, and the width is always -1.
         if (contentParams != null && contentParams.height == -2) {
             contentHeight = -2;
         } else {
             contentHeight = -1;
         }

         FloatContentLayout container = new FloatContentLayout(this, this.mContext);
         FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, contentHeight);
         container.setBackgroundDrawable(this.backgroundDrawable);
         container.addView(this.mContentView, containerParams);
         this.windowView = container;
      } else {
         this.windowView = this.mContentView;
      }

      // Recorded for placeAgainstAnchor, so params must exist before this call.
      this.paramWidth = params.width;
      this.paramHeight = params.height;
   }

   // Positions the window below the anchor, or above it when there is more room there; returns true when above
   final boolean placeAgainstAnchor(View anchorView, WindowManager.LayoutParams params, int xOffset, int yOffset) {
      boolean above = false;
      int anchorHeight = anchorView.getHeight();
      anchorView.getLocationInWindow(this.anchorLocation);
      // The first try is below the anchor. For example, an anchor at (100, 200) with height 50 and
      // no offsets gives x 100 and y 250.
      params.x = this.anchorLocation[0] + xOffset;
      params.y = this.anchorLocation[1] + anchorHeight + yOffset;
      params.gravity = Gravity.TOP | Gravity.LEFT;
      anchorView.getLocationOnScreen(this.screenLocation);
      Rect displayFrame = new Rect();
      anchorView.getWindowVisibleDisplayFrame(displayFrame);
      int screenBottom = anchorHeight + this.screenLocation[1] + yOffset;
      View rootView = anchorView.getRootView();
      // The window is placed again when its bottom on screen passes the visible frame or its right
      // edge passes the root width. In the example, a 300-high window with frame bottom 800 fits,
      // since 250 + 300 = 550.
      if (screenBottom + this.paramHeight > displayFrame.bottom || params.x + this.paramWidth - rootView.getWidth() > 0) {
         int scrollX;
         int scrollY;
         // scrollToFit asks the anchor's parents to scroll the needed rectangle into view. This
         // can move the anchor, so both of its locations are read again below.
         if (this.scrollToFit) {
            scrollX = anchorView.getScrollX();
            scrollY = anchorView.getScrollY();
            Rect target = new Rect(scrollX, scrollY, scrollX + this.paramWidth + xOffset, scrollY + this.paramHeight + anchorView.getHeight() + yOffset);
            anchorView.requestRectangleOnScreen(target, true);
         }

         anchorView.getLocationInWindow(this.anchorLocation);
         params.x = this.anchorLocation[0] + xOffset;
         params.y = this.anchorLocation[1] + anchorView.getHeight() + yOffset;
         anchorView.getLocationOnScreen(this.screenLocation);
         // Compares the room below the anchor on screen with the room above it. Example: an anchor
         // at screen y 600 with height 50, in a frame from 0 to 800, has 150 below and 600 above,
         // so the window goes above.
         if (displayFrame.bottom - this.screenLocation[1] - anchorView.getHeight() - yOffset < this.screenLocation[1] - yOffset - displayFrame.top) {
            above = true;
         } else {
            above = false;
         }

         if (above) {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // A window above is placed from the bottom edge. A root height of 800 minus a window y
            // of 600 gives y 200 with bottom gravity.
            params.y = rootView.getHeight() - this.anchorLocation[1] + yOffset;
         } else {
            params.y = this.anchorLocation[1] + anchorView.getHeight() + yOffset;
         }
      }

      int frameWidth;
      int overflow;
      // fitToScreen shifts the window left by its overflow, e.g. frame width 480, x 400 and width
      // 200 move x to 280. It then clamps x to the frame's left edge and limits the width to the
      // frame width.
      if (this.fitToScreen) {
         frameWidth = displayFrame.right - displayFrame.left;
         overflow = params.x + params.width;
         if (overflow > frameWidth) {
            params.x -= overflow - frameWidth;
         }

         if (params.x < displayFrame.left) {
            params.x = displayFrame.left;
            params.width = Math.min(params.width, frameWidth);
         }

         // Above the anchor, y is lowered by how far the top would pass the screen top. Below it,
         // y never goes above the frame's top.
         if (above) {
            overflow = this.screenLocation[1] + yOffset - this.paramHeight;
            if (overflow < 0) {
               params.y = overflow + params.y;
            }
         } else {
            params.y = Math.max(params.y, displayFrame.top);
         }
      }

      params.gravity |= 268435456;
      return above;
   }

   /**
    * Masks the incoming flags with a fixed value, then ORs in one bit for each option field that
    * applies. update and updateFlags compare the result with the current flags to decide whether
    * to relayout.
    */
   private int applyFlags(int flags) {
      flags &= 0xfe797de7;
      if (this.watchOutsideTouch) {
         flags |= 32768;
      }

      if (!this.focusable) {
         flags |= 8;
         // The input method bit depends on focus: mode 1 adds it when not focusable, and mode 2
         // adds it when focusable.
         if (this.inputMethodMode == 1) {
            flags |= 131072;
         }
      } else if (this.inputMethodMode == 2) {
         flags |= 131072;
      }

      if (!this.touchable) {
         flags |= 16;
      }

      if (this.altFocusable) {
         flags |= 262144;
      }

      if (!this.clippingEnabled) {
         flags |= 512;
      }

      if (this.isSplitTouchEnabled()) {
         flags |= 8388608;
      }

      if (this.layoutInScreen) {
         flags |= 256;
      }

      if (this.fitsSystemWindows) {
         flags |= 65536;
      }

      if (this.notTouchModal) {
         flags |= 32;
      }

      if (this.layoutNoLimits) {
         flags |= 16777216;
      }

      return flags;
   }

   private void addToWindow(WindowManager.LayoutParams params) {
      if (this.mContext != null) {
         params.packageName = this.mContext.getPackageName();
      }

      // setFitsSystemWindows is used only on API 14 or later, as checked by
      // supportsFitsSystemWindows.
      if (this.supportsFitsSystemWindows()) {
         this.windowView.setFitsSystemWindows(this.fitsSystemWindows);
      }

      this.windowManager.addView(this.windowView, params);
   }

   private WindowManager.LayoutParams createLayoutParams() {
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      params.gravity = Gravity.TOP | Gravity.LEFT;
      // The size is also stored as the last size, which update compares against.
      params.width = this.lastWidth = this.mWidth;
      params.height = this.lastHeight = this.mHeight;
      if (this.backgroundDrawable != null) {
         // The window pixel format follows the background's opacity, and without a background a
         // fixed format is used.
         params.format = this.backgroundDrawable.getOpacity();
      } else {
         params.format = -3;
      }

      // type keeps the LayoutParams default unless a positive window type was set.
      if (this.windowType > 0) {
         params.type = this.windowType;
      }

      params.flags = this.applyFlags(params.flags);
      params.softInputMode = this.softInputMode;
      params.setTitle("FloatWindow");
      return params;
   }

   private void detachAnchor() {
      // Stops listening to the anchor's scrolls if the anchor is still alive, then drops the
      // reference. It is called on every show and on dismiss.
      WeakReference anchorRef = this.anchor;
      View anchorView = null;
      if (anchorRef != null) {
         anchorView = (View)this.anchor.get();
      }

      if (anchorView != null) {
         anchorView.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
      }

      this.anchor = null;
   }

   final void setAnchorAbove(boolean above) {
      // Acts only on a change. With an anchored background present, it swaps to that background
      // above the anchor and back to the default one below it, and otherwise it refreshes the
      // drawable state. windowView is touched only when a background exists.
      if (above != this.anchorAbove) {
         this.anchorAbove = above;
         if (this.backgroundDrawable != null) {
            if (this.anchoredBackground != null) {
               if (this.anchorAbove) {
                  this.windowView.setBackgroundDrawable(this.anchoredBackground);
               } else {
                  this.windowView.setBackgroundDrawable(this.defaultBackground);
               }
            } else {
               this.windowView.refreshDrawableState();
            }
         }
      }
   }

   public void dismiss() {
      // showing is cleared first, so a nested dismiss from the listener or the wrapper does
      // nothing.
      if(this.isShowing() && this.windowView != null) {
         this.showing = false;
         this.detachAnchor();

         try {
            this.windowManager.removeViewImmediate(this.windowView);
         } catch (Exception e) {
            // ignored
         } finally {
            // Runs even when removal throws. The content is taken out of the wrapper so a later
            // show can wrap it again, windowView is cleared, and the listener is told.
            if(this.windowView != this.mContentView && this.windowView instanceof ViewGroup) {
               ((ViewGroup)this.windowView).removeView(this.mContentView);
            }

            this.windowView = null;
            if(this.dismissListener != null) {
               this.dismissListener.onDismiss();
            }
         }
      }

   }

   public View getContentView() {
      return this.mContentView;
   }

   public boolean isShowing() {
      return this.showing;
   }

    public boolean isSplitTouchEnabled() {
        boolean result = true;
        // With no explicit mode the target SDK decides, so 11 or higher enables split touch. With
        // no mode and no context the result is false, since -1 is not 1.
        if (splitTouchMode < 0 && mContext != null) {
            result = mContext.getApplicationInfo().targetSdkVersion >= 11;
        } else {
            result = splitTouchMode == 1;
        }
        return result;
    }

   public boolean supportsFitsSystemWindows() {
      boolean supported;
      if(Build.VERSION.SDK_INT >= 14) {
         supported = true;
      } else {
         supported = false;
      }

      return supported;
   }

   public void setInputMethodMode(int inputMethodMode) {
      this.inputMethodMode = inputMethodMode;
   }

   public void showAt(int x, int y, int gravity) {
      // Ignored while showing or without content. Layout params are created before resolveContent
      // because it reads their size.
      if(!this.isShowing() && this.mContentView != null) {
         this.detachAnchor();
         this.showing = true;
         this.positioned = false;
         WindowManager.LayoutParams params = this.createLayoutParams();
         this.resolveContent(params);
         // A gravity of 0 means top-left.
         if(gravity == 0) {
            gravity = Gravity.TOP | Gravity.LEFT;
         }

         params.gravity = gravity;
         params.x = x;
         params.y = y;
         // A negative explicit size replaces the stored one, both in params and in the last size.
         if(this.explicitHeight < 0) {
            params.height = this.explicitHeight;
            this.lastHeight = this.explicitHeight;
         }

         if(this.explicitWidth < 0) {
            params.width = this.explicitWidth;
            this.lastWidth = this.explicitWidth;
         }

         this.addToWindow(params);
      }
   }

   public void showAtOffset(int x, int y) {
      this.showAt(x, y, 0);
   }

   public void setBackgroundDrawable(Drawable background) {
      this.backgroundDrawable = background;
   }

   public void setClippingEnabled(boolean clippingEnabled) {
      this.clippingEnabled = clippingEnabled;
   }

   /**
    * Ignored while showing. The first non-null view also supplies the context and window manager
    * if they are not set yet.
    */
   public void setContentView(View contentView) {
      if(!this.isShowing()) {
         this.mContentView = contentView;
         if(this.mContext == null && this.mContentView != null) {
            this.mContext = this.mContentView.getContext();
         }

         if(this.windowManager == null && this.mContentView != null) {
            this.windowManager = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
         }

      }
   }

   public void setFocusable(boolean focusable) {
      this.focusable = focusable;
   }

   public void setHeight(int height) {
      this.mHeight = height;
   }

   public void setLayoutInScreenEnabled(boolean layoutInScreen) {
      this.layoutInScreen = layoutInScreen;
   }

   public void setTouchable(boolean touchable) {
      this.touchable = touchable;
   }

   public void setWidth(int width) {
      this.mWidth = width;
   }

   public void update() {
      this.updateFlags(false);
   }

   public void update(int x, int y, int width, int height, boolean force) {
      // -1 for width or height leaves that dimension alone. Example: AnchorScrollListener passes
      // -1, -1 and true, so only position and flags are written and the layout is always
      // refreshed.
      if(width != -1) {
         this.lastWidth = width;
         this.setWidth(width);
      }

      if(height != -1) {
         this.lastHeight = height;
         this.setHeight(height);
      }

      if(this.isShowing() && this.mContentView != null) {
         WindowManager.LayoutParams params = (WindowManager.LayoutParams)this.windowView.getLayoutParams();
         int size;
         if(this.explicitWidth < 0) {
            size = this.explicitWidth;
         } else {
            size = this.lastWidth;
         }

         // The size is written only if it was passed and differs, and a negative explicit size
         // takes precedence.
         if(width != -1 && params.width != size) {
            force = true;
            this.lastWidth = size;
            params.width = size;
         }

         if(this.explicitHeight < 0) {
            size = this.explicitHeight;
         } else {
            size = this.lastHeight;
         }

         if(height != -1 && params.height != size) {
            force = true;
            this.lastHeight = size;
            params.height = size;
         }

         int flags;
         // Any change to position or flags turns force on, so a single updateViewLayout covers all
         // changes.
         if(params.x != x) {
            params.x = x;
            force = true;
         }

         if(params.y != y) {
            force = true;
            params.y = y;
         }

         flags = this.applyFlags(params.flags);
         if(flags != params.flags) {
            params.flags = flags;
            force = true;
         }

         if(force) {
            this.windowManager.updateViewLayout(this.windowView, params);
         }

      }
   }

   public void updateFlags(boolean force) {
      if(this.isShowing() && this.mContentView != null) {
         // Relies on windowView still holding the params that were given to addView.
         WindowManager.LayoutParams params = (WindowManager.LayoutParams)this.windowView.getLayoutParams();
         int flags = this.applyFlags(params.flags);
         if(flags != params.flags) {
            params.flags = flags;
            force = true;
         }

         if(force) {
            this.windowManager.updateViewLayout(this.windowView, params);
         }

      }
   }

}
