/*
 * Runs wakeup and local speech recognition through one native engine, exposed as a process-wide
 * singleton. Setters record four resource file names and a few options. init queues a task that
 * copies those files into the app's resource directory, points the wakeup and ASR configs at their
 * full paths and nests the wakeup and SDK configs inside the ASR config. It then builds an
 * EngineClient from the SDK config. start and stop go through the same TaskQueue. LocalAsrCallback
 * splits results by their last flag: a last JSON result is the recognition result, an earlier one
 * is parsed as a wakeup.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.SdkConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.config.AsrConfig;
import com.quavador.config.AsrResourceConfig;
import com.quavador.config.WakeupConfig;
import com.quavador.export.listeners.AILocalWakeupASRListener;
import com.quavador.params.LocalWakeupLocalASRParams;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AILocalWakeupLocalASREngine {
    private static String logTag = AILocalWakeupLocalASREngine.class.getName();
    /**
     * Created eagerly; getInstance only resets the static configs and returns this same object.
     */
    private static AILocalWakeupLocalASREngine instance = new AILocalWakeupLocalASREngine();
    /**
     * All five are rebuilt by every getInstance call and set to null by destory, so call
     * getInstance before applying any option.
     */
    static SdkConfig serviceProxy; //配置信息
    static AsrConfig asrConfig; // 引擎配置信息
    static WakeupConfig wakeupConfig; // 引擎配置信息
    static AsrResourceConfig asrResourceConfig; //资源文件信息
    static LocalWakeupLocalASRParams settings; //引擎自定义配置信息
    EngineClient engineClient;
    /**
     * Read only inside the init task, where it is passed to enablePartner.
     */
    String dbablePath;
    //资源文件
    String wakeupNetBinPath;
    /**
     * Unlike the wakeup-only engine, these setters store only the bare name. Nothing reaches the
     * configs until the init task builds full paths.
     */
    String wakeupResBinPath;
    String asrNetBinPath;
    String asrResBinPath;
    private TaskQueue executor;// 任务处理

    private AILocalWakeupLocalASREngine() {
    }

    /**
     * Example: setUserId("u") followed by getInstance() leaves the new LocalWakeupLocalASRParams
     * without that user id, because settings is replaced.
     */
    public static AILocalWakeupLocalASREngine getInstance() {
        serviceProxy = new SdkConfig(false);
        asrConfig = new AsrConfig();
        wakeupConfig = new WakeupConfig();
        asrResourceConfig = new AsrResourceConfig();
        settings = new LocalWakeupLocalASRParams();
        return instance;
    }

    /**
     * 销毁引擎，释放引擎客户端，释放任务处理资源
     */
    public void destory() {
        // Afterwards start and stop do nothing until init runs again. getInstance must be called
        // before any setter or init, because the static configs are null.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (engineClient != null) {
            engineClient.release();
            engineClient = null;
        }

        //进程中静态常量，销毁后全部置为空保证重新init能够生效
        serviceProxy = null;
        asrConfig = null;
        wakeupConfig = null;
        asrResourceConfig = null;
        settings = null;
    }

    /**
     * 初始化，拷贝资源文件，初始化引擎客户端
     */
    public void init(final Context context, final AILocalWakeupASRListener wakeupListener, final String appKey, final String secretKey) {
        // Created on the first init and reused by later init, start and stop calls until destory.
        if (executor == null) {
            executor = new TaskQueue(new String[]{logTag});
        }
        if (executor != null) {

            executor.enqueue(new Runnable() {
                @Override
                public void run() {
                    // Releasing first means a repeated init builds a new client from the current
                    // names and keys instead of keeping the old one.
                    if (engineClient != null) {
                        engineClient.release();
                        engineClient = null;
                    }

                    if (engineClient == null) {
                        // 拷贝资源
                        if (!TextUtils.isEmpty(wakeupNetBinPath)) {
                            // The four copies are independent; an unset name is logged and
                            // skipped, and the remaining steps still run.
                            Util.copyResource(context, wakeupNetBinPath);
                        } else {
                            Logger.error("VoiceKit Error", "wakeup net bin file name not set!");
                        }
                        if (!TextUtils.isEmpty(wakeupResBinPath)) {
                            Util.copyResource(context, wakeupResBinPath);
                        } else {
                            Logger.error("VoiceKit Error", "wakeup res bin file name not set!");
                        }
                        if (!TextUtils.isEmpty(asrNetBinPath)) {
                            Util.copyResource(context, asrNetBinPath);
                        } else {
                            Logger.error("VoiceKit Error", "asr net bin file name not set!");
                        }
                        if (!TextUtils.isEmpty(asrResBinPath)) {
                            Util.copyResource(context, asrResBinPath);
                        } else {
                            Logger.error("VoiceKit Error", "asr res bin file name not set!");
                        }

                        // The SDK config gets its context, keys and partner path before it is
                        // nested into the ASR config and handed to EngineClient.
                        serviceProxy.setContext(context);
                        serviceProxy.setAppKey(appKey);
                        serviceProxy.setSecretKey(secretKey);
                        serviceProxy.enablePartner(dbablePath);
                        // 配置引擎使用新的资源路径
                        wakeupConfig.setResBin(Util.getResourceDir(context)
                                + File.separator + wakeupResBinPath);
                        // Example: a wakeup net name "w.bin" becomes the resource directory, a
                        // separator and "w.bin".
                        wakeupConfig.setNetBin(Util.getResourceDir(context)
                                + File.separator + wakeupNetBinPath);
                        asrResourceConfig.setAsrNetBin(Util.getResourceDir(context)
                                + File.separator + asrNetBinPath);
                        asrResourceConfig.setAsrResBin(Util.getResourceDir(context)
                                + File.separator + asrResBinPath);

                        // The resource config is set first and the ASR config second. By then the
                        // ASR config holds both the wakeup config and this same SDK config.
                        serviceProxy.setNativeConfig(asrResourceConfig);
                        asrConfig.setWakeupConfig(wakeupConfig);
                        asrConfig.setSdkConfig(serviceProxy);
                        serviceProxy.setNativeConfig(asrConfig);
                        // 创建引擎客户端
                        engineClient = new EngineClient(new LocalAsrCallback(wakeupListener), serviceProxy);
                    }
                }
            });
        }

    }

    // 设置 DBable 路径，初始化时传入配置
    public void setDBable(String path) {
        dbablePath = path;
    }

    // 更新资源文件名
    public void setASRNetBin(String netBinName) {
        // Stored only; the name takes effect on the next init.
        asrNetBinPath = netBinName;
    }

    public void setASRResBin(String resBinName) {
        asrResBinPath = resBinName;
    }

    public void setData(byte[] data) {
    }

    /**
     * Stored only; the init task turns it into a full path on wakeupConfig.
     */
    public void setWakeupResBin(String wakeupResBinPath) {
        this.wakeupResBinPath = wakeupResBinPath;
    }

    public void setWakeupNetBin(String wakeupNetBinPath) {
        this.wakeupNetBinPath = wakeupNetBinPath;
    }

    /**
     * Sets the rate on the wakeup config and the params, not on asrConfig.
     */
    public void setSampleRate(AISampleRate sampleRate) {
        wakeupConfig.setSampleRate(sampleRate);
        settings.setSampleRate(sampleRate);
    }

    public void setUseMock(boolean useMock) {
    }

    // 设置是否根据唤醒成功停止引擎
    public void setStopOnWakeupSuccess(boolean isStopOnSuccess) {
        settings.setStopOnWakeupSuccess(isStopOnSuccess);
    }

    public void setUserId(String userId) {
        settings.setUserId(userId);
    }

    public void setIsSimulateSpeed(boolean isSimulateSpeed) {
    }

    public void start() {
        // Dropped with no callback when executor is null, that is before init or after destory.
        if (executor != null) {
            executor.enqueue(new Runnable() {
                @Override
                public void run() {
                    // settings is read when this task runs, so option changes made after start but
                    // before the task runs still apply.
                    if (engineClient != null)
                        engineClient.start(settings);
                }
            });
        }

    }

    public void stop() {
        if (executor != null) {
            executor.enqueue(new Runnable() {
                @Override
                public void run() {
                    if (engineClient != null) {
                        engineClient.stop();
                    }
                }
            });
        }
    }

    public void setVolEnable(boolean isVolEnable) {
        settings.setVolEnable(isVolEnable);
    }

    /**
     * Adapts SpeechListener events to AILocalWakeupASRListener. ready and audio are ignored; the
     * rest forward only when a listener was given.
     */
    final class LocalAsrCallback implements SpeechListener {

        private AILocalWakeupASRListener listener;

        public LocalAsrCallback(final AILocalWakeupASRListener wakeupListener) {
            listener = wakeupListener;
        }

        @Override
        public final void ready(SpeechReadyInfo speechReadyInfo) {
        }

        @Override
        public final void beginningOfSpeech() {
            if (listener != null) {
                listener.onBeginningOfSpeech();
            }
        }

        @Override
        public final void endOfSpeech() {
            if (listener != null) {
                listener.onEndOfSpeech();
            }
        }

        @Override
        public final void result(AIResult result) {
            // The last flag alone separates the two kinds of result. A non-JSON result is dropped
            // in either branch.
            if (result.isLast()) {// 最终结果为识别结果，否则为唤醒结果
                if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                    if (listener != null) {
                        // The whole AIResult is forwarded unparsed, so reading the recognition
                        // result is left to the listener.
                        listener.onAsrResult(result);
                    }
                }
            } else {
                if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                    try {
                        // A missing "result" object throws JSONException, which is caught below. A
                        // missing field falls back to 0 or an empty string.
                        JSONObject resultObj = new JSONObject(result.getResultObject().toString());
                        //唤醒详细结果
                        int wakeupValue = resultObj.getJSONObject("result").optInt("wakeupValue");
                        String wakeupWord = resultObj.getJSONObject("result").optString("wakeupWord");
                        if (listener != null) {
                            // Example: {"result":{"wakeupValue":1,"wakeupWord":"w"}} produces
                            // onWakeup(1, "w").
                            listener.onWakeup(wakeupValue, wakeupWord);
                        }
                    } catch (JSONException e) {
                        // A malformed wakeup result is only printed; neither onWakeup nor onError
                        // is called.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public final void error(AIError error) {
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void init(int status) {
            // Reports the engine's init status. A listener passed to init can first hear from the
            // engine here, once the queued init task has built the client.
            if (listener != null) {
                listener.onInit(status);
            }
        }

        @Override
        public void rmsChanged(float rmsdB) {
            if (listener != null) {
                listener.onRmsChanged(rmsdB);
            }
        }

        @Override
        public void audio(byte[] data, long timestamp) {
        }
    }

}
