/*
 * Wraps a native speech engine with an optional PCM recorder and turns the engine's raw callbacks
 * into listener events on an Android Handler. The constructor queues native setup: VAD and
 * provision preparation, serial-number registration and engine creation, then reports the outcome
 * through onInit. Each later public operation (start, stop, cancel, release, recorder data) is
 * queued on the TaskQueue rather than run on the caller's thread. It shares state with the queued
 * tasks through atomic flags (initialized, idle, running) and a map from record id to parameter
 * type name. Engine callbacks are also queued, classified by that map and forwarded by
 * ResultDispatcher only while a session is running.
 */
package com.quavador.speech;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.quavador.AIEngine;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.DeviceRegistry;
import com.quavador.SdkConfig;
import com.quavador.SpeechControl;
import com.quavador.recorder.AudioRecorder;
import com.quavador.recorder.PcmRecorder;
import com.quavador.recorder.RecorderCallback;
import com.quavador.config.AsrConfig;
import com.quavador.common.AIConstant;
import com.quavador.common.AudioWriter;
import com.quavador.common.JSONResultParser;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.params.BaseParams;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speech engine: wraps AIEngine, the recorder and the dispatching of callbacks.
 */
public class SpeechEngine implements AIEngine.aiengine_callback, SpeechControl {

	final static String TAG = SpeechEngine.class.getName();

	/**
	 * Native engine handle owner; set to null by release, after which any queued operation that
	 * touches it would fail.
	 */
	AIEngine engine;
	/**
	 * Posts every listener event; its handler is built from config, so it must be created after
	 * config is assigned.
	 */
	ResultDispatcher dispatcher;

	private RecordListener recordListener = new RecordListener();
	/**
	 * Serial queue for all engine work; created in the constructor and shut down and cleared by
	 * release.
	 */
	private TaskQueue executor;

	SdkConfig config;

	/**
	 * Becomes true only when engine.create returns a nonzero handle; start, stop, cancel and
	 * release log an error and do nothing while it is false.
	 */
	AtomicBoolean initialized = new AtomicBoolean(false);
	/**
	 * True when no session is active; notifyError uses getAndSet on it so that only the first
	 * error of a session is delivered.
	 */
	private AtomicBoolean idle = new AtomicBoolean(true);
	/**
	 * True from a successful start until clearState; results, volume and audio data are forwarded
	 * only while it is set, and a second start is refused.
	 */
	private AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * Taken from the params' isUseRecorder only when config has VAD active, otherwise it keeps its
	 * last value (false at first).
	 */
	private boolean vadEnable = false;
	/**
	 * True when the params' recorder path equals "native"; such sessions skip the network-quality
	 * session id.
	 */
	private boolean localType = false;

	/**
	 * Wall-clock millis when the recorder reported start; base for audio timestamps and the
	 * no-speech timeout.
	 */
	private long startTime;
	private RecognizeParams params;
	private AudioRecorder recorder;
	/**
	 * Byte limit derived from the max speech time; 0 or less turns the size check in feedBuffer
	 * off.
	 */
	private int maxRecordDataSize;
	/**
	 * Bytes fed in this recording; reset to 0 in onRecordStarted.
	 */
	private int payloadSize;
	/**
	 * Millis without speech before error 70904; 0 or less disables the check.
	 */
	private int noSpeechTimeout;
	private static final int VAD_NONE = -1;
	private static final int VAD_SILENT = 0;
	private static final int VAD_TALK = 1;
	private static final int VAD_ENDSILENT = 2;
	/**
	 * Tracks speech progress from vad_status events: NONE, then SILENT, TALK after speech,
	 * ENDSILENT after speech ends.
	 */
	private int vadState = VAD_NONE;

	private String recordId;
	/**
	 * Maps each record id returned by engine.start to the params type name; guarded by its own
	 * monitor because callbacks read it on another path, and cleared by clearState so late
	 * callbacks are dropped.
	 */
	private Map<String, String> recordIdTypes = new HashMap<String, String>();

