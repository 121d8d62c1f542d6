// Stand-in for iFlytek MSC's com.iflytek.cloud.util.ContactManager: only its listener for the contact-name query.
package com.iflytek.cloud.util;

public class ContactManager {

	public interface ContactListener {
		void onContactQueryFinish(String contactInfos, boolean changeFlag);
	}
}
