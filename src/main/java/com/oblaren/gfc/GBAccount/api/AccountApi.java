/*
 * Wraps the account server's HTTP endpoints as blocking static calls that each return an integer
 * status, where 0 means success and 503 means an exception was caught. Most calls follow one path:
 * read the stored account id and Credentials from AccountPrefs, sign a query-style string with
 * RequestSigner, add the hash, clienttype and cudid parameters, fetch the XML reply through
 * HttpExecutor, then either copy child elements of a root, item or data node into a
 * caller-supplied object or list, or return the code of a message node. Login, register and
 * password reset first obtain fresh Credentials from fetchAuthKey instead of the stored ones.
 * Every public call except getErrorMessage is static synchronized, so requests run one at a time.
 * Non-zero server codes store a localized text in lastErrorMessage for getErrorMessage to use.
 */
package com.oblaren.gfc.GBAccount.api;

import android.content.Context;

import com.oblaren.gfc.GBAccount.util.ErrorMessages;
import com.oblaren.gfc.GBAccount.util.ImageLoader2;
import com.oblaren.gfc.GBAccount.util.NameValuePair2;
import com.oblaren.gfc.GBAccount.util.ParamEncoder;
import com.oblaren.gfc.GBAccount.util.RequestBuilder;
import com.oblaren.gfc.GBAccount.util.XmlParser;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.http.HttpExecutor;
import com.oblaren.gfc.http.HttpRequest;
import com.oblaren.gfc.http.NetworkUtil;
import com.oblaren.gfc.analytics.StatsFacade;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The static methods of this class talk to the account server. They block on
 * the network, so call them from a background thread.
 */
public final class AccountApi {
	private static final String TAG = AccountApi.class.getSimpleName();

	/**
	 * Shared by every call. recordError overwrites it with the localized text for the latest
	 * non-zero server code, and getErrorMessage hands it to ErrorMessages. A successful call does
	 * not reset it, so it can still hold the text of an earlier failure.
	 */
	private static String lastErrorMessage = "";

	/**
	 * Sent as the clienttype parameter on every request; CLIENT_TYPE+"" turns it into the string
	 * "1".
	 */
	private static final int CLIENT_TYPE = 1;
	/**
	 * Sent only by performLogin, as the source_type parameter.
	 */
	private static final int SOURCE_TYPE = 1;

