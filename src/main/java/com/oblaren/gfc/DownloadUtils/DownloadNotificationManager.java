/*
 * Keeps one custom status-bar notification per download URL and updates its text, progress bar,
 * icon and buttons as the download moves through its states. addNotification must register a URL
 * first; the other update methods look the entry up by URL under mLock and do nothing if it is
 * absent. The constructor registers a NotificationReceiver for download status broadcasts and for
 * the cancel, restart and click actions, and onDestroy unregisters it. The cancel and restart
 * buttons carry the package name and a random per-instance token, which the receiver checks before
 * acting.
 */
package com.oblaren.gfc.DownloadUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RemoteViews;

import com.oblaren.download.DownloadManager;
import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.sdk.SdkVersion;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;

public final class DownloadNotificationManager
{
	/**
	 * Single shared instance: getInstance creates it lazily and destroyInstance clears it.
	 */
	private static DownloadNotificationManager instance = null;

	private final NotificationManager notificationManager;
	final DownloadManager downloadManager;

	/**
	 * State labels read from string resources. updateState compares its state argument to these
	 * with equals to choose the buttons, so callers should pass these same strings.
	 */
	final String stateCanceledText;
	final String stateCancellingText;
	private final String stateConnectingText;
	final String stateCopyingText;
	final String stateFailedText;
	final String stateFinishedText;
	final String stateTransferringText;
	/**
	 * Appended to the entry label to form the ticker set by showConnecting.
	 */
	private final String firstTickerText;

	/**
	 * Each new entry takes the current value and the counter then grows, so ids run 0, 1, 2 and
	 * are never reused. The same id serves as the notification id and as the PendingIntent request
	 * code.
	 */
	private int nextId;

	/**
	 * Maps a URL string to its NotificationEntry. It is read and written only inside mLock.
	 */
	private final HashMap entries = new HashMap();

	private final Object mLock = new Object();
	final Context context;

	final String mPackageName;

	/**
	 * Prefixed with the package name, so each app's actions differ, e.g. a package p gives
	 * "p.downloadnotification.action.cancel".
	 */
	public final String clickAction;
	final String cancelAction;
	final String restartAction;
	/**
	 * Random hex value made once per instance. Only intents built by createActionIntent carry it,
	 * and the receiver ignores cancel and restart intents whose token differs.
	 */
	final String actionToken;

	private BroadcastReceiver myBroadcastReceiver;

	private DownloadNotificationManager(Context context)
	{
		myBroadcastReceiver = new NotificationReceiver(this);

		this.nextId = 0;
		// The application context is kept because the instance is static and outlives any single
		// Activity.
		this.context = context.getApplicationContext();
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.downloadManager = DownloadManagerHolder.getInstance(context);

		mPackageName = this.context.getPackageName();

		this.stateCanceledText = ResourceUtils.getString(this.context, "downloadutils_notification_state_canceled");
		this.stateCancellingText = ResourceUtils.getString(this.context, "downloadutils_notification_state_cancelling");
		this.stateConnectingText = ResourceUtils.getString(this.context, "downloadutils_notification_state_connecting");
		this.stateCopyingText = ResourceUtils.getString(this.context, "downloadutils_notification_state_copying");
		this.stateTransferringText = ResourceUtils.getString(this.context, "downloadutils_notification_state_transfering");
		this.stateFailedText = ResourceUtils.getString(this.context, "downloadutils_notification_state_failed");
		this.stateFinishedText = ResourceUtils.getString(this.context, "downloadutils_notification_state_finished");

		this.firstTickerText = ResourceUtils.getString(this.context, "downloadutils_notification_first_ticker");

		this.clickAction = (mPackageName + ".downloadnotification.action.click.notification");
		this.cancelAction = (mPackageName + ".downloadnotification.action.cancel");
		this.restartAction = (mPackageName + ".downloadnotification.action.restart");
		this.actionToken = Long.toHexString(new SecureRandom().nextLong());

		// One receiver handles both the download task's status broadcast and the three button and
		// click actions.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.oblaren.gdm.GBHttpFileDownloadTask.action.status");
		filter.addAction(this.cancelAction);
		filter.addAction(this.restartAction);
		filter.addAction(this.clickAction);
		this.context.registerReceiver(myBroadcastReceiver, filter);
	}

	/**
	 * Builds the notification with the download icon and the custom layout, then attaches the
	 * click behaviour through setContentIntent.
	 */
	private Notification createNotification(int id, String url, Intent clickIntent)
	{
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.contentView = new RemoteViews(this.context.getPackageName(), ResourceUtils.getResourceId(this.context, "layout", "downloadutils_notification"));

		// Both buttons start hidden and appear only once a state calls for them.
		notification.contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_cancelling_button"), View.INVISIBLE);
		notification.contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_action_button"), View.INVISIBLE);

		setContentIntent(notification, id, url, clickIntent);
		return notification;
	}

	/**
	 * Extras read by NotificationReceiver: url picks the download, while packageName and token
	 * must match this instance or the press is ignored.
	 */
	private Intent createActionIntent(String url, String action)
	{
		Intent i = new Intent(action);
		i.putExtra("url", url);
		i.putExtra("packageName", mPackageName);
		i.putExtra("token", this.actionToken);
		return i;
	}

