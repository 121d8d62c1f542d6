/*
 * Holds one account's profile fields as public, mutable values. copy() returns a new instance with
 * each field assigned from this one.
 */
package com.oblaren.gfc.GBAccount.api;

public final class AccountDetail
{
	public String provider;
	
	public String nickname;

	public String avatar;

	public String region;

	public String language;

	public String timezone;

	public String birthday;

	public String gender;

	public String signature;

	public String mobile;

	public String email;

	public boolean isDefault;

	public String uid;

	/**
	 * The copy shares the same String references, which is harmless because strings are immutable.
	 * A field added to the class must also be assigned here, or the copy leaves it null or false.
	 */
	public final AccountDetail copy()
	{
		AccountDetail account = new AccountDetail();
		account.provider = this.provider;
		account.nickname = this.nickname;
		account.avatar = this.avatar;
		account.region = this.region;
		account.language = this.language;
		account.timezone = this.timezone;
		account.birthday = this.birthday;
		account.gender = this.gender;
		account.signature = this.signature;
		account.mobile = this.mobile;
		account.email = this.email;
		account.isDefault = this.isDefault;
		account.uid = this.uid;
		return account;
	}

}
