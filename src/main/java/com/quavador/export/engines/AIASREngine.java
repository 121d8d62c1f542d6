/*
 * Runs a cloud recognition client and a local speech engine side by side as one recogniser. Each
 * public method except destory only enqueues work on one TaskQueue created by init, so init,
 * start, stopRecording and cancel run in call order off the caller's thread. Audio buffers
 * reported by the cloud client are passed through RecognizerCallback into the local engine with
 * feedBuffer, and the cloud client's end of speech also stops the local engine. Readiness,
 * speech-boundary and volume events reach the caller's AIASRListener through ListenerAdapter, and
 * the parameter and config objects are static and shared with getInstance.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.SdkConfig;
import com.quavador.config.AsrResourceConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.params.CloudASRParams;
import com.quavador.params.LocalASRParams;
import com.quavador.speech.SimpleSpeechListener;
import com.quavador.speech.SpeechEngine;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

import java.io.File;
import java.util.HashMap;

/**
 * 提供本地识别，本地和云端混合识别。本地识别要提供netbin文件，如果仅提供语法下产生的netbin文件即为本地语法识别<br>
 * 本地和云端混合识别要提供两个bin文件，一个是语法下产生的，一个是资源文件，<br>
 * 本类的对象是单例的，无论调用几次getInstance，获取到的AIASREngine的对象一定是同一个。
 * 可以通过AIASRListener来获取结果回调。
 * 
 */
public class AIASREngine {
	private final static String TAG = AIASREngine.class.getName();

	/**
	 * Local engine that receives the cloud client's audio; it is built on the queue thread by init
	 * and released by destory.
	 */
	SpeechEngine speechEngine;
	/**
	 * Source of the audio buffers that RecognizerCallback forwards to speechEngine.
	 */
	EngineClient netClient;
	/**
	 * Serialises engine work; it is null before the first init and after destory, and every
	 * enqueuing method silently does nothing while it is null.
	 */
	private TaskQueue handler;
	private ListenerAdapter listenerAdapter;
	/**
	 * Created eagerly, so getInstance always returns this same object.
	 */
	private static AIASREngine INSTANCE = new AIASREngine();
	private HashMap<String, Integer> integerCache =new HashMap<String, Integer>();
	private HashMap<String, AIError> errorCache =new HashMap<String, AIError>();
	private HashMap<String, AIResult> resultCache =new HashMap<String, AIResult>();

	/**
	 * These are static and rebuilt on every getInstance call, so settings put on them before a
	 * later getInstance call are lost.
	 */
	private static SdkConfig netOptions, speechOptions;
	static CloudASRParams audioParams;
	static LocalASRParams config;
	private static AsrResourceConfig resourceConfig;


	private AIASREngine() {
	}

	/**
	 * 获取AIASREngine的一个单例，整个app运行期间调用此方法均是同一个对象。
	 * 
	 * @return 返回AIASREngine的对象
	 */
	public static AIASREngine getInstance() {
		// Each call replaces the shared configs with fresh ones even though the returned instance
		// never changes.
		netOptions = new SdkConfig(true);
		audioParams = new CloudASRParams();
		
		
		speechOptions = new SdkConfig(true);
		resourceConfig = new AsrResourceConfig();
		config = new LocalASRParams();
		config.setEnabled(false);
		config.load();
		return INSTANCE;
	}

	/**
	 * 取消本次识别。识别在录音或者识别过程中需要取消可以调用此方法
	 */
	public void cancel() {
		// If init was never called, or destory has run, the cancel is dropped.
		if (handler != null) {
			handler.enqueue(new Runnable() {
				@Override
				public void run() {
					// Both sides are cancelled inside the queue, so this runs after any start that
					// was queued earlier.
					if (netClient != null) {
						netClient.cancel();
					}
					if (speechEngine != null) {
						speechEngine.cancel();
					}

				}
			});

		}

	}

	/**
	 * 释放AIASREngine对象，在AIASRListener中的几个回调结束之后手动调用此方法。
	 */
	public void destory() {
		// The queue is shut down before the clients are released; the releases then run on the
		// caller's thread rather than on the queue.
		if (handler != null) {
			handler.shutdown();
			handler = null;
		}
		if (listenerAdapter != null) {
			listenerAdapter = null;
		}
		if (netClient != null) {
			netClient.release();
			netClient = null;
		}
		if (speechEngine != null) {
			speechEngine.release();
			speechEngine = null;
		}
		// The caches are nulled here; start recreates the error and result maps before using them.
		if(integerCache!=null){
			integerCache.clear();
			integerCache=null;
		}
		if(errorCache!=null){
			errorCache.clear();
			errorCache=null;
		}
		if(resultCache!=null){
			resultCache.clear();
			resultCache=null;
		}

	}

