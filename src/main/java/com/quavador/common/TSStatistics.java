package com.quavador.common;

import java.util.ArrayList;

public class TSStatistics {
	/**
	 * Records are added only on the single worker thread of workQueue but are read and cleared by
	 * outPutAll on the caller's thread; both sides hold the lock of the list while using it.
	 */
	private static ArrayList<TimestampRecord> entries = null;
	private static TaskQueue workQueue = null;
	private static String TAG = TSStatistics.class.getName();

	static {
		workQueue = new TaskQueue(new String[] {TAG});
		entries = new ArrayList<TimestampRecord>();
	}

	public static void addTs(final String tag) {
		// The timestamp is taken on the caller's thread, so queue delay does not change the
		// recorded time.
		final TimestampRecord record = new TimestampRecord(tag, System.currentTimeMillis());
		workQueue.enqueue(new Runnable() {
			@Override
			public final void run() {
				String original = Thread.currentThread().getName();
				Thread.currentThread().setName(original + " - TSStatistics : add TS");
				try {
					synchronized (entries) {
						entries.add(record);
					}

				} finally {
					Thread.currentThread().setName(original);
				}
			}
		});
	}

	public static StringBuffer outPutAll() {
		boolean first = true;
		long t0 = 0;

		StringBuffer sb = new StringBuffer();

		// add some delay to make sure all timestamps are recorded at this time
		try {
			// Gives queued addTs tasks time to run. Anything still queued after 200 ms is missed
			// by this dump.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		synchronized (entries) {
		for (TimestampRecord r : entries) {
			String s = r.getTag();
			Long l = r.getTimestamp();

			if (first) {
				t0 = l;
				first = false;
			}
			// Each line holds the tag, the offset from the first entry, and the absolute time. For
			// example, entries at 1000 and 1250 give offsets 0 and 250.
			sb.append("<" + s + ">,\t" + (l.longValue() - t0) + ",\t" + l + "\n");
		}

		entries.clear();
		}
		return sb;
	}

	@Override
	protected void finalize() throws Throwable {
		workQueue.shutdown();
		super.finalize();
	}
}
