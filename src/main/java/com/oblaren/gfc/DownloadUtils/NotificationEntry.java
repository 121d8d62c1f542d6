/*
 * Holds one download's notification together with its id, label and last shown progress.
 */
package com.oblaren.gfc.DownloadUtils;

import android.app.Notification;

class NotificationEntry
{
  public String label;
  Notification notification;
  final DownloadNotificationManager manager;
  int id;
  int progress;
  
  NotificationEntry(DownloadNotificationManager mgr)
  {
    this.manager = mgr;
    this.progress = 0;
  }
}
