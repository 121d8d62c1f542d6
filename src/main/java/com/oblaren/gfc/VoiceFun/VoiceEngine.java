package com.oblaren.gfc.VoiceFun;

import android.content.Context;

/**
 * A speech recognition engine of the voice screen; it reports to its listener.
 */
public abstract class VoiceEngine {

	protected Context mContext;
	protected VoiceEngineListener listener;

	public VoiceEngine(Context ctx, VoiceEngineListener listener) {
		this.mContext = ctx;
		this.listener = listener;
	}

	/**
	 * VoiceFunActivity ignores the returned value.
	 */
	public abstract boolean initialize();

	public abstract void startListening();

	public abstract void stopListening();

	public abstract void cancel();

	/**
	 * Named destory; subclasses override it under that spelling.
	 */
	public abstract void destory();
}
