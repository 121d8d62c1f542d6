/*
 * Plain record for one phone number shown in the call and SMS lists: display name, number and
 * attribution text.
 */
package com.oblaren.gfc.VoiceFun.scene;

public class PhoneEntry {
	public String name;
	public String number;
	public String attribution;
}
