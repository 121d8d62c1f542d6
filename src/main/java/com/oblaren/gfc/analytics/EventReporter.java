/*
 * Keeps per-event records and three kinds of free records in the Statistics store. Event methods
 * go through findEvent, which finds or adds the event, then change it and call saveEvents. The
 * log, feedback and error methods each load the store from preferences, append one record and call
 * saveOthers.
 */
package com.oblaren.gfc.analytics;

import android.content.Context;

import com.oblaren.gfc.analytics2.Statistics;
import com.oblaren.gfc.stats.EventStatistics;

/**
 * Records events, timers, logs, errors and feedback in the app's own statistics store
 * (analytics2.Statistics), which keeps them in its preferences.
 */
public final class EventReporter {

	/**
	 * The event of that name, added when new; null while the store keeps no data.
	 */
	private static EventStatistics findEvent(Context context, String eventName) {
		int index = Statistics.findEventIndex(context, eventName);
		// -2 means the store holds no data, so no caller records or saves anything.
		if (index == -2) {
			return null;
		}
		// -1 means there is no event of that name yet, so it is added and its new index is used; a
		// known event gets updateFrequencyCounts instead.
		if (index == -1) {
			index = Statistics.addEvent(eventName);
		} else {
			Statistics.getEvent(index).updateFrequencyCounts();
		}
		return Statistics.getEvent(index);
	}

	public static void onEvent(Context context, String eventName) {
		if (findEvent(context, eventName) != null) {
			Statistics.saveEvents(context);
		}
	}

	public static void onEvent(Context context, String eventName, String label) {
		EventStatistics event = findEvent(context, eventName);
		if (event != null) {
			event.incrementCount(label);
			Statistics.saveEvents(context);
		}
	}

	public static void onEventBegin(Context context, String eventName) {
		EventStatistics event = findEvent(context, eventName);
		if (event != null) {
			// Only starts the timer; nothing is saved until onEventEnd.
			event.startTimer();
		}
	}

	public static void onEventEnd(Context context, String eventName) {
		// Looks the index up directly, so ending an unknown event neither adds it nor saves; -1
		// and -2 both fall through.
		int index = Statistics.findEventIndex(context, eventName);
		if (index >= 0) {
			Statistics.getEvent(index).endTimer();
			Statistics.saveEvents(context);
		}
	}

	public static void reportEvent(Context context, String name, String type, String info) {
		Statistics.loadFromPrefs(context);
		Statistics.addLog(name, type, info);
		Statistics.saveOthers(context);
	}

	/**
	 * A user's feedback message.
	 */
	public static void reportFeedback(Context context, String message) {
		Statistics.loadFromPrefs(context);
		Statistics.addFeedback(message);
		Statistics.saveOthers(context);
	}

	public static void onError(Context context, String stacktrace) {
		Statistics.loadFromPrefs(context);
		Statistics.addError(stacktrace);
		Statistics.saveOthers(context);
	}
}
