/*
 * Obtains a serial number for the device and caches it in "aiengine.serial" inside the resource
 * directory. loadSerial only reads that cache. register first requires the device to be online,
 * then returns the cached value if there is one, and otherwise posts a signed form request. From
 * the JSON reply it saves the serial number, plus a Base64-decoded provision blob written to a
 * temporary file. register is synchronized on the class, so concurrent registrations run one after
 * another and cannot write the files at the same time.
 */
package com.quavador;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.quavador.common.Util;
import com.quavador.common.Logger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 注册服务类
 * 
 * 
 */
public class DeviceRegistry {

	private static final String TAG = DeviceRegistry.class.getCanonicalName();

	/**
	 * 读取序列号
	 * 
	 * @param context
	 * @return 序列号
	 */
	public static String loadSerial(Context context) {
		// The file name must match the one register writes.
		File seraialFile = new File(Util.getResourceDir(context), "aiengine.serial");

		// An unreadable or missing file, or a read error, yields null.
		if (seraialFile.canRead()) {
			try {
				return readFile(seraialFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 注册，会存储注册的serialNumber.
	 * @param context
	 * @param appKey
	 * @param secretKey
	 * @param deviceId
	 * @param userId
	 * @return serialNumber
	 */
	@SuppressLint("NewApi")
	public synchronized static String register(Context context, String appKey,
			String secretKey, String deviceId, String userId) {
		String serialNumber = null;
		// The online check comes before the cache lookup, so an offline device gets null even when
		// a serial file exists.
		if (!Util.isOnline(context))
			return serialNumber;
		String dirStr = Util.getResourceDir(context);
		File dir = new File(dirStr);
		File seraialFile = new File(dir, "aiengine.serial");
		File provisionFile = new File(dir, "aiengine.provision.temp");
		// A cached serial skips the network request entirely; if reading it fails, the method
		// falls through and registers again.
		if (seraialFile.isFile()) {
			try {
				return readFile(seraialFile);
			} catch (IOException e1) {
			}
		}

		// The same timestamp string goes into both the signature and the timestamp field, so both
		// must come from this one value.
		String timestamp = "" + System.currentTimeMillis();
		// The digest covers appKey, timestamp, secretKey and deviceId concatenated in exactly that
		// order; secretKey itself is not sent, only folded into sig.
		String sha1 = sha1(appKey + timestamp + secretKey + deviceId);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appKey", appKey));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("deviceId", deviceId));
		params.add(new BasicNameValuePair("sig", sha1));
		params.add(new BasicNameValuePair("userId", userId));

		try {

			HttpParams httparams = new BasicHttpParams();
			// Connecting may take up to 3 seconds and each socket read up to 5 seconds; going over
			// either throws and lands in the outer catch.
			HttpConnectionParams.setConnectionTimeout(httparams, 3 * 1000);
			HttpConnectionParams.setSoTimeout(httparams, 5 * 1000);
			HttpClient client = new DefaultHttpClient(httparams);
			HttpPost post = new HttpPost("http://auth.api.voicekit.example/device");
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = client.execute(post);
			String content = EntityUtils.toString(httpResponse.getEntity());
			// A reply that is not JSON throws before this assignment, so serialNumber stays null;
			// a missing key gives an empty string instead.
			serialNumber = new JSONObject(content).optString("serialNumber",
					"");
			String provision = new JSONObject(content).optString("provision",
					"");
			Logger.debug(TAG, "content: " + content);

			// An empty serial is not written but is still returned, as "" rather than null.
			if (!TextUtils.isEmpty(serialNumber)) {
				try {
					FileWriter fw = new FileWriter(seraialFile);
					fw.write(serialNumber);
					fw.close();
				} catch (Exception e) {
					Logger.warn(TAG, "failed to write serialNumber.");
				}
			} else {
				Logger.warn(TAG, "invaild serialNumber.");
			}
			if (!TextUtils.isEmpty(provision)) {
				try {
					// A bad Base64 string or a write error is caught here, so it does not stop the
					// serial from being returned.
					byte[] bytes = Base64.decode(provision, Base64.DEFAULT);
					FileOutputStream fos = new FileOutputStream(provisionFile);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					bos.write(bytes);
					bos.close();
					fos.close();

					Logger.debug(TAG, "provision: " + provision);
					Logger.debug(TAG,
							"provision save path: "
									+ provisionFile.getAbsolutePath());

				} catch (Exception e) {
					Logger.warn(TAG, "failed to write serialNumber.");
				}
			} else {
				Logger.debug(TAG, "invalid provisionNumber.");
			}

		} catch (Exception e) {
			// Any request or parse failure ends here, and the method returns whatever serialNumber
			// held at that moment.
			Logger.warn(TAG, "failed to register serialNumber " + e.getMessage());
		}

		return serialNumber;
	}

	private static String readFile(File file) throws IOException {
		// Line terminators are dropped, so a file holding "AB\nCD" reads as "ABCD".
		StringBuffer content = new StringBuffer();
		BufferedReader br = new BufferedReader(new FileReader(file));
		String line;
		while ((line = br.readLine()) != null) {
			content.append(line);
		}
		br.close();

		return content.toString();
	}

	/** Lowercase hex SHA-1 of the string, or null on failure. */
	private static String sha1(String string) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(string.getBytes(), 0, string.length());
			byte[] sha1hash = md.digest();
			StringBuffer buf = new StringBuffer(sha1hash.length << 1);
			for (int i = 0; i < sha1hash.length; i++) {
				// The byte is sign-extended to an int before the shift, and the 0x0F mask keeps
				// just the high nibble; for example, 0xA3 (-93) gives 0xA here.
				int halfbyte = (sha1hash[i] >>> 4) & 0x0F;
				int two_halfs = 0;
				// The loop runs twice, once for the high nibble and once for the low one, so 0xA3
				// appends "a" then "3".
				do {
					if ((0 <= halfbyte) && (halfbyte <= 9))
						buf.append((char) ('0' + halfbyte));
					else
						buf.append((char) ('a' + (halfbyte - 10)));
					halfbyte = sha1hash[i] & 0x0F;
				} while (two_halfs++ < 1);
				result = buf.toString();
			}
		} catch (Exception e) {
		}
		return result;
	}
}
