package com.oblaren.winguo.hybrid4.tutorials;

/**
 * The desktop style chosen in the install wizard.
 */
public final class TutorialSettings {
	/**
	 * Process-wide and in memory only; a new process starts at 0.
	 */
	public static int selectedId;
}
