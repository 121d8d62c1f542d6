/*
 * Drives a TTSPlayer for offline speech synthesis and playback. Static SdkConfig, TtsConfig and
 * LocalTTSParams hold the settings, and init, speak, stop, pause and resume run as tasks on one
 * TaskQueue in call order, so a speak queued right after init runs against the new player. Player
 * events pass through TtsEngineCallback to the AITTSListener given to init.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.SdkConfig;
import com.quavador.config.TtsConfig;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.export.listeners.AITTSListener;
import com.quavador.params.LocalTTSParams;
import com.quavador.player.PlayerListener;
import com.quavador.player.TTSPlayer;

import java.io.File;

public class AILocalTTSEngine {
	private static String TAG = AILocalTTSEngine.class.getName();
	private static AILocalTTSEngine instance = new AILocalTTSEngine();
	/**
	 * Built by the init task and set to null by destory; queued calls skip their work while it is
	 * null.
	 */
	TTSPlayer engine;
	static TtsConfig ttsConfig;
	
	private TaskQueue executor;
	static SdkConfig config;
	/**
	 * tts相关
	 */
	//tts参数
	static LocalTTSParams speechParams;
	//tts资源名
	private String resourceZip;
	//tts资源名
	String resBin;
	//保存路径
	String savePath;
	//数据库路径
	String dbPath;

	private AILocalTTSEngine() {}

	/**
	 * The static configs are created only when missing, so settings made earlier are kept. It must be
	 * called again after destory.
	 */
	public static AILocalTTSEngine getInstance() {
		if (config == null) {
			config = new SdkConfig(false);
		}
		if (ttsConfig == null) {
			ttsConfig = new TtsConfig();
		}
		if (speechParams == null) {
			speechParams = new LocalTTSParams();
		}
		return instance;
	}

	/**
	 * Creates the queue on the first call, then on the queue releases any earlier player, copies
	 * the resource zip, fills the config and builds a new TTSPlayer with the stored save path and
	 * a fresh callback.
	 */
	public void init(final Context context, final AITTSListener listener, final String appKey, final String secretKey) {
		if (executor == null) {
			executor = new TaskQueue(new String[]{TAG});
		}
		if (executor != null) {
			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					if (engine != null) {
						engine.release();
						engine = null;
					}
					if (engine == null) {
						String resDir;
						// A missing zip name is only logged; the player is still built.
						if (!TextUtils.isEmpty(resourceZip)) {
							Util.copyResource(context, resourceZip,true);
						}else{
							Logger.d("QuavaDor Error","tts zip file name not set!");
						}
						config.setContext(context);
						config.setAppKey(appKey);
						config.setSecretKey(secretKey);
						config.enablePartner(dbPath);
						// For example, resBin "tts.bin" gives <resourceDir>/tts.bin.
						resDir = Util.getResourceDir(context)+ File.separator+resBin;
						ttsConfig.setResBinPath(resDir);
						config.setNativeConfig(ttsConfig);
						engine = new TTSPlayer(context, config);
						engine.setSavePath(savePath);
						// Each init wraps the listener passed to that call in a new callback.
						engine.setListener(new TtsEngineCallback(listener));
					}
				}
			});
		}
	}

	/**
	 * 合成播放回调
	 */
	final class TtsEngineCallback implements PlayerListener {
		private AITTSListener listener;

		public TtsEngineCallback(AITTSListener listener) {
			this.listener = listener;
		}

		@Override
		public void onInit(int state) {
			if (listener != null) {
				listener.onInit(state);
			}
		}

		@Override
		public void onReady() {
			if (listener != null) {
				listener.onReady();
			}
		}

		@Override
		public void onCompletion() {
			if (listener != null) {
				listener.onCompletion();
			}
		}


		@Override
		public void onError(AIError error) {
			if (listener != null) {
				listener.onError(error);
			}
		}
	}

	/**
	 * 设置tts语言
	 * @param languageType
	 */
	public void setLanguage(int languageType) {
		// 0 selects cn.sent.syn, 1 selects en.syn, and any other value falls back to cn.sent.syn,
		// while the raw value is still stored, e.g. 5 gives the Chinese core type with language 5.
		switch (languageType) {
		case 0:
			ttsConfig.setCoreType("cn.sent.syn");
			break;
		case 1:
			ttsConfig.setCoreType("en.syn");
			break;
		default:
			ttsConfig.setCoreType("cn.sent.syn");
			break;
		}
		speechParams.setLanguage(languageType);
	}

	/**
	 * Only stores the names; they take effect at the next init.
	 */
	public void setResource(String resourceZip, String resBin) {
		this.resourceZip = resourceZip;
		this.resBin = resBin;

	}

	/**
	 * 设置tts音频保存地址<br>
	 *
	 * @param savePath 音频保存地址
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
		// Runs on the caller's thread rather than the queue, and reaches the player directly when
		// one exists.
		if(engine != null) {
			engine.setSavePath(savePath);
		}
	}

	/**
	 * 设置语速<br>
	 *
	 * @param speechRate
	 */
	public void setSpeechRate(float speechRate) {
		speechParams.setSpeechRate(speechRate);
	}


	/**
	 * 打开或关闭离线服务
	 *
	 * @param flag true:使用离线服务；false：关闭离线服务。
	 */
	public void setUseService(boolean flag) {
		config.setReady(flag);
		
	}
	 /**
	 * 设置用户数据存储时的标识<br>
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		speechParams.setUserId(userId);
	}
	/**
	 * 设置DB文件路径
	 * @param dbPath
	 */
	public void setDBable(String dbPath) {
		this.dbPath = dbPath;

	}

	/**
	 * 销毁AILocalTTSEngine所有资源.<br>
	 */
	public void destory() {
		// Stops the queue, releases the player and nulls the static configs; setters dereference
		// them, so getInstance must be called again afterwards.
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		if (engine != null) {
			engine.release();
			engine = null;
		}
		config = null;
		speechParams = null;
		ttsConfig = null;
	}

	/**
	 * 文本合成语音<br>
	 * 启动合成引擎<br>
	 */
	public void speak(final String words) {
		if (executor != null) {
			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					// The text is written into the shared params inside the task, so each queued
					// speak starts with its own text even when calls are made quickly.
					speechParams.setRefText(words);
					if (engine != null) {
						engine.start(speechParams);
					}
				}
			});
		}
	}

	/**
	 * 停止合成
	 */
	public void stop() {
		if (executor != null) {
			executor.enqueue(new Runnable() {

				@Override
				public void run() {
					if (engine != null) {
						engine.stop();
					}
				}
			});
		}
	}

	/**
	 * 暂停播放语音
	 */
	public void pause() {
		if (executor != null) {
			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					if (engine != null) {
						engine.pause();
					}
				}
			});
		}
	}

	/**
	 * 恢复播放语音
	 */
	public void resume() {
		if (executor != null) {
			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					if (engine != null) {
						engine.resume();
					}
				}
			});
		}
	}
}
