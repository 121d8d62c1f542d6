/*
 * Parcelable creator that rebuilds Contact objects from a Parcel by calling Contact's Parcel
 * constructor, and allocates Contact arrays for the framework.
 */
package com.oblaren.gfc.VoiceFun.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator<ContactUtils.Contact> {
	public ContactUtils.Contact[] newContactArray(int size) {
		return new ContactUtils.Contact[size];
	}

	public ContactUtils.Contact createContact(Parcel source) {
		return new ContactUtils.Contact(source);
	}

	@Override
	public ContactUtils.Contact createFromParcel(Parcel source) {
		// Both framework callbacks forward to the named helpers, so changing those helpers changes
		// parceling behavior.
		return createContact(source);
	}

	@Override
	public ContactUtils.Contact[] newArray(int size) {
		return newContactArray(size);
	}
}
