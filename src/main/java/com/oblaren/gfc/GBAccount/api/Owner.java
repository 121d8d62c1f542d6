/*
 * Holds an owner's id, name, email and phone; copy() returns a new instance with the same four
 * values.
 */
package com.oblaren.gfc.GBAccount.api;

public final class Owner
{

	public String id;

	public String name;

	public String email;

	public String phone;

	public final Owner copy()
	{
		Owner ow = new Owner();
		ow.id = this.id;
		ow.name = this.name;
		ow.email = this.email;
		ow.phone = this.phone;
		return ow;
	}
}