	/**
	 * Block the calling thread until the balance information is ready to be
	 * delivered.
	 *
	 * @param context the context
	 * @param summary the balance information
	 * @return 0 if operation is sucessful, otherwise non-zero
	 */
	public static final synchronized int fetchBalance(final Context context, final Summary summary) {
		// Checks run in a fixed order and each failure has its own code: no stored account id
		// gives 504, incomplete credentials 505, a null signature 506, an empty reply 507, a reply
		// with neither root nor message 509, and any exception 503. Unlike most other calls, the
		// id is checked before the credentials, so when both are missing this returns 504 rather
		// than 505.
		try {
			final String id = AccountPrefs.getAccountId(context);
			if (id != null) {
				final Credentials credentials = AccountPrefs.getCredentials(context);
				if (credentials.isComplete()) {
					// Compute the auth hash
					final StringBuffer sbHashStr = new StringBuffer();
					// The signed text has the form id=<account>&token=<secret>&uuid=<token>, built
					// from stored values. fetchWinguo, fetchUserInfo, fetchBankCardDetail and the
					// bank and region list calls sign the same three-part string.
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					// A null signature ends the call with 506 before any network request is made.
					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						// The a= value already in the URL selects the server action. appendParams
						// then adds the signed hash, the client type and the device id from
						// StatsFacade.
						final String host_url = host + "/data/account" + "?a=get_jpy";

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(3);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);
						// Blocks the calling thread for the whole round trip while the class lock
						// is held, so every other synchronized call in this class waits until it
						// returns.
						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));

						// A null reply and an empty reply are both reported as 507.
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final Element balance = XmlParser.findElement(xmlResponse, "root");
						// A root element carries the success data. Without it, the reply must have
						// a message element, and its code is returned directly. For example,
						// <message><code>0</code></message> returns 0 and leaves summary
						// untouched, while a non-zero code records the balance error text and is
						// returned unchanged.
						if (balance == null) {
							final Element root = XmlParser.findElement(xmlResponse, "message");
							if (root != null) {
								final String errCode = XmlParser.getChildText(root, "code");
								// If the code child is missing or not a number, Integer.valueOf
								// throws and the outer catch turns the result into 503.
								final int err = Integer.valueOf(errCode);
								if (err != 0) {
									recordError(context, "balance", err);
								}
								return err;
							}

							// The reply has neither a root nor a message element.
							return 509;
						}

						// A null summary is allowed: the reply is still checked and 0 is returned,
						// but nothing is stored.
						if (summary != null) {
							// Locking summary lets a reader that also synchronizes on it see the
							// four fields updated together rather than a half-filled object.
							synchronized (summary) {
								String str = null;

								// Each field is overwritten only when its child element exists, so
								// a missing element leaves the previous value in place. A
								// malformed number throws partway through, leaving the earlier
								// fields already changed, and the call returns 503.
								str = XmlParser.getChildText(balance, "latest_balance");
								if (str != null) {
									summary.score = Float.valueOf(str);
								}

								str = XmlParser.getChildText(balance, "income_time");
								if (str != null) {
									summary.title = str;
								}

								str = XmlParser.getChildText(balance, "income_str");
								if (str != null) {
									summary.description = str;
								}

								str = XmlParser.getChildText(balance, "balance_out");
								if (str != null) {
									// balance_out must parse as an int. "3" sets rank to 3, while
									// "3.5" throws and the call returns 503.
									summary.rank = Integer.valueOf(str);
								}
							}
						}
						return 0;
					}
					return 506;
				}
				return 505;
			}
			return 504;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Reached only through the catch block, because every path inside the try returns.
		return 503;
	}

	/**
	 * Wait until the Winguo balance is returned in the rotation structure.
	 *
	 * @param context the context
	 * @param rotation the Winguo balance
	 * @return 0 if operation is sucessful, otherwise non-zero
	 */
	public static final synchronized int fetchWinguo(final Context context, final Rotation rotation) {
		// Follows the same flow as fetchBalance, but the credentials are checked before the
		// account id, so with both missing this returns 505. The signed string and the parameters
		// are identical; only the get_winguo action and the copied fields differ.
		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String id = AccountPrefs.getAccountId(context);
				if (id != null) {
					// Compute the auth hash
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						final String host_url = host + "/data/account?a=get_winguo";

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE + ""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);
						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));

						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final Element winguo = XmlParser.findElement(xmlResponse, "root");
						// Server errors are recorded under the "currency" tag, so their text comes
						// from gb_account_err_msg_wg_currency_no_<code>.
						if (winguo == null) {
							final Element root = XmlParser.findElement(xmlResponse, "message");
							if (root != null) {
								final String errCode = XmlParser.getChildText(root, "code");
								final int err = Integer.valueOf(errCode);
								if (err != 0) {
									recordError(context, "currency", err);
								}
								return err;
							}

							return 509;
						}

						if (rotation != null) {
							// winguo, frozen and allwinguo are parsed as floats into rotationX,
							// rotationY and rotationZ of the caller's Rotation. An absent element
							// leaves the old value, and a non-number throws and gives 503.
							synchronized (rotation) {
								String str = null;

								str = XmlParser.getChildText(winguo, "winguo");
								if (str != null) {
									rotation.rotationX = Float.valueOf(str);
								}

								str = XmlParser.getChildText(winguo, "frozen");
								if (str != null) {
									rotation.rotationY = Float.valueOf(str);
								}

								str = XmlParser.getChildText(winguo, "allwinguo");
								if (str != null) {
									rotation.rotationZ = Float.valueOf(str);
								}
							}
						}
						return 0;
					}
					return 506;
				}
				return 504;
			}
			return 505;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return 503;
	}

	// Called after a successful login; does nothing.
	private static final void onLoggedIn(final Context context, final String account) {
	}

	/**
	 * Wait until the real account info is returned in the display item.
	 *
	 * @param context the context
	 * @param summary the display item
	 * @return 0 if operation is sucessful, otherwise non-zero
	 */
	public static final synchronized int fetchUserInfo(final Context context, final MediaItem summary) {
		// Most outcomes are carried in ret to the single return at the end. The reply-level
		// outcomes (507, 509 and server codes) still return immediately.
		int ret = 0;

		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String id = AccountPrefs.getAccountId(context);
				if (id != null) {
					// Compute the auth hash
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						final String host_url = host + "/data/userinfo" + "?a=info";

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE + ""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);

						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final Element notice = XmlParser.findElement(xmlResponse, "root");
						// With no root, the message code is returned as the result. A code of 0
						// there still reports success even though no profile data was read.
						if (notice == null) {
							final Element root = XmlParser.findElement(xmlResponse, "message");
							if (root == null) {
								return 509;
							}

							final String errCode = XmlParser.getChildText(root, "code");
							ret = Integer.valueOf(errCode);
							if (ret != 0) {
								recordError(context, "info", ret);
							}

							return ret;
						}

						if (summary != null) {
							// The whole copy, including the avatar load, runs while holding both
							// the summary lock and the class lock. Readers synchronized on summary
							// and other AccountApi calls wait until it finishes.
							synchronized (summary) {
								String str = null;

								str = XmlParser.getChildText(notice, "type");
								if (str != null) {
									summary.type = Integer.valueOf(str);
								}

								// void_flag is stored in width and user_type in height, both as
								// ints. A non-numeric value throws after the earlier fields were
								// set, and the call returns 503.
								str = XmlParser.getChildText(notice, "void_flag");
								if (str != null) {
									summary.width = Integer.valueOf(str);
								}

								str = XmlParser.getChildText(notice, "id");
								if (str != null) {
									summary.id = str;
								}

								str = XmlParser.getChildText(notice, "account");
								if (str != null) {
									summary.uid = str;
								}

								str = XmlParser.getChildText(notice, "tel_mobi");
								if (str != null) {
									summary.checksum = str;
								}

								str = XmlParser.getChildText(notice, "rdatetime");
								if (str != null) {
									summary.url = str;
								}

								str = XmlParser.getChildText(notice, "udatetime");
								if (str != null) {
									summary.thumbnailUrl = str;
								}

								str = XmlParser.getChildText(notice, "lastlogin");
								if (str != null) {
									summary.mimeType = str;
								}

								str = XmlParser.getChildText(notice, "user_type");
								if (str != null) {
									summary.height = Integer.valueOf(str);
								}

								str = XmlParser.getChildText(notice, "shared_flag");
								if (str != null) {
									// Only the exact value 1 sets visible. 0, 2 or any other
									// integer clears it, and a non-number throws.
									summary.visible = Integer.valueOf(str) == 1;
								}

								str = XmlParser.getChildText(notice, "ico");
								// A non-empty ico value is stored as author and loaded through
								// ImageLoader2. The result is saved through AccountPrefs only when
								// it is non-null, so a null result keeps any avatar saved earlier.
								// A missing or empty ico clears both the in-memory data and the
								// saved avatar.
								if (str != null && str.length() > 0) {
									summary.author = str;
									summary.data = ImageLoader2.load(context, str);
									if (summary.data != null) {
										AccountPrefs.saveAvatar(context, summary.data);
									}
								} else {
									summary.data = null;
									AccountPrefs.clearAvatar(context);
								}

								str = XmlParser.getChildText(notice, "sname");
								if (str != null) {
									summary.summary = str;
								}

								str = XmlParser.getChildText(notice, "shop_address");
								if (str != null) {
									summary.location = str;
								}

								str = XmlParser.getChildText(notice, "pc_shop_address");
								if (str != null) {
									summary.caption = str;
								}

								str = XmlParser.getChildText(notice, "shop_url");
								if (str != null) {
									summary.path = str;
								}
							}
						}

						ret = 0;
					} else {
						ret = 506;
					}
				} else {
					ret = 504;
				}
			} else {
				ret = 505;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Any exception, including a bad integer in the reply, replaces ret with 503.
			ret = 503;
		}

		return ret;
	}

	/**
	 * Wait until the authentication key and token have been successfully downloaded.
	 *
	 * @param context the context
	 * @param cred the authentication data
	 * @return 0 if operation is sucessful, otherwise non-zero
	 */
	public static final synchronized int fetchAuthKey(final Context context, final Credentials cred) {
		// Starts at 512. That is the result when NetworkUtil reports no connection, because that
		// branch never reassigns ret.
		int ret = 512;

		try {
			if (NetworkUtil.isConnected(context)) {
				final String host = ServerConfig.getBaseUrl();
				final String host_url = host + "/data/index?a=getkey";

				// Don't post any parameters.
				final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(host_url, 10000));
				// Only a null reply gives 507 here. An empty string enters the block below and
				// ends as 509, whereas the other calls treat an empty reply as 507.
				if (xmlResponse == null) {
					return 507;
				}

				// The do/while(false) acts as a breakable block. Each break falls through to the
				// 509 assignment after the loop, while the status check leads to the direct
				// return.
				do {
					if (xmlResponse.length() <= 0) {
						break;
					}

					final Element xmlParser = XmlParser.findElement(xmlResponse, "message");

					if (xmlParser == null) {
						break;
					}

					final String okToken = XmlParser.getChildText(xmlParser, "status");
					if (okToken == null) {
						break;
					}

					// Only the exact status text "success" is accepted; any other value breaks out
					// and the call returns 509.
					if (okToken != null && okToken.equals("success")) {
						// The key arrives in the hash field
						final String hashHb = XmlParser.getChildText(xmlParser, "hash");

						// The hash field text and the caller's cred go to RequestSigner.applyKey.
						// A false result gives 505 and a true one gives 0. Callers then sign their
						// requests with that same cred object.
						if (!RequestSigner.applyKey(hashHb, cred)) {
							ret = 505;
						} else {
							ret = 0;
						}
					} else {
						break;
					}

					return ret;
				} while (false);

				// Empty response or no success message
				ret = 509;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			ret = 503;
		}
		return ret;
	}

	/**
	 * Wait until the bank card detail has been successfully downloaded.
	 *
	 * @param context the context
	 * @param bid the bank card ID
	 * @param obj the account detail placeholder
	 * @return 0 if operation is sucessful, otherwise non-zero
	 */
	public static final synchronized int fetchBankCardDetail(final Context context, final String bid, final AccountDetail obj) {
		// ret works as a running status. It is set to 507 before the fetch and to 509 before
		// parsing, so each early return reports the stage that failed.
		int ret = 0;
		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String id = AccountPrefs.getAccountId(context);
				if (id != null) {
					// Compute the auth hash
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						final String host_url = host + "/data/account?a=getBank";

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						// The card id is sent as the p_bid request parameter and is not part of
						// the signed string.
						args.add(new NameValuePair2("p_bid", bid));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);

						ret = 507;

						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return ret;
						}

						ret = 509;

						// Error occurs if at least one error node
						// is present.
						final Element notice = XmlParser.findElement(xmlResponse, "root");
						// With no root, the message code replaces the preset 509; if there is no
						// message element, 509 stands. Either way the method returns here without
						// touching obj.
						if (notice == null) {
							final Element root = XmlParser.findElement(xmlResponse, "message");
							if (root != null) {
								final String errCode = XmlParser.getChildText(root, "code");
								ret = Integer.valueOf(errCode);
								if (ret != 0) {
									recordError(context, "bankcarddetail", ret);
								}
							}

							return ret;
						}

						if (obj != null) {
							// The reply element names differ from the AccountDetail field names.
							// p_bid goes to provider, bid to nickname, bank_name to avatar,
							// branches_id to region, cityid to gender, tail_number to mobile,
							// number to email and account_name to uid. fetchBankCards uses the
							// same mapping but skips bid and number.
							synchronized (obj) {
								String str = null;

								str = XmlParser.getChildText(notice, "p_bid");
								if (str != null) {
									obj.provider = str;
								}

								str = XmlParser.getChildText(notice, "bid");
								if (str != null) {
									obj.nickname = str;
								}

								str = XmlParser.getChildText(notice, "bank_name");
								if (str != null) {
									obj.avatar = str;
								}

								str = XmlParser.getChildText(notice, "branches_id");
								if (str != null) {
									obj.region = str;
								}

								str = XmlParser.getChildText(notice, "branches_name");
								if (str != null) {
									obj.language = str;
								}

								str = XmlParser.getChildText(notice, "provinceid");
								if (str != null) {
									obj.timezone = str;
								}

								str = XmlParser.getChildText(notice, "province_name");
								if (str != null) {
									obj.birthday = str;
								}

								str = XmlParser.getChildText(notice, "cityid");
								if (str != null) {
									obj.gender = str;
								}

								str = XmlParser.getChildText(notice, "city_name");
								if (str != null) {
									obj.signature = str;
								}

								str = XmlParser.getChildText(notice, "tail_number");
								if (str != null) {
									obj.mobile = str;
								}

								str = XmlParser.getChildText(notice, "number");
								if (str != null) {
									obj.email = str;
								}

								str = XmlParser.getChildText(notice, "is_default");
								if (str != null) {
									// is_default counts as true for any integer above 0, so "2"
									// also sets it. 0 or a negative value clears it.
									obj.isDefault = Integer.valueOf(str) > 0;
								}

								str = XmlParser.getChildText(notice, "account_name");
								if (str != null) {
									obj.uid = str;
								}
							}
						}

						ret = 0;
					} else {
						ret = 506;
					}
				} else {
					ret = 504;
				}
			} else {
				ret = 505;
			}
		} catch (final Exception e) {
			ret = 503;
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Login again with the stored account and password. Call this method within
	 * a background thread.
	 *
	 * @param context the context
	 * @return 0 if operation is sucessful, otherwise non-zero
	 */
	public static final synchronized int autoLogin(final Context context) {
		// Reads the saved account id and remembered password and repeats a full login, which first
		// fetches a new key. If either value is null or empty the result is 508, but only after
		// fetchAuthKey succeeded; otherwise its status is returned.
		final String account = AccountPrefs.getAccountId(context);
		final String password = AccountPrefs.getRememberedPassword(context);
		// remember is true, so a successful relogin rewrites all stored credentials.
		return performLogin(context, account, password, true);
	}

	/**
	 * Shared by login and autoLogin, which both pass remember as true. It obtains a new
	 * Credentials object from fetchAuthKey, signs two strings with it, sends them to the login
	 * endpoint and returns the server's message code. Java monitors are re-entrant, so calling it
	 * from the synchronized callers does not block on the class lock they already hold.
	 */
	private static final synchronized int performLogin(final Context context, final String account, final String password, final boolean remember) {
		int ret = 0;
		try {
			// Fetch the authentication credentials
			final Credentials cred = new Credentials();
			// A non-zero status from fetchAuthKey, such as 512 when offline, is returned unchanged
			// and nothing else runs.
			if (0 == (ret = fetchAuthKey(context, cred))) {
				// Account and password are checked only after the key request, so empty input
				// still costs one network call before yielding 508.
				if (account != null && account.length() > 0 &&
						password != null && password.length() > 0) {
					// Compute the auth hash
					{
						final StringBuffer sbHashStr = new StringBuffer();
						// The first signature covers id, pa (the password as given), token and
						// uuid. It is sent as hash and later saved as the login hash.
						sbHashStr.append("id=").append(account);
						sbHashStr.append("&pa=").append(password);
						sbHashStr.append("&token=").append(cred.getSecret());
						sbHashStr.append("&uuid=").append(cred.getToken());

						final String hashHb = RequestSigner.sign(sbHashStr.toString(), cred);
						if (hashHb == null) {
							return 506;
						}

						// Compute yet another hash
						{
							// The builder is cleared and reused. This second signature covers only
							// token and uuid and is sent as hash2.
							sbHashStr.setLength(0);
							sbHashStr.append("token=").append(cred.getSecret());
							sbHashStr.append("&uuid=").append(cred.getToken());

							final String hashHbAgain = RequestSigner.sign(sbHashStr.toString(), cred);
							if (hashHbAgain == null) {
								return 506;
							}

							final String host = ServerConfig.getBaseUrl();
							// This URL ends in a bare question mark and is completed with
							// appendQuery, whereas the account endpoints use appendParams on a URL
							// that already has an a= value.
							final String host_url = host + "/data/login?";

							final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(6);
							args.add(new NameValuePair2("hash", hashHb));
							args.add(new NameValuePair2("hash2", hashHbAgain));
							args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
							args.add(new NameValuePair2("source_type", SOURCE_TYPE+""));
							// memorize is always sent as "1", whatever the remember flag.
							args.add(new NameValuePair2("memorize", "1"));
							args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

							final String urlToQuery = RequestBuilder.appendQuery(host_url, args);

							final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
							if (xmlResponse == null || xmlResponse.length() == 0) {
								return 507;
							}

							do {
								// Error occurs if at least one error node
								// is present.
								final Element status = XmlParser.findElement(xmlResponse, "message");
								// A login reply is read only from its message element; no root
								// data is used. A missing message gives 509.
								if (status == null) {
									ret = 509;
									break;
								}

								final String errCode = XmlParser.getChildText(status, "code");
								// A missing or non-numeric code throws and becomes 503.
								ret = Integer.valueOf(errCode);

								if (ret != 0) {
									recordError(context, "login", ret);
								} else {
									if (remember) {
										// Compute yet another hash
										{
											// A third signature, over id, token and uuid, is kept
											// as the id hash. A null result returns 506 before
											// anything is stored, so no preference has been
											// written when that happens.
											sbHashStr.setLength(0);
											sbHashStr.append("id=").append(account);
											sbHashStr.append("&token=").append(cred.getSecret());
											sbHashStr.append("&uuid=").append(cred.getToken());

											final String hashId = RequestSigner.sign(sbHashStr.toString(), cred);
											if (hashId == null) {
												return 506;
											}

											// Store the authorization credentials
											AccountPrefs.saveAccountId(context, account);
											// Saves the key, secret and token of the fresh cred
											// along with the account, the login hash and the id
											// hash. The password is stored twice: once encoded
											// with ParamEncoder and once as given.
											AccountPrefs.saveLoginHash(context, hashHb);
											AccountPrefs.saveEncodedPassword(context, ParamEncoder.encode(password));
											AccountPrefs.saveKey(context, cred.getKey());
											AccountPrefs.saveSecret(context, cred.getSecret());
											AccountPrefs.saveToken(context, cred.getToken());
											AccountPrefs.saveIdHash(context, hashId);
											AccountPrefs.savePassword(context, password);
										}
									}
									onLoggedIn(context, account);
								}
							} while (false);
						}
					}
				} else {
					// Reached only when the key fetch succeeded but the account or password was
					// null or empty.
					ret = 508;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			ret = 503;
		}

		return ret;
	}

	/**
	 * Logout the user with the opt flag off.
	 */
	public static final synchronized int fetchWinguoPlaceholder(final Context context) {
		// Sends the logout request with opt set to false and returns its status unchanged. No
		// winguo data is requested.
		return logout(context, false);
	}

	private static void recordError(final Context context, final String method, final int err) {
		// Builds a resource key from the method tag and the absolute code. For example, method
		// "login" with err -2 gives gb_account_err_msg_wg_login_no_2, so a code and its negation
		// share one message. The string that is looked up replaces lastErrorMessage.
		final String key = "gb_account_err_msg_wg_" + method + "_no_" + Math.abs(err);
		lastErrorMessage = ResourceUtils.getString3(context, key);
	}

	/**
	 * Get the most recent error message if any.
	 *
	 * @param context the context
	 * @param e the error code to consult a localized message
	 * @return the localized error message
	 */
	public static final String getErrorMessage(final Context context, final int e) {
		// Passes the caller's code and the text from the latest recordError to ErrorMessages,
		// which produces the returned message.
		return ErrorMessages.getMessage(context, e, lastErrorMessage);
	}

	/**
	 * 用户注册
	 * @param mobile 手机号
	 * @param password 密码
	 * @return 错误代码
	 */
	public static final synchronized int register(final Context context, final String mobile, final String password) {
		int ret = 0;

		try {
			// Input is checked before any network use, so a missing mobile or password returns 508
			// without requesting a key.
			if (password == null || password.length() == 0 ||
					mobile == null || mobile.length() == 0) {
				return 508;
			}

			// Fetch the authentication credentials
			final Credentials credentials = new Credentials();
			// A fresh key is fetched on every registration attempt, and its status is returned if
			// it is non-zero.
			if (0 == (ret = fetchAuthKey(context, credentials))) {
				// Compute the auth hash
				final StringBuffer sbHashStr = new StringBuffer();
				// Only the password is signed. The mobile number travels as a plain request
				// parameter next to the hash.
				sbHashStr.append("pa=").append(password);

				final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
				if (hashHb != null) {
					final String host = ServerConfig.getBaseUrl();
					final String host_url = host + "/data/register?a=regist_by_mobile";

					final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(5);
					args.add(new NameValuePair2("hash", hashHb));
					args.add(new NameValuePair2("mobile", mobile));
					args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
					args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

					final String urlToQuery = RequestBuilder.appendParams(host_url, args);

					final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
					if (xmlResponse == null || xmlResponse.length() == 0) {
						return 507;
					}

					do {
						// Error occurs if at least one error node
						// is present.
						final Element message = XmlParser.findElement(xmlResponse, "message");
						// The reply is judged only by its message code: 0 means success, and any
						// other value records the reg text and is returned. A missing message
						// gives 509.
						if (message == null) {
							ret = 509;
							break;
						}

						final String errCode = XmlParser.getChildText(message, "code");
						ret = Integer.valueOf(errCode);

						if (ret != 0) {
							recordError(context, "reg", ret);
						}
					} while (false);
				} else {
					ret = 506;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			ret = 503;
		}

		return ret;
	}

	/**
	 * Logout the user.
	 *
	 * @param opt flag handed to the local logout state
	 * @return 0 if operation is sucessful, otherwise non-zero
	 */
	public static final synchronized int logout(final Context context, final boolean opt) {
		// Starts at 504, so both a missing account id and a missing stored password fall through
		// to return 504. Incomplete credentials give 505.
		int ret = 504;

		try {
			final String id = AccountPrefs.getAccountId(context);
			if (id != null) {
				final String password = AccountPrefs.getPassword(context);
				if (password != null) {
					final Credentials cred = AccountPrefs.getCredentials(context);
					if (cred.isComplete()) {
						// Compute the auth hash
						final StringBuffer sbHashStr = new StringBuffer();
						// Unlike the data calls, the signed string includes the stored password as
						// pa, the same layout as the first login signature.
						sbHashStr.append("id=").append(id);
						sbHashStr.append("&pa=").append(password);
						sbHashStr.append("&token=").append(cred.getSecret());
						sbHashStr.append("&uuid=").append(cred.getToken());

						final String hashHb = RequestSigner.sign(sbHashStr.toString(), cred);
						if (hashHb != null) {
							final String host = ServerConfig.getBaseUrl();
							final String host_url = host + "/data/logout?";

							final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
							args.add(new NameValuePair2("hash", hashHb));
							args.add(new NameValuePair2("clienttype", CLIENT_TYPE + ""));
							args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

							final String urlToQuery = RequestBuilder.appendQuery(host_url, args);

							final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
							if (xmlResponse == null || xmlResponse.length() == 0) {
								return 507;
							}

							do {
								// Error occurs if at least one error node
								// is present.
								final Element root = XmlParser.findElement(xmlResponse, "message");
								if (root == null) {
									ret = 509;
									break;
								}

								final String errCode = XmlParser.getChildText(root, "code");
								ret = Integer.valueOf(errCode);
								if (ret != 0) {
									// Only a zero code clears the local login state through
									// AccountPrefs.onLoggedOut with the caller's opt. A failure
									// leaves the stored account and credentials in place.
									recordError(context, "logout", ret);
								} else {
									// 注销用户
									AccountPrefs.onLoggedOut(context, opt);
								}
							} while (false);
						} else {
							ret = 506;
						}
					} else {
						ret = 505;
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			ret = 503;
		}

		return ret;
	}

	/**
	 * Login the user with the given account and password.
	 *
	 * @param account the account id
	 * @param password the clear-text password
	 * @return 0 if operation is sucessful, otherwise non-zero.
	 */
	public static final synchronized int login(final Context context, final String account, final String password) {
		// Takes the same path as autoLogin but with caller-supplied values. On success they are
		// saved, because remember is true.
		return performLogin(context, account, password, true);
	}

	/**
	 * Send out verification via SMS.
	 *
	 * @param mobile the mobile number
	 * @param sendFrom the page that asks for the code
	 * @return 0 if operation is sucessful, otherwise non-zero
	 */
	public static final synchronized int sendVerifyCode(final Context context, final String mobile, final String sendFrom) {
		int ret = 0;

		try {
			// Both mobile and sendFrom must be non-empty, or 508 is returned before any request is
			// made.
			if (mobile == null || mobile.length() <= 0 || sendFrom == null || sendFrom.length() <= 0) {
				return 508;
			}

			// This request is not signed and reads no stored credentials, so it needs no earlier
			// login or key fetch.
			final String host = ServerConfig.getBaseUrl();
			final String host_url = host + "/data/register?a=getcode";

			final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(5);
			args.add(new NameValuePair2("mobile", mobile));
			args.add(new NameValuePair2("send_page", sendFrom));
			args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
			args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

			final String urlToQuery = RequestBuilder.appendParams(host_url, args);

			final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
			if (xmlResponse == null || xmlResponse.length() == 0) {
				return 507;
			}

			do {
				// Error occurs if at least one error node
				// is present.
				final Element root = XmlParser.findElement(xmlResponse, "message");
				if (root == null) {
					ret = 509;
					break;
				}

				final String errCode = XmlParser.getChildText(root, "code");
				// A non-zero code records the sendvercode text. A missing or non-numeric code
				// throws and gives 503.
				ret = Integer.valueOf(errCode);

				if (ret != 0) {
					recordError(context, "sendvercode", ret);
				}
			} while (false);
		} catch (final Exception e) {
			e.printStackTrace();
			ret = 503;
		}

		return ret;
	}

	/**
	 * Replaces the contents of lst with one AccountDetail for each item element in the reply,
	 * using the stored credentials. The statuses follow fetchWinguo's order: 505, 504, 506, then
	 * 507 for an empty reply, 509 when neither items nor a message exist, the server code, or 503
	 * on any exception.
	 */
	public static final synchronized int fetchBankCards(final Context context, final ArrayList<AccountDetail> lst) {
		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String id = AccountPrefs.getAccountId(context);
				if (id != null) {
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						final String host_url = host + "/data/account" + "?a=getBankList";

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);

						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final NodeList notice = XmlParser.findElements(xmlResponse, "item");
						// Only a null NodeList switches to the message path. A non-null list with
						// no items clears lst and returns 0.
						if (notice == null) {
							final Element root = XmlParser.findElement(xmlResponse, "message");
							if (root == null) {
								return 509;
							}

							final String errCode = XmlParser.getChildText(root, "code");
							final int err = Integer.valueOf(errCode);
							if (err != 0) {
								recordError(context, "bankcardlist", err);
							}
							return err;
						}

						if (lst != null) {
							// lst is cleared under its own lock before it is filled, so a reader
							// synchronized on it never sees old and new entries mixed. An
							// exception inside the loop leaves the list partly filled and returns
							// 503.
							synchronized (lst) {
								lst.clear();

								final int len = notice.getLength();
								for (int i = 0; i < len; ++i) {
									final AccountDetail obj = new AccountDetail();
									final Element message = (Element) notice.item(i);

									String str = null;

									str = XmlParser.getChildText(message, "p_bid");
									if (str != null) {
										obj.provider = str;
									}

									str = XmlParser.getChildText(message, "bank_name");
									if (str != null) {
										obj.avatar = str;
									}

									str = XmlParser.getChildText(message, "branches_id");
									if (str != null) {
										obj.region = str;
									}

									str = XmlParser.getChildText(message, "branches_name");
									if (str != null) {
										obj.language = str;
									}

									str = XmlParser.getChildText(message, "provinceid");
									if (str != null) {
										obj.timezone = str;
									}

									str = XmlParser.getChildText(message, "province_name");
									if (str != null) {
										obj.birthday = str;
									}

									str = XmlParser.getChildText(message, "cityid");
									if (str != null) {
										obj.gender = str;
									}

									str = XmlParser.getChildText(message, "city_name");
									if (str != null) {
										obj.signature = str;
									}

									str = XmlParser.getChildText(message, "tail_number");
									if (str != null) {
										obj.mobile = str;
									}

									str = XmlParser.getChildText(message, "is_default");
									if (str != null) {
										// As in fetchBankCardDetail, any integer above 0 marks the
										// card as default.
										obj.isDefault = Integer.valueOf(str) > 0;
									}

									str = XmlParser.getChildText(message, "account_name");
									if (str != null) {
										obj.uid = str;
									}

									lst.add(obj);
								}
							}
						}

						return 0;
					}
					return 506;
				}
				return 504;
			}
			return 505;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return 503;
	}

	/**
	 * Removes the card whose id is pid. pid is appended to the signed string as p_bid but is not
	 * added to args as its own parameter. Without stored credentials or an account id, the call
	 * returns 505 or 504 before any request.
	 */
	public static final synchronized int deleteBankCard(final Context context, final String pid) {
		int ret;

		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String id = AccountPrefs.getAccountId(context);
				if (id != null) {
					// Compute the auth hash
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());
					sbHashStr.append("&p_bid=").append(pid);

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						final String host_url = host + "/data/account?a=delBank";

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);

						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final Element root = XmlParser.findElement(xmlResponse, "message");
						// The reply is judged only by its message code: 0 is success, and any
						// other value records the delbankcard text and is returned. A missing
						// message gives 509.
						if (root == null) {
							return 509;
						}

						final String errCode = XmlParser.getChildText(root, "code");
						ret = Integer.valueOf(errCode);
						if (ret != 0) {
							recordError(context, "delbankcard", ret);
						}
					} else {
						ret = 506;
					}
				} else {
					ret = 504;
				}
			} else {
				ret = 505;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			ret = 503;
		}

		return ret;
	}

	/**
	 * Fills lst with one City per item element of the reply, with code as id and name as name, for
	 * the given province. lst is cleared first, and only when the item list is non-null.
	 */
	public static final synchronized int fetchCities(final Context context, final String province, final ArrayList<City> lst) {
		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String id = AccountPrefs.getAccountId(context);
				if (id != null) {
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						// province is concatenated into the URL as the pid value exactly as given,
						// with no encoding, before appendParams adds the signed parameters. A null
						// province becomes the text "null".
						final String host_url = host + "/data/index" + "?a=getCity&pid=" + province;

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);

						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final NodeList notice = XmlParser.findElements(xmlResponse, "item");
						if (notice == null) {
							final Element root = XmlParser.findElement(xmlResponse, "message");
							if (root == null) {
								return 509;
							}

							final String errCode = XmlParser.getChildText(root, "code");
							final int err = Integer.valueOf(errCode);
							if (err != 0) {
								// Server errors are recorded under the getcity tag.
								recordError(context, "getcity", err);
							}
							return err;
						}

						if (lst != null) {
							synchronized (lst) {
								lst.clear();

								final int len = notice.getLength();
								for (int i = 0; i < len; ++i) {
									final City obj = new City();
									final Element message = (Element) notice.item(i);

									String str = null;

									str = XmlParser.getChildText(message, "code");
									if (str != null) {
										obj.id = str;
									}

									str = XmlParser.getChildText(message, "name");
									if (str != null) {
										obj.name = str;
									}

									lst.add(obj);
								}
							}
						}
						return 0;
					}
					return 506;
				}
				return 504;
			}
			return 505;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return 503;
	}

	/**
	 * Same flow as fetchCities but without a province argument. Each item element's code and name
	 * become a City in lst, and errors are recorded under the getprovince tag.
	 */
	public static final synchronized int fetchProvinces(final Context context, final ArrayList<City> lst) {
		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String id = AccountPrefs.getAccountId(context);
				if (id != null) {
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						final String host_url = host + "/data/index" + "?a=getProvince";

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);

						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final NodeList notice = XmlParser.findElements(xmlResponse, "item");
						if (notice == null) {
							final Element root = XmlParser.findElement(xmlResponse, "message");
							if (root == null) {
								return 509;
							}

							final String errCode = XmlParser.getChildText(root, "code");
							final int err = Integer.valueOf(errCode);
							if (err != 0) {
								recordError(context, "getprovince", err);
							}
							return err;
						}

						if (lst != null) {
							synchronized (lst) {
								lst.clear();

								final int len = notice.getLength();
								for (int i = 0; i < len; ++i) {
									final City obj = new City();
									final Element message = (Element) notice.item(i);

									String str = null;

									str = XmlParser.getChildText(message, "code");
									if (str != null) {
										obj.id = str;
									}

									str = XmlParser.getChildText(message, "name");
									if (str != null) {
										obj.name = str;
									}

									lst.add(obj);
								}
							}
						}
						return 0;
					}
					return 506;
				}
				return 504;
			}
			return 505;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return 503;
	}

	/**
	 * Submits the card fields of obj to the addBank action. The card data is carried only in the
	 * signed string; the request parameters are just hash, clienttype and cudid. obj is read
	 * without a null check, so a null obj throws and the call returns 503.
	 */
	public static final synchronized int sendBankCard(final Context context, final String gbbid, final AccountDetail obj) {
		int ret = 0;

		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String id = AccountPrefs.getAccountId(context);
				if (id != null) {
					// Compute the auth hash
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					// p_bid is included only when gbbid is non-null and non-empty.
					if (gbbid != null && gbbid.length() > 0) {
						sbHashStr.append("&p_bid=").append(gbbid);
					}

					// The fields follow the mapping that fetchBankCardDetail fills: nickname holds
					// bid, region holds branches_id, and email holds the card number.
					sbHashStr.append("&bid=").append(obj.nickname);
					sbHashStr.append("&branches_id=").append(obj.region);
					sbHashStr.append("&number=").append(obj.email);
					// Only account_name is URL-encoded as UTF-8 before signing. A null uid makes
					// URLEncoder throw, which gives 503.
					sbHashStr.append("&account_name=").append(URLEncoder.encode(obj.uid, "UTF-8"));
					// is_default is sent as 1 when the flag is set and 0 otherwise.
					sbHashStr.append("&is_default=").append(obj.isDefault ? 1 : 0);

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						final String host_url = host + "/data/account?a=addBank";

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);

						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final Element root = XmlParser.findElement(xmlResponse, "message");
						if (root == null) {
							return 509;
						}

						final String errCode = XmlParser.getChildText(root, "code");
						ret = Integer.valueOf(errCode);

						// A non-zero code records the setbankcard text and becomes the result; 0
						// means the card was accepted.
						if (ret != 0) {
							recordError(context, "setbankcard", ret);
						}
					} else {
						ret = 506;
					}
				} else {
					ret = 504;
				}
			} else {
				ret = 505;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			ret = 503;
		}

		return ret;
	}

	/**
	 * Fills lst with one Owner per data element of the reply: m_bank_id goes to id, m_bank_code to
	 * email, m_bank_name to name and m_bank_ab to phone. lst is cleared first, under its own lock.
	 */
	public static final synchronized int fetchBankList(final Context context, final String id, final String region, final ArrayList<Owner> lst) {
		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String accountId = AccountPrefs.getAccountId(context);
				if (accountId != null) {
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(accountId);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						final String host_url = host + "/data/index" + "?a=getBank";

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);

						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final NodeList notice = XmlParser.findElements(xmlResponse, "data");
						// This reply lists banks under data elements rather than item elements. A
						// null list takes the message path, with errors recorded under
						// getbanklist.
						if (notice == null) {
							final Element root = XmlParser.findElement(xmlResponse, "message");
							if (root == null) {
								return 509;
							}

							final String errCode = XmlParser.getChildText(root, "code");
							final int err = Integer.valueOf(errCode);
							if (err != 0) {
								recordError(context, "getbanklist", err);
							}
							return err;
						}

						if (lst != null) {
							synchronized (lst) {
								lst.clear();

								final int len = notice.getLength();
								for (int i = 0; i < len; ++i) {
									final Owner item = new Owner();
									final Element message = (Element) notice.item(i);

									String str = null;

									str = XmlParser.getChildText(message, "m_bank_id");
									if (str != null) {
										item.id = str;
									}
									str = XmlParser.getChildText(message, "m_bank_code");
									if (str != null) {
										item.email = str;
									}
									str = XmlParser.getChildText(message, "m_bank_name");
									if (str != null) {
										item.name = str;
									}
									str = XmlParser.getChildText(message, "m_bank_ab");
									if (str != null) {
										item.phone = str;
									}
									lst.add(item);
								}
							}
						}
						return 0;
					}
					return 506;
				}
				return 504;
			}
			return 505;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return 503;
	}

	/**
	 * Fills lst with the branches of one bank in one city. Each data element's brancheId becomes
	 * the City id and its name the City name, and errors are recorded under getbranches.
	 */
	public static final synchronized int fetchBranches(final Context context, final String bankId, final String cityCode, final ArrayList<City> lst) {
		try {
			final Credentials credentials = AccountPrefs.getCredentials(context);
			if (credentials.isComplete()) {
				final String id = AccountPrefs.getAccountId(context);
				if (id != null) {
					final StringBuffer sbHashStr = new StringBuffer();
					sbHashStr.append("id=").append(id);
					sbHashStr.append("&token=").append(credentials.getSecret());
					sbHashStr.append("&uuid=").append(credentials.getToken());

					final String hashHb = RequestSigner.sign(sbHashStr.toString(), credentials);
					if (hashHb != null) {
						final String host = ServerConfig.getBaseUrl();
						// bankId and cityCode are concatenated into the URL as given, with no
						// encoding; a null value becomes the text "null". appendParams then adds
						// the signed parameters after them.
						final String host_url = host + "/data/index" + "?a=getBankBranches&bank_id=" + bankId + "&city_code=" + cityCode;

						final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(4);
						args.add(new NameValuePair2("hash", hashHb));
						args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
						args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

						final String urlToQuery = RequestBuilder.appendParams(host_url, args);

						final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
						if (xmlResponse == null || xmlResponse.length() == 0) {
							return 507;
						}

						// Error occurs if at least one error node
						// is present.
						final NodeList notice = XmlParser.findElements(xmlResponse, "data");
						if (notice == null) {
							final Element root = XmlParser.findElement(xmlResponse, "message");
							if (root == null) {
								return 509;
							}

							final String errCode = XmlParser.getChildText(root, "code");
							final int err = Integer.valueOf(errCode);
							if (err != 0) {
								recordError(context, "getbranches", err);
							}
							return err;
						}

						if (lst != null) {
							synchronized (lst) {
								lst.clear();

								final int len = notice.getLength();
								for (int i = 0; i < len; ++i) {
									final City obj = new City();
									final Element message = (Element) notice.item(i);

									String str = null;

									str = XmlParser.getChildText(message, "brancheId");
									if (str != null) {
										obj.id = str;
									}

									str = XmlParser.getChildText(message, "name");
									if (str != null) {
										obj.name = str;
									}

									lst.add(obj);
								}
							}
						}
						return 0;
					}
					return 506;
				}
				return 504;
			}
			return 505;
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return 503;
	}

	/**
	 * Send the password reset request.
	 *
	 * @param context the context
	 * @param id the account id
	 * @param phone the tied mobile number
	 * @param authCode the security digit
	 * @param password the new password
	 * @return 0 if reset is successful, otherwise non-zero
	 */
	public static final synchronized int resetPassword(final Context context, final String id, final String phone, final String authCode, final String password) {
		int ret = 0;

		try {
			// All four arguments must be non-empty, or 508 is returned before any network request
			// is made.
			if (id == null || id.length() <= 0 ||
					phone == null || phone.length() <= 0 ||
					authCode == null || authCode.length() <= 0 ||
					password == null || password.length() <= 0) {
				return 508;
			}

			// Fetch the authentication credentials
			final Credentials cred = new Credentials();

			// Signs with a freshly fetched key instead of stored credentials. A non-zero key
			// status is returned as the result.
			if (0 == (ret = fetchAuthKey(context, cred))) {
				// Compute the auth hash
				final StringBuffer sbHashStr = new StringBuffer();
				// The signed string carries id, token, uuid, mobile, authcode and the new
				// password. None of them is added to args as a separate parameter.
				sbHashStr.append("id=").append(id);
				sbHashStr.append("&token=").append(cred.getSecret());
				sbHashStr.append("&uuid=").append(cred.getToken());
				sbHashStr.append("&mobile=").append(phone);
				sbHashStr.append("&authcode=").append(authCode);
				sbHashStr.append("&pa=").append(password);

				final String hashHb = RequestSigner.sign(sbHashStr.toString(), cred);
				if (hashHb != null) {
					final String host = ServerConfig.getBaseUrl();
					final String host_url = host + "/data/remind?a=set_password";

					final ArrayList<NameValuePair2> args = new ArrayList<NameValuePair2>(6);
					args.add(new NameValuePair2("hash", hashHb));
					args.add(new NameValuePair2("clienttype", CLIENT_TYPE+""));
					args.add(new NameValuePair2("cudid", StatsFacade.getDeviceId(context)));

					final String urlToQuery = RequestBuilder.appendParams(host_url, args);

					final String xmlResponse = HttpExecutor.fetchText(context, new HttpRequest(urlToQuery, 10000));
					if (xmlResponse == null || xmlResponse.length() == 0) {
						return 507;
					}

					do {
						// Error occurs if at least one error node
						// is present.
						final Element root = XmlParser.findElement(xmlResponse, "message");
						if (root == null) {
							ret = 509;
							break;
						}

						final String errCode = XmlParser.getChildText(root, "code");
						ret = Integer.valueOf(errCode);
						// A non-zero code records the resetpwd text and breaks out. Only a zero
						// code reaches the call that marks the stored login as invalid, because
						// the password has changed.
						if (ret != 0) {
							recordError(context, "resetpwd", ret);
							break;
						}

						// The password was changed.
						AccountPrefs.setLoginValid(context, false);
					} while (false);
				} else {
					ret = 506;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			ret = 503;
		}
		return ret;
	}
}
