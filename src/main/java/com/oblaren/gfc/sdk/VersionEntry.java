/*
 * Holds one key's current version and group for VersionChecker.
 */
package com.oblaren.gfc.sdk;

/* package private */final class VersionEntry {

	VersionEntry(VersionChecker owner) {
		mOwner = owner;
	}
	
	final VersionChecker mOwner;
	
	public int mVersion;
	public String mGroup;
}
