/*
 * Wraps a native speech engine that is loaded from the "aiengine" library when the class is first
 * used, and keeps the engine's handle in an instance field. create must run first, because it
 * stores the handle returned by aiengine_new and every wrapper method passes that handle to its
 * native call. delete releases the engine and resets the handle to 0. Native output buffers are
 * turned into trimmed strings, and a failed native call gives null.
 */
package com.quavador;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.common.Logger;

public class AIEngine {

	private static String TAG = AIEngine.class.getName();
	static {
		// A load failure is only logged, so the class still initializes, but any later call to one
		// of the native methods throws UnsatisfiedLinkError.
		try {
			Logger.debug(TAG, "before load aiengine library");
			Logger.debug(TAG, "library path = "
					+ System.getProperty("java.library.path"));
			System.loadLibrary("aiengine");
			Logger.debug(TAG, "after load aiengine library");
		} catch (UnsatisfiedLinkError e) {
			Logger.error(
					"VoiceKit Error",
					"Please check useful libaiengine.so, and put it in your libs dir!");
		}
	}
	/**
	 * Holds 0 before create and after delete.
	 */
	private long handle;

	/**
	 * The VAD_* constants name voice-activity states, and run is the hook that aiengine_start is
	 * given.
	 */
	public interface aiengine_callback {
		public static final int VAD_IDLE = 0;
		public static final int VAD_START = 1;
		public static final int VAD_END = 2;
		public static final int VAD_UN_IDLE = -1;
		public int run(byte[] id, int id_bytes, byte[] data, int bytes);
	}

	public static native int aiengine_get_device_id(byte[] device_id, Object object);

	public static native int aiengine_log(long id, String log);

	public static native long aiengine_new(String config, Object object);

	public native static int aiengine_opt(long id, int opt, byte[] out,
			int max_out_bytes);

	public native static int aiengine_start(long id, String json_param,
			byte[] out, aiengine_callback callback);

	public native static int aiengine_feed(long id, byte[] data, int bytes);

	public native static int aiengine_stop(long id);

	public native static int aiengine_cancel(long id);

	public native static int aiengine_delete(long id);

	public final int feed(byte[] data) {
		Logger.debug(TAG, "AIEngine.feed()");
		// data must be non-null, and its whole length is passed as the byte count.
		return aiengine_feed(handle, data, data.length);
	}

	public final long getHandle() {
		return handle;
	}
	public final long create(String config, Context context) {
		handle = aiengine_new(config, context);
		return handle;
	}

	public final String getOption(int opt) {
		String res = null;
		int MAX_OUT_BYTES = 1024;
		byte[] out = new byte[MAX_OUT_BYTES];
		// Only a positive count is decoded; for example, n = 5 reads the first 5 bytes with the
		// default charset, and 0 or a negative count leaves the result null.
		int n = aiengine_opt(handle, opt, out, MAX_OUT_BYTES);
		if (n > 0)
			res = new String(out, 0, n).trim();

		return res;
	}

	public final String start(String params, aiengine_callback cb) {
		// Null or empty params return null without calling the engine.
		if (TextUtils.isEmpty(params))
			return null;
		final int MAX_OUT_BYTES = 64;
		byte[] out = new byte[MAX_OUT_BYTES];
		String res = null;
		Logger.debug(TAG, "AIEngine.start()");
		// The whole 64-byte buffer is decoded, and trim strips the trailing NUL padding: if 20
		// bytes are written, the 44 zero bytes decode to characters at or below a space and are
		// removed. A return of -1 gives null.
		if (aiengine_start(handle, params, out, cb) != -1)
			res = new String(out).trim();

		return res;
	}

	public final int stop() {
		Logger.debug(TAG, "AIEngine.stop()");
		return aiengine_stop(handle);
	}

	public final int cancel() {
		Logger.debug(TAG, "AIEngine.cancel()");
		return aiengine_cancel(handle);
	}

	public final int delete() {
		Logger.debug(TAG, "AIEngine.delete()");
		int res = aiengine_delete(handle);
		Logger.debug(TAG, "AIEngine.delete() finished.");
		// Clearing the handle makes later wrapper calls pass 0 instead of the released engine's
		// handle.
		handle = 0;
		return res;
	}
}
