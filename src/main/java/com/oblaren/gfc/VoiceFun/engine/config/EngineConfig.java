package com.oblaren.gfc.VoiceFun.engine.config;

/**
 * Limits of the recognition engine.
 */
public final class EngineConfig {

	/** Longest contact name put in the recognizer's contact lexicon. */
	public static final int MAX_LENGTH = 20;
}
