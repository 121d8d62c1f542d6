/*
 * Pairs a string key with a long rank, defaulting to -1 and null, and prints both on one line.
 */
package com.oblaren.gfc.push.layout;

public class RankedKey {
	public long rank = -1;
	public String key = null;
	
	public RankedKey(long rank, String key) {
		this.rank = rank;
		this.key = key;
	}
	
	@Override
	public String toString() {
		String output = "RANK:" + rank + " KEY:" + key + "\n";
		return output;
	}
}