	/**
	 * 初始化本地识别与云端识别混合识别的引擎。
	 * 
	 * @param context 上下文内容
	 * @param listener 监听器，用来监听初始化是否成功以及识别的结果
	 * @param key key
	 */
	public void init(final Context context, final AIASRListener listener, final String key, String secretKey) {
		// The queue is created lazily; a second init reuses it, and after destory a new one is
		// made.
		if (handler == null) {
			handler = new TaskQueue(new String[] { TAG });
		}
		if (handler != null) {
			handler.enqueue(new Runnable() {
				@Override
				public void run() {

					// A new adapter per init means the listener from the latest init replaces any
					// earlier one.
					listenerAdapter = new ListenerAdapter(listener);
					// Any client from an earlier init is released before a new one is built with
					// the current key pair.
					if (netClient != null) {
						netClient.release();
						netClient = null;
					}
					if (netClient == null) {
						netOptions.setContext(context);
						netOptions.setAppKey(key);
						netOptions.setSecretKey(secretKey);
						netOptions.enablePartner(null);
						netClient = new EngineClient(new RecognizerCallback(), netOptions);
					}
					if (speechEngine != null) {
						speechEngine.release();
						speechEngine = null;
					}
					if (speechEngine == null) {
						// netBinName and resBinName are read when this task runs, so setNetBin and
						// setResBin must be called before init.
						if (!TextUtils.isEmpty(netBinName)) {
							// 语法编译输出的文件已在资源目录中，不需要拷贝
							if (!TextUtils.equals(netBinName, "local.net.bin")) {
								Util.copyResource(context, netBinName);
							}
						}
						if (!TextUtils.isEmpty(resBinName)) {
							// An unset resource name is only logged; initialisation goes on.
							Util.copyResource(context, resBinName);
						}else
							Logger.d("QuavaDor Error", "asr res bin file name not set!");


						speechOptions.setContext(context);
						speechOptions.setAppKey(key);
						speechOptions.setSecretKey(secretKey);
						speechOptions.enablePartner(null);

						// Both paths point into the app resource directory where copyResource
						// placed the files, for example resource dir + "/" + "local.net.bin" for a
						// grammar compiled by AILocalGrammarEngine.
						resourceConfig.setNetBinPath(Util.getResourceDir(context) + File.separator + netBinName);
						resourceConfig.setResBinPath(Util.getResourceDir(context) + File.separator + resBinName);
						speechOptions.setNativeConfig(resourceConfig);
						speechEngine = new SpeechEngine(new SessionCallback(), speechOptions);
					}
				}
			});
		}
	}
	/**
	 * Bin file names relative to the resource directory, not full paths.
	 */
	private String netBinName;
	private String resBinName;


	public void setNetBin(String netBin){
		netBinName = netBin;
	}
	public void setResBin(String resBin){
		resBinName = resBin;
	}

	/**
	 * 开始本地和云端识别。会分别调用本地和云端识别引擎
	 */
	public void start() {
		// The caches are reset on the caller's thread, and recreated first if destory nulled them.
		if (errorCache == null) errorCache = new HashMap<String, AIError>();
		if (resultCache == null) resultCache = new HashMap<String, AIResult>();
		errorCache.clear();
		resultCache.clear();
		if (handler != null) {
			handler.enqueue(new Runnable() {
				@Override
				public void run() {


					// The cloud client starts before the local engine, both within the same queued
					// task.
					if (netClient != null) {
						netClient.start(audioParams);
					}
					if (speechEngine != null) {
						speechEngine.start(config);

					}

				}
			});
		}

	}

	/**
	 * 停止录音,会通知识别引擎进入识别状态。
	 */
	public void stopRecording() {
		// Only the cloud client is told to stop; the local engine is stopped later from
		// RecognizerCallback.onEndOfSpeech.
		if (handler != null)
			handler.enqueue(new Runnable() {
				@Override
				public void run() {
					if (netClient != null)
						netClient.stop();
				}
			});

	}

