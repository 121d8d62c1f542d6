/*
 * Combines local wake-word detection with cloud recognition through one EngineClient. Setters
 * store resource names, a db path and recording options; init then copies the two resource files,
 * points WakeupConfig at them, nests it with the SdkConfig inside WakeupNetConfig and builds the
 * engine, while start and stop are queued behind init on the same TaskQueue. WakeupEngineCallback
 * splits results by isLast: non-final JSON results are wake-ups reported with their wakeupValue
 * and wakeupWord fields, and final JSON results are recognition results handed on unchanged.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.SdkConfig;
import com.quavador.config.WakeupConfig;
import com.quavador.config.WakeupNetConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.export.listeners.AILocalWakeupASRListener;
import com.quavador.params.LocalWakeupCloudASRParams;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AILocalWakeupCloudASREngine {
	private static String TAG = AILocalWakeupCloudASREngine.class.getName();
	private static AILocalWakeupCloudASREngine instance = new AILocalWakeupCloudASREngine();
	/**
	 * Built by the init task and nulled by destory; queued start and stop skip their work while it
	 * is null.
	 */
	EngineClient engine;
	static SdkConfig config;

	/**
	 * wakeup相关
	 */

	static WakeupNetConfig wakeupConfig;
	// wakeup网络资源
	String wakeupNetBin;
	// wakeup词网资源
	String wakeupResBin;
	/**
	 * Holds the net and resource file paths and the wakeup sample rate.
	 */
	static WakeupConfig wakeupModel;
	/**
	 * Params passed to each engine.start call.
	 */
	static LocalWakeupCloudASRParams recordConfig;
	//数据库路径
	String dbPath;
	private TaskQueue executor;

	private AILocalWakeupCloudASREngine() {
	}

	/**
	 * Creates the static configs and the recognition params when they are absent.
	 */
	public static AILocalWakeupCloudASREngine getInstance() {
		// Each static config is created only when missing, so earlier settings survive repeated
		// calls; after destory this must be called again.
		if (config == null) config = new SdkConfig(false);
		if (wakeupConfig == null) wakeupConfig = new WakeupNetConfig();
		if (wakeupModel == null) wakeupModel = new WakeupConfig();
		if (recordConfig == null) recordConfig = new LocalWakeupCloudASRParams();
		return instance;
	}

	/**
	 * Creates the queue on the first call, then on the queue releases any earlier engine, copies
	 * the resources, fills the configs and builds a new EngineClient wired to a fresh callback for
	 * the given listener.
	 */
	public void init(final Context context, final AILocalWakeupASRListener listener, final String appKey, final String secretKey) {
		if (executor == null) {
			executor = new TaskQueue(new String[]{TAG});
		}
		if (executor != null) {
			executor.enqueue(new Runnable() {

				@Override
				public void run() {

					String wakeupNetResPath;
					String wakeupResPath;
					if (engine != null) {
						engine.release();
						engine = null;

					}
					if (engine == null) {
						// Missing names are only logged; the paths below are still built from
						// them.
						if (!TextUtils.isEmpty(wakeupNetBin)) {
							Util.copyResource(context, wakeupNetBin);

						} else {
							Logger.d("QuavaDor Error", "wakeup net bin file name not set!");
						}
						if (!TextUtils.isEmpty(wakeupResBin)) {
							Util.copyResource(context, wakeupResBin);

						} else {
							Logger.d("QuavaDor Error", "wakeup res bin file name not set!");
						}
						config.setContext(context);
						config.setAppKey(appKey);
						config.setSecretKey(secretKey);
						config.enablePartner(dbPath);

						// For example, wakeupNetBin "net.bin" gives <resourceDir>/net.bin.
						wakeupNetResPath = Util.getResourceDir(context) + File.separator + wakeupNetBin;
						wakeupResPath = Util.getResourceDir(context) + File.separator + wakeupResBin;
						wakeupModel.setNetBinPath(wakeupNetResPath);
						wakeupModel.setResBinPath(wakeupResPath);

						// The model config goes into wakeupConfig, the SDK config is attached to
						// it, and then wakeupConfig becomes the SDK config's native config, so the
						// two refer to each other before the engine reads them.
						wakeupConfig.setWakeupConfig(wakeupModel);
						wakeupConfig.setSdkConfig(config);
						config.setNativeConfig(wakeupConfig);
						engine = new EngineClient(new WakeupEngineCallback(listener), config);
					}
				}
			});
		}
	}

	/**
	 * 设置wakeup网络资源
	 *
	 * @param wakeupNetBin
	 */
	public void setWakeupNetBin(String wakeupNetBin) {
		this.wakeupNetBin = wakeupNetBin;
	}

	/**
	 * 设置wakeup词网资源
	 *
	 * @param wakeupResBin
	 */
	public void setWakeupResBin(String wakeupResBin) {
		this.wakeupResBin = wakeupResBin;

	}

	/**
	 * 设置唤醒成功后是否停止
	 *
	 * @param stopOnWakeupSuccess
	 */
	public void setStopOnWakeupSuccess(boolean stopOnWakeupSuccess) {
		// Stored in the recording params and read at the next start.
		recordConfig.setStopOnWakeupSuccess(stopOnWakeupSuccess);
	}


	/**
	 * 设置用户数据存储时的标识<br>
	 *
	 * @param userId
	 */
	public void setUserId(String userId) {
		recordConfig.setUserId(userId);
	}

	/**
	 * 是否启用音量返回监听<br>
	 *
	 * @param volEnable
	 */
	public void setVolEnable(boolean volEnable) {
		recordConfig.setVolEnable(volEnable);
	}

	/**
	 * 设置是否模拟静音
	 *
	 * @param isSimulateSpeed
	 */
	public void setIsSimulateSpeed(boolean isSimulateSpeed) {

	}

	/**
	 * 模拟数据
	 *
	 * @param dataBytes
	 */
	public void setData(byte[] dataBytes) {

	}

	/**
	 * 音频采样率
	 *
	 * @param sampleRate
	 */
	public void setSampleRate(AISampleRate sampleRate) {
		//唤醒
		wakeupModel.setSampleRate(sampleRate);
		//识别
		recordConfig.setSampleRate(sampleRate);
	}

	/**
	 * 设置DB文件路径
	 * @param dbPath
	 */
	public void setDBable(String dbPath) {
		// Read only by the next init, where it is passed to enablePartner.
		this.dbPath = dbPath;

	}

	/**
	 * 测试模式
	 *
	 * @param useMock
	 */
	public void setUseMock(boolean useMock) {

	}

	/**
	 * 销毁AILocalWakeupCloudASREngine所有资源.<br>
	 */
	public void destory() {
		// Stops the queue, releases the engine and nulls all four static configs; setters
		// dereference them, so getInstance must be called again afterwards.
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		if (engine != null) {
			engine.release();
			engine = null;
		}
		config = null;
		wakeupConfig = null;
		wakeupModel = null;
		recordConfig = null;
	}

	/**
	 * 开始录音<br>
	 * 开始唤醒操作<br>
	 */
	public void start() {
		if (executor != null) {
			executor.enqueue(new Runnable() {

				@Override
				public void run() {
					if (engine != null) {
						// The same recordConfig object is reused on each start, so setter changes
						// show up on the next start.
						engine.start(recordConfig);
					}
				}
			});
		}
	}

	/**
	 * 停止唤醒
	 */
	public void stop() {
		if (executor != null) {
			executor.enqueue(new Runnable() {

				@Override
				public void run() {
					if (engine != null) {
						// Stopping wakeup cancels the engine rather than calling its stop.
						engine.cancel();
					}
				}
			});
		}
	}

	/**
	 * 唤醒识别回调
	 */
	class WakeupEngineCallback implements SpeechListener {
		private AILocalWakeupASRListener listener;

		public WakeupEngineCallback(AILocalWakeupASRListener listener) {
			this.listener = listener;
		}

		@Override
		public void onInit(int initResult) {
			if (listener != null) {
				listener.onInit(initResult);
			}
		}

		@Override
		public void onBeginningOfSpeech() {
			if (listener != null) {
				listener.onBeginningOfSpeech();
			}
		}

		@Override
		public void onEndOfSpeech() {
			if (listener != null) {
				listener.onEndOfSpeech();
			}
		}

		/**
		 * result.isLast()为true时为识别结果；为false时为唤醒结果<br>
		 *
		 * @param result
		 */
		@Override
		public void onResults(AIResult result) {
			if (result.isLast()) {
				int resultType = result.getResultType();
				// Final results that are not JSON are dropped.
				if (resultType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
					if (listener != null) {
						listener.onAsrResult(result);
					}
				}
			} else {
				if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
					try {
						JSONObject json = new JSONObject(result.getResultObject().toString());
						// optInt gives 0 and optString gives an empty string when the field is
						// absent, while a missing result object throws JSONException, which is
						// printed without calling the listener.
						int cmType = json.getJSONObject("result").optInt("wakeupValue");
						String cusThreshold = json.getJSONObject("result").optString("wakeupWord");
						if (listener != null) {
							listener.onWakeup(cmType, cusThreshold);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onBufferReceived(byte[] data, long energy) {
		}

		@Override
		public void onReadyForSpeech(SpeechReadyInfo readyInfo) {
		}

		@Override
		public void onRmsChanged(float db) {
			if (listener != null) {
				listener.onRmsChanged(db);
			}
		}

		@Override
		public void onError(AIError error) {
			if (listener != null) {
				listener.onError(error);
			}
		}

	}
}
