/*
 * Wraps one EngineClient for local voiceprint work: enrolling a speaker, building a model file,
 * and matching speech against saved models. Settings live in static SdkConfig, NativeConfig and
 * LocalSVParams objects, while each engine call runs as a task on one TaskQueue that init creates,
 * so train, detect, cancel and stop calls do nothing until init has been called. Training, model
 * generation and detection differ only in the svMode, train flag and model paths written into the
 * shared LocalSVParams before engine.start. Engine results return through SvEngineCallback, which
 * reads svMode and svValue from the JSON result and routes them to the matching AISVListener
 * method.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.SdkConfig;
import com.quavador.config.NativeConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.AIConstant;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.export.listeners.AISVListener;
import com.quavador.params.LocalSVParams;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地声纹接口类
 *
 */
public class AILocalSVEngine {
	private static String TAG = AILocalSVEngine.class.getName();
	/**
	 * Created eagerly, so every caller shares this one object and its fields.
	 */
	private static AILocalSVEngine instance = new AILocalSVEngine();
	/**
	 * Set inside the init task and read by SvEngineCallback whenever the engine calls back.
	 */
	AISVListener listener;
	/**
	 * Directory where model files are written and read; paths take the form
	 * modelDir/<name>.aimodel, and init falls back to the resource directory when it is still
	 * empty.
	 */
	String modelDir;
	String dbPath;
	EngineClient engine;
	/**
	 * File name under the resource directory; init copies it there and uses it as the native
	 * resource path.
	 */
	String resBin;
	public static final String MODEL_SUFFIX=".aimodel";
	static SdkConfig config;
	static NativeConfig modelConfig;
	static LocalSVParams detectConfig;
	/**
	 * Names used by the last detection start, indexed by svValue in onResults to name the matched
	 * model.
	 */
	String[] modelNames;
	private TaskQueue executor;

	private AILocalSVEngine() {}

	/**
	 * Each call replaces all three static configs with new objects, so setter values applied
	 * before a later getInstance call are lost; call getInstance first, then the setters, then
	 * init.
	 */
	public static AILocalSVEngine getInstance() {
		config = new SdkConfig(true);
		modelConfig = new NativeConfig();
		detectConfig = new LocalSVParams();
		return instance;
	}

