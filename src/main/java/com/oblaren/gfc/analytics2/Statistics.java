/*
 * Keeps process-wide statistics in memory and mirrors them to one private SharedPreferences file
 * under indexed keys. The data is a list of named events plus bounded rings of errors, feedback,
 * product records and logs. Nearly every public method first calls loadFromPrefs, which reads the
 * file once, builds the lists and device info, rewrites the file through saveAll and installs the
 * crash handler. The upload methods check the uploader's busy flag and the network, take all five
 * list locks, mark the uploader busy and hand off to EventUploader; checkUpload adds the
 * sendAllowed and once-per-day gates before a full upload and save. All state is static, and each
 * static method synchronizes on the class.
 */
package com.oblaren.gfc.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oblaren.gfc.log2.StatsConfig;
import com.oblaren.gfc.log2.StatsLogger;
import com.oblaren.gfc.stats.DeviceInfo;
import com.oblaren.gfc.stats.EventStatistics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Statistics {
	/**
	 * Application context captured by the first call that gets one; checkUpload and
	 * isNetworkConnected read it, so a loading or upload call must have run first.
	 */
	private static Context mContext = null;
	private static SharedPreferences prefs = null;
	private static UncaughtHandler uncaughtHandler = null;

	/**
	 * Day of the last upload as a yyyy-MM-dd string, or null until it is read from or written to
	 * the file; isUploadedToday compares it with today.
	 */
	private static String latestUploadDate = null;
	private static String packageVersionCode = null;

	private static DeviceInfo userInfo = null;
	private static ArrayList events = null;
	/**
	 * Ring slot of the newest error; a fresh list starts it at -1 so the first add lands on slot
	 * 0, while loadFromPrefs sets it to the stored count.
	 */
	private static int errorIndex = 0;
	private static ArrayList errors = null;
	/**
	 * Ring slot last written by addFeedback, used like errorIndex; loadFromPrefs sets it to the
	 * stored count.
	 */
	private static int feedbackCount = 0;
	private static ArrayList feedbacks = null;
	private static int productCount = 0;
	private static ArrayList products = null;
	/**
	 * Ring slot last written in the 30-entry log ring, advanced by addLog.
	 */
	private static int logCount = 0;
	private static ArrayList logs = null;

	/**
	 * Set by any loadFromPrefs run that reaches its end without an exception, even when data
	 * collection is off and no lists were read.
	 */
	private static boolean initialized = false;

	/**
	 * Per-list locks: the three upload methods take all five, nested in the order declared here,
	 * while each add method takes only its own.
	 */
	private static final Object eventLock = new Object();
	private static final Object feedbackLock = new Object();
	private static final Object errorLock = new Object();
	private static final Object productLock = new Object();
	private static final Object logLock = new Object();

	/**
	 * find the event's index
	 * 
	 * @param eventName
	 * @return event's index if succeed, -1 if can not find, -2 if the event
	 *         list is not loaded
	 */
	public synchronized static final int findEventIndex(Context context,
			String eventName) {
		// Loading is lazy, so the first call from any context fills events before the search.
		loadFromPrefs(context);

		// event list is not initialized
		if (events == null) {
			// -2 means nothing was loaded, for instance when StatsConfig.dataAllowed was false at
			// the first load.
			return -2;
		}

		// Linear scan by exact name; if names repeat, the lowest index wins.
		for (int i = 0; i < events.size(); i++) {
			EventStatistics event = (EventStatistics) events.get(i);
			if (event.getEventName().equals(eventName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Appends a new entry even when the name already exists and returns its index, so look the
	 * name up with findEventIndex first to keep one entry per name; events must already be loaded.
	 */
	public synchronized static final int addEvent(String eventName) {
		synchronized (eventLock) {
			EventStatistics event = new EventStatistics();
			event.setEventName(eventName);
			event.updateFrequencyCounts();
			events.add(event);
			return events.size() - 1;
		}
	}

	/**
	 * Parses a yyyy-MM-dd string to local midnight of that day; a malformed string prints the
	 * trace and returns null.
	 */
	private synchronized static final Date parseDate(String day) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = fmt.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public synchronized static final void addError(String stacktrace) {
		synchronized (errorLock) {
			// A null list (nothing stored at load, or cleared) is recreated with the slot reset to
			// -1.
			if (errors == null) {
				errors = new ArrayList();
				errorIndex = -1;
			}
			EventStatistics err = new EventStatistics();
			err.setEventName("error");
			err.setDisplayName("Error Report");
			err.putValue("stacktrace", stacktrace);
			// Second-resolution timestamp in yyyy-MM-dd-HH:mm:ss form.
			String timestamp = getTimestamp();
			err.putValue("date", timestamp);

			// Five-entry ring: on a fresh list, adds one to five fill slots 0 to 4, and the sixth
			// gets slot (4+1)%5 = 0, replacing the first error.
			errorIndex = (errorIndex + 1) % 5;
			// Only a full list is overwritten in place; below five entries the new one is
			// appended.
			if (errors.size() == 5) {
				errors.set(errorIndex, err);
			} else {
				errors.add(err);
			}
		}
	}

	public synchronized static final void addFeedback(String message) {
		synchronized (feedbackLock) {
			if (feedbacks == null) {
				feedbacks = new ArrayList();
				feedbackCount = -1;
			}
			EventStatistics feed = new EventStatistics();
			feed.setEventName("feedback");
			feed.setDisplayName("Feedback");
			feed.putValue("message", message);
			String timestamp = getTimestamp();
			feed.putValue("date", timestamp);

			// Same ring as addError: on a fresh list the seventh feedback gets slot (0+1)%5 = 1,
			// replacing the second.
			feedbackCount = (feedbackCount + 1) % 5;
			if (feedbacks.size() == 5) {
				feedbacks.set(feedbackCount, feed);
			} else {
				feedbacks.add(feed);
			}
		}
	}

	/**
	 * Incremental upload; returns silently while an upload is running or when neither the mobile
	 * nor the Wi-Fi network is up.
	 */
	public synchronized static final void startUpload(Context context) {
		// Captured before the checks because isNetworkConnected reads mContext.
		if (mContext == null) {
			mContext = context.getApplicationContext();
		}
		if (!EventUploader.isUploading() && isNetworkConnected()) {
			synchronized (eventLock) {
				synchronized (feedbackLock) {
					synchronized (errorLock) {
						synchronized (productLock) {
							synchronized (logLock) {
								// The flag is set before the hand-off, so later upload calls skip
								// for as long as it stays set.
								EventUploader.setUploading(true);
								// Makes sure the lists are loaded before the uploader reads them.
								loadFromPrefs(context);
								EventUploader.startUpload(context);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the shared DeviceInfo, or null if data collection was off at load.
	 */
	public synchronized static final DeviceInfo getUserInfo(Context context) {
		loadFromPrefs(context);
		return userInfo;
	}

	/**
	 * The body runs once per process: after prefs is set, later calls only re-check the handler
	 * and set initialized.
	 */
	public synchronized static final void loadFromPrefs(Context context) {
		try {
			if (mContext == null) {
				mContext = context.getApplicationContext();
			}
			if (prefs == null) {
				prefs = mContext.getSharedPreferences(
						"com.oblaren.gfc.GBStatistics.sharedpreference",
						Context.MODE_PRIVATE);
				// With dataAllowed false the file is opened but nothing is read, so the lists and
				// userInfo stay as they were, normally null.
				if (StatsConfig.dataAllowed) {
					StatsLogger.logDebug("Start Init");
					latestUploadDate = prefs.getString(
							"oblaren_statistics_latest_upload_date", null);
					packageVersionCode = prefs.getString(
							"oblaren_statistics_package_version_code", "");
					// events_____________________________________________________________EVENTS_______________________
					int eventCount = prefs.getInt("oblaren_statistics_event_size", 0);
					StatsLogger.logDebug("EventCount:" + eventCount);
					// Layout per event i: _event_<i>_name, _display_name, a label count under the
					// bare _label_name_ key, then _label_name_<j> and _label_value_<j> pairs;
					// event 2 with one label uses ..._event_2_label_name_ = 1 and
					// ..._event_2_label_name_0.
					events = new ArrayList();
					for (int i = 0; i < eventCount; i++) {
						StatsLogger.logDebug("Getting Event:" + i);
						EventStatistics evt = new EventStatistics();
						evt.setEventName(prefs.getString("oblaren_statistics_event_"
								+ i + "_name", ""));
						evt.setDisplayName(prefs.getString("oblaren_statistics_event_"
								+ i + "_display_name", ""));

						int labelCount = prefs.getInt("oblaren_statistics_event_" + i
								+ "_label_name_", 0);
						for (int j = 0; j < labelCount; j++) {
							evt.putValue(prefs.getString("oblaren_statistics_event_" + i
									+ "_label_name_" + j, ""), prefs.getString(
									"oblaren_statistics_event_" + i + "_label_value_"
											+ j, ""));
						}
						events.add(evt);
					}
					// feedbacks_____________________________________________________________FEEDBACKS____________________
					feedbackCount = prefs.getInt("oblaren_statistics_feedback_size", 0);
					StatsLogger.logDebug("FeedbackCount:" + feedbackCount);
					// A stored size of zero leaves the list null, matching what saveOthers writes
					// for a null list; the count read here doubles as the ring slot.
					if (feedbackCount == 0) {
						feedbacks = null;
					} else {
						feedbacks = new ArrayList(5);
						for (int i = 0; i < feedbackCount; i++) {
							StatsLogger.logDebug("Getting Feedback:" + i);
							EventStatistics feed = new EventStatistics();
							feed.setEventName("feedback");
							feed.setDisplayName("Feedback");
							feed.putValue("message", prefs.getString(
									"oblaren_statistics_feedback_" + i + "_message", ""));
							feed.putValue("date", prefs.getString(
									"oblaren_statistics_feedback_" + i + "_date", ""));
							feedbacks.add(feed);
						}
					}
					// errors_____________________________________________________________ERRORS_________________________
					errorIndex = prefs.getInt("oblaren_statistics_error_size", 0);
					StatsLogger.logDebug("ErrorCount:" + errorIndex);
					if (errorIndex == 0) {
						errors = null;
					} else {
						errors = new ArrayList(5);
						for (int i = 0; i < errorIndex; i++) {
							StatsLogger.logDebug("Getting Error:" + i);
							EventStatistics err = new EventStatistics();
							err.setEventName("error");
							err.setDisplayName("Error Report");
							err.putValue("stacktrace", prefs.getString(
									"oblaren_statistics_error_" + i + "_stacktrace", ""));
							err.putValue("date", prefs.getString(
									"oblaren_statistics_error_" + i + "_date", ""));
							errors.add(err);
						}
					}
					// products_________________________________________________________productS________________________
					productCount = prefs.getInt("oblaren_statistics_product_size", 0);
					StatsLogger.logDebug("ProductCount:" + productCount);
					if (productCount == 0) {
						products = null;
					} else {
						products = new ArrayList(5);
						for (int i = 0; i < productCount; i++) {
							StatsLogger.logDebug("Getting Product:" + i);
							EventStatistics pro = new EventStatistics();
							pro.setEventName("product");
							pro.setDisplayName("Product");
							pro.putValue("order_id", prefs.getString(
									"oblaren_statistics_product_" + i + "_order_id", ""));
							pro.putValue("product_id", prefs.getString(
									"oblaren_statistics_product_" + i + "_product_id",
									""));
							pro.putValue("status", prefs.getString(
									"oblaren_statistics_product_" + i + "_status", ""));
							pro.putValue("date", prefs.getString(
									"oblaren_statistics_product_" + i + "_date", ""));
							products.add(pro);
						}
					}
					// logs_____________________________________________________________logs________________________
					logCount = prefs.getInt("oblaren_statistics_log_size", 0);
					StatsLogger.logDebug("LogCount:" + logCount);
					if (logCount == 0) {
						logs = null;
					} else {
						// Logs use a 30-entry ring; the other lists use five.
						logs = new ArrayList(30);
						for (int i = 0; i < logCount; i++) {
							StatsLogger.logDebug("Getting Log:" + i);
							EventStatistics log = new EventStatistics();
							log.setEventName("log");
							log.setDisplayName("Log");
							log.putValue("log_name", prefs.getString(
									"oblaren_statistics_log_" + i + "_name", ""));
							log.putValue("log_type", prefs.getString(
									"oblaren_statistics_log_" + i + "_type", ""));
							log.putValue("log_info", prefs.getString(
									"oblaren_statistics_log_" + i + "_info", ""));
							log.putValue("date", prefs.getString(
									"oblaren_statistics_log_" + i + "_date", ""));
							logs.add(log);
						}
					}
					// userInfos_
					// ___________________________________________________________userInfos_________________
					userInfo = new DeviceInfo(mContext);
					userInfo.setDeviceId(prefs.getString(
							"oblaren_statistics_device_id", ""));
					userInfo.setUserId(prefs.getString(
							"oblaren_statistics_user_id", ""));
					userInfo.setLaunchCount(prefs.getString(
							"oblaren_statistics_is_update_user", "0"));
					String latestDate = prefs.getString(
							"oblaren_statistics_latest_update_date", "-1");
					// A missing last-update date (default -1) is replaced by the current
					// timestamp.
					if (latestDate.equals("-1")) {
						latestDate = getTimestamp();
					}
					userInfo.setLastFirstRunId(latestDate);
					userInfo.setDeviceToken(prefs.getString(
							"oblaren_statistics_device_token", ""));
					userInfo.setSessionKey(prefs.getString(
							"oblaren_statistics_account_name", ""));
					userInfo.init(mContext);
					// Writes the freshly built state straight back. saveAll re-enters
					// loadFromPrefs, but prefs is already set, so nothing is reloaded.
					saveAll(mContext);
				}
			}
			// The handler is installed once per process, including when dataAllowed is false.
			if (uncaughtHandler == null) {
				uncaughtHandler = new UncaughtHandler(mContext);
			}
			initialized = true;
		} catch (Exception e) {
			// Failures are printed and swallowed; if one comes before the flag is set, initialized
			// stays false and the lists may be partly built.
			e.printStackTrace();
		}
	}

	public synchronized static final void saveAll(Context context) {
		try {
			loadFromPrefs(context);
			StatsLogger.logDebug("Start Save All");
			// clear is committed synchronously, so it finishes before the three savers queue their
			// edits; without it, keys for indexes beyond the new sizes would remain in the file.
			prefs.edit().clear().commit();
			saveUser(context);
			saveEvents(context);
			saveOthers(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * save userinfo
	 */

	public synchronized static final void saveUser(Context context) {
		try {
			loadFromPrefs(context);
			StatsLogger.logDebug("Start Save User");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("oblaren_statistics_device_id", userInfo.getDeviceId());
			editor.putString("oblaren_statistics_user_id", userInfo.getUserId());
			// The launch count goes under the is_update_user key and the last-first-run id under
			// latest_update_date; loadFromPrefs reads the same keys back.
			editor.putString("oblaren_statistics_is_update_user",
					userInfo.getLaunchCount());
			editor.putString("oblaren_statistics_latest_update_date",
					userInfo.getLastFirstRunId());
			editor.putString("oblaren_statistics_device_token", userInfo.getDeviceToken());
			editor.putString("oblaren_statistics_account_name",
					userInfo.getSessionKey());
			editor.putString("oblaren_statistics_latest_upload_date", latestUploadDate);
			// Stores the DeviceInfo's current version code; the next load exposes it through
			// getPackageVersionCode.
			editor.putString("oblaren_statistics_package_version_code",
					userInfo.getVersionCode());
			// apply writes asynchronously, while markUploadedToday uses commit.
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * save events
	 */
	public synchronized static final void saveEvents(Context context) {
		try {
			loadFromPrefs(context);
			StatsLogger.logDebug("Start Save Events");
			// events and labels
			SharedPreferences.Editor editor = prefs.edit();
			StatsLogger.logDebug("EventCount:" + events.size());
			editor.putInt("oblaren_statistics_event_size", events.size());
			for (int i = 0; i < events.size(); i++) {
				StatsLogger.logDebug("Saving Event:" + i);
				editor.putString("oblaren_statistics_event_" + i + "_name",
						((EventStatistics) events.get(i)).getEventName());
				editor.putString(
						"oblaren_statistics_event_" + i + "_display_name",
						((EventStatistics) events.get(i)).getDisplayName());
				// The label count goes under the bare _label_name_ key, matching the read in
				// loadFromPrefs.
				editor.putInt("oblaren_statistics_event_" + i + "_label_name_",
						((EventStatistics) events.get(i)).getKeyCount());
				for (int j = 0; j < ((EventStatistics) events.get(i))
						.getKeyCount(); j++) {
					editor.putString("oblaren_statistics_event_" + i + "_label_name_"
							+ j, ((EventStatistics) events.get(i)).getKey(j));
					editor.putString(
							"oblaren_statistics_event_" + i + "_label_value_" + j,
							((EventStatistics) events.get(i)).getValue(j));

				}
			}
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * save others
	 */
	public synchronized static final void saveOthers(Context context) {
		try {
			loadFromPrefs(context);
			StatsLogger.logDebug("Start Save Others");
			SharedPreferences.Editor editor = prefs.edit();

			// save feedbacks
			if (feedbacks == null) {
				// A size of zero with no entries is what loadFromPrefs turns back into a null
				// list.
				editor.putInt("oblaren_statistics_feedback_size", 0);
				StatsLogger.logDebug("No Feedback");
			} else {
				StatsLogger.logDebug("FeedbackCount:" + feedbacks.size());
				editor.putInt("oblaren_statistics_feedback_size", feedbacks.size());
				for (int i = 0; i < feedbacks.size(); i++) {
					// Values are read by position in the order they were put: message, then date;
					// only entries holding exactly two values have their keys written.
					if (((EventStatistics) feedbacks.get(i)).getKeyCount() == 2) {
						StatsLogger.logDebug("Saving Feedback:" + i);
						editor.putString(
								"oblaren_statistics_feedback_" + i + "_message",
								((EventStatistics) feedbacks.get(i))
										.getValue(0));
						editor.putString(
								"oblaren_statistics_feedback_" + i + "_date",
								((EventStatistics) feedbacks.get(i))
										.getValue(1));
					}
				}
			}

			// errors
			if (errors == null) {
				editor.putInt("oblaren_statistics_error_size", 0);
				StatsLogger.logDebug("No Error");
			} else {
				StatsLogger.logDebug("ErrorCount:" + errors.size());
				editor.putInt("oblaren_statistics_error_size", errors.size());
				for (int i = 0; i < errors.size(); i++) {
					// Positions follow the put order in addError: stacktrace, then date.
					if (((EventStatistics) errors.get(i)).getKeyCount() == 2) {
						StatsLogger.logDebug("Saving Error:" + i);
						editor.putString("oblaren_statistics_error_" + i + "_stacktrace",
								((EventStatistics) errors.get(i)).getValue(0));
						editor.putString("oblaren_statistics_error_" + i + "_date",
								((EventStatistics) errors.get(i)).getValue(1));
					}
				}
			}
			// products_________________________________________________________products________________________
			if (products == null) {
				editor.putInt("oblaren_statistics_product_size", 0);
				StatsLogger.logDebug("No Product Message");
			} else {
				StatsLogger.logDebug("ProductCount:" + products.size());
				editor.putInt("oblaren_statistics_product_size", products.size());
				for (int i = 0; i < products.size(); i++) {
					// a product entry holds four values
					if (((EventStatistics) products.get(i)).getKeyCount() == 4) {
						StatsLogger.logDebug("Saving Product:" + i);
						// Positions follow the put order in loadFromPrefs: order_id, product_id,
						// status, date.
						editor.putString("oblaren_statistics_product_" + i + "_order_id",
								((EventStatistics) products.get(i)).getValue(0));
						editor.putString(
								"oblaren_statistics_product_" + i + "_product_id",
								((EventStatistics) products.get(i)).getValue(1));
						editor.putString("oblaren_statistics_product_" + i + "_status",
								((EventStatistics) products.get(i)).getValue(2));
						editor.putString("oblaren_statistics_product_" + i + "_date",
								((EventStatistics) products.get(i)).getValue(3));
					}
				}
			}
			// log_________________________________________________________logs________________________
			if (logs == null) {
				editor.putInt("oblaren_statistics_log_size", 0);
				StatsLogger.logDebug("No Log Message");
			} else {
				StatsLogger.logDebug("LogCount:" + logs.size());
				editor.putInt("oblaren_statistics_log_size", logs.size());
				for (int i = 0; i < logs.size(); i++) {
					// a log entry holds four values
					if (((EventStatistics) logs.get(i)).getKeyCount() == 4) {
						StatsLogger.logDebug("Saving Log:" + i);
						// Positions follow addLog's put order: name, type, info, date.
						editor.putString("oblaren_statistics_log_" + i + "_name",
								((EventStatistics) logs.get(i)).getValue(0));
						editor.putString("oblaren_statistics_log_" + i + "_type",
								((EventStatistics) logs.get(i)).getValue(1));
						editor.putString("oblaren_statistics_log_" + i + "_info",
								((EventStatistics) logs.get(i)).getValue(2));
						editor.putString("oblaren_statistics_log_" + i + "_date",
								((EventStatistics) logs.get(i)).getValue(3));
					}
				}
			}
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Full upload followed by a rewrite of the file, behind the same gates and lock order as
	 * startUpload.
	 */
	public synchronized static final void uploadAndSave(Context context) {
		if (mContext == null) {
			mContext = context.getApplicationContext();
		}
		if (!EventUploader.isUploading() && isNetworkConnected()) {
			synchronized (eventLock) {
				synchronized (feedbackLock) {
					synchronized (errorLock) {
						synchronized (productLock) {
							synchronized (logLock) {
								EventUploader.setUploading(true);
								loadFromPrefs(context);
								EventUploader.startFullUpload(context);
								// saveAll runs right after startFullUpload returns, still inside
								// all five locks, so it persists the lists as they stand at that
								// moment.
								saveAll(context);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same gates and locks as startUpload, but hands off to the uploader's retry path.
	 */
	public synchronized static final void uploadErrors(Context context) {
		if (mContext == null) {
			mContext = context.getApplicationContext();
		}
		if (!EventUploader.isUploading() && isNetworkConnected()) {
			synchronized (eventLock) {
				synchronized (feedbackLock) {
					synchronized (errorLock) {
						synchronized (productLock) {
							synchronized (logLock) {
								EventUploader.setUploading(true);
								loadFromPrefs(context);
								EventUploader.startRetryUpload(context);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True only when day is earlier than today's local midnight, so a date parsed from today's own
	 * yyyy-MM-dd string, which is exactly that midnight, is not before today.
	 */
	private synchronized static final boolean isBeforeToday(Date day) {
		Date today = getToday();
		return today.getTime() > day.getTime();
	}

	public synchronized static final boolean isInitialized() {
		return initialized;
	}

	public synchronized static int getEventCount() {
		return events == null ? 0 : events.size();
	}

	/**
	 * Reads the stored upload day on first use and returns true when that day is today or later;
	 * prefs must have been opened by an earlier load.
	 */
	public synchronized static final boolean isUploadedToday() {
		if (latestUploadDate == null) {
			latestUploadDate = prefs.getString("oblaren_statistics_latest_upload_date",
					null);
		}
		// With no upload recorded this returns false, so checkUpload goes on to upload.
		return latestUploadDate != null && !isBeforeToday(parseDate(latestUploadDate));
	}

	/**
	 * Formats now as yyyy-MM-dd and parses it back, which truncates it to local midnight.
	 */
	private synchronized static final Date getToday() {
		Date curDate = new Date();// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = formatter.format(curDate);
		Date today = null;
		try {
			today = formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return today;
	}

	public synchronized static final String getTimestamp() {
		Date curDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd-HH:mm:ss");
		return formatter.format(curDate);
	}

	/**
	 * Daily gate for a full upload; while mContext is null (no load or upload call yet) it does
	 * nothing.
	 */
	public synchronized static final void checkUpload() {
		StatsLogger.logDebug("Checking Upload");
		if (StatsConfig.sendAllowed && mContext != null && !EventUploader.isUploading()
				&& !Statistics.isUploadedToday() && Statistics.isNetworkConnected()) {
			// Debug mode only adds logging; both branches call uploadAndSave, which checks the
			// busy flag and the network again.
			if (StatsConfig.isDebugEnabled()) {
				StatsLogger.logDebug("IS UPLOADING:" + EventUploader.isUploading());
				StatsLogger.logDebug("IS TODAY UPLOADED:" + Statistics.isUploadedToday());
				StatsLogger.logDebug("IS CONNECTED NET:" + Statistics.isNetworkConnected());
				Statistics.uploadAndSave(mContext);
			} else {
				Statistics.uploadAndSave(mContext);
			}
		}
	}

	/**
	 * Ids 0 and 1 are ConnectivityManager's mobile and Wi-Fi types; any state other than
	 * DISCONNECTED, such as CONNECTING, counts as connected.
	 */
	private synchronized static final boolean isNetworkConnected() {
		ConnectivityManager conman = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = conman.getNetworkInfo(0); // mobile
		NetworkInfo wifiInfo = conman.getNetworkInfo(1); // wifi
		// devices without a mobile or wifi interface return null here
		boolean mobileConnected = mobileInfo != null
				&& !mobileInfo.getState().equals(NetworkInfo.State.DISCONNECTED);
		boolean wifiConnected = wifiInfo != null
				&& !wifiInfo.getState().equals(NetworkInfo.State.DISCONNECTED);
		return mobileConnected || wifiConnected;
	}

	public synchronized static final int getErrorCount() {
		return errors == null ? 0 : errors.size();
	}

	/**
	 * Returns the code read at load, which is the one written by the previous saveUser, or an
	 * empty string if none was stored.
	 */
	public synchronized static final String getPackageVersionCode(Context context) {
		loadFromPrefs(context);
		return packageVersionCode;
	}

	public synchronized static final void markUploadedToday(Context context) {
		// Only the day is kept, so every later check on the same day sees an upload.
		latestUploadDate = formatDate(getToday());
		StatsLogger.logDebug("SET TODAY UPLOADED: LATEST UPLOAD DATE = "
				+ latestUploadDate);
		try {
			loadFromPrefs(context);
			StatsLogger.logDebug("Start Save Others");
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("oblaren_statistics_latest_upload_date", latestUploadDate);
			// commit writes synchronously, so the mark is on disk before this method returns.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized static final String formatDate(Date date) {
		String latest = "";
		try {
			// A null date yields an empty string rather than throwing.
			if (date == null) {
				latest = "";
			} else {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				latest = formatter.format(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return latest;
	}

	public synchronized static final void addLog(String name, String type,
			String info) {
		synchronized (logLock) {
			if (logs == null) {
				logs = new ArrayList();
				logCount = -1;
			}
			String timestamp = getTimestamp();
			EventStatistics log = new EventStatistics();
			log.setEventName("log");
			log.setDisplayName("Log");
			log.putValue("log_name", name);
			log.putValue("log_type", type);
			log.putValue("log_info", info);
			log.putValue("date", timestamp);

			// check redundant
			boolean redundant = false;
			for (int i = 0; i < logs.size(); i++) {
				if (((EventStatistics) logs.get(i)).getValue(0).equals(name)) {
					if (((EventStatistics) logs.get(i)).getValue(1).equals(type)) {
						if (((EventStatistics) logs.get(i)).getValue(2).equals(
								info)) {
							if (((EventStatistics) logs.get(i)).getValue(3)
									.equals(timestamp)) {
								redundant = true;
								StatsLogger.logDebug("Redundant Common Log");
								break;
							}
						}
					}
				}
			}
			if (!redundant) {
				// 30-entry ring: on a fresh list the 31st log gets slot (29+1)%30 = 0, replacing
				// the first.
				logCount = (logCount + 1) % 30;
				if (logs.size() == 30) {
					logs.set(logCount, log);
				} else {
					logs.add(log);
				}
			}
		}
	}

	public synchronized static final void clearFeedbacks() {
		// Drops the list in memory only; the file keeps the old entries until the next saveOthers
		// writes a size of 0.
		feedbacks = null;
	}

	public synchronized static final int getFeedbackCount() {
		return feedbacks == null ? 0 : feedbacks.size();
	}

	public synchronized static final void clearProducts() {
		products = null;
	}

	public synchronized static final int getProductCount() {
		return products == null ? 0 : products.size();
	}

	public synchronized static final void clearLogs() {
		logs = null;
	}

	public synchronized static final int getLogCount() {
		return logs == null ? 0 : logs.size();
	}

	public synchronized static final void clearError() {
		errors = null;
	}

	/**
	 * Valid indexes run below the matching count; a list left null by a clear or an empty load
	 * makes these getters throw, so check the count first.
	 */
	public synchronized static final EventStatistics getEvent(int index) {
		return (EventStatistics) events.get(index);
	}

	public synchronized static final EventStatistics getError(int index) {
		return (EventStatistics) errors.get(index);
	}

	public synchronized static final EventStatistics getFeedback(int index) {
		return (EventStatistics) feedbacks.get(index);
	}

	public synchronized static final EventStatistics getProduct(int index) {
		return (EventStatistics) products.get(index);
	}

	public synchronized static final EventStatistics getLog(int index) {
		return (EventStatistics) logs.get(index);
	}

	@Override
	protected void finalize() {
		// All state is static, so collecting any instance flushes the shared lists once a context
		// has been captured.
		if (mContext != null) {
			saveAll(mContext);
		}
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
