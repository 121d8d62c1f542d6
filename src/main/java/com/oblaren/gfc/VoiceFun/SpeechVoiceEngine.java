/*
 * Adapts the iFlytek SpeechRecognizer to the VoiceEngine interface. initialize obtains or creates
 * the shared recognizer; once it is ready, configureParameters sets language, endpoint, timeout
 * and audio options and the listener is told through onSpeakingChanged(true). Recognizer calls run
 * inside synchronized(this) blocks, and start, stop and cancel do nothing until the recognizer
 * exists. parseResultText turns the recognizer's JSON result into plain text.
 */
package com.oblaren.gfc.VoiceFun;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechVoiceEngine extends VoiceEngine {

	private SpeechRecognizer  recognizer;
	private RecognizerListener recognitionListener;
	private InitListener initListener;
	
	
	public SpeechVoiceEngine(Context ctx, VoiceEngineListener listener) {
		super(ctx, listener);
		
		initListener = new VoiceEngineInitListener(this);
		recognitionListener = new SpeechRecognizerListener(this);
	}


	/* (non-Javadoc)
	 * @see com.oblaren.gfc.VoiceFun.VoiceEngine#initialize()
	 */
	@Override
	public boolean initialize() 
	{
		synchronized (this) {
			// First time, we need to start up
			recognizer = SpeechRecognizer.getRecognizer();
			// With no recognizer yet, configuring and the onSpeakingChanged call are left to
			// initListener's onInit callback; an existing one is configured and reported at once.
			if (recognizer == null) {
				recognizer = SpeechRecognizer.createRecognizer(mContext, initListener);
			}
			
			else {
				configureParameters();
				listener.onSpeakingChanged(true);
			}
		}
		
		// Returns true in both branches, even before asynchronous init has finished.
		return true;
	}
	
	
	public void configureParameters() {
		synchronized (this) {
			//参数设置,参数含义请查看《讯飞开放平台-MSC开发指南》
			
			recognizer.setParameter("language", "zh_cn");
			
			recognizer.setParameter("accent","mandarin");//普通话
			
			recognizer.setParameter("vad_bos", "4000");//前端点4秒
			recognizer.setParameter("vad_eos", "1000");//后端点1秒
			recognizer.setParameter("vad_eos", "1000");
			
			recognizer.setParameter("asr_ptt", "0");//标点符号控制
		
			recognizer.setParameter("speech_timeout", "6000");
			//超时时间，单位为毫秒
			recognizer.setParameter("timeout", "6000");
			
			//音频保存
			recognizer.setParameter("asr_audio_path",Environment.getExternalStorageDirectory().getPath()+"/iflytek/wavaudio.pcm");
		}	
	}


	/* (non-Javadoc)
	 * @see com.oblaren.gfc.VoiceFun.VoiceEngine#startListening()
	 */
	@Override
	public void startListening() {
		synchronized (this) {
			// Before initialize has produced a recognizer, this call is ignored.
			if (recognizer != null) {
				listener.onError();
				recognizer.startListening(recognitionListener);
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.oblaren.gfc.VoiceFun.VoiceEngine#stopListening()
	 */
	@Override
	public void stopListening() {
		synchronized (this) {
			if (recognizer != null) {
				recognizer.stopListening();
				listener.onEndOfSpeech();
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.oblaren.gfc.VoiceFun.VoiceEngine#cancel()
	 */
	@Override
	public void cancel() {
		synchronized (this) {
			if (recognizer != null) {
				if (recognizer.isListening()) {
					recognizer.cancel();
				}
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.oblaren.gfc.VoiceFun.VoiceEngine#destory()
	 */
	@Override
	public void destory() {
	}
	

	/**
	 * 处理JSON格式的识别结果，提取每个词首个候选的w字段并拼合到一起
	 */
	public static String parseResultText(String res) {
		StringBuffer textBuf = new StringBuffer();
		
		// Any parse error is printed and the text appended so far is returned, so bad input yields
		// an empty or partial string. Example: ws holding cw lists whose first w values are ab and
		// c yields abc.
		try {
			JSONTokener tokener = new JSONTokener(res);
			JSONObject joResult = new JSONObject(tokener);
			JSONArray jaWords = joResult.getJSONArray("ws");
			
			for (int idx = 0; idx < jaWords.length(); idx++) {
				JSONObject joWord = jaWords.getJSONObject(idx);
				JSONArray jaSpellings = joWord.getJSONArray("cw");
				JSONObject joSpellings = jaSpellings.getJSONObject(0);
				String strVal = joSpellings.getString("w");
				textBuf.append(strVal);
			}
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return textBuf.toString();
	}
}
