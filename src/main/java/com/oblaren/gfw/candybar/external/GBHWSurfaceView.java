/*
 * Draws strokes with a native painter on an OpenGL ES 2 surface, from touches forwarded by an
 * ExternalCandybar. The callback is handed this view on attach, and onSurfaceTouch copies valid
 * gestures into the shared TouchEventQueue and requests a render. On the GL thread GLRenderer
 * drains the queue back into onMotion, which feeds the painter. A settings broadcast sets
 * redrawPending under mLock, and the renderer applies the settings at the next surface change.
 * Painter teardown and stroke resets run as tasks queued onto the GL thread.
 */
package com.oblaren.gfw.candybar.external;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.gfw.candybar.natives.NativePainter;
import com.oblaren.gfw.candybar.touch.TouchTarget;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class GBHWSurfaceView extends GLSurfaceView implements TouchHandler, TouchCallback {
   /**
    * Gesture state: 0 waits for a down, 1 follows a down, and 2 holds while moving.
    */
   private int touchState = 0;
   private boolean attached = false;
   /**
    * Set by the receiver and by surface creation, and cleared by the renderer once settings are
    * applied. It is read and written only under mLock.
    */
   boolean redrawPending = false;
   private final GBHWSettingsManager settings;
   /**
    * The config applied last time, which decides between a light update and a full painter init.
    * It is null until the first apply and after destroy.
    */
   private PainterConfig lastParams;
   TouchEventQueue events;
   private int renderMode = 0;
   private final GLRenderer renderer;
   private Activity activity;
   TouchTarget layoutCallback;
   NativePainter painter;
   Object mLock = new Object();
   private ExternalCandybar hwCallback;
   private boolean wasDetached;
   private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);

   static {
      // Loaded once, when the class is initialised, before any constructor creates a
      // NativePainter.
      System.loadLibrary("_gb_hw");
   }

   public GBHWSurfaceView(Activity activity, ExternalCandybar hwCallback, TouchTarget layoutCallback) {
      super(activity);
      this.activity = activity;
      this.layoutCallback = layoutCallback;
      SurfaceHolder holder = this.getHolder();
      holder.setFormat(-2);
      // The context version and config chooser must be set before setRenderer, which starts the GL
      // thread.
      this.setEGLContextClientVersion(2);
      this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
      this.renderer = new GLRenderer(this);
      this.setRenderer(this.renderer);
      this.setRenderMode(this.renderMode);
      this.painter = new NativePainter();
      this.events = TouchEventQueue.getInstance();
      this.settings = new GBHWSettingsManager(activity);
      this.hwCallback = hwCallback;
   }

   // After a re-attach on API level 10 and below, creates and starts a new GL thread by reflection
   private void startLegacyGLThread() {
      // wasDetached is set on detach and cleared right after this call on attach, so a thread is
      // rebuilt only on a re-attach.
      if (this.wasDetached && this.renderer != null && Build.VERSION.SDK_INT <= 10) {
         try {
            Class threadClass = Class.forName("android.opengl.GLSurfaceView$GLThread");
            Constructor constructor = threadClass.getDeclaredConstructor(GLSurfaceView.class, GLSurfaceView.Renderer.class);
            constructor.setAccessible(true);
            Object glThread = constructor.newInstance((Object[])(new Object[]{this, this.renderer}));
            Field threadField = GLSurfaceView.class.getDeclaredField("mGLThread");
            threadField.setAccessible(true);
            threadField.set(this, glThread);
            Method setRenderModeMethod = threadClass.getMethod("setRenderMode", new Class[]{Integer.TYPE});
            Method startMethod = threadClass.getMethod("start");
            setRenderModeMethod.invoke(glThread, new Object[]{this.renderMode});
            startMethod.invoke(glThread, new Object[0]);
         } catch (Exception e) {
         }
      }
   }

   /**
    * Runs on the GL thread from onSurfaceChanged while mLock is held. The painter is reset each
    * time. If the new config has the same color as the previous one, only the single values are
    * pushed. Otherwise, and on the first call, the painter is initialised again with all of them.
    * The callback then gets the fade delay.
    */
   final void applySettings() {
      if (this.settings != null) {
         this.settings.update();
         PainterConfig config = PainterConfig.fromSettings(this.getContext(), this.settings);
         if (config != null) {
            this.painter.reset();
            if (this.lastParams != null && config.hasSameColor(this.lastParams)) {
               this.painter.setMaxWidth(config.maxWidth);
               this.painter.setMinWidth(config.minWidth);
               this.painter.setPaintColor(config.paintColor);
               this.painter.setStrokeWidth(config.strokeWidth);
               this.painter.setSpeedStep(config.speedStep);
               this.painter.setEableFading(config.fadingEnabled);
            } else {
               this.painter.init(config.paintColor, config.maxWidth, config.minWidth, config.maxSpeed, config.strokeWidth, config.speedStep, config.fadingEnabled);
            }

            if (this.hwCallback != null) {
               this.hwCallback.onStateChanged(config.fadeDelay);
            }

            this.lastParams = config;
         }
      }
   }

   public void destroy() {
      if (this.activity != null) {
         // The painter is released on the GL thread, where its create and render calls run.
         // Clearing activity makes later calls do nothing.
         this.queueEvent(new DestroyTask(this));
         if (this.hwCallback != null) {
            this.hwCallback.onHwReleased();
         }

         this.lastParams = null;
         this.hwCallback = null;
         this.activity = null;
         this.layoutCallback = null;
      }

   }

   protected void resetTouch() {
      this.touchState = 0;
      this.refresh();
   }

   // Tracks a down / move / up gesture; any other action aborts it and resets the stroke
   @Override
   public boolean onSurfaceTouch(MotionEvent event) {
      // Example: down, move, move, up steps through states 0, 1, 2, 2, 0, and all four events are
      // queued. Any other action in state 1 or 2, such as a second down, resets the stroke and
      // returns true without queueing. In state 0 anything but a down is dropped and false is
      // returned.
      boolean handled = false;
      if (this.attached) {
         int action = event.getAction();
         if (this.touchState == 0) {
            if (action != 0) {
               return handled;
            }

            this.touchState = 1;
         } else if (this.touchState == 1) {
            if (action == 2) {
               this.touchState = 2;
            } else {
               if (action != 1) {
                  this.resetTouch();
                  return true;
               }

               this.touchState = 0;
            }
         } else if (this.touchState == 2) {
            if (action == 2) {
               this.touchState = 2;
            } else {
               if (action != 1) {
                  this.resetTouch();
                  return true;
               }

               this.touchState = 0;
            }
         }

         this.events.enqueueEvent(event);
         this.requestRender();
      }
       return handled;
   }

   @Override
   public boolean onMotion(MotionEvent event) {
      // Runs on the GL thread inside drainEvents. Returning true stops the queue from offering the
      // event to later listeners.
      float x = event.getX();
      float y = event.getY();
      switch(event.getAction()) {
      case 0:
         this.painter.down(x, y);
         break;
      case 1:
         this.painter.up(x, y);
         break;
      case 2:
         this.painter.move(x, y);
      }

      return true;
   }

   public final void refreshVisibility() {
      Object lock = this.mLock;
      synchronized(lock) {
         if(this.redrawPending) {
            this.setVisibility(View.INVISIBLE);
            this.setVisibility(View.VISIBLE);
         }

      }
   }

   @Override
   public void refresh() {
      // ResetTask runs on the GL thread, so the stroke reset and the dropping of queued events
      // stay in order with drawing.
      this.queueEvent(new ResetTask(this));
      this.requestRender();
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.startLegacyGLThread();
      this.attached = true;
      this.wasDetached = false;
      // The surface listener and receiver registered here are undone in onDetachedFromWindow, so
      // each attach pairs with one unregister.
      this.hwCallback.setSurfaceListener(this);
      this.events.addListener(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction(GBHWSettingsManager.ACTION_HWSETTINGS_CHANGED);
      this.getContext().registerReceiver(this.screenReceiver, filter);
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.attached = false;
      this.wasDetached = true;
      // Pending copies are dropped so that events from before the detach are not drawn after a
      // re-attach.
      this.events.clearEvents();
      this.events.removeListener(this);
      if (this.hwCallback != null) {
         this.hwCallback.setSurfaceListener((TouchCallback)null);
      }
      this.getContext().unregisterReceiver(this.screenReceiver);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      if (this.layoutCallback != null) {
         // Bounds are passed along with the derived size, e.g. left 10 and right 110 give width
         // 100.
         this.layoutCallback.updateRegion(left, top, right, bottom, right - left, bottom - top);
      }

   }

   @Override
   protected void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
      // Visibility 0 is View.VISIBLE, so the stroke is reset each time the window becomes visible.
      if (visibility == 0) {
         this.refresh();
      }

   }
}
