/*
 * A process-wide queue that carries touch events from the UI thread to the GL thread. enqueueEvent
 * stores copies, drainEvents hands each copy to the listeners in order and then recycles it, and
 * clearEvents drops the pending ones. All three lock on the shared instance.
 */
package com.oblaren.gfw.candybar.external;

import android.view.MotionEvent;

import java.util.LinkedList;

public class TouchEventQueue {
    private static TouchEventQueue instance = new TouchEventQueue();
    private LinkedList listeners;
    private final LinkedList pendingEvents;
    private boolean enabled;

    private TouchEventQueue() {
        this.pendingEvents = new LinkedList();
        this.listeners = new LinkedList();
        this.enabled = true;
    }

   public static TouchEventQueue getInstance() {
      if(instance == null) {
         instance = new TouchEventQueue();
      }

      return instance;
   }

   // Passes the event to the listeners in order until one of them handles it
   private void dispatchToListeners(MotionEvent event) {
      int count = this.listeners.size();
      int index = 0;

      while(true) {
         if(index >= count) {
            return;
         }

         // onMotion returning true ends dispatch. GBHWSurfaceView always returns true, so
         // listeners after it never see the event.
         if(((TouchHandler)this.listeners.get(index)).onMotion(event)) {
            break;
         }

         ++index;
      }

   }

   public void addListener(TouchHandler h) {
      this.listeners.add(h);
   }

   public void removeListener(TouchHandler h) {
      this.listeners.remove(h);
   }

   public void drainEvents() {
      synchronized(instance) {

         while(true) {
            MotionEvent ev = (MotionEvent)this.pendingEvents.poll();
            if(ev == null) {
               break;
            }

            if(this.enabled) {
               this.dispatchToListeners(ev);
            }

            // The queue owns each copy and recycles it after dispatch, including when dispatch is
            // turned off.
            ev.recycle();
         }
      }

   }

   public void clearEvents() {
      synchronized(instance) {
         this.pendingEvents.clear();
      }

   }

   public void enqueueEvent(MotionEvent ev) {
      synchronized(instance) {
         if(this.enabled) {
            // A copy is kept because the framework may recycle the original once the touch
            // callback returns.
            MotionEvent copy = MotionEvent.obtain(ev);
            this.pendingEvents.offer(copy);
         }

      }
   }

}
