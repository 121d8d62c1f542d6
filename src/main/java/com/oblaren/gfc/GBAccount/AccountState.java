package com.oblaren.gfc.GBAccount;

import com.oblaren.gfc.GBAccount.api.Summary;

/**
 * What is known of the account. status: 0 not loaded yet, 1 no saved sign-in, 2 signing in
 * again failed, 4 signed in.
 */
public final class AccountState {

	/**
	 * AccountManager sets 1, 2 and 4; 0 is the initial value.
	 */
	public int status;

	/** the session secret */
	public byte[] secret;

	/** the account id (mobile number) */
	public String accountId;

	/** the balance */
	public Summary credentials;

	/** the kept avatar picture */
	public byte[] payload;

	/**
	 * Null until the first successful fetch, and again after signing out; token too.
	 */
	public Profile profile;

	public Token token;

	/**
	 * The user's details from the server.
	 */
	public static final class Profile {
		/** the user's shop address */
		public String accountId;
		public byte[] avatar;
		/** 0 for a vendor */
		public int vendorKind;
		public boolean hasPromo;
		public String myUrl;
		public String serviceUrl;
		public String title;
		public String promoDetail;
	}

	/**
	 * The coin amounts: all coins, the usable ones and the frozen ones.
	 */
	public static final class Token {
		/**
		 * As AccountManager fills them, firstValue equals points and secondValue equals coupons.
		 */
		public float balance;
		public float firstValue;
		public float secondValue;
		public float points;
		public float coupons;
	}
}