	/**
	 * Creates the queue on the first call, then on the queue releases any earlier engine, fills
	 * the config with context and keys, copies the resource file and builds a new EngineClient;
	 * readiness is reported through the listener's onInit.
	 */
	public void init(final Context context, final AISVListener listener, final String appKey, final String secretKey) {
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
						AILocalSVEngine.this.listener = listener;
						String proPath;
						config.setContext(context);
						config.setAppKey(appKey);
						config.setSecretKey(secretKey);
						config.enablePartner(dbPath);

						// For example, resBin "sv.bin" gives <resourceDir>/sv.bin as the native
						// resource path.
						proPath = Util.getResourceDir(context)+ File.separator+resBin;
						modelConfig.setResBinPath(proPath);
						config.setNativeConfig(modelConfig);
						// VAD starts off here; setVadEnable can turn it on, but startDetect and
						// startDetectAll set it off again before starting.
						detectConfig.setVadEnable(false);

						// With no resource name, onInit(OPT_FAILED) is posted to the main or test
						// thread, and the code below still builds the engine.
						if (!TextUtils.isEmpty(resBin)) {
							Util.copyResource(context, resBin);
						} else {
							if (listener != null) {
								if (AILocalSVEngine.this.listener != null) {
									Util.executeRunnableInMainOrTestThread(AILocalSVEngine.config.getContext(), new Runnable() {

										@Override
										public void run() {
											AILocalSVEngine.this.listener.onInit(AIConstant.OPT_FAILED);
										}
									});
								}

							}
						}
						// SvEngineCallback is an inner class, so it reads this engine's listener
						// and modelNames directly.
						engine = new EngineClient(new SvEngineCallback(), config);
						// When no model directory was set, the resource directory is used and
						// created if missing.
						if (TextUtils.isEmpty(modelDir)) {
							setSVModelDir(Util.getResourceDir(context));
						}
					}
				}
			});
		}
	}


	/**
	 * 设置用户数据存储时的标识<br>
	 */
	public void setUserId(String userId) {
		detectConfig.setUserId(userId);
	}

	/**
	 * 设置是否保存录音
	 *
	 * @param path 录音路径
	 */
	public void setSaveAudioPath(String path) {
		detectConfig.setSaveAudioPath(path);
	}

	/**
	 * 设置声纹资源文件名
	 *
	 * @param fileName 资源文件名
	 */
	public void setResBin(String fileName) {
		resBin = fileName;
	}


	/**
	 * 设置模型地址<br>
	 *引擎创建模型的保存路径及引擎采用模型读取路径<br>
	 * @param dir
	 */
	public void setSVModelDir(String dir) {
		// Creates the directory when absent; the result of mkdirs is not checked, and the path is
		// stored either way.
		File file = new File(dir);
		if (!file.exists()) {
			//local storage
			file.mkdirs();
		}
		modelDir = dir;
	}

	/**
	 * 最大录音时间
	 */
	public void setMaxSpeechTimeS(int maxSpeechTimeS) {
		detectConfig.setMaxSpeechTimeS(maxSpeechTimeS);
	}

	/**
	 * 是否启用端点检测(vad)功能<br>
	 * @param isEable
	 */
	public void setVadEnable(boolean isEable) {
		// The same flag goes to both the SDK config and the recording params.
		config.setVadActive(isEable);
		detectConfig.setVadEnable(isEable);
	}

	/**
	 * 是否启用音量返回监听<br>
	 * @param isEnable
	 */
	public void setVolEnable(boolean isEnable) {
		detectConfig.setVolEnable(isEnable);
	}

	/**
	 *  是否是模拟静音
	 */
	public void setIsSimulateSpeed(boolean isSimulateSpeed) {
	}

	/**
	 * 添加数据
	 */
	public void setData(byte[] data) {

	}


	/**
	 * 音频采样率
	 * @param aiSampleRate
	 */
	public void setSampleRate(AISampleRate aiSampleRate) {
		detectConfig.setSampleRate(aiSampleRate);
	}

	/**
	 * 无语音录入超时时间<br>
	 */
	public void setNoSpeechTimeOut(int noSpeechTimeOutMs) {
		detectConfig.setNoSpeechTimeOut(noSpeechTimeOutMs);
	}

	/**
	 * 设置声纹阈值<br>
	 */
	public void setThreshold(float threshold) {
		detectConfig.setThreshold(threshold);
	}
	/**
	 * 使用测试模式
	 * @param isTest
	 */
	public void setUseMock(boolean isTest) {
	}
	/**
	 * 销毁AILocalSVEngine所有资源.<br>
	 */
	public void destory() {
		// Stops the queue, releases the engine and nulls the static configs; the setters
		// dereference those configs, so getInstance must be called again before further use.
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		if (engine != null) {
			engine.release();
			engine = null;
		}
		config = null;
		modelConfig = null;
		detectConfig = null;
	}

	/**
	 * 取消识别，迅速终止识别
	 */
	public void cancel() {
		if (executor != null) {
			executor.enqueue(new Runnable() {

				@Override
				public void run() {
					if (engine != null) {
						engine.cancel();
					}
				}
			});
		}
	}

	/**
	 * 开始声纹录制（训练模型）
	 * @param id 模型名
	 */
	public void startTrain(final String id) {
		if (executor != null) {
			executor.enqueue(new Runnable() {

				@Override
				public void run() {
					if (engine != null) {

						// Mode 0 trains into one file, e.g. id "spk1" gives
						// <modelDir>/spk1.aimodel.
						detectConfig.setSvModeAndModelFiles(0, new String[] {modelDir + File.separator + id + MODEL_SUFFIX});
						detectConfig.setSvMode(0);
						detectConfig.setTrainMode(true);
						engine.start(detectConfig);
					}
				}
			});
		}
	}

	/**
	 * 生成声纹模型
	 */
	public void genModel() {
		if (executor != null) {
			executor.enqueue(new Runnable() {

				@Override
				public void run() {
					if (engine != null) {
						// Mode 1 builds the model with the file list left from the last
						// startTrain, since none is set here; start and stop run back to back in
						// the same task.
						detectConfig.setSvMode(1);
						detectConfig.setTrainMode(false);
						engine.start(detectConfig);
						engine.stop();
					}
				}
			});
		}
	}

	/**
	 * 开始声纹识别（声纹识别模式）
	 */
	public void startDetect(final String[] models) {
		if (executor != null) {
			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					if (engine != null) {
						// Bare names are stored so onResults can map svValue back to the caller's
						// name.
						modelNames = models;
						// For example, models {"spk1","spk2"} become <modelDir>/spk1.aimodel and
						// <modelDir>/spk2.aimodel.
						String[] tmpModels = new String[models.length]; // 转换模型绝对路径
						for (int idx = 0; idx < models.length; ++idx) {
							tmpModels[idx] = modelDir + File.separator + models[idx] + MODEL_SUFFIX;
						}
						// Mode 2 is detection against every listed model file.
						detectConfig.setSvModeAndModelFiles(2, tmpModels);
						detectConfig.setTrainMode(false);
						detectConfig.setVadEnable(false);
						engine.start(detectConfig);
					}
				}
			});

		}
	}

	/**
	 * 开始声纹识别，使用之前加入的所有模型
	 */
	public void startDetectAll() {
		if (executor != null) {
			executor.enqueue(new Runnable() {

				@Override
				public void run() {
					if (engine != null) {
						File modelFilesDir = new File(modelDir);
						// listFiles returns null when the path is not a directory or cannot be
						// read, in which case nothing starts; otherwise every file in the
						// directory is used, whatever its suffix.
						File[] models =  modelFilesDir.listFiles();
						if (models != null) {
							modelNames = new String[models.length]; // 保存当前启用的声纹模型
							for (int idx = 0; idx < models.length; ++idx) {
								// These names keep the .aimodel suffix; onResults strips it before
								// reporting.
								modelNames[idx] = models[idx].getName();
							}
							String[] tmpModels = new String[models.length]; // 转换模型绝对路径
							for (int idx = 0; idx < models.length; ++idx) {
								tmpModels[idx] = models[idx].getAbsolutePath();
							}
							detectConfig.setSvModeAndModelFiles(2, tmpModels);
							detectConfig.setTrainMode(false);
							detectConfig.setVadEnable(false);

							engine.start(detectConfig);

						}
					}
				}

			});
		}

	}
	/**
	 * 主动对录音音频进行截断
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
	 * Turns engine events into AISVListener calls; only JSON results carry data.
	 */
	class SvEngineCallback implements SpeechListener {

		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onEndOfSpeech() {
			if (listener != null) {
				listener.onEndOfRecord();
			}
		}

		@Override
		public void onResults(AIResult result) {
			if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
				if (listener != null) {
					try {
						JSONObject json = new JSONObject(result.getResultObject().toString());
						JSONObject resultJson = json.getJSONObject("result");
						// getJSONObject and getInt throw JSONException when a field is missing;
						// the exception is printed and no listener method is called.
						int mode = resultJson.getInt("svMode");
						int svValue = resultJson.getInt("svValue");
						switch (mode) {

						case 0:
							listener.onTrain(svValue);
							break;
						case 1:
							listener.onGenModel(svValue);
							break;
						case 2:
							// A missing svThreshold is reported as -1.0.
							double double1 = resultJson.optDouble("svThreshold", -1.0);
							// A negative svValue means no model matched and is reported as a null
							// name.
							if (svValue >= 0) {
								// svValue is an index into modelNames, e.g. 1 with
								// {"spk1","spk2.aimodel"} picks "spk2.aimodel", which is trimmed
								// to "spk2".
								String name = modelNames[svValue];
								int endIndex = name.indexOf(MODEL_SUFFIX);
								String substring = endIndex >= 0 ? name.substring(0, endIndex) : name;
								String path = modelDir + File.separator;
								// Removes the model directory prefix if the stored name holds it.
								String newname = substring.replace(path,"");
								listener.onDetect(newname, double1);

							} else {
								listener.onDetect(null, double1);
							}
							break;
						default:
							break;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			if (listener != null) {
			}

		}

		@Override
		public void onReadyForSpeech(SpeechReadyInfo info) {
			// The engine's ready-for-speech event is reported as the start of recording.
			if (listener != null) {
				listener.onBeginOfRecord();
			}
		}

		@Override
		public void onRmsChanged(float db) {
			if (listener != null) {
				listener.onRmsChanged(db);
			}
		}

		@Override
		public void onBufferReceived(byte[] data, long size) {
		}

		@Override
		public void onError(AIError error) {
			if (listener != null) {
				listener.onError(error);
			}
		}

		@Override
		public void onInit(int state) {
			if (listener != null) {
				listener.onInit(state);
			}
		}
	}
}
