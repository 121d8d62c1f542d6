/*
 * Tests whether two int bit sets share a bit: flags 15 with mask 4 gives 4, so true, and mask 16
 * gives 0, so false.
 */
package com.oblaren.gfc.WGSearchGAO.search;

public final class Flags {
	public static final boolean hasFlag(int flags, int mask) {
		return (flags & mask) > 0;
	}
}