	/**
	 * Forwards engine events to the caller's AIASRListener, skipping each call while that listener
	 * is null.
	 */
	final class ListenerAdapter implements SpeechListener {
		private AIASRListener listener;

		public ListenerAdapter(AIASRListener listener) {
			this.listener = listener;
		}

		@Override
		public final void onInit(int status) {
			if (listener != null) {
				listener.onInit(status);
			}

		}

		/**
		 * Raw audio is not passed on to the caller.
		 */
		@Override
		public final void onAudioData(byte[] data, long count) {



		}

		@Override
		public final void onReadyForSpeech(SpeechReadyInfo info) {

			if (listener != null)
				listener.onReadyForSpeech(info);

		}

		@Override
		public final void onBeginningOfSpeech() {
			if (listener != null)
				listener.onBeginningOfSpeech();

		}

		@Override
		public final void onEndOfSpeech() {
			if (listener != null)
				listener.onEndOfSpeech();


		}

		@Override
		public final void onError(AIError error) {
			if (listener != null) {
				listener.onError(error);
			}

		}

		@Override
		public final void onResults(AIResult Results) {
			if (listener != null)
				listener.onResults(Results);

		}

		@Override
		public final void onRmsChanged(float rmsdB) {
			if(listener!=null){
				listener.onRmsChanged(rmsdB);
			}

		}

		public final void verifyOwner(String owner) {
			synchronized (this) {
				if (owner.equals(RecognizerCallback.class.getName())) {
				} else if (owner.equals(SessionCallback.class.getName())) {
				}
			}
		}

		public final void verifyCaller(String caller) {
			synchronized (this) {
				if (caller.equals(RecognizerCallback.class.getName())) {
				} else if (caller.equals(SessionCallback.class.getName())) {
				}
			}
		}

		public final void verifyTag(String tag) {
			synchronized (this) {
				if (tag.equals(RecognizerCallback.class.getName())) {
				} else if (tag.equals(SessionCallback.class.getName())) {
				}
			}
		}
	}

	/**
	 * Receives netClient's events; it dereferences engine.listenerAdapter without a null check,
	 * which relies on init creating the adapter before it builds netClient.
	 */
	class RecognizerCallback implements SpeechListener {
		private AIASREngine engine = AIASREngine.this;
		private String tag = RecognizerCallback.class.getName();

		@Override
		public final void onInit(int status) {
			engine.listenerAdapter.verifyOwner(tag);

		}

		@Override
		public final void onAudioData(byte[] data, long count) {


			// Each cloud audio buffer is fed to the local engine; count is narrowed to int, so it
			// must fit in the int range.
			if (engine.speechEngine != null)
				engine.speechEngine.feedBuffer(data, (int) count);
		}

		@Override
		public final void onReadyForSpeech(SpeechReadyInfo info) {

			engine.listenerAdapter.onReadyForSpeech(info);

		}

		@Override
		public final void onBeginningOfSpeech() {
			engine.listenerAdapter.onBeginningOfSpeech();

		}

		@Override
		public final void onEndOfSpeech() {
			// The caller hears end of speech first, then the local engine is stopped so it
			// finishes on the audio fed so far.
			engine.listenerAdapter.onEndOfSpeech();
			if (engine.speechEngine != null)
				engine.speechEngine.stop();

		}

		@Override
		public final void onError(AIError error) {
			engine.listenerAdapter.verifyTag(tag);

		}

		@Override
		public final void onResults(AIResult Results) {
			engine.listenerAdapter.verifyCaller(tag);

		}

		@Override
		public final void onRmsChanged(float rmsdB) {
			engine.listenerAdapter.onRmsChanged(rmsdB);
		}
	}

	/**
	 * Receives the local engine's events; SimpleSpeechListener supplies the callbacks not
	 * overridden here, and each override passes this class's name as its tag.
	 */
	class SessionCallback extends SimpleSpeechListener {
		private AIASREngine engine = AIASREngine.this;
		private String tag = SessionCallback.class.getName();

		@Override
		public final void onInit(int status) {
			engine.listenerAdapter.verifyOwner(tag);
		}

		@Override
		public final void onError(AIError error) {
			engine.listenerAdapter.verifyTag(tag);
		}

		@Override
		public final void onResults(AIResult Results) {
			engine.listenerAdapter.verifyCaller(tag);
		}
	}
}
