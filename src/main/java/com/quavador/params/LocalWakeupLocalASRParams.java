/*
 * Configures native wakeup with core type cn.wakeup.rec, the recorder off and max speech time 0,
 * and embeds a local recognition configuration.
 */
package com.quavador.params;

import com.quavador.JsonHelper;
import com.quavador.speech.RecognizeParams;

import org.json.JSONObject;

/**
 * 本地唤醒组合类参数
 */
public final class LocalWakeupLocalASRParams extends RecognizeParams {
    public LocalWakeupLocalASRParams() {
        setRecorderPath("native");
        setCoreType("cn.wakeup.rec");
        setUseRecorder(false);
        super.setMaxSpeechTime(0);
        setName("LocalWakeupLocalASRParams");
    }

    @Override
    public final JSONObject toJson() {
        // A fresh LocalASRParams is built on each call, so only its defaults with the recorder off
        // are embedded, as a JSON string under asrParam.
        LocalASRParams asrParams = new LocalASRParams();
        asrParams.setUseRecorder(false);
        JsonHelper.put(json, "asrParam", asrParams.toString());

        return super.toJson();
    }
}