	/**
	 * With no clickIntent, a click broadcasts clickAction with the url; otherwise the given intent
	 * is launched as an activity. The cancel and restart PendingIntents use the same id but a
	 * different action, so Android keeps them as separate PendingIntents.
	 */
	private void setContentIntent(Notification notification, int id, String url, Intent clickIntent)
	{
		if (clickIntent == null) {
			clickIntent = new Intent(this.clickAction);
			clickIntent.putExtra("url", url);
			// The extras of an existing PendingIntent with the same id are replaced.
			notification.contentIntent = PendingIntent.getBroadcast(this.context, id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			notification.contentIntent = PendingIntent.getActivity(this.context, id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	/**
	 * Writes the current time as hour:minute with the minute padded to two digits, e.g. 9 hours 5
	 * minutes gives "9:05" and 14:30 gives "14:30". The hour is not padded.
	 */
	private void updateDownloadTime(NotificationEntry entry)
	{
		int minute_i = Calendar.getInstance().get(Calendar.MINUTE);
		String startTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":";
		if (minute_i < 10) {
			startTime += "0";
		}
		startTime += Calendar.getInstance().get(Calendar.MINUTE);
		entry.notification.contentView.setTextViewText(ResourceUtils.getResourceId(this.context, "id", "download_notification_download_time_textView"), startTime);
	}

	/**
	 * A negative progress changes nothing, neither the views nor the stored value. Otherwise the
	 * bar (max 100) and the percent text are shown and set.
	 */
	private void applyProgress(NotificationEntry entry, int progress)
	{
		if (progress >= 0) {
			entry.progress = progress;
			RemoteViews contentView = entry.notification.contentView;
			contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_progress_textView"), View.VISIBLE);
			contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_progressBar"), View.VISIBLE);
			contentView.setTextViewText(ResourceUtils.getResourceId(this.context, "id", "download_notification_progress_textView"), progress + "%");
			contentView.setProgressBar(ResourceUtils.getResourceId(this.context, "id", "download_notification_progressBar"), 100, progress, false);
		}
	}

	final void updateProgressByUrl(String url, int progress)
	{
		synchronized (this.mLock) {
			NotificationEntry entry = (NotificationEntry) this.entries.get(url);
			if (entry != null) {
				// refresh only at start, at completion, or after a step of at least 5 percent
				if ((progress == 0) || (progress == 100) || (progress - entry.progress >= 5)) {
					applyProgress(entry, progress);
					this.notificationManager.notify(entry.id, entry.notification);
				}
			}
		}
	}

	/**
	 * Called when a download starts connecting. It sets up the Cancel button, the connecting text,
	 * the ticker, the download icon, the start time and the progress, then posts the notification
	 * once.
	 */
	final void showConnecting(String url, int progress)
	{
		synchronized (this.mLock) {
			NotificationEntry entry = (NotificationEntry) this.entries.get(url);
			if (entry != null) {
				// Buttons are only set on SDK 11 and later; on older versions both stay hidden as
				// createNotification left them.
				if (SdkVersion.isSdkAtLeast11()) {
					entry.notification.contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_cancelling_button"), View.INVISIBLE);
					entry.notification.contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_action_button"), View.VISIBLE);
					entry.notification.contentView.setTextViewText(ResourceUtils.getResourceId(this.context, "id", "download_notification_action_button"), ResourceUtils.getString(this.context, "downloadutils_button_label_cancel"));

					// Pressing Cancel broadcasts cancelAction with this URL and the token, which
					// NotificationReceiver turns into a pauseTask call.
					PendingIntent cancelPI = PendingIntent.getBroadcast(this.context, entry.id, createActionIntent(url, this.cancelAction), PendingIntent.FLAG_UPDATE_CURRENT);
					entry.notification.contentView.setOnClickPendingIntent(ResourceUtils.getResourceId(this.context, "id", "download_notification_action_button"), cancelPI);
				}
				entry.notification.contentView.setTextViewText(ResourceUtils.getResourceId(this.context, "id", "download_notification_state_textView"), this.stateConnectingText);

				entry.notification.tickerText = (entry.label + this.firstTickerText);

				entry.notification.icon = android.R.drawable.stat_sys_download;
				updateDownloadTime(entry);
				applyProgress(entry, progress);
				this.notificationManager.notify(entry.id, entry.notification);
			}
		}
	}

	/**
	 * The context argument is only used on the first call, when the instance is built.
	 */
	public static final DownloadNotificationManager getInstance(Context context)
	{
		if (instance == null) {
			instance = new DownloadNotificationManager(context);
		}
		return instance;
	}

	/**
	 * After this the next getInstance builds a fresh instance with a new token and an empty map,
	 * so ids start again at 0.
	 */
	public static final void destroyInstance()
	{
		if (instance != null) {
			instance.onDestroy();
			instance = null;
		}
	}

	/**
	 * A null clickIntent restores the default clickAction broadcast. The notification is reposted
	 * so the change takes effect.
	 */
	public final void setClickIntent(String url, Intent clickIntent)
	{
		synchronized (this.mLock) {
			NotificationEntry entry = (NotificationEntry) this.entries.get(url);
			if (entry != null) {
				setContentIntent(entry.notification, entry.id, url, clickIntent);
				this.notificationManager.notify(entry.id, entry.notification);
			}
		}
	}

	/**
	 * isTerminated hides the progress views and switches to the download-done icon. showTicker
	 * replaces the ticker with label plus state. A null state or an unknown URL does nothing.
	 */
	public void updateState(String url, String state, boolean showTicker, boolean isTerminated)
	{
		synchronized (this.mLock) {
			NotificationEntry entry = (NotificationEntry) this.entries.get(url);
			if ((entry != null) && (state != null)) {
				RemoteViews contentView = entry.notification.contentView;
				if (isTerminated) {
					contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_progress_textView"), View.INVISIBLE);
					contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_progressBar"), View.INVISIBLE);

					entry.notification.icon = android.R.drawable.stat_sys_download_done;
				}
				if (showTicker) {
					entry.notification.tickerText = (entry.label + state);
				}

				if (SdkVersion.isSdkAtLeast11()) {
					// Connecting and transferring leave the buttons as they are. Cancelling shows
					// the cancelling button. Copying and finished hide both buttons. Any other
					// state, such as canceled or failed, shows a Restart button.
					if ((!state.equals(this.stateConnectingText)) && (!state.equals(this.stateTransferringText))) {
						if (state.equals(this.stateCancellingText)) {
							contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_action_button"), View.INVISIBLE);
							contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_cancelling_button"), View.VISIBLE);

							entry.notification.contentView.setTextViewText(ResourceUtils.getResourceId(this.context, "id", "download_notification_cancelling_button"), ResourceUtils.getString(this.context, "downloadutils_button_label_cancelling"));
						}
						else if ((!state.equals(this.stateCopyingText)) && (!state.equals(this.stateFinishedText))) {
							contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_cancelling_button"), View.INVISIBLE);
							contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_action_button"), View.VISIBLE);
							contentView.setTextViewText(ResourceUtils.getResourceId(this.context, "id", "download_notification_action_button"), ResourceUtils.getString(this.context, "downloadutils_button_label_restart"));

							// Uses the same request code as the cancel PendingIntent but a
							// different action, so the Cancel intent is not overwritten.
							PendingIntent restartPI = PendingIntent.getBroadcast(this.context, entry.id, createActionIntent(url, this.restartAction), PendingIntent.FLAG_UPDATE_CURRENT);
							contentView.setOnClickPendingIntent(ResourceUtils.getResourceId(this.context, "id", "download_notification_action_button"), restartPI);
						}
						else {
							contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_action_button"), View.INVISIBLE);
							contentView.setViewVisibility(ResourceUtils.getResourceId(this.context, "id", "download_notification_cancelling_button"), View.INVISIBLE);
						}
					}
				}
				// The state text is set for every state, after the button changes, and then the
				// notification is reposted.
				contentView.setTextViewText(ResourceUtils.getResourceId(this.context, "id", "download_notification_state_textView"), state);

				this.notificationManager.notify(entry.id, entry.notification);
			}
		}
	}

	/**
	 * Returns false and changes nothing if the URL is already registered. The notification is only
	 * built here; it is first posted by a later update call.
	 */
	public final boolean addNotification(String url, int icon, String label, Intent clickIntent)
	{
		synchronized (this.mLock) {
			if (this.entries.containsKey(url)) {
				return false;
			}
			NotificationEntry entry = new NotificationEntry(this);
			entry.id = this.nextId;
			entry.label = label;
			entry.notification = createNotification(entry.id, url, clickIntent);
			entry.notification.contentView.setTextViewText(ResourceUtils.getResourceId(this.context, "id", "download_notification_label_textView"), label);
			this.entries.put(url, entry);
			// The counter grows only after a successful add, so a rejected duplicate does not use
			// up an id.
			this.nextId += 1;
			return true;
		}
	}

	/**
	 * After this, updates for any URL find no entry, and button presses or status broadcasts no
	 * longer reach this instance.
	 */
	public final void onDestroy()
	{
		synchronized (this.mLock) {
			this.entries.clear();
			this.context.unregisterReceiver(myBroadcastReceiver);
		}
	}

	/**
	 * Cancels the posted notification by its id. Because ids are not reused, this cannot cancel a
	 * different download's notification.
	 */
	public final void remove(String url)
	{
		synchronized (this.mLock) {
			NotificationEntry entry = (NotificationEntry) this.entries.get(url);
			if (entry != null) {
				entry.notification = null;
				this.entries.remove(url);
				this.notificationManager.cancel(entry.id);
			}
		}
	}

	/**
	 * Returns the current instance without creating one, so it is null before getInstance and
	 * after destroyInstance.
	 */
	public static final DownloadNotificationManager peekInstance()
	{
		return instance;
	}
}
