/*
 * Routes broadcasts registered by DownloadNotificationManager. Status broadcasts for this package
 * become state or progress updates on the URL's notification. Cancel and restart presses drive the
 * download manager only when both the package name and the token match.
 */
package com.oblaren.gfc.DownloadUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationReceiver
  extends BroadcastReceiver
{
  final DownloadNotificationManager manager;
  
  NotificationReceiver(DownloadNotificationManager mgr)
  {
    this.manager = mgr;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    int lastError;
    if (action.equals("com.oblaren.gdm.GBHttpFileDownloadTask.action.status"))
    {
      String packageName = intent.getStringExtra("packageName");
      // Status broadcasts carrying another package's name are ignored.
      if (this.manager.mPackageName.equals(packageName))
      {
        String url = intent.getStringExtra("url");
        // A missing stage defaults to 0, which matches no case and is ignored; a missing progress
        // defaults to 0.
        int stage = intent.getIntExtra("stage", 0);
        int progress = intent.getIntExtra("progress", 0);
        // Every stage handled here except the last passes isTerminated true, so the progress bar
        // is hidden. The finished and error stages also show a ticker.
        switch (stage)
        {
        default: 
          break;
        case 1: 
          this.manager.updateState(url, this.manager.stateCancellingText, false, true);
          break;
        case 18: 
          this.manager.updateState(url, this.manager.stateCopyingText, false, true);
          break;
        case 32: 
          this.manager.updateState(url, this.manager.stateFinishedText, true, true);
          break;
        case 20: 
          this.manager.updateProgressByUrl(url, progress);
          break;
        case 48: 
          // An error code of -20 shows the canceled text. Any other value, including a missing
          // code read as 0, shows failed.
          lastError = intent.getIntExtra("lastError", 0);
          switch (lastError)
          {
          case -20: 
            this.manager.updateState(url, this.manager.stateCanceledText, true, true);
            break;
          default: 
            this.manager.updateState(url, this.manager.stateFailedText, true, true);
          }
          break;
        case 61440: 
          // showConnecting adds the Cancel button; the transferring state then matches neither
          // button branch in updateState, so that button stays visible.
          this.manager.showConnecting(url, progress);
          this.manager.updateState(url, this.manager.stateTransferringText, false, false);
        }
      }
    }
    else if (action.equals(this.manager.cancelAction))
    {
      String packageName = intent.getStringExtra("packageName");
      // Requiring the token means only intents built by this manager instance can pause a
      // download.
      if (this.manager.mPackageName.equals(packageName)
          && this.manager.actionToken.equals(intent.getStringExtra("token")))
      {
        String url = intent.getStringExtra("url");
        this.manager.downloadManager.pauseTask(url);
      }
    }
    else if (action.equals(this.manager.restartAction))
    {
      String packageName = intent.getStringExtra("packageName");
      if (this.manager.mPackageName.equals(packageName)
          && this.manager.actionToken.equals(intent.getStringExtra("token")))
      {
        String url = intent.getStringExtra("url");
        // A nonzero result from startTask is reported with a toast; zero shows nothing.
        int errCode = this.manager.downloadManager.startTask(url);
        if (errCode != 0) {
          DownloadUtils.showErrorToast(this.manager.context, "", errCode);
        }
      }
    }
    else
    {
      if (action.equals(this.manager.clickAction))
      {
        intent.getStringExtra("url");
      }
    }
  }
}
