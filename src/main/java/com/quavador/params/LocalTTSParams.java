/*
 * Configures offline synthesis on the native recorder path, with Chinese sentence synthesis and a
 * rate of 1.0 by default. toJson writes speechRate and refText into the shared json and then runs
 * the parent's toJson.
 */
package com.quavador.params;

import com.quavador.JsonHelper;
import com.quavador.player.TtsBaseParams;

import org.json.JSONObject;

/**
 * 基于离线合成类参数
 */
public final class LocalTTSParams extends TtsBaseParams {
    private String refText; // 替换配置参数refText
    private float speechRate; // 合成语速

    public LocalTTSParams() {
        setRecorderPath("native");
        setCoreType("cn.sent.syn");
        speechRate = 1.0f;
        setName("LocalTTSParams");
    }

    @Override
    public final String getAudioPath() {
        return "wav";
    }

    public final void setSpeechRate(float speechRate) {// 设置合成语速
        this.speechRate = speechRate;
    }

    public final void setLanguage(int language) {
        // Language 1 selects English; 0 and all other values select Chinese.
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
    public final void setRefText(String refText) {// 设置refText
        this.refText = refText;
    }

    @Override
    public final String getRefText() {
        return refText;
    }

    @Override
    public final JSONObject toJson() {
        // The rate is not range-checked here.
        JsonHelper.put(json, "speechRate", speechRate);
        JsonHelper.put(json, "refText", refText);

        return super.toJson();
    }
}
