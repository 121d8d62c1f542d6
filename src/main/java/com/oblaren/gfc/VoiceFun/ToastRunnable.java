/*
 * Shows a short toast of the given text on the activity when run, so a toast can be posted as a
 * task.
 */
package com.oblaren.gfc.VoiceFun;

import android.widget.Toast;

/**
 * Task to show a toast.
 *
 */
class ToastRunnable implements Runnable
{
   final VoiceFunActivity activity;
   final String text;
   
   ToastRunnable (final VoiceFunActivity activity, final String text) {
      this.activity = activity;
      this.text = text;
   }
   
   @Override
   public void run() {
      Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
   }
}
