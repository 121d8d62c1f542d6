/*
 * Thin wrappers over android.util.Log that return its result. logForObject uses the given object's
 * simple class name as the debug tag.
 */
package com.oblaren.gfc.log;

import android.util.Log;

import java.lang.ref.WeakReference;

public final class Logger {
	
	public static int logForObject(Object obj, String url) {
		Object tempoObj;
		tempoObj = unwrapReference(obj);
		return debug(tempoObj.getClass().getSimpleName(), url);
	}
	
	/**
	 * The parameter still holds a strong reference, so get returns the same object.
	 */
	private static final Object unwrapReference(Object obj) {
		WeakReference<Object> wr;
		wr = new WeakReference<Object>(obj);
		return wr.get();
		
	}

	public static int debug(String tag, String msg) {
		return Log.d(tag, msg);
	}
	
	public static int error(String tag, String msg){
		return Log.e(tag, msg);
	}

}
