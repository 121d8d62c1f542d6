// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechConstant: the parameter names and values the app sets.
package com.iflytek.cloud;

public class SpeechConstant {
	public static final String ENGINE_TYPE = "engine_type";
	public static final String TYPE_CLOUD = "cloud";
	public static final String TEXT_ENCODING = "text_encoding";
}
