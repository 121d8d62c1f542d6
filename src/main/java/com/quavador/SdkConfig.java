/*
 * Holds the engine configuration, built either from a single VAD flag or by parsing a JSON config
 * string. toJson rebuilds one JSON object from the fields, adding the cloud, log and prof sections
 * only when they are enabled. A NativeConfig object takes precedence over a raw "native" JSON
 * section. Setters change the object in place, and toJson also changes it: once a NativeConfig is
 * set, the first serialization turns cloud off for good.
 */
package com.quavador;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.config.NativeConfig;
import com.quavador.common.Util;
import com.quavador.common.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfig {
	/**
	 * Null after the boolean constructor until setContext runs; the provision helper and
	 * enablePartner both use it.
	 */
	private Context context;
	/**
	 * Only setReady changes this flag, and nothing in this class reads it except isReady.
	 */
	private boolean ready = false;
	private static boolean enabled = true;
	private NativeConfig nativeConfig = null;
	/**
	 * Stays null unless attachVad accepts a config that names a resource path.
	 */
	private VadConfig vad;
	private JSONObject nativeJson = null;
	private String appKey = "";
	private String secretKey = "";
	/**
	 * Both constructors create this helper, so toJson can call it without a null check.
	 */
	private JsonHelper provision;
	private String serialNumber = "";

	private boolean logEnabled = false;
	private String logServer = "http://log.voicekit.example/sdk-monitor/sdklog";

	private boolean profEnabled = false;
	private String profOutput = "";

	private boolean cloudEnabled = true;
	private String cloudServer = "http://s.api.voicekit.example/api/v3.0/score";

	/**
	 * Defaults that apply when the config has no "cloud" section or leaves out a timeout key.
	 */
	private int connectTimeout = 20;
	private int serverTimeout = 60;
	private String pkgName;

	public SdkConfig(boolean vadEnabled) {
		// The default VadConfig is kept only if it already carries a resource path.
		if (vadEnabled) {
			attachVad(new VadConfig());
		}
		context = null;
		provision = new JsonHelper();
	}

	public SdkConfig(Context context, String config) {
		this.context = context;
		provision = new JsonHelper();
		try {

			// A JSONException from a malformed string or a non-object section stops parsing at
			// that point: for example, "prof" given as a string leaves vad, log, cloud, native and
			// extra at their defaults, while the keys read earlier keep their parsed values.
			JSONObject json = new JSONObject(config);
			appKey = json.optString("appKey", "");
			secretKey = json.optString("secretKey", "");
			serialNumber = json.optString("serialNumber", "");
			// This local variable shadows the provision field; its string is handed to the helper
			// together with the context.
			String provision = json.optString("provision", "");
			if (this.provision != null) {
				this.provision.setProvision(this.context, provision);
			}
			if (json.has("prof")) {
				profEnabled = json.getJSONObject("prof")
						.optBoolean("enable", false);
				// Without an "output" key, profiling writes to "aiengine.log" in the external data
				// directory.
				profOutput = json.getJSONObject("prof").optString(
						"output",
						Util.getAvaiableExternalDataDir(context)
								+ File.separator + "aiengine.log");
			}

			if (json.has("vad")) {
				attachVad(new VadConfig(json.optJSONObject("vad").toString()));
			}

			if (json.has("log")) {
				// When the "log" section is present, enable defaults to true; when the section is
				// absent, logging stays off.
				logEnabled = json.getJSONObject("log").optBoolean("enable",
						true);
				logServer = json.getJSONObject("log").optString("server",
						"http://log.voicekit.example/sdk-monitor/sdklog");
			}

			if (json.has("cloud")) {
				connectTimeout = json.getJSONObject("cloud").optInt(
						"connectTimeout", 20);
				serverTimeout = json.getJSONObject("cloud").optInt(
						"serverTimeout", 60);
				cloudServer = json.getJSONObject("cloud").optString("server",
						"http://s.api.voicekit.example/api/v3.0/score");
			}

			if (json.has("native")) {
				this.nativeJson = json.getJSONObject("native");
			}

			if (json.has("extra")) {
				this.pkgName = json.getJSONObject("extra").optString("pkgName",
						null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Keeps the VAD config only when it names a resource; otherwise marks it disabled.
	private void attachVad(VadConfig vadConfig) {
		// A rejected config is marked disabled but does not replace one that was accepted earlier.
		if (vadConfig != null && !TextUtils.isEmpty(vadConfig.getResPath())) {
			vad = vadConfig;
			vad.setEnable(1);
		} else if (vadConfig != null) {
			vadConfig.setEnable(0);
		}
	}

	public static boolean isEnabled() {
		return enabled;
	}

	private JSONObject profJson() {
		JSONObject json = new JSONObject();
		// Booleans are written as 1 or 0 rather than as JSON booleans.
		JsonHelper.put(json, "enable", profEnabled ? 1 : 0);
		JsonHelper.put(json, "output", profOutput);
		return json;
	}

	private JSONObject logJson() {
		JSONObject json = new JSONObject();
		JsonHelper.put(json, "enable", logEnabled ? 1 : 0);
		JsonHelper.put(json, "server", logServer);
		return json;
	}

	private JSONObject cloudJson() {
		JSONObject json = new JSONObject();
		JsonHelper.put(json, "enable", cloudEnabled ? 1 : 0);
		JsonHelper.put(json, "server", cloudServer);
		JsonHelper.put(json, "serverTimeout", serverTimeout);
		JsonHelper.put(json, "connectTimeout", connectTimeout);
		return json;
	}

	private JSONObject extraJson() {
		JSONObject json = new JSONObject();
		JsonHelper.put(json, "pkgName", pkgName);
		return json;
	}

	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonHelper.put(json, "appKey", appKey);
		JsonHelper.put(json, "secretKey", secretKey);
		JsonHelper.put(json, "provision", this.provision.getProvision(this.context));
		JsonHelper.put(json, "serialNumber", serialNumber);
		// a native config switches the cloud section off
		if (nativeConfig != null) {
			// cloudEnabled is not restored afterwards, so clearing the native config later still
			// leaves the cloud section out.
			cloudEnabled = false;
		}
		// An explicit NativeConfig is always emitted with enable set to 1; the raw JSON section is
		// passed through unchanged.
		if (nativeConfig != null) {
			JSONObject native_json = nativeConfig.toJson();
			JsonHelper.put(native_json, "enable", 1);
			JsonHelper.put(json, "native", native_json);
		} else if (nativeJson != null) {
			JsonHelper.put(json, "native", nativeJson);
		}
		if (vad != null) {
			JsonHelper.put(json, "vad", vad.toJson());
		}
		// Disabled sections are left out entirely, while extra is always written, even when
		// pkgName is null.
		if (cloudEnabled)
			JsonHelper.put(json, "cloud", cloudJson());
		if (logEnabled)
			JsonHelper.put(json, "log", logJson());
		if (profEnabled)
			JsonHelper.put(json, "prof", profJson());
		JsonHelper.put(json, "extra", extraJson());
		return json;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void setNativeConfig(NativeConfig nativeConfig) {
		this.nativeConfig = nativeConfig;
	}

	// Turns on profiling and file logging when the passphrase matches.
	public final void enablePartner(String friend) {
		if (TextUtils.equals(friend, "i am a partner of quavador")) {
			profEnabled = true;
			// This replaces any prof output taken from the config string.
			profOutput = Util.getAvaiableExternalDataDir(context)
					+ File.separator + "aiengine.log";
			// Logger's flag is static, so this turns on debug output for every caller in the
			// process, not just this config.
			Logger.debugEnabled = true;
			Logger.initFileLog(context, "android.log");
		}
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final Context getContext() {
		return this.context;
	}

	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public final void setVadActive(boolean active) {
		// Does nothing when no VAD config was accepted.
		if (vad != null)
			vad.setEnable(active ? 1 : 0);
	}

	public final VadConfig getVad() {
		return this.vad;
	}


	public final void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public final NativeConfig getNativeConfig() {
		return this.nativeConfig;
	}

	public final void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public final void setCloudServer(String cloudServer) {
		this.cloudServer = cloudServer;
	}

	public final boolean isReady() {
		return ready;
	}

	public final String getAppKey() {
		return this.appKey;
	}

	public final void setPkgName(String pkg) {
		pkgName = pkg;
	}

	public final String getSecretKey() {
		return this.secretKey;
	}

	public final JsonHelper getProvision() {
		return this.provision;
	}

	public final boolean isVadActive() {
		// Only an accepted VAD config whose enable value is exactly 1 counts as active.
		return vad != null && vad.getEnable() == 1;
	}

	public final String getCloudServer() {
		return this.cloudServer;
	}

	public final String toString() {
		// Because it goes through toJson, printing this object also applies the cloud switch-off
		// when a native config is set.
		return this.toJson().toString();
	}
}