	public SpeechEngine(SpeechListener speechListener, SdkConfig config) {

		// Assigned before the dispatcher is built because the dispatcher's handler reads config's
		// context for the main looper.
		this.config = config;

		engine = new AIEngine();
		dispatcher = new ResultDispatcher();
		dispatcher.listener = speechListener;
		if (executor == null) {
			executor = new TaskQueue();
		}
		
		// internal init
		if (executor != null) {
			// Runs setup off the caller's thread; the result reaches the listener as
			// onInit(status) with 0 on success and -1 otherwise.
			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					// The thread name gets a suffix for logs and is restored in the finally block,
					// so the queue thread keeps its own name after each task.
					String name = Thread.currentThread().getName();
					Thread.currentThread().setName(name + " - init");
					int status = -1;
					try {

						// obtain error msg when vad activated
						if(config!=null){
							if (config.isVadActive()) {
								boolean isPrepared = config.getVad().prepare(config.getContext());
								if (!isPrepared) {
									// Posts an onError message directly and returns, so a VAD
									// failure ends setup without any onInit call.
									Message.obtain(dispatcher.handler, 5,
											new AIError(
													70912,
													"VAD资源准备失败，请检查是否存放在assets目录下")).sendToTarget();
									return;
								}
							}
	
							// check provision file
							String prefix = getOption(2);
							if (!TextUtils.isEmpty(prefix)
									&& prefix.contains("provision")) {
								// A failed provision copy is reported but setup continues.
								boolean provisionPrepared = config.getProvision().prepare(
										config.getContext());
								if (!provisionPrepared) {
									dispatcher
											.notifyError(new AIError(
													70913,
													"证书文件准备失败，请检查provision.file文件是否存放在assets目录下"));
								}
							}
	
							// obtain serial number
							String serialNumber = DeviceRegistry.loadSerial(config
									.getContext());
							// No stored serial: the provision file may decide whether registration
							// must finish before the engine is created.
							if (TextUtils.isEmpty(serialNumber)) {
								boolean allowNoSerialNum = false;
								final String did = Util.getDid(config.getContext());
								Logger.debug(TAG, "deviceId = " + did);
								// Fixed 2048-byte buffer, first filled with the provision path;
								// aiengine_opt with option 4 then writes the provision info back
								// into the same buffer, which is read as trimmed JSON.
								byte[] appendices = new byte[2048];
								String provisionPath = config.getProvision().getPath(
										config.getContext());
								if (new File(provisionPath).exists()) {
									byte[] provisionPathBytes = provisionPath.getBytes();
									System.arraycopy(provisionPathBytes, 0, appendices, 0,
											provisionPathBytes.length);
									AIEngine.aiengine_opt(engine.getHandle(),
											4, appendices,
											appendices.length);
									String provisionInfoStr = new String(appendices);
									provisionInfoStr = provisionInfoStr.trim();
									try {
										JSONObject jsonObject = new JSONObject(
												provisionInfoStr);
										// Only an explicit allowNoSerialNumber of 0 enables
										// synchronous registration; a missing key yields -1, and
										// unparsable text leaves it false.
										allowNoSerialNum = jsonObject.optInt(
												"allowNoSerialNumber", -1) == 0 ? true
												: false;
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Synchronous case: the registered serial is used for this engine
								// instance.
								if (allowNoSerialNum) {
									serialNumber = DeviceRegistry.register(
											config.getContext(), config.getAppKey(),
											config.getSecretKey(), did,
											Util.getDid(config.getContext()));
									Logger.debug(TAG, "serial Number = " + serialNumber);
								} else {
									// Background case: registration runs on a separate thread and
									// its result is not used here, so this setup continues with an
									// empty serial.
									new Thread(new Runnable() {
										@Override
										public void run() {
											DeviceRegistry.register(config.getContext(),
													config.getAppKey(), config
															.getSecretKey(), did, Util
															.getDid(config.getContext()));
											Logger.debug(TAG,
													"register thread terminated.");
										}
									}).start();
								}
							}
							// A serial is copied into both the SDK config and, for an AsrConfig,
							// its nested SDK config, so config.toString below carries it.
							if (!TextUtils.isEmpty(serialNumber)) {
								config.setSerialNumber(serialNumber);
								if (config.getNativeConfig() instanceof AsrConfig) {
									((AsrConfig) config.getNativeConfig()).getSdkConfig()
											.setSerialNumber(serialNumber);
								}
							}
	
							String configStr = null;
							if (config != null) {
								configStr = config.toString();
							}
							Logger.debug(TAG, "config" + configStr);
							Util.logThread("init executed in thread");
							// The whole config, serialized as a string, is passed to
							// engine.create; a zero handle marks failure.
							long handle = engine.create(configStr,
									config.getContext());
							Logger.info(TAG, "AIEngine create return " + handle + ".");
							if (handle != 0) {
								initialized.set(true);
								status = 0;
							} else {
								initialized.set(false);
								status = -1;
							}
						}
						// Reached with status -1 also when config is null, so the listener still
						// gets onInit.
						dispatcher.notifyInit(status);

					} finally {
						Thread.currentThread().setName(name);
					}
				}
			});
		}
	}

	@Override
	public final String getOption(int optionType) {
		return engine.getOption(optionType);
	}

	@Override
	public final void stop() {

		if (executor != null) {
			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					// Both checks read the flag separately: the first logs, the second returns.
					if (!initialized.get())
						Logger.error(TAG, "引擎尚未初始化成功！请检查设置并确认onInit(int status)回调的状态码.");
					if (!initialized.get())
						return;
					String name = Thread.currentThread().getName();
					Thread.currentThread().setName(
							name + " - SpeechEngine : stop");

					// 根据当前的回调类型决定唤醒是否要继续
					try {
						// Nothing to stop before any start has set params.
						if (params == null)
							return;
						String curCallbackType = params.getName();

						//唤醒类型
						if ((TextUtils.equals(curCallbackType,
										"LocalWakeupParams")
										|| TextUtils.equals(curCallbackType,
												"LocalWakeupLocalASRParams") 
										|| TextUtils.equals(curCallbackType,
												"LocalWakeupCloudASRParams") 
												)) {
							// Wake-up sessions stop forwarding events at once; other types keep
							// running until their final result or error clears it.
							running.set(false);
						}

						//终止引擎
						if (params.isRecorderNeeded()) {
							if (recorder != null)
								recorder.stop();
						} else {
							engine.stop();
						}
					} finally {
						Thread.currentThread().setName(name);
					}
				}
			});
		}
	}

	@Override
	public final void start(final BaseParams params) {

		if (executor != null) {
			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					if (!initialized.get())
						Logger.error(TAG, "引擎尚未初始化成功！请检查设置并确认onInit(int status)回调的状态码.");
					
					if (!initialized.get())
						return;
					String name = Thread.currentThread().getName();
					Thread.currentThread().setName(
							name + " - SpeechEngine : start");
					try {

						if (params != null) {
							// Only one session at a time: a start while running is true is refused
							// with a warning and changes nothing.
							if (!running.compareAndSet(false, true)) {
								Logger.warn(
										TAG,
										"语音引擎已经启动，请取消上一次操作后重新开始!");
								return;
							}
							// Marks a session active so notifyError and notifyResult will act on
							// it.
							idle.set(false);
							// The params must be a RecognizeParams, otherwise the cast throws on
							// the queue thread.
							SpeechEngine.this.params = (RecognizeParams) params;
							localType = SpeechEngine.this.params
									.getRecorderPath().equals(
											"native");
							if (config.isVadActive()) {
								vadEnable = SpeechEngine.this.params
										.isUseRecorder();
							}
							Logger.debug(TAG, "[LocalType = " + localType
									+ ", VadEnable = " + vadEnable + "]");
							// An empty app key is replaced by the device id.
							if (SpeechEngine.this.params.getAppKey().equals("")) {
								SpeechEngine.this.params.setAppKey(Util
										.getDid(config.getContext()));
							}
							// 当启动录音且非本地的情况，设置网络质量
							if (!localType
									&& SpeechEngine.this.params
											.isRecorderNeeded()) {
								// The network quality value is stored as the session id for cloud
								// recorder sessions.
								int network = Util
										.getNetworkQuality(config.getContext());
								SpeechEngine.this.params.setSessionId(network);
							}
							String speechParams = SpeechEngine.this.params.toString();
							Logger.debug(TAG, "SpeechParams:\t" + speechParams);
							// The record id and its type are stored under the map's lock, so a
							// callback that arrives right after engine.start can already find its
							// type.
							synchronized (recordIdTypes) {
								recordId = engine.start(speechParams,
										SpeechEngine.this);
								// A null record id aborts: notifyError cancels the engine, posts
								// error 70902 and clears running.
								if (recordId == null) {
									dispatcher
											.notifyError(new AIError(
															70902,
															"无法启动语音引擎!"));
									return;
								}
								recordIdTypes.put(recordId,
										SpeechEngine.this.params.getName());
							}
							if (SpeechEngine.this.params.isRecorderNeeded()) {
								AISampleRate audioRate = SpeechEngine.this.params
										.getSampleRate();
								// Requested before the recorder is created so the recorder picks
								// up the chosen audio source.
								RecognizeParams.requestAudioSource();
								PcmRecorder recorder = PcmRecorder.create(
										audioRate);
								if (recorder == null) {
									dispatcher
											.notifyError(new AIError(
															70901,
															"无法获取录音设备!"));
									// The field is nulled explicitly so the check below ends the
									// task.
									SpeechEngine.this.recorder = null;
								} else {
									SpeechEngine.this.recorder = recorder;
									SpeechEngine.this.recorder
											.setListener(recordListener);

									// 获取录音时长
									maxRecordDataSize = recorder
											.computeBufferSize(SpeechEngine.this.params
													.getMaxSpeechTime());
									// Example: if computeBufferSize gives 960000 bytes for the max
									// speech time, feedBuffer reports error 70905 once the total
									// fed passes that.
									Logger.info(TAG, "maxRecordDataSize: "
											+ maxRecordDataSize);

									// 开启录音
									if (!recorder.start()) {
										// notifyError cancels and nulls the recorder field, so the
										// null check below returns after a failed start.
										dispatcher
												.notifyError(new AIError(
														70903,
														"录音失败!"));
									}
								}
								// Reached with a null field after either recorder failure; the
								// debug log below is then skipped.
								if (SpeechEngine.this.recorder == null) {
									return;
								}
							} else {
								// 按照需求的时间结束识别
								if (SpeechEngine.this.params.isAutoStop()) {
									// Without a recorder and with auto-stop, a stop task is queued
									// right after start, so the engine finishes once the fed audio
									// is processed.
									stop();
								}

							}
							Logger.debug(TAG, "curRecordId : " + recordId
									+ ",\tcallbackType : "
									+ SpeechEngine.this.params.getName());
						} else {
							Logger.error("QuavaDor Error",
									"param is null");
						}
					} finally {
						Thread.currentThread().setName(name);
					}
				}
			});
		}
	}

    /**
     * Called with recorder data or by a caller that feeds its own audio.
     */
    public final void feedBuffer(byte[] buffer, int length) {
        // The bytes are copied now because the task runs later and the caller may reuse its
        // buffer.
        final byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        if (executor != null) {
            executor.enqueue(new Runnable() {
                @Override
                public void run() {
                    String name = Thread.currentThread().getName();
                    Thread.currentThread().setName(name + " - SpeechEngine : buffer received");
                    try {

                        // 检查访问录音大小
                        payloadSize += length;
                        // Example: with limit 32000, feeding 16000 then 17000 bytes gives 33000 >
                        // 32000 and raises 70905; only the first raise is delivered, since
                        // notifyError flips idle.
                        if (maxRecordDataSize > 0 && payloadSize > maxRecordDataSize) {
                            Logger.info(TAG, "payloadSize: " + payloadSize);
                            AIError error = new AIError(70905,
                                    "音频时长超出阈值(" + params.getMaxSpeechTime() + "s)", recordId);
                            dispatcher.notifyError(error);
                        }

                        // Timestamp in millis relative to when recording started.
                        long current = System.currentTimeMillis() - startTime;
                        // Data is still fed to the engine after a size error.
                        engine.feed(data);

                        // Listeners only get audio while a session runs.
                        if (running.get()) {
                            dispatcher.notifyAudioData(data, current);
                        }
                    } finally {
                        Thread.currentThread().setName(name);
                    }
                }
            });
        }
    }

	@Override
	public final void cancel() {
		// Runs on the caller's thread: clears running and the record-id map at once, so callbacks
		// already queued for the old record id are dropped.
		dispatcher.finishRecord();

		if (executor != null) {

			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					if (!initialized.get())
						Logger.error(TAG, "引擎尚未初始化成功！请检查设置并确认onInit(int status)回调的状态码.");
					
					if (!initialized.get())
						return;
					String name = Thread.currentThread().getName();
					Thread.currentThread().setName(
							name + " - SpeechEngine : cancel");
					try {
						// The recorder is cancelled before the engine and the field cleared so
						// later tasks see no recorder.
						if (recorder != null) {
							recorder.cancel();
							recorder = null;
						}
						if (engine != null) {
							engine.cancel();
						}
					} finally {
						Thread.currentThread().setName(name);
					}
				}
			});
		}

	}

	/**
	 * Consumes volume and VAD events for recorder sessions; returns true when the JSON carried a
	 * volume, or a vad_status while VAD is enabled, so the caller handles it no further.
	 */
	public final boolean handleVolumeAndVad(String cbStr) {
		JSONObject jsonObject;
		boolean handled = false;
		try {
			if (!TextUtils.isEmpty(cbStr)) {
				jsonObject = new JSONObject(cbStr);

				// volume
				if (jsonObject.has("volume")) {
					// Volume is always consumed but forwarded only while running.
					if (running.get()) {
						double volume = jsonObject.getDouble("volume");
						dispatcher.notifyVolume((float) volume);
					}
					handled = true;
				}


				// vad
				if (vadEnable) {
					if (jsonObject.has("vad_status")) {
						if (running.get()) {
							int status = jsonObject.getInt("vad_status");
							// State 0 always moves to SILENT.
							if (status == 0) {
								if (vadState != VAD_SILENT) {
									vadState = VAD_SILENT;
								}
							} else if (status == 1) {
								// Speech start counts only after silence was seen: a status 1
								// while NONE is ignored; from SILENT it moves to TALK and posts
								// onStop.
								if (vadState == VAD_SILENT) {
									vadState = VAD_TALK;
									dispatcher.notifyStop();

									Logger.info(TAG, "vad_start: "
											+ System.currentTimeMillis());
								}
							} else if (status == 2) {
								// Speech end counts only after TALK; with stop-on-VAD the session
								// is stopped through the queue.
								if (vadState == VAD_TALK) {
									vadState = VAD_ENDSILENT;
									Logger.info(TAG, "vad_end: "
											+ System.currentTimeMillis());
									if (params.isStopOnVad()) {
										stop();
									}
								}
							}
						}
						// Any vad_status is consumed while VAD is enabled, even if no state change
						// occurs.
						return true;
					}
				}


			}
		} catch (JSONException e) {
			// Malformed JSON is rethrown unchecked on the calling thread.
			throw new RuntimeException(e);
		}
		return handled;
	}

	@Override
	public final void release() {
		// The listener is cleared first; the handler checks it when each message is handled, so
		// messages already posted are dropped too.
		dispatcher.listener = null;
		dispatcher.finishRecord();
		if (executor != null) {
			executor.enqueue(new Runnable() {
				@Override
				public void run() {
					if (!initialized.get())
						Logger.error(TAG, "引擎尚未初始化成功！请检查设置并确认onInit(int status)回调的状态码.");
					
					if (!initialized.get())
						return;
					String name = Thread.currentThread().getName();
					Thread.currentThread().setName(
							name + " - SpeechEngine : release");
					try {
						if (recorder != null) {
							recorder.cancel();
							recorder = null;
						}

						// The native engine is deleted and the field cleared, so this instance
						// cannot be used again.
						engine.delete();
						engine = null;

						// The queue is shut down from inside its own task and the field cleared,
						// so later calls enqueue nothing.
						executor.shutdown();
						executor = null;
					} finally {
						Thread.currentThread().setName(name);
					}

				}
			});
		}
	}

	// aiengine_callback
    @Override
    public int run(byte[] recordID, final int type, byte[] data, int size) { 
        // Returns 0 to the engine at once; all processing is queued.
        if (executor != null) {
        	executor.enqueue(new Runnable() {
        		
        		@Override
        		public void run() {
                    // The record id bytes are trimmed so padding does not break the map lookup.
                    final String recID = new String(recordID).trim();
                    // Only the first size bytes form the payload.
                    final byte[] dataCopy = new byte[size];
                    System.arraycopy(data, 0, dataCopy, 0, size);
                    Logger.debug(TAG, "[subCbType = " + type + ", recordId = " + recID + ", data.length() = " + dataCopy.length + "]");

                    String callbackType;
                    synchronized (recordIdTypes) {
                        callbackType = recordIdTypes.get(recID);
                        // Callbacks whose record id is not in the map, for example after cancel or
                        // a final result, are logged and dropped.
                        if (TextUtils.isEmpty(callbackType)) {
                            Logger.warn(TAG, "recordid not found in type-hashmap, unknown type!");
                            return;
                        }
                    }

                    // Handle the json message firstly.
                    if (type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                        // JSON payloads are first offered to the volume/VAD handler for recorder
                        // sessions, then checked for errors; both consume the message.
                        Logger.info(TAG, "callback:" + new String(dataCopy).trim());
                        // 处理录音音量和vad事件
                        if (params.isRecorderNeeded() && handleVolumeAndVad(new String(dataCopy))) {
                            return;
                        }

                        // Intercept the error json
                        if (isErrorJson(new String(dataCopy))) {
                            // An error is reported only while running; otherwise it is silently
                            // dropped.
                            if (running.get()) {
                                dispatcher.notifyError(new AIError(Util.newUTF8String(dataCopy),  recID));
                            }
                            return;
                        }
                    }

                    Logger.debug(TAG, "tag:" + callbackType);

                    // classify result & message
                    if (TextUtils.equals(callbackType, "LocalWakeupParams")
                            || TextUtils.equals(callbackType, "LocalWakeupLocalASRParams")
                            || TextUtils.equals(callbackType, "LocalWakeupCloudASRParams")) {
                        // Wake-up types process only JSON; binary payloads are ignored.
                        if (type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                            AIResult result = new AIResult();
                            result.setResultObject(Util.newUTF8String(dataCopy));
                            result.setRecordId(recID);
                            result.setTimestamp(System.currentTimeMillis());
                            result.setResultType(type);

                            // Inspect VAD state, wake up value and local asr result.
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(result.getResultObject().toString());
                                // A missing "result" object throws and the empty catch below drops
                                // the message.
                                jsonObject = jsonObject.getJSONObject("result");
                                if (jsonObject != null) {
                                    // handle VAD state
                                    if (jsonObject.has("vadState")) {
                                        // vadState 1 means speech start and 2 means speech end;
                                        // other values do nothing.
                                        int state = jsonObject.optInt("vadState", 0);

                                        // 1 for start, 2 for end
                                        if (state == 1) {
                                            if (running.get()) {
                                                dispatcher.notifyStop();
                                            }
                                        } else if (state == 2) {
                                            if (running.get()) {
                                                dispatcher.notifyEnd();
                                            }

                                            // Local wake-up
                                            if (jsonObject.has("wakeupValue")) {
                                                // LocalWakeupParams onVad complete and stop
                                                if (TextUtils.equals(callbackType, "LocalWakeupParams")) {
                                                    // Plain wake-up sessions with stop-on-VAD cancel the
                                                    // whole session when speech ends.
                                                    if (params.isStopOnVad()) {
                                                        cancel();
                                                    }
                                                }

                                                else if (TextUtils.equals(callbackType, "LocalWakeupLocalASRParams")
                                                        || TextUtils.equals(callbackType,  "LocalWakeupCloudASRParams")) {
                                                    // wakeupValue 5 or 6: cancel when stopOnVad is set,
                                                    // otherwise stop the engine and release the recorder.
                                                    if (jsonObject.optInt("wakeupValue") == 6 ||
                                                            jsonObject.optInt("wakeupValue") == 5) {
                                                        // wakeupValue 5 or 6 cancels only with stop-on-VAD;
                                                        // any other value stops the engine and discards the
                                                        // recorder directly on the queue thread.
                                                        if (params.isStopOnVad()) {
                                                            cancel();
                                                        }
                                                    } else {

                                                        engine.stop();
                                                        if (recorder != null) {
                                                            recorder.cancel();
                                                            recorder = null;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else if (jsonObject.has("wakeupValue")) {
                                        // Wake-up results go through notifyWakeupResult, which
                                        // filters and marks them.
                                        if (running.get()) {
                                            dispatcher.notifyWakeupResult(result);
                                        }
                                    } else if (jsonObject.has("rec") ) {
                                        if (running.get()) {
                                        	// A local recognition result with "rec" is always the
                                        	// last one.
                                        	result.setLast(true);//本地asr结束的标志位
                                            dispatcher.notifyResult(result);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                    } else {
                    
                        AIResult result = new AIResult();
                        // JSON is decoded to a UTF-8 string; other types keep the raw bytes.
                        result.setResultObject(type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON ? Util.newUTF8String(dataCopy) : dataCopy);
                        result.setRecordId(recID);
                        result.setTimestamp(System.currentTimeMillis());
                        result.setResultType(type);

                        if (type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                        	JSONResultParser parser = new JSONResultParser(result.getResultObject().toString());
                        	// For JSON the parser's eof value decides: 1 marks the final result,
                        	// which clears the session in notifyResult.
                        	result.setLast(parser.getEof() == 1);
                        } else if (type == AIConstant.AIENGINE_MESSAGE_TYPE_BIN) {
                        	// Binary streams end with an empty payload, which marks the final
                        	// result.
                        	result.setLast(dataCopy.length == 0);
                        }
                        if (running.get()) {
                            dispatcher.notifyResult(result);
                        }
                    }
            	
        		}
        	});
        }
        
        
        return 0;
}

	/**
	 * Checks whether the callback json carries an error id.
	 */
	public static boolean isErrorJson(String json) {
		boolean isirrorJson = false;
		if (TextUtils.isEmpty(json)) {
			return isirrorJson;
		}
		// Lowercased so keys match regardless of case; "ErrId" becomes "errid".
		json = json.toLowerCase(Locale.ENGLISH);
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				// Example: {"errId":1} gives true; {"result":{"errorId":5}} gives true;
				// {"result":{"rec":"hi"}} gives false.
				if (jsonObject.has("errid") || jsonObject.has("error")) {
					isirrorJson = true;
				} else if (jsonObject.has("result")) {
					// A "result" that is not an object gives null here; the resulting exception is
					// caught and the answer is false.
					JSONObject resultObj = jsonObject.optJSONObject("result");
					if (resultObj.has("errid") || resultObj.has("errorid")) {
						isirrorJson = true;
					}
				}
			}
		} catch (Exception e) {
			// Any parse failure, such as plain text, counts as not an error.
			e.printStackTrace();
		}
		return isirrorJson;
	}

	/**
	 * Message dispatcher for running callback and error handling
	 * 
	 */
	final class ResultDispatcher {

		/**
		 * Read on the handler thread each time a message is handled; null suppresses all
		 * callbacks.
		 */
		SpeechListener listener;
		/**
		 * Writes session audio to a file when ready-for-speech supplied a path.
		 */
		private AudioWriter audioWriter;

		private SpeechEngine engine = SpeechEngine.this;
		private Handler handler;
		private HandlerThread handlerThread;
		
		public ResultDispatcher() {
			// Under unit tests a dedicated HandlerThread supplies the looper; otherwise callbacks
			// run on the app's main looper.
			boolean inTest = Util.isUnitTesting();
			if (inTest) {
				handlerThread = new HandlerThread("handlerThread-SpeechEngine");
				handlerThread.start();
			}
			handler = new Handler(inTest ? handlerThread.getLooper() : config
							.getContext().getMainLooper()) {
				@Override
				public void handleMessage(android.os.Message msg) {
					Logger.info(TAG,
							"mInternalHandler handleMessage, mInternalListener == null:"
									+ (listener == null) + ",msg.what:"
									+ msg.what);

					if (listener != null) {
						// Message codes map to listener methods: 1 onInit, 6 onReadyForSpeech, 2
						// onStop, 4 onEnd, 3 onAudioData, 7 onResult, 8 onVolume, 5 onError.
						switch (msg.what) {
						case 1:
							listener.onInit((Integer) msg.obj);
							break;
						case 6:
							listener.onReadyForSpeech((SpeechReadyInfo) msg.obj);
							break;
						case 2:
							listener.onStop();
							break;
						case 4:
							listener.onEnd();
							break;
						case 3:
							// Code 3 carries an Object array of the byte data and the elapsed
							// millis as a Long.
							Object[] obj = (Object[]) msg.obj;
							byte[] audioData = (byte[]) obj[0];
							long elapsedTime = (Long) obj[1];
							listener.onAudioData(audioData, elapsedTime);
							break;
						// Code 10 is accepted and ignored.
						case 10:
							break;
						case 7:
							listener.onResult((AIResult) msg.obj);
							break;
						case 8:
							listener.onVolume((Float) msg.obj);
							break;
						case 5:
							listener.onError((AIError) msg.obj);
							break;
						}
					}
				}
			};

			audioWriter = new AudioWriter();
		}

        /**
         * Ends the session's event flow: running goes false and all record-id mappings are
         * removed.
         */
        private void clearState() {
            engine.running.set(false);
            synchronized (engine.recordIdTypes) {
                engine.recordIdTypes.clear();
            }
            Logger.debug(TAG, "finish");
        }

        public final void notifyStop() {
            Message.obtain(handler, 2).sendToTarget();
        }

        public final void notifyVolume(float volume) {
            Message.obtain(handler, 8, volume).sendToTarget();
        }

        public final void notifyInit(int status) {
            Message.obtain(handler, 1, status).sendToTarget();
        }

        public final void notifyError(AIError error) {
            // Only the first error of an active session is acted on: idle is flipped to true, the
            // recorder and engine are cancelled, and later errors are dropped until the next
            // start.
            if (!engine.idle.getAndSet(true)) {
                if (engine.recorder != null) {
                    engine.recorder.cancel();
                    engine.recorder = null;
                }
                if (engine.engine != null) {
                    engine.engine.cancel();
                }
                // A null error becomes the default code 70900.
                if (error == null)
                    error = new AIError(70900, "未知错误");
                Logger.warn(TAG, "SpeechEngine.onError():" + error.toString());
                Message.obtain(handler, 5, error).sendToTarget();

                final String curRecordId = engine.recordId;
                clearState();
            }
        }

        public final void notifyResult(AIResult msg) {
            // Results are forwarded only while a session is active.
            if (!engine.idle.get()) {
                Logger.info(TAG, msg.toString());
                Message.obtain(handler, 7, msg).sendToTarget();


                // The final result clears running and the record map, so nothing more from that
                // record is forwarded.
                if (msg.isLast()) {
                    final String curRecordId = msg.getRecordId();
                    clearState();
                }
            }
        }

        public final void notifyReadyForSpeech(SpeechReadyInfo info) {
            // The audio file path comes from the params' session id.
            String sessionId = info.getAudioFile();
            if (sessionId != null) {
                try {
                    audioWriter.open(new File(sessionId), engine.recorder);
                } catch (Exception e) {
                    // If the file cannot be opened, the path is cleared so the listener does not
                    // see a file that will not be written.
                    info.setAudioFile(null);
                    Logger.error(TAG, e.getMessage() == null ? "unknown exception in onReadyForSpeech" : e.getMessage());
                }
            }
            Message.obtain(handler, 6, info).sendToTarget();
        }

        public final void notifyAudioData(byte[] data, long time) {
            Object[] fields = {data, time};
            Message.obtain(handler, 3, fields).sendToTarget();
            // Each chunk is also written to the audio file writer.
            audioWriter.write(data);
                // No-speech timeout: with VAD on and no speech seen, an error is raised once
                // elapsed time passes the limit. Example: timeout 5000, start 10000, now 15001,
                // state SILENT gives 5001 > 5000 and error 70904.
                if (engine.noSpeechTimeout > 0
                        && engine.vadEnable
                        && (engine.vadState == VAD_SILENT || engine.vadState == VAD_NONE)
                        && (System.currentTimeMillis() - engine.startTime) > engine.noSpeechTimeout) {
                    engine.dispatcher.notifyError(new AIError(70904, "没有检测到语音", engine.recordId));
                }
        }
        
        public final void notifyEnd() {
            Message.obtain(handler, 4).sendToTarget();
            
            // The file is closed only when a session id, the file path, is set.
            if (!TextUtils.isEmpty(engine.params.getSessionId())) {
                audioWriter.close();
            }
        }

        public final void notifyWakeupResult(AIResult msg) {
            // Wake-up results are dropped unless a session is active and running.
            if (!engine.idle.get()) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(msg.getResultObject().toString());
                    jsonObject = jsonObject.getJSONObject("result");
                    if (jsonObject != null && jsonObject.has("wakeupValue")) {
                        if (engine.running.get()) {
                        	//区分两者
                            //唤醒和识别结束的标志位
                            if (TextUtils.equals(engine.params.getName(),
                                    "LocalWakeupParams")) {
                            	
                                // For plain wake-up, value 3 is interim, values above 3 are final,
                                // and lower or missing values (default -1) are dropped.
                                if(jsonObject.optInt(
                                        "wakeupValue", -1) == 3) {
                                	msg.setLast(false);
                                }else if(jsonObject.optInt(
                                        "wakeupValue", -1) > 3){
                                    msg.setLast(true);
                                }else{
                                	//小于3的需要过滤掉
                                	return;
                                }
                            } else {
                            	// Combined wake-up and recognition types always send wake-up data
                            	// as interim.
                            	msg.setLast(false);//本地结合asr的为过程数据
                            }
                            Message.obtain(handler, 7, msg).sendToTarget();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        /**
         * Clears running and the record map.
         */
        public final void finishRecord() {
            final String curRecordId = engine.recordId;
            clearState();
        }

	}


	/**
	 * recorder listener
	 * 
	 */
	final class RecordListener implements RecorderCallback {
		/**
		 * Gives the queued tasks below a direct reference to the outer engine.
		 */
		final SpeechEngine getEngine() {
			return SpeechEngine.this;
		}
		@Override
        public final void onRecordStarted() {
            if (executor != null) {
            	RecordListener self = this;
            	executor.enqueue(new Runnable() {
            		public void run() {
            			String name = Thread.currentThread().getName();
                        Thread.currentThread().setName(
                                name + " - SpeechEngine : reord started");
                        try {
                        	// The start time is set on the queue thread before the ready event, so
                        	// audio timestamps and the timeout measure from it.
                        	self.getEngine().startTime = System.currentTimeMillis();

                            // recorder start
                            SpeechReadyInfo info = new SpeechReadyInfo();
                            info.setRecordId(self.getEngine().recordId);
                            info.setTimestamp(self.getEngine().startTime);
                            info.setAudioFile(self.getEngine().params.getSessionId());
                            
                            // Ready-for-speech is posted only while running, so a session
                            // cancelled before recording started gets no event.
                            if (self.getEngine().running.get()) {
                                self.getEngine().dispatcher.notifyReadyForSpeech(info);
                            }

                        } finally {
                            Thread.currentThread().setName(name);
                        }
            		}
            	});
            }
            // These resets run on the recorder's calling thread right away, not in the queued
            // task, before data of the new recording is fed.
            noSpeechTimeout = params.getNoSpeechTimeout();
    		payloadSize = 0;
    		vadState = VAD_NONE;
        }

		@Override
		public final void onRecordError(Exception e) {
			// A recorder failure is reported as error 70903 with the exception message and ends
			// the session through notifyError.
			AIError error = new AIError(70903,
					"异常: " + e.getMessage(), recordId);
			dispatcher.notifyError(error);
		}

		@Override
		public final void onRecordData(byte[] buffer, int size) {
			// Recorder chunks go through the same queue path as fed audio.
			feedBuffer(buffer, size);
		}

		@Override
		public final void onRecordStopped() {

			// Ignored when no session is active, for example after an error already cancelled the
			// engine.
			if (idle.get())
				return;

			if (executor != null) {
				final RecordListener self = this;
				executor.enqueue(new Runnable() {
					public void run() {
						String name = Thread.currentThread().getName();
						Thread.currentThread().setName(
								name + " - SpeechEngine : record stopped");
						try {
			                // onEnd is posted only while running, then the engine is stopped so it
			                // can produce the final result.
			                if (running.get()) {
			                    dispatcher.notifyEnd();
			                }
			
							engine.stop();
							
							Logger.info(TAG, "called aiEngine.stop() in onRecordStop.");
						} finally {
                            Thread.currentThread().setName(name);
                        }
					}
				});
			}
		}

	}

}
