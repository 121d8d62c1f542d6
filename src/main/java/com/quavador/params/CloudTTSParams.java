/*
 * Configures cloud speech synthesis with mp3 audio, the cloud recorder path, Chinese sentence
 * synthesis and a rate of 1.0 by default. toJson adds speechRate and refText to the shared json
 * before the parent's toJson runs.
 */
package com.quavador.params;

import com.quavador.JsonHelper;
import com.quavador.player.TtsBaseParams;

import org.json.JSONObject;

/**
 * @detail 云端合成参数配置类
 */
public final class CloudTTSParams extends TtsBaseParams {
    private String refText; // 替换配置参数refText
    private float speechRate; // 合成语速

    public CloudTTSParams() {
        setAudioPath("mp3");
        setRecorderPath("cloud");
        setCoreType("cn.sent.syn");
        speechRate = 1.0f;
        setName("CloudTTSParams");
    }

    public final void setSpeechRate(float speechRate) {// 设置合成语速
        this.speechRate = speechRate;
    }

    public final void setLanguage(int language) {// 设置合成语种
        // 1 selects English synthesis; 0 and any other value fall back to Chinese.
        switch (language) {
            case 0:
                setCoreType("cn.sent.syn");
                break;
            case 1:
                setCoreType("en.syn");
                break;
            default:
                setCoreType("cn.sent.syn");
        }
    }

    @Override
    public final void setRefText(String refText) {
        // The text is only held here and reaches json when toJson runs.
        this.refText = refText;
    }

    @Override
    public final String getRefText() {
        return refText;
    }

    @Override
    public final JSONObject toJson() {
        // The rate is passed through unchecked.
        JsonHelper.put(json, "speechRate", speechRate);
        JsonHelper.put(json, "refText", refText);

        return super.toJson();
    }
}
