package com.oblaren.gfc.VoiceFun.config;

/**
 * Voice settings. engineType is set from the launcher's voice engine setting; the voice screen
 * uses the engine that is present whatever it says.
 */
public final class VoiceFunConfig {

	/**
	 * Stays 0 until the launcher's voice engine setting is applied.
	 */
	public static int engineType = 0;
}
