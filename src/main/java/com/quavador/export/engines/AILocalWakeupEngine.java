/*
 * Wraps one native wakeup engine behind a process-wide singleton. Setters write resource names and
 * options into class-level config objects, and init queues a task on a private TaskQueue. That
 * task copies the named resource files into the app's resource directory, rewrites the config with
 * their full paths and builds an EngineClient from it. start and stop are queued on the same
 * executor and act only once a client exists. Engine events reach the caller through
 * WakeupEngineCallback, which turns JSON wakeup results into onWakeup calls.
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
import com.quavador.config.WakeupConfig;
import com.quavador.export.listeners.AILocalWakeupListener;
import com.quavador.params.WakeupSettings;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AILocalWakeupEngine {
    private static String logTag = AILocalWakeupEngine.class.getName();
    /**
     * Created eagerly; getInstance never builds another instance, it only replaces the static
     * config objects below.
     */
    private static AILocalWakeupEngine instance = new AILocalWakeupEngine();
    /**
     * These three are rebuilt by every getInstance call and set to null by destory, so option
     * setters must run after the last getInstance call or their values are lost.
     */
    static SdkConfig serviceProxy; //配置信息
    static WakeupConfig wakeupConfig; //引擎配置信息
    static WakeupSettings wakeupSettings; //引擎自定义配置信息
    EngineClient engineClient;

    /**
     * Passed to enablePartner inside the init task; null unless setDBable was called before init.
     */
    String dbablePath;
    //资源文件
    String netBinPath;
    /**
     * Bare file names from setNetBin and setResBin; the init task joins each with the resource
     * directory to form the paths the engine loads.
     */
    String resBinPath;

    private TaskQueue executor;// 任务处理

    private AILocalWakeupEngine() {
    }

    /**
     * Example: getInstance(), setSampleRate(r), getInstance() leaves r off the new wakeupConfig
     * and wakeupSettings, because the second call replaces both.
     */
    public static AILocalWakeupEngine getInstance() {
        serviceProxy = new SdkConfig(false);
        wakeupConfig = new WakeupConfig();
        wakeupSettings = new WakeupSettings();
        return instance;
    }

    /**
     * 销毁引擎，释放引擎客户端，释放任务处理资源
     */
    public void destory() {
        // Afterwards start and stop do nothing until init creates a new executor. getInstance must
        // also be called again before any setter or init, since the config objects become null.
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
        wakeupConfig = null;
        wakeupSettings = null;
    }

    /**
     * 初始化，拷贝资源文件，初始化引擎客户端
     */
    public void init(final Context context, final AILocalWakeupListener wakeupListener, final String appKey, final String secretKey) {
        // Created on the first init and reused by later init, start and stop calls until destory.
        if (executor == null) {
            executor = new TaskQueue(new String[]{logTag});
        }
        if (executor != null) {
            executor.enqueue(new Runnable() {
                @Override
                public void run() {
                    // A repeated init releases the current client, so the new client is built from
                    // the names and keys current when this task runs.
                    if (engineClient != null) {
                        engineClient.release();
                        engineClient = null;
                    }

                    if (engineClient == null) {
                        // 拷贝资源
                        if (!TextUtils.isEmpty(netBinPath)) {
                            // An unset name is only logged; the task still builds the path and
                            // creates the client.
                            Util.copyResource(context, netBinPath);
                        } else {
                            Logger.error("VoiceKit Error", "wakeup net bin file name not set!");
                        }
                        if (!TextUtils.isEmpty(resBinPath)) {
                            Util.copyResource(context, resBinPath);
                        } else {
                            Logger.error("VoiceKit Error", "wakeup res bin file name not set!");
                        }
                        // The context, keys and partner path go onto the shared SdkConfig before
                        // it is handed to the EngineClient constructor.
                        serviceProxy.setContext(context);
                        serviceProxy.setAppKey(appKey);
                        serviceProxy.setSecretKey(secretKey);
                        serviceProxy.enablePartner(dbablePath);
                        // 更新引擎使用新的资源路径
                        wakeupConfig.setNetBin(Util.getResourceDir(context) + File.separator + netBinPath);
                        // These full paths overwrite the bare names that setNetBin and setResBin
                        // stored. For a name "a.bin", the path is the resource directory, a
                        // separator, then "a.bin".
                        wakeupConfig.setResBin(Util.getResourceDir(context) +
                                File.separator + resBinPath);
                        serviceProxy.setNativeConfig(wakeupConfig);
                        // 创建引擎客户端
                        engineClient = new EngineClient(new WakeupEngineCallback(wakeupListener), serviceProxy);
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
    public void setNetBin(String netBinName) {
        // Also written straight into wakeupConfig, but the init task replaces that value with the
        // full path.
        netBinPath = netBinName;
        wakeupConfig.setNetBin(netBinName);
    }

    public void setData(byte[] data) {
    }

    public void setResBin(String resBinName) {
        resBinPath = resBinName;
        wakeupConfig.setResBin(resBinName);
    }

    public void setSampleRate(AISampleRate sampleRate) {
        wakeupConfig.setSampleRate(sampleRate);
        wakeupSettings.setSampleRate(sampleRate);
    }

    /**
     * Sets the ready flag on the SDK config, which init later hands to the EngineClient.
     */
    public void setUseService(boolean flag) {
        serviceProxy.setReady(flag);
    }

    public void setUseMock(boolean useMock) {
    }

    // 设置是否根据唤醒成功停止引擎
    public void setStopOnWakeupSuccess(boolean isStopOnSuccess) {
        wakeupSettings.setStopOnWakeupSuccess(isStopOnSuccess);
    }

    public void setUserId(String userId) {
        wakeupSettings.setUserId(userId);
    }

    public void setIsSimulateSpeed(boolean isSimulateSpeed) {
    }

    public void setWakeupRetMode(int mode) {
        wakeupConfig.setRetMode(mode);
    }

    /**
     * Dropped silently when executor is null, that is before init or after destory.
     */
    public void start() {
        if (executor != null) {
            executor.enqueue(new Runnable() {
                @Override
                public void run() {
                    // A null client here means no init task has built one, so the start request is
                    // ignored.
                    if (engineClient != null)
                        engineClient.start(wakeupSettings);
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
        wakeupSettings.setVolEnable(isVolEnable);
    }

    /**
     * 引擎回调适配SpeechListener，解析唤醒结果并转发给AILocalWakeupListener
     */
    final class WakeupEngineCallback implements SpeechListener {

        /**
         * May be null; every forwarding callback checks it first.
         */
        private AILocalWakeupListener listener;

        public WakeupEngineCallback(final AILocalWakeupListener wakeupListener) {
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

        /**
         * Non-JSON results are ignored. A missing "result" object throws JSONException, which is
         * caught and printed, so no wakeup is reported.
         */
        @Override
        public final void result(AIResult result) {
            //处理唤醒回调结果类型
            if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                // wakeupValue falls back to 0 and wakeupWord to an empty string when those keys
                // are absent. Example: {"result":{"wakeupValue":1,"wakeupWord":"w"}} gives
                // onWakeup(1, "w").
                try {
                    JSONObject resultObj = new JSONObject(result.getResultObject().toString());

                    //唤醒详细结果
                    int wakeupValue = resultObj.getJSONObject("result").optInt("wakeupValue");
                    String wakeupWord = resultObj.getJSONObject("result").optString("wakeupWord");

                    if (listener != null) {
                        listener.onWakeup(wakeupValue, wakeupWord);
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the listener receives neither onWakeup nor
                    // onError.
                    e.printStackTrace();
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
