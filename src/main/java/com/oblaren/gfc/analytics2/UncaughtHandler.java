/*
 * Reports each uncaught exception as stack-trace text through EventReporter, then passes it on to
 * the handler that was installed before.
 */
package com.oblaren.gfc.analytics2;

import android.content.Context;

import com.oblaren.gfc.analytics.EventReporter;
import com.oblaren.gfc.log2.StatsLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Crash reporter that is set as the process default handler. Each construction chains to the
 * handler that was installed before it, skipping earlier instances of this class.
 */
public class UncaughtHandler implements Thread.UncaughtExceptionHandler {
	private static Context mContext = null;
	private static Thread.UncaughtExceptionHandler defaultHandler = null;

	public UncaughtHandler(Context context) {
		try {
			mContext = context.getApplicationContext();
			Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			// When the previous handler is one of these, the handler saved by the earlier
			// construction is kept.
			if (!(previous instanceof UncaughtHandler)) {
				defaultHandler = previous;
			}
			Thread.setDefaultUncaughtExceptionHandler(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final boolean reportException(Throwable e) {
		// A null throwable reports nothing and returns false.
		if (e == null) {
			return false;
		}

		StringWriter out = new StringWriter();
		// Renders the full trace, causes included, into a string for onError.
		e.printStackTrace(new PrintWriter(out));
		onError(mContext, out.toString());
		return true;
	}

	public static final void onError(Context context, String message) {
		StatsLogger.logError("Catch Exception!");
		StatsLogger.logError(message);
		EventReporter.onError(context, message);
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		reportException(e);
		// Runs after reporting, so the earlier handler still gets the exception.
		defaultHandler.uncaughtException(t, e);
	}
}
